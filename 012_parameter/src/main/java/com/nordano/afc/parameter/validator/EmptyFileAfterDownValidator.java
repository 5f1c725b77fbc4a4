/*
 * Checks after download that a parameter file exists and has content, taking the byte count
 * reported by a file stream's available() as the measure.
 */
package com.nordano.afc.parameter.validator;

import com.nordano.afc.parameter.define.ParameterFileType;
import com.nordano.afc.parameter.model.EodParameter;
import com.nordano.afc.parameter.sync.path.ISyncPath;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * EOD验证器
 * <p>判定下载后的文件是否为空(严格来说,是否有内容)
 */
public class EmptyFileAfterDownValidator extends AfterEODDownValidator {

	public boolean validate(ISyncPath source, File parameterFile,
			ParameterFileType parameterFileType, EodParameter costomEodParameter) {
		// Clears messages left by an earlier run; this validator logs its failures and never adds
		// messages, so the buffer stays empty.
		clearValidateMessage();
		if (parameterFile == null) {
			return false;
		}
		if (!parameterFile.exists()) {
			return false;
		}
		FileInputStream fin = null;
		try {
			fin = new FileInputStream(parameterFile);
			int len = fin.available();
			if (len > 0) {
				return true;
			} else {
				logger.error("参数下载后验证失败,文件:[" + parameterFile + "]文件内容为空，非法文件。");
				return false;
			}
		} catch(Exception e){
			logger.error("参数下载后验证异常:"+parameterFile,e);
			e.printStackTrace();
		}finally {
			if (fin != null) {
				try {
					fin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached only when opening or reading the stream threw, so any exception counts as a
		// failed check.
		return false;
	}

}
