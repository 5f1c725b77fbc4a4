/*
 * Process-wide event dispatcher. Listeners register per integer channel, either for one event type
 * or for every type on that channel. broadcast pushes a message into a queue channel and then
 * dispatches one message on the calling thread. A ten-permit semaphore gates dispatch: synchronous
 * messages run their listeners in the caller's thread, and asynchronous ones run on a cached
 * thread pool. getBus creates and starts the single instance lazily, and it must come before
 * broadcast, because the channel and semaphore are only set in start.
 */
package com.nordano.afc.bom.core.event;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.Semaphore;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 系统事件分发中心。<br>
 * <p>
 * 监听器按 channel 注册，可再按 <code>eventType</code> 细分；未指定事件类型的监听器接收该通道上的所有事件。<p>
 * 事件通过 <code>LinkedBlockingQueue</code> 缓存，使用信号量控制分发，
 * 异步事件交由线程池执行，同步事件在调用线程中执行。
 */
public class EventBus {

	private static final Log logger = LogFactory.getLog(EventBus.class);

	/**
	 * Event-type key under which listeners registered without a type are stored and looked up.
	 */
	private final static String DUMMY = EventBus.class.getName() + ".all_dumy";

	private Semaphore semaphore;

	private EventMessageChannel channel;

	/**
	 * Maps channel id to event type to listeners. It is created lazily in getSpecificListeners;
	 * the inner maps are concurrent and the listener lists are copy-on-write, so dispatch can
	 * iterate while listeners are added or removed.
	 */
	private Map<Integer, Map<String, List<EventMessageListener>>> specificListeners;


	private boolean running = false;

	private final ExecutorService execService = Executors.newCachedThreadPool();

	private static EventBus bus;

	private EventBus() {
	}

	/**
	 * @return 全局事件总线
	 */
	public final static EventBus getBus() {
		// Locking on the class makes concurrent first calls create and start exactly one bus.
		synchronized (EventBus.class) {
			if (bus == null) {
				bus = new EventBus();
				bus.start();
			}
		}
		return bus;
	}

	/**
	 * 启动事件处理器
	 */
	private final void start() {
		running = true;
		channel = new QueueEventMessageChannel();
		semaphore = new Semaphore(10);
	}
	/**
	 * 从通道取出一个事件并分发
	 */
	private void doExecute() {
		if (channel != null) {
			try {				
				// At most ten dispatches hold a permit at once. An interrupt while waiting
				// abandons this dispatch and leaves the message queued for a later broadcast.
				semaphore.acquire();
			} catch (InterruptedException e) {
				logger.error("###Get Lock Exception", e);
				return;
			}
			
			// Blocks until a message is available. Because broadcast enqueues before calling here,
			// each call takes the oldest queued message, which under concurrent broadcasts may not
			// be the caller's own.
			EventMessage eventMessage = channel.getEventMessage();
			if (eventMessage == null) {
				return;
			}
			if(eventMessage.isAsyn()){//异步执行
				asynExecMessageListener(eventMessage);
			}else{//同步执行
				synExecMessageListener(eventMessage);
			}
			semaphore.release();
		}
	}

	/**
	 * 终止事件处理器
	 */
	public final void stop() {
		running = false;
		execService.shutdown();
	}
	
	/**
	 * 异步执行命令监听器
	 * @param message  数据事件
	 */
	private void asynExecMessageListener(final EventMessage message) {
		FutureTask<Boolean> futureTask = new FutureTask<Boolean>(new Callable<Boolean>(){
			@Override
			public Boolean call() throws Exception {
				try {
					fireCommandEvent(message);
				} catch (Exception e) {
					logger.error(String.format("异步触发事件[{%s}]异常",message),e);
					return false;
				}
				return true;
			}
		});
		execService.execute(futureTask);
	}
	
	/**
	 * 同步执行命令监听器
	 * @param message 数据事件
	 */
	private void synExecMessageListener(EventMessage message) {
		try {
			fireCommandEvent(message);
		} catch (Exception e) {
			logger.error(String.format("同步步触发事件[{%s}]异常",message),e);
		}
	}
	
	/**
	 * 发布一消息到消息通道并分发
	 * 
	 * @param eventMessage 数据事件
	 */
	public final void broadcast(EventMessage eventMessage) {
		channel.addEventMessage(eventMessage);
		doExecute();
	}

	/**
	 * 添加通道所有命令的监听器,在接收器注册时调用.
	 * 
	 * @param channel
	 *            通道 int
	 * @param listener
	 *            <code>EventMessageListener</code>
	 */
	public void addListener(int channel, EventMessageListener listener) {
		addListener(channel, DUMMY, listener);
	}

