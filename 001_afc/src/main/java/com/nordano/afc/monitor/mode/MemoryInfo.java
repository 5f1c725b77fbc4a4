/*
 * Plain bean for physical and swap memory, all kept as doubles and set and read without checks, so
 * used plus free need not equal total. The test expects physicalTotal to be exactly Sigar's byte
 * total divided by 1024.0; for example, 8589934592 bytes gives 8388608.0.
 */
package com.nordano.afc.monitor.mode;

/**
 * 内存信息, in KB.
 */
public class MemoryInfo {
    /**
     * Doubles rather than longs, so a total in KB that does not divide evenly, such as 1536 bytes
     * giving 1.5, keeps its fraction.
     */
    private double physicalTotal;
    private double physicalUsed;
    private double physicalFree;
    private double swapTotal;
    private double swapUsed;
    private double swapFree;

    public double getPhysicalTotal() {
        return physicalTotal;
    }

    public void setPhysicalTotal(double physicalTotal) {
        this.physicalTotal = physicalTotal;
    }

    public double getPhysicalUsed() {
        return physicalUsed;
    }

    public void setPhysicalUsed(double physicalUsed) {
        this.physicalUsed = physicalUsed;
    }

    public double getPhysicalFree() {
        return physicalFree;
    }

    public void setPhysicalFree(double physicalFree) {
        this.physicalFree = physicalFree;
    }

    public double getSwapTotal() {
        return swapTotal;
    }

    public void setSwapTotal(double swapTotal) {
        this.swapTotal = swapTotal;
    }

    public double getSwapUsed() {
        return swapUsed;
    }

    public void setSwapUsed(double swapUsed) {
        this.swapUsed = swapUsed;
    }

    public double getSwapFree() {
        return swapFree;
    }

    public void setSwapFree(double swapFree) {
        this.swapFree = swapFree;
    }
}
