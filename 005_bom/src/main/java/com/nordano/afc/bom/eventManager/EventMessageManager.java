/*
 * Keeps a static list of listener registrations in step with the EventBus and broadcasts messages
 * on it. addListener records each channel, event, listener and registering class and adds the
 * listener to the bus, optionally first dropping all entries for that channel and event from both.
 * getListener reads the list back, and executeListener wraps data in an EventMessage for
 * broadcast.
 */
package com.nordano.afc.bom.eventManager;

import com.nordano.afc.bom.core.event.EventBus;
import com.nordano.afc.bom.core.event.EventMessage;
import com.nordano.afc.bom.core.event.EventMessageListener;
import com.nordano.commons.collection.ArrayList;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 监听事件管理类
 */
public class EventMessageManager {
	private static Log logger=LogFactory.getLog(EventMessageManager.class);
	/**
	 * Shared by all callers and holds one entry per addListener call, so without isRemove the same
	 * channel and event can appear several times.
	 */
	private static List<Event> list=new ArrayList();
	
	/**
	 * 发送执行消息给监听器，监听器完成相应的操作
	 * @param channel
	 * @param event
	 * @param data 监听器中需要处理的数据
	 */
	public static void executeListener(int channel,String event,Object data){
		try{
			logger.info("发送执行信息给监听器，channel："+ channel + "    event："+event);
			// The message's source is always this manager class, not the class that called
			// executeListener.
			EventMessage m = new EventMessage(EventMessageManager.class,event);
			m.setChannel(channel);
			m.setData(data);
			EventBus.getBus().broadcast(m);
		}catch(Exception e){
			// Any failure while building or broadcasting is only logged, so callers get no
			// exception and cannot tell that the send failed.
			logger.error("执行监听失败");
		}
	}

    /**
     * 删除监听器
     * @param channel
     * @param event
     */
	private static void removeListener(int channel,String event){
		logger.info("删除监听器:channel："+ channel + "    event："+event);
		for(int i=0;i<list.size();i++){
			if(list.get(i).getEvent().equals(event) && list.get(i).getChannel()==channel){
				list.remove(i);
				// Steps back so the entry shifted into slot i is checked too; e.g. with matches at
				// 0 and 1, removing 0 moves the second match to 0, which is tested next.
				i--;
			}
		}
		// The bus is cleared for this channel and event even when no list entry matched.
		EventBus.getBus().removeListener(channel, event);
	}
	
    /**
     * 添加监听器，可选是否先删除对应的同名监听器
     * @param isRemove
     * @param channel
     * @param event
     * @param eventMessageListener
     * @param cls
     */
    public static void addListener(boolean isRemove,int channel,String event,EventMessageListener eventMessageListener,Class cls){
    	if(isRemove)
        removeListener(channel,event);
        logger.info("在"+ cls.getName() + "中添加监听器:channel："+ channel + "    event："+event);
        list.add(new Event(channel,event,eventMessageListener,cls));
        EventBus.getBus().addListener(channel, event, eventMessageListener);
    }
    
    /**
     * 根据通道和事件获取所有相同监听器
     * @param channel
     * @param event
     */
    public static List<Event> getListener(int channel,String event){
    	// A new list is built on each call, so the caller may change it without touching the
    	// registry; no match gives an empty list.
    	List<Event> elist=new ArrayList();
    	for(Event e : list){
    		if(e.getChannel()==channel && e.getEvent().equals(event)){
    			elist.add(e);
    		}
    	}
    	return elist;
    }
    
    static class Event{
        /**通道**/
        private int channel;
       
        /**事件**/
        private String event;

        /**事件处理器**/
        private EventMessageListener eventMessageListener;
        
        /**位置**/
        private Class cls;
        
        Event(int channel,String event,EventMessageListener eventMessageListener,Class cls){
            this.channel=channel;
        	this.event = event;
            this.eventMessageListener = eventMessageListener;
            this.cls=cls;
        }
        
        public int getChannel() {
			return channel;
		}

		public void setChannel(int channel) {
			this.channel = channel;
		}

		public String getEvent() {
            return event;
        }

        public void setEvent(String event) {
            this.event = event;
        }

        public EventMessageListener getEventMessageListener() {
            return eventMessageListener;
        }

        public void setEventMessageListener(EventMessageListener eventMessageListener) {
            this.eventMessageListener = eventMessageListener;
        }

		public Class getCls() {
			return cls;
		}

		public void setCls(Class cls) {
			this.cls = cls;
		}

    }
}
