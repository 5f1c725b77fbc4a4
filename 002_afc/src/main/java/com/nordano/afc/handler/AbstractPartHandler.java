/*
 * Tracks one step's progress and status message, mapping a local percentage into an overall window
 * set by setMinTotalProcess and setMaxTotalProcess. Subclasses implement execute() and report
 * through setProcess, or split their window into module slices with setModuleProcessInfo and then
 * report through setModuleProcess. Each progress or message change, when a listener is set, queues
 * the shared RefreshUI runnable on the SWT display with asyncExec, so the listener is called on
 * the UI thread. Set both bounds before reporting, since every total is computed from them; with
 * both left at 0 the total stays 0.
 */
package com.nordano.afc.handler;

import com.nordano.commons.ui.IStatusChangeListener;

import org.eclipse.swt.widgets.Display;

public abstract class AbstractPartHandler {
	/** 最大进度.  */
	private int maxTotalProcess;
	/** 最小进度.  */
	private int minTotalProcess;
	/** 总进度. */
	protected int totalProcess;
	/** 块进度.  */
	protected int partProcess;
	/** 模块最小进度.  */
	protected int moduleMinTotalProcess;
	/** 模块最大进度.  */
	protected int moduleMaxTotalProcess;
	/** 消息.  */
	protected String message = "";
	/** 状态刷新监听器.  */
	protected IStatusChangeListener statusChangeListener;
	
	/**
	 * UI刷新类.
	 * 
	 */
	class RefreshUI implements Runnable {
		@Override
		public void run() {
			// Runs later on the display thread, after the setter that queued it has returned.
			statusChangeListener.StatusChanged();
		}
		
	}
	/** 刷新.  */
	protected RefreshUI refresh = new RefreshUI();

	/**
	 * 执行方法.
	 * 
	 * @return 执行结果.
	 * @throws Exception
	 *             异常.
	 */
	public abstract int execute() throws Exception;

	/**
	 * 设置最大值.
	 * 
	 * @param maxTotalProcess
	 *            最大值.
	 */
	public void setMaxTotalProcess(int maxTotalProcess) {
		this.maxTotalProcess = maxTotalProcess;
	}

	/**
	 * 设置最小值.
	 * 
	 * @param minTotalProcess
	 *            最小值.
	 */
	public void setMinTotalProcess(int minTotalProcess) {
		this.minTotalProcess = minTotalProcess;
	}

	/**
	 * 获取进度.
	 * 
	 * @return 块进度.
	 */
	public int getProgress() {
		// This is the local part progress as passed in, not the overall value; getTotalProcess
		// gives that.
		return partProcess;
	}

	/**
	 * 获取模块总进度.
	 * 
	 * @return int.
	 */
	public int getTotalProcess() {
		return totalProcess;
	}

	/**
	 * 设置进度.
	 * 
	 * @param process
	 *            模块进度.
	 * @param wholeProcess
	 *            占整体进度.
	 */
	public void setProcess(int process, int wholeProcess) {
		this.partProcess = process;
		this.totalProcess = this.minTotalProcess;
		// Overall value is min + (max - min) * wholeProcess / 100 in integer arithmetic,
		// multiplying before dividing so small windows keep precision; e.g. min 20, max 60,
		// wholeProcess 50 gives 20 + 40 * 50 / 100 = 40.
		int addIndex = (this.maxTotalProcess - this.minTotalProcess)
				* wholeProcess / 100;

		this.totalProcess += addIndex;

		if (this.statusChangeListener != null) {
			// asyncExec only queues the refresh and does not wait, so a worker thread calling this
			// is not blocked by the UI.
			Display.getDefault().asyncExec(this.refresh);
		}

	}

	/**
	 * 获取消息.
	 * 
	 * @return String.
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * 设置消息.
	 * 
	 * @param message
	 *            消息.
	 */
	public void setMessage(String message) {
		this.message = message;
		if (this.statusChangeListener != null) {
			// A message change alone also triggers a refresh, so text updates show even when
			// progress does not move.
			Display.getDefault().asyncExec(this.refresh);
		}
	}

	/**
	 * 获取状态改变监听器.
	 * 
	 * @return IStatusChangeListener.
	 */
	public IStatusChangeListener getStatusChangeListener() {
		return statusChangeListener;
	}

	/**
	 * 设置状态改变监听器.
	 * 
	 * @param statusChangeListener
	 *             IStatusChangeListener.
	 */
	public void setStatusChangeListener(IStatusChangeListener statusChangeListener) {
		this.statusChangeListener = statusChangeListener;
	}

	/**
	 * 设置模块进度.
	 * 
	 * @param process
	 *            int.
	 * @param moduleProcess
	 *            int.
	 */
	public void setModuleProcess(int process, int moduleProcess) {

		this.partProcess = process;

		this.totalProcess = this.moduleMinTotalProcess;

		// Same mapping as setProcess but inside the module slice; e.g. slice 36..44 and
		// moduleProcess 50 gives 36 + 8 * 50 / 100 = 40. Before setModuleProcessInfo is called,
		// both module bounds are 0 and the total stays 0.
		int addIndex = (this.moduleMaxTotalProcess - this.moduleMinTotalProcess)
				* moduleProcess / 100;

		this.totalProcess += addIndex;
		if (this.statusChangeListener != null) {
			Display.getDefault().asyncExec(this.refresh);
		}

	}

	/**
	 * 设置模块进度信息.
	 * 
	 * @param minWholeProcess
	 *            int.
	 * @param maxWholeProcess
	 *            int.
	 */
	protected void setModuleProcessInfo(int minWholeProcess, int maxWholeProcess) {
		// Converts the percentages of this step's window into absolute module bounds; e.g. window
		// 20..60 with arguments 40 and 60 gives 20 + 40 * 40 / 100 = 36 and 20 + 40 * 60 / 100 =
		// 44.
		this.moduleMinTotalProcess = this.minTotalProcess;
		this.moduleMinTotalProcess += (this.maxTotalProcess - this.minTotalProcess)
				* minWholeProcess / 100;

		this.moduleMaxTotalProcess = this.minTotalProcess;
		this.moduleMaxTotalProcess += (this.maxTotalProcess - this.minTotalProcess)
				* maxWholeProcess / 100;
	}
}
