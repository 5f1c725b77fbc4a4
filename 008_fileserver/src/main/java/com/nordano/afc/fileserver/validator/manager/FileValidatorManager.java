/*
 * Keeps an ordered, in-memory registry of file validators and looks one up by integer ID. Adding
 * logs a warning instead of inserting when the validator is already present, and lookup scans the
 * list in insertion order.
 */
package com.nordano.afc.fileserver.validator.manager;

import com.nordano.commons.fileserver.IFileValidator;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FileValidatorManager implements IFileValidatorManager {
	private Log logger = LogFactory.getLog(FileValidatorManager.class);
	private List<IFileValidator> validators = new LinkedList<IFileValidator>();

	@Override
	public void addValidateRule(IFileValidator fileValidator) {
		// Presence is judged by the list's contains, meaning equals, not by ID, so two unequal
		// validators with the same ID are both kept.
		if (getValidators().contains(fileValidator)) {
			logger.warn("已经存在编号<" + fileValidator + ">的文件验证处理Handler，加载失败。");
		} else {
			getValidators().add(fileValidator);
		}
	}

	@Override
	public IFileValidator getFileValidator(int validatorID) {
		// Linear scan where the earliest matching validator wins; null when no ID matches or the
		// list is empty.
		for (IFileValidator fileValidator : validators) {
			if (fileValidator.getID() == validatorID)
				return fileValidator;
		}
		return null;
	}

	public void setValidators(List<IFileValidator> validators) {
		this.validators = validators;
	}

	public List<IFileValidator> getValidators() {
		return validators;
	}

}
