/*
 * Checks that a file name fully matches the regular expression in patten. On a mismatch it marks
 * the entry FILE_NAME_INVALID and stores a message in discription.
 */
package com.nordano.afc.fileserver.validator;

import com.nordano.afc.fileserver.config.DataValidatorConfig;
import com.nordano.commons.application.IllegalType;
import com.nordano.commons.fileserver.FileEntry;
import com.nordano.commons.fileserver.Result;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RexValidator extends AbstractFileValidator {
	
	private DataValidatorConfig dataValidatorConfig;

	/**
	 * Default: three letters, twenty digits, a dot, then four hex digits. setDataValidatorConfig
	 * replaces it, possibly with null.
	 */
	private String patten = "\\p{Alpha}{3}\\p{Digit}{20}\\.\\p{XDigit}{4}";
	
	private  String discription = "";

	private boolean needlog;

	public String getPatten() {
		return patten;
	}

	public void setPatten(String patten) {
		this.patten = patten;
	}

	@Override
	public int getID() {
		return 3;
	}

	public String getDiscription() {
		return discription;
	}

	@Override
	public Result validate(FileEntry file) {
		// A null pattern passes every file. needlog starts false and is set by each check that has
		// a pattern, so the warning is logged once, after a switch from a set pattern to none.
		if (patten == null) {
			if (needlog) {
				needlog = false;
				doBizWarningLog("未配置文件名称验证，不做文件名正则匹配验证。");
			}
			return Result.OK;
		}
		needlog = true;
		
		// Compiled on every call, so a pattern changed through setPatten takes effect on the next
		// file.
		Pattern p = Pattern.compile(patten);
		Matcher m = p.matcher(file.getName());
		if (m.matches())
		{
			return Result.OK;
		}		
		discription = "文件["+file.getName()+"]不符合命名规范。";
		
		//非法
		file.addFileStatus(IllegalType.FILE_NAME_INVALID);
		return Result.FAIL;
	}

	
	/**
	 * set the data validator config
	 * 
	 * @param dataValidatorConfig
	 *            the dataValidatorConfig to set
	 */
	public void setDataValidatorConfig(DataValidatorConfig dataValidatorConfig) {
		this.dataValidatorConfig = dataValidatorConfig;
		patten = dataValidatorConfig.getRexPatten();
	}

	/**
	 * @return the dataValidatorConfig
	 */
	public DataValidatorConfig getDataValidatorConfig() {
		return dataValidatorConfig;
	}

}
