/*
 * Describes one monitored entry, with its name, polling interval and directory setting read as XML
 * attributes. A single entry can cover several directories because getMonitorDirs splits the
 * directory string on commas.
 */
package com.nordano.afc.fileserver.config;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * 目录监控配置。可以监控多个目录。
 * <p/>
 * 一个目录的配置可以包括多个扫描目录
 * 
 */
@XStreamAlias("DirMonitorConfig")
public class DirMonitorConfig
{
    @XStreamAsAttribute
    private String name;
    @XStreamAsAttribute
    private long monitorInterval;
    @XStreamAsAttribute
    private String monitorDir;
    
    public long getMonitorInterval()
    {
        return monitorInterval;
    }
    
    public String getName()
    {
        return name;
    }
    
    public void setName(String name)
    {
        this.name = name;
    }

    public void setMonitorInterval(long monitorInterval)
    {
        this.monitorInterval = monitorInterval;
    }

    public void setMonitorDir(String monitorDir)
    {
        this.monitorDir = monitorDir;
    }

    public String getMonitorDir()
    {
        return monitorDir;
    }
    
    /**
     * Splits the directory string on commas with no trimming, so "a,b" yields ["a", "b"]. A null
     * setting gives an empty array, so callers can loop over the result without a null check.
     */
    public String[] getMonitorDirs()
    {
        if (monitorDir != null)
        {
            return monitorDir.split(",");
        }
        return new String[0];
    }
}
