package com.nordano.afc.opt.codec;

/**
 * The outcome of an operation-parameter publish, with the reason of a failure.
 */
public class OPTParameterPublishResult {

	private final boolean result;

	/**
	 * Null until set, even after a success.
	 */
	private String failReason;

	public OPTParameterPublishResult(boolean result) {
		this.result = result;
	}

	public boolean isResult() {
		return result;
	}

	public String getFailReason() {
		return failReason;
	}

	public void setFailReason(String failReason) {
		this.failReason = failReason;
	}
}
