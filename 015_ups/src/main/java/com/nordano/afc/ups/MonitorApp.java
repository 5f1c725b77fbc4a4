package com.nordano.afc.ups;

import com.nordano.commons.communication.serial.IDataReceived;
import com.nordano.commons.thread.EnhancedThread;

/**
 * 串口监测程序: reads the UPS on the serial line of config.properties, querying it every interval,
 * and Monitor sends each full message on to the display (destIp, point).
 */
public class MonitorApp {

	public static void main(String[] args) {
		final Monitor monitor = Monitor.getInstance();
		final IDataDecode decoder = new UPSDataDecode();
		// One decoder serves every read, since it keeps the unfinished bytes of a frame from one
		// call to the next.
		monitor.monitor(new IDataReceived() {
			public void dataReceived(byte[] data) {
				monitor.execute(decoder, data);
			}
		});
		EnhancedThread query = new EnhancedThread() {
			public void execute() {
				monitor.sendCommand(UPSDataDecode.QUERY);
			}
		};
		query.setName("UPS查询线程");
		// The interval is read once, here; a change to config.properties takes effect only after a
		// restart.
		query.setInterval(UPSConfig.load().getInterval());
		query.start();
	}
}
