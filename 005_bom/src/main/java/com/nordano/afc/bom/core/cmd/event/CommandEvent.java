/*
 * Event whose source is a command, with an optional async flag or failure cause.
 */
package com.nordano.afc.bom.core.cmd.event;

import com.nordano.afc.bom.core.cmd.Command;
import com.nordano.afc.bom.core.event.EventMessage;

/**
 * 命令事件，所有命令的事件都使用本事件
 */
public class CommandEvent extends EventMessage {
	private static final long serialVersionUID = 2959936048233380854L;
	
	private Throwable exc;
	
	public CommandEvent(Command source, String eventType){
		this(source,eventType,false);
	}
	
	
	public CommandEvent(Command source, String eventType, boolean async) {
		super(source, eventType,async);
	}


	/**
	 * Chains through the two-argument constructor, so this event is synchronous; exc stays null
	 * when the other constructors are used.
	 */
	public CommandEvent(Command source, String eventType, Throwable exc) {
		this(source,eventType);
		this.exc = exc;
	}


	public Throwable getExc() {
		return exc;
	}

}
