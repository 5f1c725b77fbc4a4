/*
 * Replacement for the missing framework task server (com.nordano.commons.taskserver): the settings
 * item <TaskServer> lists the job actions to run (class), from when (time, HH:mm today) and every
 * how many days (days; 0 runs once). start() makes them and submits them to a scheduler.
 */
package com.nordano.commons.taskserver;

import com.nordano.commons.config.ConfigurationItem;
import com.nordano.commons.reflect.ClassUtil;
import com.nordano.commons.scheduler.IntervalUnit;
import com.nordano.commons.scheduler.JobAction;
import com.nordano.commons.scheduler.JobScheduler;
import com.nordano.commons.scheduler.TimerJob;
import com.nordano.commons.util.lang.DateTimeUtil;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@XStreamAlias("TaskServer")
public class TaskServer extends ConfigurationItem {

	@XStreamAlias("Task")
	public static class Task {

		@XStreamAlias("class")
		@XStreamAsAttribute
		private String className;

		@XStreamAsAttribute
		private String time;

		@XStreamAsAttribute
		private int days;
	}

	@XStreamImplicit
	private List<Task> tasks = new ArrayList<Task>();

	private transient JobScheduler scheduler;

	public synchronized void start() {
		if (null != scheduler) {
			return;
		}
		scheduler = JobScheduler.newScheduler();
		for (Task task : tasks) {
			JobAction<Object> action = ClassUtil.getClassInstance(task.className);
			TimerJob<Object> job = new TimerJob<Object>(task.className, "TaskServer", action);
			Calendar at = Calendar.getInstance();
			at.setTime(DateTimeUtil.parseStringToDate(task.time, "HH:mm"));
			Calendar today = Calendar.getInstance();
			today.set(Calendar.HOUR_OF_DAY, at.get(Calendar.HOUR_OF_DAY));
			today.set(Calendar.MINUTE, at.get(Calendar.MINUTE));
			today.set(Calendar.SECOND, 0);
			job.at(today.getTime());
			if (task.days > 0) {
				job.every(task.days, IntervalUnit.DAY);
			}
			scheduler.submit(job);
		}
	}
}
