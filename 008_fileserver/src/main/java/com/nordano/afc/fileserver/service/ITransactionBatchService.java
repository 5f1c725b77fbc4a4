package com.nordano.afc.fileserver.service;

import com.nordano.afc.fileserver.DataSourceType;
import com.nordano.commons.application.IService;
import com.nordano.commons.fileserver.FileEntry;
import com.nordano.commons.fileserver.Result;

import java.util.List;

/**
 *
 * 以批量形式处理交易
 *
 */
public interface ITransactionBatchService<E> extends IService {

    /**
     * 获取交易数据源类型
     * @return
     */
    DataSourceType getDataSourceType();

    /**
     * 保存单条交易信息。
     *
     * @param transaction
     * @return
     */
    public Result saveTransaction(E transaction);

    /**
     * 保存交易信息, 批量保存
     * @param transactions
     * @return
     */
    Result saveTransactionList(List<E> transactions);

    /**
     * 保存无效交易
     * @param fileEntry
     * @param invalidTransactions
     * @return
     */
    public Result saveInvalidTransaction(FileEntry fileEntry, List<?> invalidTransactions);
}
