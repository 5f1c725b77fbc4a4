/*
 * Generic JobAction that passes each new instance to ServiceWireHelper.wire, with a doBiz that
 * returns null unless overridden.
 */
package com.nordano.afc.daily.job;

import com.nordano.commons.scheduler.JobAction;
import com.nordano.commons.scheduler.JobContext;
import com.nordano.commons.spring.ServiceWireHelper;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Job<T> implements JobAction<T>{
	ServiceWireHelper helpler=new ServiceWireHelper();
	Log logger=LogFactory.getLog(this.getClass());
	
	
	public Job(){
		helpler.wire(this);
	}
	
	@Override
	public T doBiz(JobContext ctx) {
		return null;
	}

}
