package com.nordano.afc.bom.core.event;

/**
* 通道接口定义<br>
 */
public interface EventMessageChannel {
	/**通道发布了一个事件到通道上
	 * @param event 产生的事件
	 */
	void addEventMessage(EventMessage event);
	/**获取通道上的新事件
	 * @return EventMessage 单个事件
	 */
	EventMessage getEventMessage();
}
