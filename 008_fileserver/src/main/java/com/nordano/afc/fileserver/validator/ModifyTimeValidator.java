/*
 * Decides whether a file is ready for processing. Lock files, files with a configured temp suffix,
 * and files modified within delayTime milliseconds get RETRY, and every other file gets OK, so
 * this validator never returns FAIL. setDataValidatorConfig supplies the delay and the temp
 * suffixes.
 */
package com.nordano.afc.fileserver.validator;

import com.nordano.afc.fileserver.config.DataValidatorConfig;
import com.nordano.commons.fileserver.FileEntry;
import com.nordano.commons.fileserver.Result;
import com.nordano.commons.util.lang.DateTimeUtil;

import java.io.File;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ModifyTimeValidator extends AbstractFileValidator {

	private Log logger = LogFactory.getLog(ModifyTimeValidator.class);
	
	private DataValidatorConfig dataValidatorConfig;
	
	private long delayTime = 10000;
	
	private String[] tempFileFlags;

	@Override
	public int getID() {
		return 2;
	}

	public String getDiscription() {
		return "修改时间验证，延时处理";
	}

	public Result validate(FileEntry fileEntry) {
		File file = new File(fileEntry.getFullName());
		long lastTime = file.lastModified();
		long nowSeconds = DateTimeUtil.getNow().getTime();
		// Suffix checks are case-sensitive and run before the age check, so a lock or temp file is
		// retried however old it is.
		if (fileEntry.getName().endsWith(".lck")) {
			// 锁文件，再进行验证
			return Result.RETRY;
		}
		
		// check the temp file
		if(checkTempFile(fileEntry))
			return Result.RETRY;

		// Example: with delayTime 10000, a file modified 4000 ms ago is retried and one modified
		// 12000 ms ago passes.
		if(nowSeconds - lastTime < getDelayTime()){
			return Result.RETRY;
		}
		return Result.OK;
	}

	private boolean checkTempFile(FileEntry fileEntry) {
		try {
			if(tempFileFlags != null) {
				for (String tempFileFix : tempFileFlags) {
					// Each flag is trimmed before matching, so a configured " .tmp" matches names
					// ending in ".tmp". If any step throws, the error is logged and the file
					// counts as not temporary.
					if (fileEntry.getName().endsWith(tempFileFix.trim()))
						return true;
				}
			}
		} catch (Exception e) {
			logger.error("验证临时文件类型失败。", e);
		}
		
		return false;
	}

	public void setDelayTime(long delayTime) {
		this.delayTime = delayTime;
	}

	public long getDelayTime() {
		return delayTime;
	}

	/**
	 * set the data validator config
	 * 
	 * @param dataValidatorConfig
	 *            the dataValidatorConfig to set
	 */
	public void setDataValidatorConfig(DataValidatorConfig dataValidatorConfig) {
		this.dataValidatorConfig = dataValidatorConfig;
		// Replaces both the 10000 ms default and any value set through setDelayTime.
		delayTime = dataValidatorConfig.getDelayTime();
		tempFileFlags = dataValidatorConfig.getTempFileFlags();
	}

	/**
	 * @return the dataValidatorConfig
	 */
	public DataValidatorConfig getDataValidatorConfig() {
		return dataValidatorConfig;
	}

}
