/*
 * Carries an operation's outcome: a success flag, a short code, a typed result value, and any
 * number of messages joined by newlines when read back.
 */
package com.nordano.afc.parameter.editor.action;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 用于返回操作执行结果和相应的信息
 */
public class ActionResult<T> {
    public boolean isOk;
    public short resultCode;
    public List<String> resultMessage = new ArrayList<String>();
    public T result;
    
    public String getResultMessage() {
        return StringUtils.join(resultMessage, "\n");
    }
    
    public boolean hasMessage(){
    	return !resultMessage.isEmpty();
    }
}
