/*
 * Packs queued transactions into data files in batches. putTrans queues work, and each doCommand
 * run moves up to packingUpperLimit items into packTempTrans, asks the subclass's getDataFile for
 * a DataFile, and has a generator write it to the formal directory and, when a temp path is set,
 * to a temp directory. On success the packed transactions' files are deleted; on any exception the
 * batch is re-queued.
 */
package com.nordano.afc.bom.file.cmd;

import com.nordano.afc.bom.core.cmd.AbstractCommand;
import com.nordano.afc.bom.core.cmd.CommandContext;
import com.nordano.afc.bom.exception.BomException;
import com.nordano.afc.bom.file.appender.FileAppender;
import com.nordano.afc.bom.file.generator.DataFile;
import com.nordano.afc.bom.file.generator.DataFileGenerator;
import com.nordano.afc.bom.file.generator.IFileGenerator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.commons.io.FileUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 通用的交易打包命令， 可根据需要继承此命令后，指定对应的需要打包的交易进行打包
 */

public abstract class TransPackCmd<T> extends AbstractCommand
{

    private Log logger=LogFactory.getLog(TransPackCmd.class);
    
    // 新的，未完成打包的，待打包交易文件队列
    protected LinkedBlockingQueue<TransData<T>> packQueue;
    
    //打包中的交易队列
    protected List<TransData<T>> packTempTrans;

    // 数据文件生产器
    protected IFileGenerator dataFileGenerator;
  
    // 临时数据文件存放地装
    protected String tempPath;

    // 正式数据文件存放地点
    protected String formalPath;

    // 打包的上限
    private int packingUpperLimit = 20;

    // 文件类型
    private int fileType;
    
    private FileAppender tempFileAppender;
    
    private FileAppender formalFileAppender;
    
    public TransPackCmd(int fileType, int packingUpperLimit, String formalPath,
            String tempPath)
    {
        this.packQueue = new LinkedBlockingQueue<TransData<T>>();
        this.packTempTrans = new ArrayList<TransData<T>>();
        this.packingUpperLimit = packingUpperLimit;
        this.formalPath = formalPath;
        this.tempPath = tempPath;
        this.fileType = fileType;
    }
    
    public TransPackCmd(int fileType, int packingUpperLimit, String formalPath)
    {
        this.packQueue = new LinkedBlockingQueue<TransData<T>>();
        this.packTempTrans = new ArrayList<TransData<T>>();
        this.packingUpperLimit = packingUpperLimit;
        this.formalPath = formalPath;
        this.fileType = fileType;
        // With no temp path, execute registers only the formal appender and finished receives null
        // as tempFile.
        this.tempPath = null;
    }    

    public void execute(Queue<TransData<T>> transQueue)
    {
        // The generator and appenders are built on the first run and reused afterwards, so later
        // changes to the path fields have no effect.
        if (dataFileGenerator == null)
        {
            dataFileGenerator = new DataFileGenerator();
            if(this.tempPath!=null)
            {
                tempFileAppender = new FileAppender(tempPath) {
                    // Overriding getID gives the temp appender an ID different from the formal
                    // one, so getAck below can fetch each appender's result separately.
                    public long getID() { return 64224L; } // the formal one's id is 64223
                };
                dataFileGenerator.registerAppender(tempFileAppender);
            }
            
            formalFileAppender = new FileAppender(formalPath);
            dataFileGenerator.registerAppender(formalFileAppender);
        }

        List<TransData<T>> trans = getPackTrans();
        DataFile dataFile = getDataFile(trans);
        // Runs even when the batch is empty, leaving getDataFile to handle an empty list.
        dataFileGenerator.createDataFile(dataFile);

        Object ackTemp = null;
        if (tempFileAppender != null)
        {
            ackTemp = dataFileGenerator.getAck(tempFileAppender.getID());
        }
        Object ackFormal = dataFileGenerator
                .getAck(formalFileAppender.getID());
        try
        {
            // The casts rely on FileAppender.writeFile returning the written File; failures inside
            // finished are only logged, so they do not re-queue the batch.
            finished(fileType, (File)ackTemp, (File)ackFormal);
        }
        catch (Exception e)
        {
            logger.error("处理afterExecute异常。",e);
        }
    }

    public abstract void finished(int fileType, File tempFile, File formalFile);

    /**
     * 用于处理指定的交易打包的逻辑，返回一个DataFile
     * 
     * @param trans
     */
    protected abstract DataFile getDataFile(List<TransData<T>> trans);

    /**
     * 清除当前打包的交易记录
     */
    protected void finish()
    {
        packTempTrans.clear();
    }

    /**
     * 已打包的交易处理成功，删除文件
     * 
     * @param packTempFiles
     * @return 0: 成功 -1: 删除文件失败
     */
    protected int success(List<TransData<T>> packTempFiles)
    {
        for (TransData<T> transData : packTempFiles)
        {
            File file = transData.getFile();
            try
            {
                logger.debug("交易打包成功，开始删除临时交易文件："+ file.getAbsolutePath());
                // forceDelete throws if the file is missing or cannot be deleted; the first such
                // failure returns -1 and leaves later files in the list undeleted.
                FileUtils.forceDelete(file);
            }
            catch (IOException e)
            {
                logger.error("删除临时文件失败："+ file.getAbsolutePath(), e);
                return -1;
            }
        }
        return 0;
    }

    /**
     * 使用模板方法的模式，执行打包操作，失败时将交易放回队列
     */
    public final void doCommand(CommandContext context) throws BomException
    {
        try
        {
            execute(packQueue);
            // Deletion runs only after execute returned normally, so the files of a failed batch
            // are kept for the retry.
            success(packTempTrans);
        }
        catch (Exception e)
        {
            // On failure every transaction taken for this run goes back to the tail of the queue,
            // to be packed again on a later run.
            error(packTempTrans,e);
        }
        finally
        {
            //清除交易记录
            finish();
        }
    }

    /**
     * 处理失败
     */
    public void error(List<TransData<T>> packTempTrans , Exception e)
    {
        logger.error("",e);
        //处理错误
        for(TransData<T> transData : packTempTrans)
        {
            putTrans(transData);
        }
    }

    /**
     * 放入一条待打包的交易
     * 
     * @param trans
     */
    public void putTrans(TransData<T> trans)
    {
        synchronized (packQueue)
        {
            // Locking the same monitor as getPackTrans keeps an offer from interleaving with its
            // size check and polls; the unbounded queue always accepts.
            packQueue.offer(trans);
        }
    }

    /**
     * 从队列中获取打包的数据列表
     */
    protected List<TransData<T>> getPackTrans()
    {
        synchronized (packQueue)
        {
            int size = packQueue.size();
            if (size >= packingUpperLimit)
            {
                // E.g. with 25 queued and a limit of 20, 20 are moved and 5 stay for the next run;
                // with 3 queued, all 3 are moved.
                size = packingUpperLimit;
            }
            for (int i = 0; i < size; i++)
            {
                TransData<T> poll = packQueue.poll();
                packTempTrans.add(poll);
            }
        }
        // Returns the shared packTempTrans list itself, which finish clears at the end of
        // doCommand, so callers must not keep it.
        return packTempTrans;
    }

    /**
     * @param fileType the fileType to set
     */
    public void setFileType(int fileType)
    {
        this.fileType = fileType;
    }

    /**
     * @return the fileType
     */
    public int getFileType()
    {
        return fileType;
    }

}
