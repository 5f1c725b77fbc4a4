/*
 * Runs a single task once on its own thread. It instantiates the configured action class, sets its
 * context and task, and calls doBiz with the context as the job context.
 */
package com.nordano.afc.daily.manager;

import com.nordano.afc.daily.define.DailyTaskContext;
import com.nordano.afc.daily.entity.TsyDailyTask;
import com.nordano.afc.daily.job.BaseDailyJobAction;
import com.nordano.commons.reflect.ClassUtil;
import com.nordano.commons.thread.EnhancedThread;

/**
 * 单笔日切线程
 */
public class SignalDailyTaskThread extends EnhancedThread{

	private DailyTaskContext context;
	protected TsyDailyTask task;
	
	public SignalDailyTaskThread(DailyTaskContext context,TsyDailyTask task) {
		super("");
		this.context=context;
		this.task=task;
	}

	@Override
	public void execute() {
		BaseDailyJobAction job= ClassUtil.getClassInstance(task.getTaskClass());
		job.setTaskContext(context);
		job.setTask(task);
		job.doBiz(context);
	}
	

}