	/**
	 * 添加通道具体命令的监听器 <code>eventType</code>.,在接收器注册时调用.
	 * 
	 * @param channel
	 * @param eventType
	 * @param listener
	 */
	public synchronized void addListener(int channel, String eventType, EventMessageListener listener) {
		// Synchronized so that two first registrations for the same type cannot each create a list
		// and lose one. The same listener added twice is stored twice and is called twice per
		// event.
		Map<String, List<EventMessageListener>> list = getSpecificListeners(channel);
		if(!list.containsKey(eventType)){
			List<EventMessageListener> ls = new CopyOnWriteArrayList<EventMessageListener>();
			list.put(eventType, ls);
		}
		list.get(eventType).add(listener);
	}

	/**
	 * 移除本通道上接收所有命令的指定监听器。
	 * 
	 * @param channel
	 *            通道 int
	 * @param listener
	 */
	public boolean removeListener(int channel, EventMessageListener listener) {
		logger.debug("撤销命令监听器 {}" + listener);
		// Only the channel-wide list is searched, so a listener registered for a specific type
		// stays registered. remove returns false if the listener was not present.
		List<EventMessageListener> list = getSpecificListeners(channel).get(DUMMY);
		if (list == null) {
			return false;
		}
		return list.remove(listener);
	}

	/**
	 * 移除特定命令的指定监听器
	 * 
	 * @param channel  通道 int
	 * @param eventType 事件类型,命令类型
	 * @param listener
	 */
	public boolean removeListener(int channel, String eventType, EventMessageListener listener) {
		logger.debug("撤销命令监听器 {}" + listener);
		List<EventMessageListener> list = getSpecificListeners(channel).get(eventType);
		if (list == null) {
			return false;
		}
		return list.remove(listener);
	}
	/**
	 * 移除特定命令的所有监听器
	 * 
	 * @param channel  通道 int
	 * @param eventType 事件类型,命令类型
	 */
	public boolean removeListener(int channel, String eventType) {
		List<EventMessageListener> list = getSpecificListeners(channel).get(eventType);
		if (list == null) {
			return false;
		}
		logger.debug("撤销命令监听器 ,channel=" + channel + ",type=" + eventType);
		// The emptied list stays in the map, so later addListener calls for this type reuse it.
		list.clear();
		return true;
	}

	/**
	 * 移除整个通道上的所有监听器
	 * 
	 * @param channel
	 */
	public void removeListener(int channel) {
		logger.debug("撤销整个Channel监听器 {}" + channel);
		getSpecificListeners(channel).clear();
	}

	/**
	 * Creates the outer map and a channel's entry on first touch, so even lookups and removals on
	 * an unknown channel leave an empty entry behind.
	 */
	private synchronized Map<String, List<EventMessageListener>> getSpecificListeners(int id) {
		if (specificListeners == null)
			specificListeners = new HashMap<Integer, Map<String, List<EventMessageListener>>>();
		Map<String, List<EventMessageListener>> list = specificListeners.get(id);
		if (list == null) {
			list = new ConcurrentHashMap<String, List<EventMessageListener>>();
			specificListeners.put(id, list);
		}
		return list;
	}

	/**
	 * 触发单个监听器
	 * 
	 * @param evt
	 *            <b>EventMessage</b>
	 * @param listener
	 *            <b>EventMessageListener</b>
	 */
	private void fireCommandEvent(EventMessage evt, EventMessageListener listener) {
		logger.debug(String.format("触发事件： {%s} 给监听器 {%s}", evt, listener));
		try {
			listener.onCommandEvent(evt);
		} catch (RuntimeException e) {
			// Rethrowing ends the loop in the caller, so a listener that throws keeps the
			// remaining listeners for that event from running. The synchronous or asynchronous
			// wrapper logs the exception.
			throw e;
		}
	}

	/**
	 * 调用事件所在通道上匹配事件类型的监听器及接收所有命令的监听器
	 * 
	 * @param evt
	 *            <code>EventMessage</code>
	 */
	private void fireCommandEvent(EventMessage evt) {

		Map<String, List<EventMessageListener>> maps = getSpecificListeners(evt.getChannel());
		String eventType = evt.getEventType();

		// Type-specific listeners run before channel-wide ones. For a message of type "open" on
		// channel 7, listeners added with addListener(7, "open", l) fire first, then those added
		// with addListener(7, l). A message with a null type reaches only the latter.
		List<EventMessageListener> typeList = eventType == null ? null : maps.get(eventType);
		if (typeList != null) {
			for (EventMessageListener listener : typeList) {
				fireCommandEvent(evt, listener);
			}
		}
		List<EventMessageListener> allList = maps.get(DUMMY);
		if (allList != null) {
			for (EventMessageListener listener : allList) {
				fireCommandEvent(evt, listener);
			}
		}
		logger.debug("命令监听器触发完成！");
	}

}
