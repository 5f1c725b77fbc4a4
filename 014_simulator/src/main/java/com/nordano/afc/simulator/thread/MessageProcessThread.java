/*
 * Periodic uploader. init names the thread, reads the interval in seconds from SimulatorConfig,
 * installs a runnable and starts the thread. On each tick the runnable visits every device whose
 * communication is on. For each session in that device's message server context, it drains the
 * device queue and sends each Message to the session's logical address, logging success or
 * failure. A failed send is only logged; the message has already been polled off the queue.
 */
package com.nordano.afc.simulator.thread;

import com.nordano.afc.messageserver.IAFCMessageServer;
import com.nordano.afc.messageserver.handler.MessageResult;
import com.nordano.afc.messageserver.node.NodeSession;
import com.nordano.afc.simulator.config.SimulatorConfig;
import com.nordano.afc.simulator.device.AbstractAFCNode;
import com.nordano.afc.simulator.device.DeviceManager;
import com.nordano.commons.application.Application;
import com.nordano.commons.messageserver.message.Message;
import com.nordano.commons.thread.EnhancedThread;

import java.util.Collection;
import java.util.List;
import java.util.Queue;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MessageProcessThread extends EnhancedThread {

	private static final Log log = LogFactory.getLog(MessageProcessThread.class);

	private IAFCMessageServer protocolHandler;

	SimulatorConfig sconfig = (SimulatorConfig) Application
			.getConfigItem(new SimulatorConfig());

	/**
	 * Default of 20 seconds, replaced by the configured value in init.
	 */
	int uploadInterval = 20;

	public void init() {
		setName("打包上传");
		uploadInterval = sconfig.getUploadInterval();
		setRunnable(new Runnable() {
			public void run() {
				Collection<AbstractAFCNode> collection = DeviceManager
						.getInstance().getDevices();
				for (AbstractAFCNode abstractAFCNode : collection) {
					if (!abstractAFCNode.isCommunicateOn()) {
						continue;
					}
					protocolHandler = abstractAFCNode.getMessageServer();
						List<NodeSession> nodeList = abstractAFCNode.getMessageServer()
								.getContext().getNodes();
						for (NodeSession nodeSession : nodeList) {
							String address = String.format(
									Application.getDeviceIdFormat(),
									abstractAFCNode.getNodeId());
							
							// The queue belongs to the device, not to the session. The first
							// session in the loop drains it, so later sessions in the same pass
							// find it empty.
							Queue<Object> queue = abstractAFCNode.getQueue();
							Message temp = null;
							while (true) {
								temp = (Message) queue.poll();
								if (temp == null) {
									break;
								}
								MessageResult ack = protocolHandler.sendRequstMsgBody(
										nodeSession.getLogicAdress(),temp);
								// A null MessageResult is treated as a failed send.
								if (ack == null) {
									log.debug("报文发送到" + address + "失败。");
								} else {
									log.debug("报文发送到" + address + "成功。");
								}
							}
						}
					}
			}
		});
			// The interval is given in milliseconds; for example, 20 seconds becomes 20000.
			setInterval(uploadInterval * 1000);
			start();
		}
	}
