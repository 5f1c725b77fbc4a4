/*
 * Marks a UPS as offline when its last report is more than ten seconds old. Each execute run
 * fetches the last record time and the current UPSInfomation from the callback, and does nothing
 * if either is null. Otherwise, when the record time plus ten seconds lies before now, it sets the
 * status to offLineStatus and writes the info back through the callback.
 */
package com.nordano.afc.ups.communication;

import com.nordano.afc.ups.entity.UPSInfomation;
import com.nordano.afc.ups.interfaces.IRecordInfomationRefresh;
import com.nordano.commons.thread.EnhancedThread;
import com.nordano.commons.util.lang.DateTimeUtil;

import java.util.Calendar;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class StatusCheckThread extends EnhancedThread {

	private final Log log = LogFactory.getLog(StatusCheckThread.class);
	
	private IRecordInfomationRefresh iGetRecordTime;
	
	/**
	 * Status written when the report is too old; it is 0 until setOffLineStatus is called.
	 */
	private int offLineStatus;
	
	public StatusCheckThread(IRecordInfomationRefresh iGetRecordTime, int interval) {
		
		setName("离线监测线程启动");
		
		setInterval(interval);
		
		this.iGetRecordTime = iGetRecordTime;
	}
	
	@Override
	public void execute() {

		Date recordTime = iGetRecordTime.getRecordTime();
		
		UPSInfomation infomation = iGetRecordTime.getUPSInfomation();
		
		log.info("record time now is : " + recordTime);
		
		if (recordTime == null || infomation == null)
			return;
		
		Calendar cal = Calendar.getInstance();
		
		cal.setTime(recordTime);
		
		// Example: a record at 12:00:00 gives a guard time of 12:00:10, so a check at 12:00:11
		// marks the UPS offline and a check at 12:00:09 does not.
		cal.add(Calendar.SECOND, 10);
		
		Date guardTime = cal.getTime();
		
		log.info("guard time is : " + DateTimeUtil.formatDateToString(guardTime, "yyyy-MM-dd HH:mm:ss"));
		
		if (guardTime.before(DateTimeUtil.getNow())) {
			
			infomation.setStatus(offLineStatus);
			
			this.iGetRecordTime.setUPSInfomation(infomation);
			
			log.debug("change to off line service ...");
		}
	}

	public void setOffLineStatus(int offLineStatus) {
		this.offLineStatus = offLineStatus;
	}
}
