/*
 * Base class for a ticket-selling worker thread. Callers set the sale parameters through the
 * setters before the thread runs. execute then calls the sell hook and always calls update
 * afterwards, logging any exception sell throws. Both hooks are empty here, so subclasses supply
 * the real work. Events reach the UI through the inner EventNotifyer, which hands each callback to
 * the SWT display thread with syncExec, so the worker waits until the callback has run. stopSell
 * clears the volatile isRun flag, which execute checks before it starts.
 */
package com.nordano.afc.bom.sell.thread;

import com.nordano.afc.bom.sell.ISellCallback;
import com.nordano.commons.thread.EnhancedThread;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.widgets.Display;

public class BaseSellThread extends EnhancedThread {

	private static final Log s_log = LogFactory.getLog(BaseSellThread.class);
	/**
	 * 事件通知器
	 */
	protected EventNotifyer notify = new EventNotifyer();
	/**
	 * Receiver of sale events; the EventNotifyer calls it on the UI thread, and only run checks it
	 * for null first.
	 */
	protected ISellCallback callback;
	/**
	 * 线程工作标志
	 */
	public volatile boolean isRun = true;

	/**
	 * 业务交易编码
	 */
	protected String transCode;
	/**
	 * 支付类型
	 */
	protected byte payType;
	/**
	 * 支付金额
	 */
	protected int payMoney;
	/**
	 * 车票发售数量
	 */
	protected int ticketNumber;
	/**
	 * 车票发售面值
	 */
	protected int ticketMoney;
	/**
	 * 押金金额
	 */
	protected int depositAmount;
	/**
	 * 车票发售内部编码
	 */
	protected byte ticketType;
	protected boolean isNeedPrint = false;
	
	/**
	 * 测试标志
	 */
	protected byte testFlag = (byte)0; //0 否   1 是

	/**
	 * 语言标志
	 */
	protected byte languageType = (byte)0; //0 中文   1 英文
	/**
	 * 错误码前缀
	 */
	protected String ERROR_CODE_MESSAGE = "ErrorCode：";
	
	/**
	 * 已发售的票种特征信息
	 */
	protected List<String> sellTicketList = new ArrayList<String>();
	
	public BaseSellThread(String threadName) {
		this.setName(threadName);
	}

	@Override
	public void execute() {
		// Checked once per call: if stopSell has already cleared the flag, neither sell nor update
		// is invoked.
		if (isRun) {
			try {
				// 启动工作
				sell();
			} catch (Exception e) {
				// The exception is logged and swallowed here; update still runs in the finally
				// block whether sell succeeded or not.
				s_log.error("票卡发售异常", e);
			} finally {
				// 工作完成后进行状态更新
				update();
			}
		}
	}

	/**
	 * 工作状态更新
	 */
	public void update() {}
	
	/**
	 * 业务发售方法
	 */
	public void sell() {}
	
	/**
	 * 超时通知
	 */
	public void timeout(){
		// -5 is the flag sent to ISellCallback.ticketSell for a timeout, delivered on the UI
		// thread through send(int).
		notify.send(-5);
	}
	
	/**
	 * 停止售票
	 */
	public void stopSell(){
		// Only clears the flag: a sell already in progress keeps running, because execute reads
		// isRun only before it starts.
		isRun = false;
	}

	/**
	 * 事件通知器
	 * 
	 */
	protected class EventNotifyer implements Runnable {
		/**
		 * Written by send(int) just before syncExec and read by run on the UI thread.
		 */
		private int flag;

		public void run() {
			if (callback != null) {
				callback.ticketSell(flag);
			}
		}

		public void send(int flag) {
			this.flag = flag;
			// syncExec blocks the calling worker until the UI thread has run this notifier, so
			// ticketSell receives the flag set on the line above.
			Display.getDefault().syncExec(this);
		}

		
		/**
		 * 发送消息
		 * @param message
		 */
		public void sendInfo(final String message){
			// A new Runnable is made for each call so that it captures its own message, whereas
			// send(int) reuses this notifier and its flag field.
			Display.getDefault().syncExec(new Runnable(){
				@Override
				public void run() {
					callback.info(message);
				}
			});
		}
		/**
		 * 发送消息
		 * @param message
		 */
		public void send(final String message){
			// Has the same name as send(int) but passes the text to callback.error instead of
			// ticketSell.
			Display.getDefault().syncExec(new Runnable(){
				@Override
				public void run() {
					callback.error(message);
				}
			});
		}
		
	}




	/**
	 * @return the callback
	 */
	public ISellCallback getCallback() {
		return callback;
	}

	/**
	 * @param callback
	 *            the callback to set
	 */
	public void setCallback(ISellCallback callback) {
		this.callback = callback;
	}

	/**
	 * 设置交易编码
	 * 
	 * @param transCode
	 */
	public void setTransCode(String transCode) {
		this.transCode = transCode;
	}

	/**
	 * 设置支付类型
	 * 
	 * @param payType
	 */
	public void setPayType(byte payType) {
		this.payType = payType;
	}

	/**
	 * 设置支付金额
	 * 
	 * @param payMoney
	 */
	public void setPayMoney(int payMoney) {
		this.payMoney = payMoney;
	}

	/**
	 * 设置车票发售数量
	 * 
	 * @param ticketNumber
	 */
	public void setTicketNumber(int ticketNumber) {
		this.ticketNumber = ticketNumber;
	}

	/**
	 * 设置车票面值
	 * 
	 * @param ticketMoney
	 */
	public void setTicketMoney(int ticketMoney) {
		this.ticketMoney = ticketMoney;
	}

	/**
	 * 设置内部编码
	 * 
	 * @param ticketType
	 */
	public void setTicketType(byte ticketType) {
		this.ticketType = ticketType;
	}

	public boolean isNeedPrint() {
		return isNeedPrint;
	}

	public void setIsNeedPrint(boolean isNeedPrint) {
		this.isNeedPrint = isNeedPrint;
	}
	
	// 设置押金金额
	public void setDepositAmount(int depositAmount) {
		this.depositAmount = depositAmount;
	}
	
	// 设置测试标志
	public void setTestFlag(byte testFlag) {
		this.testFlag = testFlag;
	}
}
