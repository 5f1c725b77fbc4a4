/*
 * Holds one core's load figures as plain doubles, set and read with no range checks, so the 0..1
 * range in the class comment holds only if whoever fills the bean keeps it.
 */
package com.nordano.afc.monitor.mode;

/**
 * 单个CPU核的负载, each a fraction 0..1.
 */
public class CPUPerc {
    private double user;
    private double sys;
    private double wait;
    private double nice;
    private double idle;
    /**
     * Stored apart from the other five shares: nothing here derives it from them, so it stays 0.0
     * until setCombined is called.
     */
    private double combined;

    public double getUser() {
        return user;
    }

    public void setUser(double user) {
        this.user = user;
    }

    public double getSys() {
        return sys;
    }

    public void setSys(double sys) {
        this.sys = sys;
    }

    public double getWait() {
        return wait;
    }

    public void setWait(double wait) {
        this.wait = wait;
    }

    public double getNice() {
        return nice;
    }

    public void setNice(double nice) {
        this.nice = nice;
    }

    public double getIdle() {
        return idle;
    }

    public void setIdle(double idle) {
        this.idle = idle;
    }

    public double getCombined() {
        return combined;
    }

    public void setCombined(double combined) {
        this.combined = combined;
    }
}
