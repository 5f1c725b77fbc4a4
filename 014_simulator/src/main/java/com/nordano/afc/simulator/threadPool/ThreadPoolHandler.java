/*
 * Holds the single lazily created executor shared by callers of getDHThreadPool. Its core size,
 * maximum size, keep-alive time and queue capacity are read once from ThreadPoolConfig when the
 * class loads.
 */
package com.nordano.afc.simulator.threadPool;

import com.nordano.commons.application.Application;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/** 
 * 线程池管理
* 
*/
public class ThreadPoolHandler {
	private static final Log logger = LogFactory.getLog(ThreadPoolHandler.class);
	private static ThreadPoolConfig config = (ThreadPoolConfig) Application
			.getConfigItem(new ThreadPoolConfig());
	private static final int corePoolSize=config.getCorePoolSize();
	private static final int maximumPoolSize=config.getMaximumPoolSize();
	/**
	 * Interpreted as milliseconds when the executor is built.
	 */
	private static final int keepAliveTime=config.getKeepAliveTime();
	private static final int workQueueSize=config.getWorkQueueSize();
    private static ThreadPoolExecutor exec=null;

	/**
	 * 获取线程池 */
    public static ThreadPoolExecutor getDHThreadPool(){    	 
		// Locking here makes concurrent first calls create only one executor.
		synchronized (ThreadPoolExecutor.class) {
			if (exec==null) {
				exec = new ThreadPoolExecutor(corePoolSize, maximumPoolSize,
				 keepAliveTime, TimeUnit.MILLISECONDS,
				 new LinkedBlockingQueue<Runnable>(workQueueSize),new ThreadPoolExceptionHandler());	 
				logger.debug("初始化线程池完成...");
			}
		}		 
    	return exec;
    }
 
}
