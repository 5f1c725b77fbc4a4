package com.nordano.afc.fileserver.content.validator;

import com.nordano.commons.fileserver.FileEntry;

import java.util.List;

/**
 * <p>
 * 交易明细验证者
 * <p>
 * 负责对一批转换后的交易明细进行验证。
 * 
 */
public interface ITransactionsValidator {
    /**
     * 验证交易明细
     * 
     * @param fileEntry
     *            待处理的文件
     * @param transaction
     *            待验证的交易明细列表
     * @return 每条交易明细的验证结果，包括错误代码以及错误信息
     */
    List<TransactionValidationResult> validate(FileEntry fileEntry, List<?> transaction);
}
