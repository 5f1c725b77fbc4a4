package com.nordano.afc.handler;

import com.nordano.afc.config.SoftUpdateConfig;
import com.nordano.afc.entity.UpdateStatus;
import com.nordano.afc.util.XmlUtil;
import com.nordano.commons.application.Application;

import java.io.File;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 回滚环境检测处理.
 * 
 */
public class ReVersionCheckHandler extends AbstractPartHandler {
	/** log.  */
	private static Log log = LogFactory.getLog(ReVersionCheckHandler.class);

	/**
	 * 执行方法.
	 * 
	 * @return int.
	 * @throws Exception .
	 */
	@Override
	public int execute() throws Exception {
		int result = 0;
		setProcess(0, 0);

		setMessage("检查软件更新状态...");
		result = getUpdateStatus();
		log.debug("软件更新结果："
				+ (result != 1 ? "成功。" : "失败。"));
		setMessage("检查完毕。"
				+ (result != 1 ? "软件更新成功，无需还原!" : "软件更新失败，需要还原!"));
		setProcess(100, 100);
		return result;
	}

	/**
	 * 获取成功标记.
	 * 
	 * @return int.
	 */
	private int getUpdateStatus() {
		int result = 0;
		// The configured status file, the one XmlUtil.setUpdateStatus writes. If it is missing or
		// unreadable, status is null and 0 ("no restore") is returned.
		File updateStatusFile = new File(((SoftUpdateConfig) Application
				.getConfig(SoftUpdateConfig.class)).getUpdateStatusFilePath());
		UpdateStatus status = XmlUtil.getUpdateStatus(updateStatusFile);
		if (null != status) {
			/**
			 * 更新成功为0 异常为1
			 * 
			 */
			if (0 == status.getSuccessFlag()) {
				result = 0;
			} else {
				result = 1;
			}
		}
		return result;
	}
}
