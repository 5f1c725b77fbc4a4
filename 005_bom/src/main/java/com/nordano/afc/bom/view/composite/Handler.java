/*
 * An action that BaseButton.setHandler runs on selection. It carries an EventObject slot that
 * callers can set and read.
 */
package com.nordano.afc.bom.view.composite;

import java.util.EventObject;

/**
 * 动作与控件事件关联的接口.
 * 
 */
public abstract class Handler {

	private EventObject eventObject;

	public abstract void action() ;
	
	public void setEvent(EventObject eventObject){
		this.eventObject=eventObject;
	}
	
	public EventObject getEvent(){
		return  this.eventObject;
	}
}
