package com.nordano.afc.fileserver.content.validator;

/**
 * The check of one transaction of a data file: whether it passed, and if not the error code
 * (AFCUDIllegalType) and message that go with it into the invalid table.
 */
public class TransactionValidationResult {

	private final int errorCode;

	private final String message;

	private final boolean passed;

	private final Object transaction;

	/**
	 * Immutable. passed and errorCode are independent, so the caller decides which code goes with
	 * a failure.
	 */
	public TransactionValidationResult(int errorCode, String message, boolean passed, Object transaction) {
		this.errorCode = errorCode;
		this.message = message;
		this.passed = passed;
		this.transaction = transaction;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getMessage() {
		return message;
	}

	public boolean isPassed() {
		return passed;
	}

	public Object getTransaction() {
		return transaction;
	}
}
