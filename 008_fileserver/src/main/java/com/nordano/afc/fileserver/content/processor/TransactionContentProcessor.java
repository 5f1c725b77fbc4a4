/*
 * Turns one received file into transaction records, checks them, stores those that pass, feeds the
 * stored ones to passenger-flow statistics and records every rejected one, returning a status code
 * for the file. In process, the convertor builds the list and the optional validator splits it.
 * Passed entries are then saved one by one, and failed or unsaveable entries are rebuilt as
 * invalid records and saved as one batch at the end. Both save helpers share the retry interval
 * and block the calling thread while the service answers RETRY.
 */
package com.nordano.afc.fileserver.content.processor;

import com.nordano.afc.dic.AFCUDIllegalType;
import com.nordano.afc.fileserver.content.convertor.ITransactionConvertor;
import com.nordano.afc.fileserver.content.validator.ITransactionsValidator;
import com.nordano.afc.fileserver.content.validator.TransactionValidationResult;
import com.nordano.afc.fileserver.service.IPassengerFlowService;
import com.nordano.afc.fileserver.service.ITransactionService;
import com.nordano.commons.application.IllegalType;
import com.nordano.commons.exception.ApplicationException;
import com.nordano.commons.fileserver.FileEntry;
import com.nordano.commons.fileserver.Result;
import com.nordano.commons.service.ILogService;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * 交易信息类型处理器
 * <p>
 * 该单元用于处理交易信息内容单元
 * 
 */
