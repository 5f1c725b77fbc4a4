package com.nordano.afc.bom.core.event;

import java.util.EventObject;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;

public class EventMessage extends EventObject {
	protected boolean asyn;//是否异步交互数据
	private int channel;
	private static final long serialVersionUID = 447597860815316661L;
	protected String _type;
	private Object data;
	protected Object eventResult;
	protected boolean over;
	private LinkedBlockingQueue<FutureTask<?>> futureTasks = new LinkedBlockingQueue<FutureTask<?>>();
	/**
	 * 创建一个同步执行事件消息
	 * @param source 数据源
	 * @param eventType 事件类型
	 */
	public EventMessage(Object source,String eventType){
		this(source, eventType, false);
	}
	/**
	 * 创建一个事件消息
	 * @param source 数据源
	 * @param eventType 事件类型
	 * @param async 是否异步事件消息
	 */
	public EventMessage(Object source,String eventType,boolean async) {
		super(source);
		this._type = eventType;
		this.asyn = async;
		// The channel defaults to the source's hashCode, so listeners must register with that
		// value or call setChannel; a null source throws in the EventObject constructor.
		channel = source.hashCode();
	}
	public boolean isAsyn() {
		return asyn;
	}

	public void setAsyn(boolean asyn) {
		this.asyn = asyn;
	}

	/**
	 * @return the channel(数据源hashCode)
	 */
	public int getChannel() {
		return channel;
	}
	/**
	 * @param channel the channel to set
	 */
	public void setChannel(int channel) {
		this.channel = channel;
	}
	@SuppressWarnings("unchecked")
	public Object getEventResult() {
		//如果结果有计算过默认不再重复计算
		if(over){
			return eventResult;
		}
		FutureTask<?> futureTask = null;
		try {
			// take blocks until a task is added with addFutureTask. Only the first task is used,
			// and if it fails once taken the result stays null and is kept, so later calls do not
			// wait again.
			futureTask = futureTasks.take();
			eventResult =  futureTask.get();
			over = true;
		} catch (Exception e) {
			e.printStackTrace();
			if (futureTask != null) {
				over = true;
			}
		}
		return eventResult;
	}
	
	/**
	 * @return 事件数据
	 */
	public Object getData() {
		return data;
	}

	public String getEventType() {
		return _type;
	}

	public void setData(Object data) {
		this.data = data;
	}
	
	public void addFutureTask(FutureTask<?> futureTask) {
		futureTasks.offer(futureTask);
	}

	@Override
	public String toString() {
		return "[数据源="+this.getSource()+" 事件通道="+channel+" 事件类型="+this._type+"]";
	}
}
