/*
 * Replacement for the missing framework class
 * com.nordano.commons.taskserver.job.SingletonJobAction: a job of the task server that never runs
 * twice at once (a run while one goes on is skipped). Its work answers a code (null or 0: done)
 * and a message, which go to the log.
 */
package com.nordano.commons.taskserver.job;

import com.nordano.commons.lang.PairValue;
import com.nordano.commons.scheduler.JobAction;
import com.nordano.commons.scheduler.JobContext;
import com.nordano.commons.service.ILogService;

import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class SingletonJobAction implements JobAction<PairValue<Integer, String>> {

	private static final Log log = LogFactory.getLog(SingletonJobAction.class);

	protected ILogService logService;

	private final AtomicBoolean running = new AtomicBoolean();

	public abstract PairValue<Integer, String> doBizAction();

	@Override
	public PairValue<Integer, String> doBiz(JobContext ctx) {
		if (!running.compareAndSet(false, true)) {
			log.warn(getClass().getName() + " is still running, this run is skipped");
			return null;
		}
		try {
			PairValue<Integer, String> result = doBizAction();
			if (null == result || null == result.getKey() || result.getKey() == 0) {
				log.info(getClass().getName() + " done");
			} else {
				log.error(getClass().getName() + " failed (" + result.getKey() + "): " + result.getValue());
			}
			return result;
		} finally {
			running.set(false);
		}
	}
}