public class TransactionContentProcessor<Transaction, InvalidTransation> implements
		IContentProcessor {
	private static Log logger = LogFactory.getLog(TransactionContentProcessor.class);

	/**
	 * 交易明细验证者
	 */
	private ITransactionsValidator transactionsValidator;

	/**
	 * 交易明细转换器
	 */
	private ITransactionConvertor transactionConvertor;

	/**
	 * 保存交易明细及异常明细服务
	 */
	private ITransactionService transactionService;

	/**
	 * 客流统计服务
	 */
	private IPassengerFlowService passengerFlowService;

	/**
	 * 日志服务
	 */
	private ILogService logService;
	
	/**
	 * Pause in milliseconds before repeating a save that returned RETRY; the default 60*1000 is
	 * one minute.
	 */
	private long saveTransactionRetryInterval = 60*1000;
	
	public void setSaveTransactionRetryInterval(long saveTransactionRetryInterval) {
		this.saveTransactionRetryInterval = saveTransactionRetryInterval;
	}

	/**
	 * 设置交易信息验证者
	 * 
	 * @param transactionValidator
	 *            交易信息验证者
	 */
	public void setTransactionsValidator(ITransactionsValidator transactionValidator) {
		this.transactionsValidator = transactionValidator;
	}

	/**
	 * 设置交易信息转换器
	 * 
	 * @param transactionConvertor
	 *            交易信息转换器
	 */
	public void setTransactionConvertor(ITransactionConvertor transactionConvertor) {
		this.transactionConvertor = transactionConvertor;
	}

	/**
	 * 设置<code>ITransactionService</code>的实现类
	 * 
	 * @param transactionService
	 */
	public void setTransactionService(ITransactionService transactionService) {
		this.transactionService = transactionService;
	}

	/**
	 * 设置<code>IPassengerFlowService</code>的实现类
	 * 
	 * @param passengerFlowService
	 */
	public void setPassengerFlowService(IPassengerFlowService passengerFlowService) {
		this.passengerFlowService = passengerFlowService;
	}

	/**
	 * 设置<code>ILogService</code>
	 * 
	 * @param logService
	 */
	public void setLogService(ILogService logService) {
		this.logService = logService;
	}

	/**
	 * 交易信息处理接口实现方法
	 * 
	 * @param fileEntry
	 *            待处理的文件
	 * @return 处理结果
	 */
	public int process(FileEntry fileEntry, Object xdrEntity) {
		// The convertor and transaction service must be set before this runs, and the log service
		// too once a save fails; a null validator or passenger-flow service is skipped.
		logger.debug("开始[" + fileEntry.getName() + "]Handler处理....");
		List<Transaction> transactions = null;
		try {
			// A conversion failure returns FILE_CONTENT_INVALID before anything is validated or
			// saved.
			transactions = transactionConvertor.buildTransactionList(fileEntry, xdrEntity);
		}
		catch (ApplicationException e) {
			logger.error(e.getMessage());
			return IllegalType.FILE_CONTENT_INVALID;
		}

		List<Transaction> validTransactions = new ArrayList<Transaction>();

		// Only entries saved with Result.OK go here and on to the passenger-flow statistics.
		List<Transaction> odTransactions = new ArrayList<Transaction>();

		List<InvalidTransation> invalidTransations = new ArrayList<InvalidTransation>();

		// Each later failure overwrites this, so the last one decides the return value: a
		// validation failure followed by a duplicate save returns TRANSACTION_DUPLICATE.
		int processResult = IllegalType.PROCESS_SUCCESSED;

		if (transactionsValidator != null) {
			List<TransactionValidationResult> validationResultList = this.transactionsValidator
					.validate(fileEntry, transactions);

			for (TransactionValidationResult validationResult : validationResultList) {
				boolean isPassed = validationResult.isPassed();
				if (isPassed) {
					validTransactions.add((Transaction) (validationResult.getTransaction()));
				}
				else {
					// A failed entry is never saved as a transaction; the convertor rebuilds it as
					// an invalid record carrying the validator's code and message.
					invalidTransations.add((InvalidTransation) (transactionConvertor
							.buildInvalidTransaction(validationResult.getTransaction(),
									fileEntry, validationResult.getErrorCode(), validationResult
											.getMessage())));

					processResult = IllegalType.TRANSACTION_INVALID;
				}
			}
		}
		else {
			validTransactions.addAll(transactions);
		}

		// Entries are saved one at a time in list order, and each save can block for several retry
		// intervals.
		for (Transaction transaction : validTransactions) {
			logger.debug("开始保存一条交易信息");
			Result result = saveTransaction(transaction);
			logger.debug("保存一条交易信息结果：" + result);
			if (result == Result.OK) {
				odTransactions.add(transaction);
			}
			else {
				// REPEAT marks an entry the service reports as already stored.
				if (result == Result.REPEAT) {
					String message = "交易重复";
					logService.doBizErrorLog("文件" + fileEntry.getName() + "中的单条交易无法入库："
							+ message);
					invalidTransations.add((InvalidTransation) transactionConvertor
							.buildInvalidTransaction(transaction, fileEntry,
									AFCUDIllegalType.TRANSACTION_DUPLICATE.intValue(), message));
					processResult = IllegalType.TRANSACTION_DUPLICATE;
				}
				else {
					// Any other non-OK result lands here, since saveTransaction never returns
					// RETRY.
					String message = "原因未知";
					logService.doBizErrorLog("文件" + fileEntry.getName() + "中的单条交易无法入库："
							+ message);
					invalidTransations.add((InvalidTransation) transactionConvertor
							.buildInvalidTransaction(transaction, fileEntry,
									AFCUDIllegalType.UNKNOW_INVLID.intValue(), message));
					processResult = IllegalType.OTHER_EXCEPTION;
				}
			}
		}

		// An exception from the statistics is only logged and leaves the returned status
		// unchanged.
		if (passengerFlowService != null && !odTransactions.isEmpty()) {
			logger.debug("开始统计客流信息...");
			try {
				passengerFlowService.calculateAndUpdate(odTransactions);
			}
			catch (Exception e) {
				logger.error("统计客流信息异常", e);
			}
		}

		if (!invalidTransations.isEmpty()) {
			logger.debug("开始保存异常交易信息...");
			saveInvalidTransaction(fileEntry, invalidTransations);
		}

		return processResult;
	}

	/**
	 * <p>
	 * 保存所有异常交易明细
	 * <p>
	 * 当返回值为<code>Result.RETRY</code>时，意味着保存时数据库发生死锁，此时需要进行重试。
	 * 为了防止出现发生死锁的情况时对数据库造成过大的压力，在进行重试前，线程将休眠一段时间之后再次将数据提交入库 <br>
	 * 
	 * @param fileEntry
	 *            待处理文件
	 * @param invalidTransations
	 *            异常交易明细列表
	 * @return 处理结果
	 */
	private Result saveInvalidTransaction(FileEntry fileEntry, List invalidTransations) {
		// Repeats the batch save while the service answers RETRY, sleeping before each repeat:
		// with the default interval, three RETRY answers cost about three minutes before the
		// fourth call.
		Result result = transactionService.saveInvalidTransaction(fileEntry, invalidTransations);
		while (result == Result.RETRY) {
			try {
				Thread.sleep(saveTransactionRetryInterval);
			}
			catch (InterruptedException e) {
				// An interrupt only cuts the pause short; the service is then called again.
				logger.warn(e, e);
			}
			result = transactionService.saveInvalidTransaction(fileEntry, invalidTransations);
		}
		return result;
	}

	/**
	 * <p>
	 * 保存一条交易明细
	 * <p>
	 * 当返回值为<code>Result.RETRY</code>时，意味着保存时数据库发生死锁，此时需要进行重试。
	 * 为了防止出现发生死锁的情况时对数据库造成过大的压力，在进行重试前，线程将休眠一段时间之后再次将数据提交入库 <br>
	 * 
	 * @param transaction
	 *            交易明细
	 * @return 处理结果
	 */
	private Result saveTransaction(Transaction transaction) {
		// Runs the same loop for a single entry, so the Result returned is never RETRY.
		Result result = transactionService.saveTransaction(transaction);
		while (result == Result.RETRY) {
			try {
				Thread.sleep(saveTransactionRetryInterval);
			}
			catch (InterruptedException e) {
				logger.warn(e, e);
			}
			result = transactionService.saveTransaction(transaction);
		}
		return result;
	}
}
