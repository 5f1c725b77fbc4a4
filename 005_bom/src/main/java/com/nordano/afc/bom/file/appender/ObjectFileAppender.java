/*
 * Uses Java serialization to write a DataFile's value object into a file under a base directory
 * and optional relative subdirectory, then returns that File. Unlike the byte-writing appender, it
 * stores getDateValue rather than getFileContent.
 */
package com.nordano.afc.bom.file.appender;

import com.nordano.afc.bom.file.generator.DataFile;
import com.nordano.afc.bom.file.generator.IFileAppender;
import com.nordano.commons.exception.ApplicationException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 将数据文件的对象序列化写到指定目录
 */

public class ObjectFileAppender implements IFileAppender
{

    private Log logger=LogFactory.getLog(ObjectFileAppender.class);
    
    //文件目录
    private String path;
    
    public ObjectFileAppender(String path)
    {
        this.path=path;
    }
    
    public void error(Exception e)
    {
        logger.error("写文件到["+path+"]异常。",e);
    }

    public long getID()
    {
        return 64222L;
    }

    public Object writeFile(DataFile dataFile)
    {
        String filePath = path;
        if(dataFile.getRelativePath()!=null)
        {
            filePath = filePath+ "/"+dataFile.getRelativePath();
        }
       File file = new File(filePath,dataFile.getName());
       File parentFile = file.getParentFile();
       // Parent directories are created first because FileOutputStream does not create them; a
       // failed mkdirs shows up as the open failing below.
       if(!parentFile.exists())
       {
           parentFile.mkdirs();
       }
       
       FileOutputStream fileOut = null;
       ObjectOutputStream out = null; 
       
       try
       {
           fileOut = new FileOutputStream(file);
           out = new ObjectOutputStream(fileOut);    
           // The value must be Serializable; otherwise writeObject throws
           // NotSerializableException, an IOException, which is handled like any other write
           // failure.
           out.writeObject(dataFile.getDateValue()); 
       }
       catch(IOException e)
       {
           logger.error("写文件["+dataFile.getName()+"]到["+path+"]IO异常",e);
           throw new ApplicationException("写文件["+dataFile.getName()+"]到["+path+"]IO异常",e);
       }
       finally
       {
           // Both streams are closed here even when writing failed, and close errors are only
           // logged so they cannot replace the original exception.
           if(out!=null)
           {
               try
               {
                   out.close();
               }
               catch(IOException e)
               {
                   logger.error("IO异常",e);
               }
           }
           
           if(fileOut!=null)
           {
               try
               {
                   fileOut.close();
               }
               catch(IOException e)
               {
                   logger.error("IO异常",e);
               }
           }
       }
       
       // Reached only after a successful write, since write failures throw.
       return file;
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
