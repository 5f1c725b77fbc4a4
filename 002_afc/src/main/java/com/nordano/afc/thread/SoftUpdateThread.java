/*
 * Runs the software update as a chain of handlers while driving an overall progress value from 0
 * to 100. run first asks a check handler whether a rollback is needed and rolls back if so, then
 * asks a second check handler whether an update is needed and applies it if so. Each handler goes
 * through executeHandler, which gives it a progress band from the current progress up to a
 * ceiling, plus the listener held at that moment, so a listener set later misses handlers already
 * started.
 */
package com.nordano.afc.thread;

import com.nordano.afc.handler.AbstractPartHandler;
import com.nordano.afc.handler.ReVersionCheckHandler;
import com.nordano.afc.handler.ReVersionHandler;
import com.nordano.afc.handler.UpdateCheckHandler;
import com.nordano.afc.handler.UpdateHandler;
import com.nordano.commons.ui.IStatusChangeListener;
import com.nordano.commons.ui.InitialThread;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 更新线程对象，具体执行更新操作
 */
public class SoftUpdateThread extends InitialThread {

	private static Log log = LogFactory.getLog(SoftUpdateThread.class);

	/**
	 * 监听事件
	 */
	protected IStatusChangeListener partStatusChangeListener;
	/**
	 * 更新处理包
	 */
	protected AbstractPartHandler partSoftUpdateHandler;

	/**
	 * Progress bands are rollback check 2–5, rollback 5–35, update check 35–40 and update 55–99;
	 * the setProcess call before each step puts the bar back on its mark whatever the previous
	 * handler left.
	 */
	@Override
	public void run() {
		try {
			int result = 0;
			setProcess(2);
			setMessage("软件版本还原检查...");
			result = executeHandler(new ReVersionCheckHandler(), 5);

			// 1 表示需要还原
			if (1 == result) {
				setProcess(5);
				setMessage("软件版本还原中...");
				executeHandler(new ReVersionHandler(), 35);
			}

			setProcess(35);
			setMessage("软件版本更新检查...");
			result = executeHandler(new UpdateCheckHandler(), 40);

			// 2 表示需要更新
			if (2 == result) {
				setProcess(55);
				setMessage("软件版本更新中...");
				executeHandler(new UpdateHandler(), 99);

				setMessage("软件版本更新完毕!");
			}
			setProcess(99);
			// 加大反馈效果
			Thread.sleep(200);
			setProcess(100);
		} catch (Exception e) {
			log.error("软件更新异常", e);
			// A failure in any handler logs and then ends the whole JVM with status -1, so no
			// later step runs.
			System.exit(-1);
		}
	}

	/**
	 * 执行处理包
	 * <p>
	 * 程序实现中保持进度条连续，依赖于maxTotalProcess
	 * </p>
	 * 
	 * @param partSoftUpdateHandler
	 * @param maxTotalProcess 该处理包占所有的更新功能进度的最大值
	 * @return
	 * @throws Exception
	 */
	public int executeHandler(AbstractPartHandler partSoftUpdateHandler,
			int maxTotalProcess) throws Exception {
		// Kept so getPartSoftUpdateHandler returns the handler running now or run last.
		this.partSoftUpdateHandler = partSoftUpdateHandler;

		// The lower bound is the progress at call time, e.g. 35 for the update check after
		// setProcess(35), so the handler continues the bar rather than restarting it.
		partSoftUpdateHandler.setMinTotalProcess(getProgress());
		partSoftUpdateHandler.setMaxTotalProcess(maxTotalProcess);
		partSoftUpdateHandler.setStatusChangeListener(partStatusChangeListener);
		return partSoftUpdateHandler.execute();
	}

	/**
	 * 设置监听器
	 * 
	 * @param partStatusChangeListener
	 */
	public void setPartStatusChangeListener(
			IStatusChangeListener partStatusChangeListener) {
		this.partStatusChangeListener = partStatusChangeListener;
	}

	public AbstractPartHandler getPartSoftUpdateHandler() {
		return partSoftUpdateHandler;
	}

}
