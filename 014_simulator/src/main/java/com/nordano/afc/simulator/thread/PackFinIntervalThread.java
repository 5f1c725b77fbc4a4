/*
 * Schedules fare-income packing for powered-on simulated devices. The constructor sets a
 * ten-minute interval. Each call to execute submits one EncoderTask of type Fin per powered-on
 * device to the shared pool, passing that device's ar data. Tasks run asynchronously, and tasks
 * the pool rejects are only logged by its handler.
 */
package com.nordano.afc.simulator.thread;

import com.nordano.afc.dic.AFCDeviceFileType;
import com.nordano.afc.simulator.config.SimulatorConfig;
import com.nordano.afc.simulator.device.AbstractAFCNode;
import com.nordano.afc.simulator.device.DeviceManager;
import com.nordano.afc.simulator.threadPool.ThreadPoolHandler;
import com.nordano.commons.application.Application;
import com.nordano.commons.thread.EnhancedThread;

import java.util.Collection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PackFinIntervalThread extends EnhancedThread {
	private static final Log logger = LogFactory.getLog(PackFinIntervalThread.class);
	SimulatorConfig sconfig = (SimulatorConfig) Application.getConfigItem(new SimulatorConfig());

	public PackFinIntervalThread(String name) {
		super(name);
		init();
	}

	@Override
	public void error(Exception e) {
		super.error(e);
	}

	private void init() {
		// 10 * 60 * 1000 = 600000 ms.
		setInterval(10 * 60 * 1000L);// 10分钟
	}

	/**
	 * 定时打包收益
	 */
	public void execute() {
		logger.info("定时打包收益********************");
		Collection<AbstractAFCNode> nodes = DeviceManager.getInstance().getDevices();
		for (AbstractAFCNode abstractAFCNode : nodes) {
			// Devices that are off get no task for this run.
			if (abstractAFCNode.isPowOn()) {
				ThreadPoolHandler.getDHThreadPool()
						.execute(new EncoderTask(abstractAFCNode.getArData(), abstractAFCNode, AFCDeviceFileType.Fin));
			}
		}
	}

	@Override
	public void timeout() {
		super.timeout();
	}

}
