/*
 * Rejection handler for the shared pool: a rejected task is not run or queued again; the rejection
 * is only written to standard output and the log.
 */
package com.nordano.afc.simulator.threadPool;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ThreadPoolExceptionHandler implements RejectedExecutionHandler {

	private static final Log log = LogFactory.getLog(ThreadPoolExceptionHandler.class);
	@Override
	/**
	 * 线程池拒绝任务时的处理
	 */
	public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
		// 记录异常
		System.out.println("线程池出现异常。");
		log.error("线程池出现异常");
	}
}
