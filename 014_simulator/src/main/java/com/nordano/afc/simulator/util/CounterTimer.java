/*
 * Runs a task once a tick counter passes period, with every instance sharing one Timer thread; a
 * tick lasts unit seconds and reset restarts the count.
 */
package com.nordano.afc.simulator.util;

import java.util.Timer;
import java.util.TimerTask;

public class CounterTimer {
	private static Timer timer = new Timer("定时计数器Timer");// 计时器
	private TimerTask task;// 需要执行的任务
	private TimerTask counterTask;// 已调度的计数任务
	private volatile int counter;// 计数器
	private int unit;// 计数器单位
	private long period;// 计数器周期
	private String timerName;// 定时器名称

	public CounterTimer(String name, TimerTask task, long period, int unit) {
		timerName = name;
		if (timerName == null) {
			timerName = "匿名定时计数器";
		}
		this.period = period;
		this.task = task;
		this.unit = unit;
	}

	public CounterTimer(String name, TimerTask task, long period) {
		this(name, task, period, 1);
	}

	public void start() {
		timer.schedule(counterTask = new TimerTask() {// 每个计数单位执行一次
					public void run() {
						// With period 3 and unit 1, ticks at 0, 1, 2 and 3 s give counts 1 to 4,
						// so the task first runs at 3 s and then every 4 ticks.
						if (++counter > period) {
							task.run();
							reset();
						}
					}
				}, 0, 1000 * unit);
	}

	public void reset() {
		counter = 0;
	}

	public void stop() {
		if (counterTask != null) {
			counterTask.cancel();
		}
		task.cancel();
		reset();
	}
}
