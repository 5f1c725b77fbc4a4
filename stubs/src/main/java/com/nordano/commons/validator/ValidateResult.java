/*
 * Replacement for the missing framework class com.nordano.commons.validator.ValidateResult: whether
 * an object passed its checks, and what failed.
 */
package com.nordano.commons.validator;

public class ValidateResult<T> {

	private final T value;

	private final String validateInfo;

	public ValidateResult(T value, String validateInfo) {
		this.value = value;
		this.validateInfo = validateInfo;
	}

	public boolean isValidated() {
		return null == validateInfo;
	}

	/** 0 when it passed, 1 when a check failed. */
	public int getErrorCode() {
		return isValidated() ? 0 : 1;
	}

	/** The failed checks, a line each; null when it passed. */
	public String getValidateInfo() {
		return validateInfo;
	}
}
