/*
 * Runs the content data-file cleanup as a singleton job. The constructor builds the handler list
 * once, and each run calls every handler's cleanAction in turn. A failing handler is logged and
 * does not stop the ones after it, and the job result then carries code 4 and that exception's
 * message.
 */
package com.nordano.afc.daily.action.task;

import com.nordano.afc.daily.action.task.datafile.AbstractFileManageHandler;
import com.nordano.afc.daily.action.task.datafile.ContentFileManagerHandler;
import com.nordano.commons.lang.PairValue;
import com.nordano.commons.taskserver.job.SingletonJobAction;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ContentDataFileCleanJobAction extends SingletonJobAction {
	private static Log logger = LogFactory.getLog(ContentDataFileCleanJobAction.class);
	private List<AbstractFileManageHandler> fmList;

	public ContentDataFileCleanJobAction() {
		initFileManagerHandler();
	}

	private void initFileManagerHandler() {
		try {
			fmList = new ArrayList<AbstractFileManageHandler>();
			ContentFileManagerHandler fm1 = new ContentFileManagerHandler();

			fmList.add(fm1);
		} catch (Exception e) {
			logger.error("初始化文件清理异常", e);
		}
	}

	@Override
	public PairValue<Integer, String> doBizAction() {
		PairValue<Integer, String> res = new PairValue<Integer, String>();
		// When several handlers fail, each one overwrites the key and message, so the result
		// reports only the last failure.
		for (AbstractFileManageHandler fm : fmList) {
			try {
				fm.cleanAction();
			} catch (Exception e) {
				res.setKey(4);
				res.setValue(e.getMessage());
				logger.error("数据文件清理异常", e);
			}
		}
		return res;
	}

}
