/*
 * Checks a file's byte length against minSize and maxSize, which setDataValidatorConfig overwrites
 * with configured values. On failure it marks the entry FILE_CONTENT_INVALID and keeps a message
 * in discription.
 */
package com.nordano.afc.fileserver.validator;

import com.nordano.afc.fileserver.config.DataValidatorConfig;
import com.nordano.commons.application.IllegalType;
import com.nordano.commons.fileserver.FileEntry;
import com.nordano.commons.fileserver.Result;

import java.io.File;

public class FileSizeValidator extends AbstractFileValidator {
	

	private DataValidatorConfig dataValidatorConfig;
	
	private int minSize = 0;
	
	/**
	 * A negative maxSize switches validate to a check of the minimum only.
	 */
	private int maxSize = Integer.MAX_VALUE;
	
	private String discription = "";
	
	public FileSizeValidator()
	{
		
	}
	public FileSizeValidator(int min,int max)
	{
        this();
        this.minSize = min;
        this.maxSize = max;
	}	
	public int getMinSize() {
		return minSize;
	}

	public void setMinSize(int minSize) {
		this.minSize = minSize;
	}

	public int getMaxSize() {
		return maxSize;
	}

	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}
	
	public String getDiscription()
	{
		return discription;
	}
	


	@Override
	public int getID() {
		return 1;
	}

	@Override
	public Result validate(FileEntry file) {
		File f = new File(file.getFullName());
		// Example: with min 100 and max 1000, a 1500-byte file fails the second branch. With max
		// -1, the same file passes here.
		if (this.maxSize < 0) {
			if (f.length() >= minSize)
				return Result.OK;
			else
			{
				discription = "文件<" + file.getName() + ">文件大小<" + f.length()+">允许最小值<"+this.minSize+">";
			}
		} else {
			if (f.length() >= minSize && f.length() <= maxSize)
				return Result.OK;
			else
			{
				// discription holds the latest failure message and is not cleared when a later
				// file passes.
				discription = "文件大小<" + f.length()+">允许最小值<"+this.minSize+">允许最大值<"+this.maxSize+">";
			}

		}
		
		//非法
		file.addFileStatus(IllegalType.FILE_CONTENT_INVALID);
		return Result.FAIL;
	}
	/**
	 * set data validator config
	 * 
	 * @param dataValidatorConfig
	 *            the dataValidatorConfig to set
	 */
	public void setDataValidatorConfig(DataValidatorConfig dataValidatorConfig) {
		this.dataValidatorConfig = dataValidatorConfig;
		// Replaces any limits given to the constructor or the setters.
		minSize = dataValidatorConfig.getMinFileSize();
		maxSize = dataValidatorConfig.getMaxFileSize();
	}

	/**
	 * @return the dataValidatorConfig
	 */
	public DataValidatorConfig getDataValidatorConfig() {
		return dataValidatorConfig;
	}
}
