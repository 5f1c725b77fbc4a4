/*
 * Plain bean for the operating system's name, the count of connected users and the uptime, set and
 * read without checks.
 */
package com.nordano.afc.monitor.mode;

/**
 * 操作系统信息: name, connected users and uptime in seconds.
 */
public class WindowsInfo {
    private String name;
    private int userNum;
    /**
     * Seconds kept as a double. The text panel shows it as hours, minutes and seconds, with at
     * least two digits for the hours.
     */
    private double upTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUserNum() {
        return userNum;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }

    public double getUpTime() {
        return upTime;
    }

    public void setUpTime(double upTime) {
        this.upTime = upTime;
    }
}
