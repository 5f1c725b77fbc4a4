/*
 * Carries the outcome of a parameter sync step: a result code, an optional description, an effect
 * flag that starts as false, and an arbitrary result object.
 */
package com.nordano.afc.parameter.define;

import java.io.Serializable;

/**
 * 参数处理结果
 */
public class ParameterSyncExecuteResult implements Serializable {
	private static final long serialVersionUID = 5004052460463536400L;

	public boolean isEffect() {
		return isEffect;
	}
	public void setEffect(boolean isEffect) {
		this.isEffect = isEffect;
	}
	public ParameterSyncExecuteResult(int code, String desc) {
		this.code = code;
		this.desc = desc;
	}
	public ParameterSyncExecuteResult(int code ) {
		this.code = code;
	}
	public int getCode() {
		return code;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getDesc() {
		// When the description is missing or is the placeholder 未知, it is replaced by the name the
		// ParameterSyncResultCode dictionary gives for the code, and the replacement is kept in
		// desc.
		if(desc==null||desc.equals("未知")){
			desc=ParameterSyncResultCode.getInstance().getNameByValue(code);
		}
		return desc;
	}
	private int code;

	private String desc;
	
	private boolean isEffect=false;

	public Object getResult() {
		return result;
	}

	public void setResult(Object result) {
		this.result = result;
	}

	private Object result;
	
	public String toString(){
		return String.format("返回码：%d，执行结果说明：\n%s", code,getDesc());
	}

}
