/*
 * Starts the simulator in a fixed order. It reads SimulatorConfig through Application, initializes
 * the singleton ticket queue and then the device manager, and last starts the pack-and-upload,
 * message and timed packing threads. One configured value, arInterval, sets the period of both
 * timed packing threads.
 */
package com.nordano.afc.simulator;

import com.nordano.afc.config.FolderConfig;
import com.nordano.afc.simulator.config.SimulatorConfig;
import com.nordano.afc.simulator.device.DeviceManager;
import com.nordano.afc.simulator.thread.MessageProcessThread;
import com.nordano.afc.simulator.thread.PackARIntervalThread;
import com.nordano.afc.simulator.thread.PackAndUploadThread;
import com.nordano.afc.simulator.thread.PackFinIntervalThread;
import com.nordano.afc.simulator.ticket.TicketQueueManager;
import com.nordano.commons.application.Application;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AFCSimulator {

	private Log logger = LogFactory.getLog(AFCSimulator.class);
    
	public void start() {
		
		logger.info("开始启动模拟器...");
		
		// 读取配置文件
		logger.info("读取模拟器配置...");
		SimulatorConfig config =
			(SimulatorConfig)Application.getConfig(SimulatorConfig.class);
		logger.info("读取模拟器配置完成");
		
		// 初始化票卡
		logger.info("初始化票卡...");
		TicketQueueManager.getInstance().init();
		logger.info("初始化票卡完成");
		
		
		// 初始化设备
		logger.info("初始化设备...");
		DeviceManager.getInstance().init();
		logger.info("初始化设备完成");
		
		// 初始化打包上传线程
		logger.info("初始化打包上传线程...");
		new PackAndUploadThread().init();
		new MessageProcessThread().init();
		// arInterval is in seconds and setInterval is given the value times 1000, so 20 becomes
		// 20000; a value of 0 or below skips the call and each thread keeps the interval it
		// already holds.
		int arInterval = config.getArInterval();
		PackARIntervalThread packARIntervalThread = new PackARIntervalThread("AR定时打包线程");
		if (arInterval > 0) {
			packARIntervalThread.setInterval(arInterval * 1000);
		}
		packARIntervalThread.start();
		// Uses the AR interval as well rather than a setting of its own.
		PackFinIntervalThread packFinIntervalThread = new PackFinIntervalThread("收益定时打包线程");
		if (arInterval > 0) {
			packFinIntervalThread.setInterval(arInterval * 1000);
		}
		packFinIntervalThread.start();
		Application.getConfig(FolderConfig.class);
		
	}

}
