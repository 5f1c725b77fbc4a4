/*
 * Plain bean for one network interface's traffic: eight long counters and two double shares, all
 * set and read without checks. Counters and shares are separate fields, and no method here
 * computes one from the other. The test sets NET_INTERFACE_NAME to "lo" and expects rxBytes above
 * 0 in the agent's answer.
 */
package com.nordano.afc.monitor.mode;

/**
 * 网卡流量信息: counters since start, and the share of the link used since the last sample (0..1).
 */
public class NetWorkInfo {
    /**
     * Counters are longs, so a byte total past Integer.MAX_VALUE, about 2 GB, still fits without
     * wrapping.
     */
    private long rxPackets;
    private long txPackets;
    private long rxBytes;
    private long txBytes;
    private long rxErrors;
    private long txErrors;
    private long rxDropped;
    private long txDropped;
    /**
     * These shares come from comparing two samples, unlike the running counters above. Nothing
     * here computes them, so each holds what its setter was given, 0.0 by default.
     */
    private double rxbytesPercent;
    private double txbytesPercent;

    public long getRxPackets() {
        return rxPackets;
    }

    public void setRxPackets(long rxPackets) {
        this.rxPackets = rxPackets;
    }

    public long getTxPackets() {
        return txPackets;
    }

    public void setTxPackets(long txPackets) {
        this.txPackets = txPackets;
    }

    public long getRxBytes() {
        return rxBytes;
    }

    public void setRxBytes(long rxBytes) {
        this.rxBytes = rxBytes;
    }

    public long getTxBytes() {
        return txBytes;
    }

    public void setTxBytes(long txBytes) {
        this.txBytes = txBytes;
    }

    public long getRxErrors() {
        return rxErrors;
    }

    public void setRxErrors(long rxErrors) {
        this.rxErrors = rxErrors;
    }

    public long getTxErrors() {
        return txErrors;
    }

    public void setTxErrors(long txErrors) {
        this.txErrors = txErrors;
    }

    public long getRxDropped() {
        return rxDropped;
    }

    public void setRxDropped(long rxDropped) {
        this.rxDropped = rxDropped;
    }

    public long getTxDropped() {
        return txDropped;
    }

    public void setTxDropped(long txDropped) {
        this.txDropped = txDropped;
    }

    public double getRxbytesPercent() {
        return rxbytesPercent;
    }

    public void setRxbytesPercent(double rxbytesPercent) {
        this.rxbytesPercent = rxbytesPercent;
    }

    public double getTxbytesPercent() {
        return txbytesPercent;
    }

    public void setTxbytesPercent(double txbytesPercent) {
        this.txbytesPercent = txbytesPercent;
    }
}
