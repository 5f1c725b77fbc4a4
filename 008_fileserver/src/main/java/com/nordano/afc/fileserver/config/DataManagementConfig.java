/*
 * Holds the data-management settings that XStream binds from a DataManagement element: a base
 * directory, an upset directory, a list of DirMonitorConfig entries, an upload flag, two thread
 * counts and an FTP pool size. It is a plain bean with no checks of its own. None of the fields
 * has an initializer, so anything missing from the XML stays null, false or 0.
 */
package com.nordano.afc.fileserver.config;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

@XStreamAlias("DataManagement")
public class DataManagementConfig
{
    private String baseDir;
    private String upsetDir;
    /**
     * Each child of the monitorDirs element becomes one DirMonitorConfig. The list stays null when
     * the element is absent.
     */
    @XStreamAlias("monitorDirs")
    private List<DirMonitorConfig> monitorDirs;
    private boolean upload;
    private int dataProcessorThreadNumber;
    private int dataForwardThreadNumber;
    private int ftpPoolSize;
    
    public String getBaseDir()
    {
        return baseDir;
    }
    
    public void setBaseDir(String baseDir)
    {
        this.baseDir = baseDir;
    }
    
    public String getUpsetDir()
    {
        return upsetDir;
    }

    public void setUpsetDir(String upsetDir)
    {
        this.upsetDir = upsetDir;
    }



    public boolean isUpload()
    {
        return upload;
    }

    public void setUpload(boolean upload)
    {
        this.upload = upload;
    }

    public int getDataProcessorThreadNumber()
    {
        return dataProcessorThreadNumber;
    }

    public void setDataProcessorThreadNumber(int dataProcessorThreadNumber)
    {
        this.dataProcessorThreadNumber = dataProcessorThreadNumber;
    }

    public int getDataForwardThreadNumber()
    {
        return dataForwardThreadNumber;
    }

    public void setDataForwardThreadNumber(int dataForwardThreadNumber)
    {
        this.dataForwardThreadNumber = dataForwardThreadNumber;
    }

    public int getFtpPoolSize()
    {
        return ftpPoolSize;
    }

    public void setFtpPoolSize(int ftpPoolSize)
    {
        this.ftpPoolSize = ftpPoolSize;
    }

    public void setMonitorDirs(List<DirMonitorConfig> monitorDirs)
    {
        this.monitorDirs = monitorDirs;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it changes this
     * configuration.
     */
    public List<DirMonitorConfig> getMonitorDirs()
    {
        return monitorDirs;
    }
}
