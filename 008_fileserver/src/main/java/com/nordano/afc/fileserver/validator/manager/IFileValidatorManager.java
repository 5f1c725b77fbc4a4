/*
 * Declares a contract for registering file validators, fetching one by its integer ID, and reading
 * or replacing the whole validator list.
 */
package com.nordano.afc.fileserver.validator.manager;

import com.nordano.commons.fileserver.IFileValidator;

import java.util.List;

public interface IFileValidatorManager {
	public void addValidateRule(IFileValidator fileValidator);

	public IFileValidator getFileValidator(int ruleID);

	public void setValidators(List<IFileValidator> validators);
	
	public List<IFileValidator> getValidators();
}
