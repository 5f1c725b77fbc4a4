/*
 * Describes one mounted file system as a plain bean: its device and mount directory, its type
 * names and codes, four sizes and a use share, all set and read without checks. Because no field
 * is derived from another, total, free, avail and used need not agree. The agent sends a list of
 * these in SysInfoResponse. With SYSMONITOR_DIRNAME set to the device mounted at "/", the test
 * expects every entry in that list to name that device.
 */
package com.nordano.afc.monitor.mode;

/**
 * 磁盘信息: one file system, sizes in KB, usePercent 0..100.
 */
public class DiskInfo {
    private String devName;
    private String dirName;
    /**
     * Integer codes are stored as given; no code here maps them to the name fields.
     */
    private int flags;
    private String sysTypeName;
    private int type;
    private String typeName;
    private long total;
    private long free;
    private long avail;
    private long used;
    /**
     * Kept on the 0..100 scale, not 0..1 as in CPUPerc. The text panel prints 85.5 as "85.50%" and
     * the test expects that row in red, while 85 gets no colour.
     */
    private double usePercent;
    /**
     * Kept as longs and never reset or turned into differences here, so they are whatever the last
     * setter call gave.
     */
    private long diskReads;
    private long diskWrites;

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getDirName() {
        return dirName;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public String getSysTypeName() {
        return sysTypeName;
    }

    public void setSysTypeName(String sysTypeName) {
        this.sysTypeName = sysTypeName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getFree() {
        return free;
    }

    public void setFree(long free) {
        this.free = free;
    }

    public long getAvail() {
        return avail;
    }

    public void setAvail(long avail) {
        this.avail = avail;
    }

    public long getUsed() {
        return used;
    }

    public void setUsed(long used) {
        this.used = used;
    }

    public double getUsePercent() {
        return usePercent;
    }

    public void setUsePercent(double usePercent) {
        this.usePercent = usePercent;
    }

    public long getDiskReads() {
        return diskReads;
    }

    public void setDiskReads(long diskReads) {
        this.diskReads = diskReads;
    }

    public long getDiskWrites() {
        return diskWrites;
    }

    public void setDiskWrites(long diskWrites) {
        this.diskWrites = diskWrites;
    }
}
