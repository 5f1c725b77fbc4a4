/*
 * Writes a DataFile's bytes under a base directory, optionally in a relative subdirectory, and
 * returns the written File so callers can learn where it landed.
 */
package com.nordano.afc.bom.file.appender;

import com.nordano.afc.bom.file.generator.DataFile;
import com.nordano.afc.bom.file.generator.IFileAppender;
import com.nordano.commons.exception.ApplicationException;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 将数据文件内容写到指定目录
 */

public class FileAppender implements IFileAppender
{

    private Log logger=LogFactory.getLog(FileAppender.class);
    
    //文件目录
    private String path;
    
    public FileAppender(String path)
    {
        this.path=path;
    }
    
    public void error(Exception e)
    {
        logger.error("写文件到["+path+"]异常。",e);
    }

    public long getID()
    {
        return 64223L;
    }

    public Object writeFile(DataFile dataFile)
    {
        String filePath = path;
        if(dataFile.getRelativePath()!=null)
        {
            // E.g. path "/data" with relative path "out" and name "a.dat" gives /data/out/a.dat.
            filePath = filePath+ "/"+dataFile.getRelativePath();
        }
       File file = new File(filePath,dataFile.getName());
       try
       {
           // Commons IO creates missing parent directories and overwrites an existing file.
           FileUtils.writeByteArrayToFile(file,dataFile.getFileContent());
           return file;
       }
       catch (IOException e)
       {
           logger.error("写文件["+dataFile.getName()+"]到["+path+"]IO异常",e);
           // Since writeFile declares no checked exceptions, ApplicationException is unchecked, so
           // the write failure reaches the caller as an exception rather than a return value.
           throw new ApplicationException("写文件["+dataFile.getName()+"]到["+path+"]IO异常",e);
       }
   
    }

    public String getPath()
    {
        return path;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

}
