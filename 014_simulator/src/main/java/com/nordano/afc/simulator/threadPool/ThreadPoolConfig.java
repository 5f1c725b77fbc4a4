package com.nordano.afc.simulator.threadPool;

import com.nordano.commons.config.ConfigurationItem;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 线程池配置: the pool that runs the devices' transaction loops and the encoding tasks; the core
 * size must exceed the count of trading devices, or the encoding waits until the queue is full.
 */
@XStreamAlias("ThreadPoolConfig")
public class ThreadPoolConfig extends ConfigurationItem {

	/**
	 * Must exceed the number of trading devices (see the class note).
	 */
	private int corePoolSize = 20;

	private int maximumPoolSize = 40;

	/** Milliseconds an idle thread above the core size lives. */
	private int keepAliveTime = 60000;

	/**
	 * Tasks waiting for a thread. Per the class note, encoding waits until this many are queued.
	 */
	private int workQueueSize = 1000;

	public int getCorePoolSize() {
		return corePoolSize;
	}

	public int getMaximumPoolSize() {
		return maximumPoolSize;
	}

	public int getKeepAliveTime() {
		return keepAliveTime;
	}

	public int getWorkQueueSize() {
		return workQueueSize;
	}
}
