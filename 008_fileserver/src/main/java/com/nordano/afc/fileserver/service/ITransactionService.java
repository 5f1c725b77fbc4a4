package com.nordano.afc.fileserver.service;

import com.nordano.commons.application.IService;
import com.nordano.commons.fileserver.FileEntry;
import com.nordano.commons.fileserver.Result;

import java.util.List;

/**
 *
 * 逐条处理交易。
 *
 */
public interface ITransactionService extends IService {

    /**
     * 逐条保存交易数据。
     * @param transaction
     * @return
     */
    public Result saveTransaction(Object transaction);

    /**
     * 保存无效交易
     * @param fileEntry
     * @param invalidTransactions
     * @return
     */
    public Result saveInvalidTransaction(FileEntry fileEntry, List<?> invalidTransactions);
}
