/*
 * Stores the transactions of one decoded file. The convertor builds the list, an optional
 * validator splits it into passing and failing records, and the passing ones go to the database in
 * one batch call. When the batch does not return OK, every passing record is saved singly so that
 * duplicates and other failures can be told apart. Failing records of both kinds become
 * invalid-transaction objects through the convertor and are saved together at the end. Every
 * database call retries on RETRY after a sleep, and the returned code reflects the last problem
 * seen.
 */
package com.nordano.afc.fileserver.content.processor;

import com.nordano.afc.dic.AFCUDIllegalType;
import com.nordano.afc.fileserver.content.convertor.ITransactionConvertor;
import com.nordano.afc.fileserver.content.validator.ITransactionsValidator;
import com.nordano.afc.fileserver.content.validator.TransactionValidationResult;
import com.nordano.afc.fileserver.exception.DBExceptionUtil;
import com.nordano.afc.fileserver.service.IPassengerFlowService;
import com.nordano.afc.fileserver.service.ITransactionBatchService;
import com.nordano.commons.application.IllegalType;
import com.nordano.commons.fileserver.FileEntry;
import com.nordano.commons.fileserver.Result;
import com.nordano.commons.service.ILogService;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TransactionContentBatchProcessor<Transaction, InvalidTransation> implements IContentProcessor
{
    private static Log logger = LogFactory.getLog(TransactionContentBatchProcessor.class);
    
    private ITransactionsValidator transactionsValidator;
    
    private ITransactionConvertor transactionConvertor;
    
    private ITransactionBatchService transactionService;
    
    private IPassengerFlowService passengerFlowService;
    
    private ILogService logService;
    
    /**
     * Pause between database retries, in milliseconds. The default is one minute.
     */
    private long saveTransactionRetryInterval = 60000L;
    
    public void setSaveTransactionRetryInterval(long saveTransactionRetryInterval)
    {
        this.saveTransactionRetryInterval = saveTransactionRetryInterval;
    }

    public int process(FileEntry fileEntry, Object xdrEntity)
    {
        logger.debug("开始[" + fileEntry.getName() + "]Handler处理....");
        List<Transaction> transactions = transactionConvertor.buildTransactionList(fileEntry, xdrEntity);

        List<Transaction> validTransactions = new ArrayList<Transaction>();

        List<Transaction> odTransactions = new ArrayList<Transaction>();
        List<InvalidTransation> invalidTransations = new ArrayList<InvalidTransation>();
        int processResult = IllegalType.PROCESS_SUCCESSED;
        // Without a validator, every converted transaction counts as valid.
        if (transactionsValidator != null)
        {
            List<TransactionValidationResult> validationResultList = transactionsValidator.validate(fileEntry, transactions);
            for (TransactionValidationResult validationResult : validationResultList)
            {
                boolean isPassed = validationResult.isPassed();
                if (isPassed)
                {
                    validTransactions.add((Transaction) validationResult.getTransaction());
                }
                else
                {
                    // The validator's own error code and message go into the invalid record, and
                    // the file's result becomes TRANSACTION_INVALID. A later single-row failure
                    // can still overwrite that code.
                    invalidTransations.add((InvalidTransation) transactionConvertor.buildInvalidTransaction(validationResult.getTransaction(), fileEntry, validationResult.getErrorCode(),
                            validationResult.getMessage()));
                    processResult = IllegalType.TRANSACTION_INVALID;
                }
            }
        }
        else
        {
            validTransactions.addAll(transactions);
        }
        // The batch call retries until the service gives an answer other than RETRY, so this line
        // can block for a long time.
        Result batchRsult = saveTransactionList(validTransactions);
        logger.debug("交易记录批量保存结果:" + batchRsult + "，记录数：" + validTransactions.size());
        // Any non-OK batch result, such as REPEAT or ERROR, falls back to saving the whole valid
        // list row by row. Only that path can mark individual rows as duplicates.
        if (batchRsult != Result.OK)
        {
        
            for (Transaction transaction : validTransactions)
            {
                Result result = saveTransaction(transaction);
                logger.debug("保存一条交易信息结果：" + result);
                if (result == Result.OK)
                {
                    odTransactions.add(transaction);
                }
                else
                {
                    if (result == Result.REPEAT)
                    {
                        String message = "交易重复";
                        doBizErrorLog("文件" + fileEntry.getName() + "中的单条交易无法入库：" + message);
                        // A duplicate row is recorded with the AFCUDIllegalType duplicate code,
                        // and the file result becomes TRANSACTION_DUPLICATE.
                        invalidTransations.add((InvalidTransation) transactionConvertor.buildInvalidTransaction(transaction, fileEntry, AFCUDIllegalType.TRANSACTION_DUPLICATE.intValue(), message));
                        processResult = IllegalType.TRANSACTION_DUPLICATE;
                    }
                    else
                    {
                        String message = "原因未知";
                        doBizErrorLog("文件" + fileEntry.getName() + "中的单条交易无法入库：" + message);
                        // Any other non-OK row result is stored with the unknown-invalid code, and
                        // the file result becomes OTHER_EXCEPTION.
                        invalidTransations.add((InvalidTransation) transactionConvertor.buildInvalidTransaction(transaction, fileEntry, AFCUDIllegalType.UNKNOW_INVLID.intValue(), message));
                        processResult = IllegalType.OTHER_EXCEPTION;
                    }
                }
            }
        }
        else
        {
            odTransactions.addAll(validTransactions);
        }
        
        // Invalid records are written in a single call, and only when there is at least one. The
        // Result of that call is not used.
        if (!invalidTransations.isEmpty())
        {
            logger.debug("开始保存异常交易信息...");
            saveInvalidTransaction(fileEntry, invalidTransations);
        }
        
        // The code comes from the last failure in processing order. For example, a validation
        // failure followed by one duplicate row during the fallback returns TRANSACTION_DUPLICATE.
        // When nothing failed, it returns PROCESS_SUCCESSED.
        return processResult;
    }
    
    /**
     * Catches exceptions from the log service so that a logging failure cannot interrupt the
     * row-by-row save loop.
     */
    private void doBizErrorLog(String message)
    {
        try
        {
            logService.doBizErrorLog(message);
        }
        catch (Exception e)
        {
            logger.error("保存日志异常。", e);
        }
    }
    
    /**
     * Sends an exception from the service to DBExceptionUtil.handleException, together with the
     * records and the data source type, which turns it into a Result. On RETRY it sleeps and tries
     * again, with no limit on attempts. An interrupt is logged and the loop continues.
     */
    private Result saveInvalidTransaction(FileEntry fileEntry, List<?> invalidTransations)
    {
        Result result = Result.RETRY;
        while (result == Result.RETRY)
        {
            try
            {
                result = transactionService.saveInvalidTransaction(fileEntry, invalidTransations);
            }
            catch (Exception e)
            {
                result = DBExceptionUtil.handleException(invalidTransations, e, transactionService.getDataSourceType());
            }
            if (result == Result.RETRY)
            {
                try
                {
                    Thread.sleep(saveTransactionRetryInterval);
                }
                catch (InterruptedException e)
                {
                    logger.warn(e, e);
                }
            }
        }
        return result;
    }
    
    /**
     * Uses the same retry pattern as saveInvalidTransaction, applied to the whole valid list in
     * one batch call.
     */
    private Result saveTransactionList(List<?> transactions)
    {
        Result result = Result.RETRY;
        while (result == Result.RETRY)
        {
            try
            {
                result = transactionService.saveTransactionList(transactions);
            }
            catch (Exception e)
            {
                result = DBExceptionUtil.handleException(transactions, e, transactionService.getDataSourceType());
            }
            if (result == Result.RETRY)
            {
                try
                {
                    Thread.sleep(saveTransactionRetryInterval);
                }
                catch (InterruptedException e)
                {
                    logger.warn(e, e);
                }
            }
        }
        return result;
    }
    
    /**
     * Uses the same retry pattern for one transaction, so a REPEAT or error result for one row is
     * reported without affecting the rows that follow.
     */
    private Result saveTransaction(Transaction transaction)
    {
        Result result = Result.RETRY;
        while (result == Result.RETRY)
        {
            try
            {
                result = transactionService.saveTransaction(transaction);
            }
            catch (Exception e)
            {
                result = DBExceptionUtil.handleException(transaction, e, transactionService.getDataSourceType());
            }
            if (result == Result.RETRY)
            {
                try
                {
                    Thread.sleep(saveTransactionRetryInterval);
                }
                catch (InterruptedException e)
                {
                    logger.warn(e, e);
                }
            }
        }
        return result;
    }
    
    public void setTransactionsValidator(ITransactionsValidator transactionValidator)
    {
        this.transactionsValidator = transactionValidator;
    }
    
    public void setTransactionConvertor(ITransactionConvertor transactionConvertor)
    {
        this.transactionConvertor = transactionConvertor;
    }
    
    public void setTransactionService(ITransactionBatchService transactionService)
    {
        this.transactionService = transactionService;
    }
    
    public void setPassengerFlowService(IPassengerFlowService passengerFlowService)
    {
        this.passengerFlowService = passengerFlowService;
    }

    public void setLogService(ILogService logService)
    {
        this.logService = logService;
    }
}
