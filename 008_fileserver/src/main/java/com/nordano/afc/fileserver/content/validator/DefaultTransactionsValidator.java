/*
 * Validates each converted transaction through ValidatorManager and returns one result per entry,
 * in input order. If any entry fails, it also marks the file entry with TRANSACTION_INVALID.
 */
package com.nordano.afc.fileserver.content.validator;

import com.nordano.commons.application.IllegalType;
import com.nordano.commons.fileserver.FileEntry;
import com.nordano.commons.validator.ValidateResult;
import com.nordano.commons.validator.ValidatorManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * 交易明细验证者
 * 
 */
public class DefaultTransactionsValidator implements ITransactionsValidator {
	private Log logger = LogFactory.getLog(DefaultTransactionsValidator.class);

	/**
	 * 逐条验证交易明细，存在未通过的明细时标记文件状态
	 */
	public List<TransactionValidationResult> validate(FileEntry fileEntry, List<?> transaction) {
		// 验证标志位，验证通过true，否则false
		boolean validateResult = true;

		List<TransactionValidationResult> list = new ArrayList();

		for (Object object : transaction) {
			if (logger.isDebugEnabled()) {
				logger.debug("开始验证交易明细：" + ReflectionToStringBuilder.toString(object));
			}
			ValidateResult<Object> validated = ValidatorManager.validate(object);

			// One failure is enough to flag the whole file, but every entry is still checked and
			// returned.
			if (!validated.isValidated())
				validateResult = false;

			TransactionValidationResult validationResult = new TransactionValidationResult(
					validated.getErrorCode(), validated.getValidateInfo(), validated.isValidated(),
					object);

			list.add(validationResult);
		}

		// The file status is added once however many entries failed; an empty list returns an
		// empty result and leaves the status untouched.
		if (!validateResult) {
			fileEntry.addFileStatus(IllegalType.TRANSACTION_INVALID);

		}

		return list;

	}

}
