/*
 * Pairs one transaction value with a file; TransPackCmd deletes that file once the transaction has
 * been packed successfully.
 */
package com.nordano.afc.bom.file.cmd;

import java.io.File;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;

/**
 * 一条交易信息
 */

public class TransData<T>
{

    private T data;
    
    private File tempFile;
    
    public T getData()
    {
        return data;
    }

    public void setData(T data)
    {
        this.data = data;
    }

    public File getFile()
    {
        return tempFile;
    }

    public void setFile(File file)
    {
        this.tempFile = file;
    }
    
    public String toString()
    {
        // Reflects over the data's fields and appends the file's path directly, with no separator.
        return ReflectionToStringBuilder.toString(data)+tempFile;
    }
}
