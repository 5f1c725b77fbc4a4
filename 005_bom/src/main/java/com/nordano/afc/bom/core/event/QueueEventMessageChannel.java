/*
 * Unbounded FIFO channel over a LinkedBlockingQueue. addEventMessage enqueues an event and logs
 * whether offer succeeded. getEventMessage returns null only when taking fails, such as on
 * interruption.
 */
package com.nordano.afc.bom.core.event;

import java.util.concurrent.LinkedBlockingQueue;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 采用队列机制的事件通道
 */
public class QueueEventMessageChannel implements EventMessageChannel {
	private static final Log logger = LogFactory.getLog(QueueEventMessageChannel.class);

	private LinkedBlockingQueue<EventMessage> queue = new LinkedBlockingQueue<EventMessage>();

	public QueueEventMessageChannel() {
		super();
	}

	@Override
	public void addEventMessage(EventMessage event) {
		logger.debug("新增事件:"+event);
		if (queue.offer(event)) {
			logger.debug("****新增事件成功:"+event);
		} else {
			logger.debug("###新增事件失败："+event);
		}
	}

	@Override
	public EventMessage getEventMessage() {
		try {
			logger.debug("尝试消费事件...");
			// take waits without limit, so the caller blocks until some event has been added.
			EventMessage take = queue.take();
			logger.debug("消费事件:"+take);
			return take;
		} catch (Exception e) {
			e.printStackTrace();
			logger.error("获取事件失败",e);
		}
		return null;
	}

}
