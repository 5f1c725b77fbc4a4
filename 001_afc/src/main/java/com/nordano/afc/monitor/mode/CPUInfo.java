/*
 * Plain holder for one host's processor figures, filled through setters and read through getters,
 * with no checks or derived values. The test reads it from SysInfoResponse and expects
 * getCacheSize() to equal the cache size of Sigar's first CPU and getCpus() to hold one entry per
 * core that Sigar lists.
 */
package com.nordano.afc.monitor.mode;

import java.util.List;

/**
 * CPU信息: the first CPU's figures and the load of each core.
 */
public class CPUInfo {
    private int totalCoers;
    private int mhz;
    private String vendor;
    private String model;
    private long cacheSize;
    /**
     * The list passed to setCpus is stored as given and getCpus returns that same list, so its
     * caller and the bean share it.
     */
    private List<CPUPerc> cpus;

    public int getTotalCoers() {
        return totalCoers;
    }

    public void setTotalCoers(int totalCoers) {
        this.totalCoers = totalCoers;
    }

    public int getMhz() {
        return mhz;
    }

    public void setMhz(int mhz) {
        this.mhz = mhz;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public void setCacheSize(long cacheSize) {
        this.cacheSize = cacheSize;
    }

    public List<CPUPerc> getCpus() {
        return cpus;
    }

    public void setCpus(List<CPUPerc> cpus) {
        this.cpus = cpus;
    }
}
