/*
 * Every ten minutes, submits one EncoderTask per powered-on device known to DeviceManager,
 * encoding that node's AR data as a Register file on the shared pool. The constructor sets the
 * interval itself, so no separate init call is needed before starting.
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

/**
 * <p><b>Title</b>: <i>每十分钟打包AR文件</i></p>
 */
public class PackARIntervalThread extends EnhancedThread
{
	private static final Log logger = LogFactory.getLog(PackARIntervalThread.class);
	SimulatorConfig sconfig = (SimulatorConfig)Application.getConfigItem(new SimulatorConfig());
	
	public PackARIntervalThread(String name)
	{
		super(name);
		init();
	}

	@Override
	public void error(Exception e)
	{
		super.error(e);
	}


	private void init()
	{
		// 10 * 60 * 1000 = 600000 ms, which is ten minutes.
		this.setInterval(10 * 60 * 1000);		
	}


	public void execute()
	{
		logger.info("定时打包AR********************");
		Collection<AbstractAFCNode> nodes = DeviceManager.getInstance().getDevices();
		for (AbstractAFCNode abstractAFCNode : nodes) {
			// Devices that are powered off are skipped. Communication state is not checked here,
			// unlike in MessageProcessThread.
			if(abstractAFCNode.isPowOn())
				ThreadPoolHandler.getDHThreadPool().execute(new EncoderTask(abstractAFCNode.getArData(),abstractAFCNode,AFCDeviceFileType.Register));
		}
	}


	@Override
	public void timeout()
	{
		super.timeout();
	}

	
	
}
