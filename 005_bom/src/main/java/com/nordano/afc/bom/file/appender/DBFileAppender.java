/*
 * Adapts a handler that saves one object per data file into an appender, passing the DataFile's
 * value to IDBFileHandler.save.
 */
package com.nordano.afc.bom.file.appender;

import com.nordano.afc.bom.file.generator.DataFile;
import com.nordano.afc.bom.file.generator.IFileAppender;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 数据库文件追加器
 */

public class DBFileAppender<E> implements IFileAppender
{
    private Log logger=LogFactory.getLog(DBFileAppender.class);
    private IDBFileHandler<E> dbFileHandler ;
    
    public DBFileAppender(IDBFileHandler<E> dbFileHandler)
    {
        this.dbFileHandler = dbFileHandler;
    }
    public void error(Exception e)
    {
        logger.error("保存交易到数据库异常。",e);
    }

    public long getID()
    {
        return 64219L;
    }

    public Object writeFile(DataFile dataFile)
    {
        try
        {
            Object dateValue = dataFile.getDateValue();
            // A null handler or value makes this a no-op; save failures are logged and passed to
            // error, never rethrown.
            if(dbFileHandler!=null&&dateValue!=null)
            {
                dbFileHandler.save((E)dateValue);
            }
        }
        catch (Exception e)
        {
            logger.error("保存交易到数据库异常",e);
            error(e);
        }
        // Returns 0 whatever happens, so the acknowledgement says nothing about whether saving
        // worked.
        return 0;
    }
    
    public interface IDBFileHandler<T> {
        public void save(T data);
    }

}
