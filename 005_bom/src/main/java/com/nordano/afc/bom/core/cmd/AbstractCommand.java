/*
 * Base for commands that use an event bus: listeners are registered under the command's hashCode
 * so they hear only its events, and events are broadcast through the same bus.
 */
package com.nordano.afc.bom.core.cmd;

import com.nordano.afc.bom.core.cmd.event.CommandEvent;
import com.nordano.afc.bom.core.event.EventBus;
import com.nordano.afc.bom.core.event.EventMessageListener;
import com.nordano.afc.bom.exception.BomException;

/**
 * 命令父类，提供一些通用的方法
 */
public abstract class AbstractCommand implements Command {
	
	/**
	 * Taken from EventBus.getBus() when the command is constructed; after setEventBus, later
	 * registrations and broadcasts use the replacement bus.
	 */
	protected EventBus eventBus = EventBus.getBus();
	
	/**
	 * 摧毁本命令
	 * @throws BomException 
	 */
	public void cancelCommand() throws BomException {
		
	}
	
	
	/**
	 * 添加监听器，仅同监听本命令抛出的事件
	 * @param eventType 事件名称
	 * @param listener 事件监听器
	 */
	public void addCommandListener(String eventType,EventMessageListener listener){
		// Keys the listener by this object's hashCode, the same key the overload without an event
		// type uses.
		eventBus.addListener(hashCode(), eventType, listener);
	}
	
	
	/**
	 * 添加监听器，仅同监听本命令抛出的事件
	 * @param listener 事件监听器
	 */
	public void addCommandListener(EventMessageListener listener){
		eventBus.addListener(hashCode(), listener);
	}
	
	
	/**
	 * 抛出一个命令事件
	 * @param evt 命令事件
	 */
	public void fireCommandEvent(CommandEvent evt){
		eventBus.broadcast(evt);
	}
	
	
	
	public void setEventBus(EventBus eventBus) {
		this.eventBus = eventBus;
	}
}
