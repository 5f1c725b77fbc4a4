/*
 * Receives UPS packages over TCP and passes the latest UPSInfomation to Observable observers. run
 * starts a StatusCheckThread that shares infoMap and recordTime, then listens on port. Each
 * received package replaces infoMap, stamps recordTime with the current time and notifies
 * observers. When a report is too old, the guard sets the offline status and observers are
 * notified again through notifyObserver. port and offLineStatus are read only when run starts, so
 * they must be set before that.
 */
package com.nordano.afc.ups.communication;

import com.nordano.afc.ups.entity.UPSInfomation;
import com.nordano.afc.ups.interfaces.IRecordInfomationRefresh;
import com.nordano.commons.communication.tcp.IReceiver;
import com.nordano.commons.communication.tcp.TCPListener;
import com.nordano.commons.util.lang.DateTimeUtil;

import java.util.Date;
import java.util.Observable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UPSTCPServer extends Observable implements Runnable {

	private final Log log = LogFactory.getLog(UPSTCPServer.class);
	
	private int port;
	
	private UPSInfomation infoMap;
	
	private Date recordTime;
	
	private int offLineStatus;
	
	@Override
	public void run() {

		StatusCheckThread guardThread = new StatusCheckThread(new IRecordInfomationRefresh() {
			
			@Override
			public Date getRecordTime() {
				
				return recordTime;
			}
			
			@Override
			public UPSInfomation getUPSInfomation() {

				return infoMap;
			}

			@Override
			public void setUPSInfomation(UPSInfomation infomation) {
				
				infoMap = infomation;
				// the guard marked it offline: show it
				notifyObserver();
			}
		}, 20000);
		
		guardThread.setOffLineStatus(offLineStatus);
		
		guardThread.start();
		
		TCPListener server = new TCPListener(port);
		
		UPSPackage upsPackage = new UPSPackage();
		
		server.addReceiver(new IReceiver<UPSPackage>() {

			@Override
			public void consumePackage(UPSPackage data) {

				infoMap = new UPSInfomation();
				
				infoMap.parseUPSPackage(data);
				
				log.debug("UPS状态值 ：" + infoMap.getStatus());
				
				recordTime = DateTimeUtil.getNow();
				
				setChanged();
				notifyObservers();
			}
		});
		
		server.reveiveSynPackage(upsPackage);	
	}
	
	public void notifyObserver() {
		
		// setChanged is required because Observable.notifyObservers does nothing unless the
		// changed flag is set.
		setChanged();
		notifyObservers();
	}

	public void setPort(int port) {
		this.port = port;
	}

	public UPSInfomation getInfoMap() {
		return infoMap;
	}

	public void setOffLineStatus(int offLineStatus) {
		this.offLineStatus = offLineStatus;
	}
}
