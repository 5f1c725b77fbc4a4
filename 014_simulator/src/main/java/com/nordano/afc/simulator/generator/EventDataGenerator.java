/*
 * Declares a service contract for event data: building an event message from an EventDataInfo, and
 * producing an event file whose result is returned as a String.
 */
package com.nordano.afc.simulator.generator;

import com.nordano.afc.simulator.ui.form.EventDataInfo;
import com.nordano.commons.application.IService;
import com.nordano.commons.messageserver.message.Message;

public interface EventDataGenerator extends IService{
	/**
	 * 获取事件消息实体
	 * @param param
	 * @return
	 */
	Message getEventMessageData(EventDataInfo param);
	
	/**
	 * 根据文件名列表生成事件文件
	 * @param param
	 * @return
	 */
	String generatorEventFile(EventDataInfo param);
}
