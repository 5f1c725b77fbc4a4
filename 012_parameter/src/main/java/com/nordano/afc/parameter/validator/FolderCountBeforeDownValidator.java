/*
 * Checks before download that the import source tree has one or two child entries, and records the
 * reason in the message buffer when it does not.
 */
package com.nordano.afc.parameter.validator;

import com.nordano.afc.parameter.model.EodParameter;
import com.nordano.afc.parameter.sync.path.ISyncPath;

import java.util.List;
import java.util.Map;

/**
 * EOD主控数据下载前验证器
 * 验证导入目录不为空，且其下的版本目录不多于两个
 */
public class FolderCountBeforeDownValidator extends BeforeEODDownValidator {
	public boolean validate(ISyncPath source, ISyncPath target, EodParameter costomEodParameter, Map<String,Object> transmitValues) {
		clearValidateMessage();
		if (source == null) {
			this.addValidateMessage(String.format("导入目录为空。"));
			return false;
		}
		List<ISyncPath> list = source.getChildren();
		if (list == null || list.isEmpty()) {
			this.addValidateMessage(String.format("导入目录:%s为空。", source.getPath()));
			return false;
		}
		// One or two children pass, for example two version folders; a third child fails whatever
		// it is, since only the count is checked.
		if (list.size() > 2) {
			this.addValidateMessage(String.format("导入目录:%s文件夹数多于两个，不能导入多于两个版本的参数。", source.getPath()));
			return false;
		}
		return true;
	}
	
	public String toString(){
		return "导入目录验证器"; 
	}
}
