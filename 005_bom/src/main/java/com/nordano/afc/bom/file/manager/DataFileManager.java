/*
 * Collects transactions of one type in a queue and packs them into commands built by the subclass,
 * which are handed to a shared command executor. A pack starts in one of three ways: the periodic
 * timer, the queue reaching packingUpperLimit inside putTransData, or immediatePackage. Each
 * transaction is first broadcast as a file event on the event bus, and the event's result is kept
 * as the File for that transaction. Moving transactions into a pack is synchronized on the queue,
 * and one pack takes at most packingUpperLimit entries.
 */
package com.nordano.afc.bom.file.manager;

import com.nordano.afc.bom.core.cmd.AbstractCommand;
import com.nordano.afc.bom.core.cmd.executors.CommandExecutor;
import com.nordano.afc.bom.core.cmd.executors.CommandExecutorFactory;
import com.nordano.afc.bom.core.event.EventBus;
import com.nordano.afc.bom.file.cmd.TransData;
import com.nordano.afc.bom.file.cmd.TransPackCmd;
import com.nordano.afc.bom.file.event.FileEvent;
import com.nordano.afc.bom.file.event.FileEventListener;
import com.nordano.afc.bom.file.timer.AFCTimer;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 交易数据包合并
 *
 * <li>定时/达到上限/手动触发，集中处理队列中的交易，合并打包。
 */
public abstract class DataFileManager<T> implements IDataFileManager<T> {

	private  Log logger = LogFactory.getLog(DataFileManager.class);

	private LinkedBlockingQueue<TransData<T>> transQueue = new LinkedBlockingQueue<TransData<T>> ();

	private long packTimeInterval = 10*1000;

	private int packingUpperLimit = 20;

	/**
	 * Built with the default 10000 ms interval before any setter can run; setPackTimeInterval
	 * later reschedules it.
	 */
	private AFCTimer timer = new PackPeriodTimer( "定时打包", packTimeInterval);

	private CommandExecutor excutor ;

	public DataFileManager() {
		timer.newschedule(packTimeInterval);
		excutor = CommandExecutorFactory.getExcutor(AbstractCommand.class);
	}

	public class PackPeriodTimer extends AFCTimer{

		private  Log logger = LogFactory.getLog(PackPeriodTimer.class);

		public PackPeriodTimer(String name,long period){
			super(name,period);
		}
		@SuppressWarnings("unchecked")
		@Override
		public void execute() {
			// The command is created even when the queue is empty, but it is executed only when at
			// least one transaction was waiting.
			TransPackCmd<T> packCmd = createPackCommand();
			int size = transQueue.size();
			if( size >0 ){
				putPackTrans(packCmd);
				excutor.execute(packCmd);
				logger.debug("AFCTimerTask 按周期打包线程执行打包,打包的交易条数："+size);
			}
			else{
				logger.debug("AFCTimerTask 按周期打包线程执行打包,没有需要打包的交易。");
			}

		}

	}

	public void addFileEventListener(int channel,String eventType,FileEventListener<T> listener){
		EventBus.getBus().addListener(channel, eventType, listener);
	}

	/**
	 * 创建打包交易的包装类，提供给子类进行实例化
	 */
	public abstract TransPackCmd<T> createPackCommand();

	/**
	 * 重置定时器
	 */
	protected void reset(long period){
		timer.reschedule(period);
	}

	@SuppressWarnings("unchecked")
	public void putTransData(T data) {
		synchronized (transQueue) {
			TransData<T> transData = new TransData<T>();
			transData.setData(data);

			transQueue.offer(transData);
			
			logger.debug("交易产生："+transData);
			//广播事件，获取交易生成的文件
			FileEvent<T> event = new FileEvent<T>(this,"transGenrator");
			event.setChannel(65484);
			event.setEventData(transData.getData());
			EventBus.getBus().broadcast(event);

			// The result is read as soon as broadcast returns and is cast to File; a null result
			// leaves the transaction without a file.
			Object eventResult = event.getEventResult();
			transData.setFile((File) eventResult);

			// Example: with the default limit of 20, the twentieth queued transaction triggers a
			// pack of those 20, and the timer is then rescheduled with the current interval.
			if(transQueue.size() >= packingUpperLimit){
				logger.debug("达到打包上限["+packingUpperLimit+"]，打包线程执行打包");
				TransPackCmd<T> packCmd = createPackCommand();
				this.putPackTrans(packCmd);
				excutor.execute(packCmd);
				reset(packTimeInterval);
			}
		}
	}

	@SuppressWarnings("unchecked")
	protected void putPackTrans(TransPackCmd<T> packCmd){
		synchronized (transQueue) {
			int packSize = transQueue.size() ;
			// Caps the pack: with 45 queued and a limit of 20, this pack takes 20 and leaves 25
			// for the next trigger.
			if(packSize >= packingUpperLimit){
				packSize = packingUpperLimit;
			}
			for (int i = 0; i < packSize; i++) {
				TransData<T> trans;
				try {
					// A failure on one entry is logged and the loop goes on, so the pack can hold
					// fewer than packSize entries.
					trans = transQueue.poll();
					packCmd.putTrans(trans);
				} catch (Exception e) {
					logger.error("获取交易队列失败。", e);
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	public void immediatePackage(){
		TransPackCmd<T> packCmd = createPackCommand();

		// The size is read outside the queue lock, so the logged count can differ from what
		// putPackTrans actually moves.
		int size = transQueue.size();
		if( size >0 ){
			this.putPackTrans(packCmd);
			excutor.execute(packCmd);
			logger.debug("立即打包线程执行打包,打包的交易条数："+size);
		}
		else{
			logger.debug("立即打包线程执行打包,没有需要打包的交易。");
		}
	}

	public void stop() {
		timer.shutdown();
	}

	/**
	 * Stores the new interval and reschedules the timer with it at once; setPackingUpperLimit does
	 * not touch the timer and applies from the next put or pack.
	 */
	public void setPackTimeInterval(long packTimeInterval) {
		this.packTimeInterval = packTimeInterval;
		reset(packTimeInterval);
	}

	public long getPackTimeInterval() {
		return packTimeInterval;
	}

	public void setPackingUpperLimit(int packingUpperLimit) {
		this.packingUpperLimit = packingUpperLimit;
	}
	public int getPackingUpperLimit() {
		return packingUpperLimit;
	}
}
