/*
 * Wraps a commons-logging Log; when openSmile is on, each message gets an emoticon prefix chosen
 * by its level. getInstance keeps one current ULog and builds a new one whenever a different class
 * is asked for, copying the prefix setting across. Callers that stored an earlier instance keep
 * using that one.
 */
package com.nordano.afc.ups;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ULog {

	private Log log; 
	
	private boolean openSmile = false;
	
	private String debugHead = "*_* ";
	
	private String warnHead = "-_- ";
	
	private String infoHead = "^_^ ";
	
	private String errorHead = ">_< ";
	
	private static Class<?> clazz;
	
	private ULog(Class<?> clazz) {
		
		this.log = LogFactory.getLog(clazz);
	}
	
	public void info(Object obj) {
		
		log.info((openSmile ? infoHead : "") + obj);
	}
	
	public void error(Object obj) {
		
		log.error((openSmile ? errorHead : "") + obj);
	}
	
	public void error(Object obj, Throwable e) {
		
		log.error((openSmile ? errorHead : "") + obj, e);
	}
	
	public void warn(Object obj) {
		
		log.error((openSmile ? warnHead : "") + obj);
	}
	
	public void debug(Object obj) {
		
		log.debug((openSmile ? debugHead : "") + obj);
	}
	
	public void debug(Object obj, Throwable e) {
		
		log.debug((openSmile ? debugHead : "") + obj, e);
	}
	
	public boolean isOpenSmile() {
		return openSmile;
	}

	public void setOpenSmile(boolean openSmile) {
		this.openSmile = openSmile;
	}
	
	private static void setClass(Class<?> claz) {
		
		ULog.clazz = claz;
	}
	
	private static ULog instance;
	
	public static ULog getInstance(Class<?> claz) {
		
		boolean openSmile = false;
		
		// Example: getInstance(A) followed by getInstance(B) gives a new object that logs under B;
		// the object returned for A still logs under A.
		if (instance == null || !ULog.clazz.equals(claz)) {
			
			if (instance != null)
				openSmile = instance.isOpenSmile();
			
			instance = new ULog(claz);
		}
		
		setClass(claz);
		
		instance.setOpenSmile(openSmile);
		
		return instance;
	}
}
