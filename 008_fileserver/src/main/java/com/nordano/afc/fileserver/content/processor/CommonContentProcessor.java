/*
 * Saves non-transaction records from one decoded file one at a time. The convertor turns the file
 * entry and its decoded content into a list of entities, and the data service stores each one. Any
 * RETRY answer is retried after a sleep. A null list counts as success. Each failed save is logged
 * as a business error and sets the returned code, so the result reflects the last failure in list
 * order.
 */
package com.nordano.afc.fileserver.content.processor;

import com.nordano.afc.fileserver.content.convertor.ICommonDataConvertor;
import com.nordano.afc.fileserver.service.ICommonDataService;
import com.nordano.commons.application.IllegalType;
import com.nordano.commons.fileserver.FileEntry;
import com.nordano.commons.fileserver.Result;
import com.nordano.commons.service.ILogService;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CommonContentProcessor<CommonEntity> implements IContentProcessor
{
    private static Log logger = LogFactory.getLog(CommonContentProcessor.class);
    
    private ICommonDataConvertor commonDataConvertor;
    
    private ICommonDataService commonDataService;
    
    private ILogService logService;
    
    /**
     * Pause between save retries, in milliseconds. The default is one minute.
     */
    private long saveTransactionRetryInterval = 60000L;
    
    public void setSaveTransactionRetryInterval(long saveTransactionRetryInterval)
    {
        this.saveTransactionRetryInterval = saveTransactionRetryInterval;
    }

    public int process(FileEntry fileEntry, Object xdrEntity)
    {
        logger.debug("开始[" + fileEntry.getName() + "]Handler处理....");
        List<CommonEntity> transactions = commonDataConvertor.buildCommonDataList(fileEntry, xdrEntity);
        int processResult = IllegalType.PROCESS_SUCCESSED;
        // A null list means the convertor produced nothing to store, so processing ends with
        // success. An empty list reaches the same result through the loop.
        if(transactions == null)
        {
            logger.debug("非交易类处理完成，处理结果为空，直接返回");
            return IllegalType.PROCESS_SUCCESSED;
        }
        for (CommonEntity transaction : transactions)
        {
            Result result = saveEntity(transaction);
            if (result == Result.OK)
            {
                logger.debug("保存一条非交易类数据完成。 ");
            }
            else
            {
                if (result == Result.REPEAT)
                {
                    String message = "交易重复。";
                    logService.doBizErrorLog("文件" + fileEntry.getName() + "中的单条交易无法入库：" + message);
                    // processResult is overwritten, not combined. If an unknown failure is
                    // followed by a duplicate, the method returns TRANSACTION_DUPLICATE.
                    processResult = IllegalType.TRANSACTION_DUPLICATE;
                }
                else
                {
                    String message = "原因未知。";
                    logService.doBizErrorLog("文件" + fileEntry.getName() + "中的单条交易无法入库：" + message);
                    processResult = IllegalType.OTHER_EXCEPTION;
                }
            }
        }
        return processResult;
    }
    
    /**
     * Keeps calling the service for as long as it answers RETRY, with no limit on attempts, so
     * process blocks while the store keeps asking for a retry. An interrupt is logged and the loop
     * goes on. Exceptions from the service are not caught here and leave process.
     */
    private Result saveEntity(CommonEntity transaction)
    {
        Result result = commonDataService.saveEntity(transaction);
        while (result == Result.RETRY)
        {
            result = commonDataService.saveEntity(transaction);
            try
            {
                Thread.sleep(saveTransactionRetryInterval);
            }
            catch (InterruptedException e)
            {
                logger.warn(e, e);
            }
        }
        return result;
    }
    
    public void setCommonDataConvertor(ICommonDataConvertor commonDataConvertor)
    {
        this.commonDataConvertor = commonDataConvertor;
    }
    
    public void setCommonDataService(ICommonDataService commonDataService)
    {
        this.commonDataService = commonDataService;
    }

    public void setLogService(ILogService logService)
    {
        this.logService = logService;
    }
}
