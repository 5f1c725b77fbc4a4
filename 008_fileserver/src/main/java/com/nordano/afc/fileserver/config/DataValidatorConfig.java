/*
 * Holds the file-validation settings bound from a DataValidator element: a delay time, minimum and
 * maximum file sizes, a signature-check flag, a pattern string and a list of temporary-file
 * postfixes. Every getter returns its stored value unchanged except getTempFileFlags, which splits
 * the postfix setting and falls back to defaults.
 */
package com.nordano.afc.fileserver.config;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 数据文件校验配置
 */
@XStreamAlias("DataValidator")
public class DataValidatorConfig
{
    private int delayTime;
    private int minFileSize;
    private int maxFileSize;
    private boolean signatureValidate;
    private String rexPatten;
    private String tempFilePostfix;
    
    
    public int getMinFileSize()
    {
        return minFileSize;
    }
    
    public void setMinFileSize(int minFileSize)
    {
        this.minFileSize = minFileSize;
    }
    
    public int getMaxFileSize()
    {
        return maxFileSize;
    }
    
    public void setMaxFileSize(int maxFileSize)
    {
        this.maxFileSize = maxFileSize;
    }
    
    public boolean isSignatureValidate()
    {
        return signatureValidate;
    }
    
    public void setSignatureValidate(boolean signatureValidate)
    {
        this.signatureValidate = signatureValidate;
    }
    
    public String getRexPatten()
    {
        return rexPatten;
    }
    
    public void setRexPatten(String rexPatten)
    {
        this.rexPatten = rexPatten;
    }

    public void setDelayTime(int delayTime)
    {
        this.delayTime = delayTime;
    }

    public int getDelayTime()
    {
        return delayTime;
    }

    /**
     * Splits the comma-separated postfix setting with no trimming. For example ".lck,.tmp" gives
     * [".lck", ".tmp"], but ".lck, .tmp" keeps the leading space in " .tmp". When nothing was
     * configured, it returns the two defaults ".lck" and ".temp".
     */
    public String[] getTempFileFlags()
    {
        if (tempFilePostfix != null)
        {
            return tempFilePostfix.split(",");
        }
        return new String[] {".lck", ".temp"};
    }

    public void setTempFilePostfix(String tempFilePostfix)
    {
        this.tempFilePostfix = tempFilePostfix;
    }

    public String getTempFilePostfix()
    {
        return tempFilePostfix;
    }
}
