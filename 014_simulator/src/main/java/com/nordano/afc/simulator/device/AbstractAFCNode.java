/*
 * Base for a simulated AFC device that buffers generated records per data type and ships them in
 * batches to an encoder. addTransData appends a record to that type's list, bumps its serial
 * counter and notifies listeners. The listener installed by powerOn packs the list once it reaches
 * limitPackCount, and a periodic timer packs the type added most recently. packAndUpload hands a
 * copy of the batch to an EncoderTask on the shared pool, and getArData reports serial ranges
 * since its previous call. powerOn must run before listeners are added or records arrive, because
 * it creates the listener list.
 */
package com.nordano.afc.simulator.device;

import com.nordano.afc.dic.AFCDeviceFileType;
import com.nordano.afc.messageserver.IAFCMessageServer;
import com.nordano.afc.simulator.config.SimulatorConfig;
import com.nordano.afc.simulator.custom.CustomItemData;
import com.nordano.afc.simulator.device.ardata.BaseAR;
import com.nordano.afc.simulator.generator.DataGenerator;
import com.nordano.afc.simulator.generator.TransData;
import com.nordano.afc.simulator.listener.NewTransDataListener;
import com.nordano.afc.simulator.thread.EncoderTask;
import com.nordano.afc.simulator.threadPool.ThreadPoolHandler;
import com.nordano.afc.simulator.ticket.Ticket;
import com.nordano.afc.simulator.util.CounterTimer;
import com.nordano.afc.topology.MetroDevice;
import com.nordano.commons.application.Application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.TimerTask;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractAFCNode<T extends BaseAR> {


	/**
	 * Shared buffer reused by tranLog for every message.
	 */
	StringBuffer sb = new StringBuffer();
	protected Log logger = LogFactory.getLog(getClass());
	protected SimulatorConfig config;
	protected long nodeId;
	private Queue<Object> queue = new LinkedList<Object>();
	private short lineID;
	private int stationID;
	protected String nodeName;
	private MetroDevice device;
	private boolean isPowOn;
	private volatile boolean isTransOn;
	private boolean isCommunicateOn;
	private IAFCMessageServer messageServer;

	protected DataGenerator transDataGenerator;
	protected volatile T arData;


	/**
	 * 交易数据监听队列
	 */
	protected List<NewTransDataListener> listeners;
	/**
	 * 计数定时器
	 */
	private CounterTimer udUploadTimer;
	private int limitPackCount;
	private int period;

	private int dataType;
	private int dataSize = 0;
	private TimerTask udUploadTask;


	/**
	 * Upload period and pack size come from SimulatorConfig here; reConfig can change them later.
	 */
	public AbstractAFCNode(DataGenerator dataGenerator) {
		transDataGenerator = dataGenerator;
		config = (SimulatorConfig) Application.getConfig(SimulatorConfig.class);
		period = config.getUploadPeriod();
		limitPackCount = config.getUploadCount();
	}



	public void init() {
	}

	public void powerOn() {
		// Each call makes a fresh listener list, so any listener added before is dropped.
		listeners = new LinkedList<NewTransDataListener>();
		// The timer task only uploads the type most recently added, and skips while its buffer is
		// empty.
		udUploadTask =     new TimerTask() {
            public void run() {
                tranLog("计数定时器开始上传UD");
                if(dataType==0||getTransDataList(dataType).isEmpty()){
                    return;
                }
                packAndUpload(dataType);
            }
        };
		addNewTransDataListener(new NewTransDataListener() {
			@Override
			public void notifyNewTransData(AbstractAFCNode produce,
					TransData transData, List<Object> currentStransDatas) {
				// The list passed in is the live buffer for that type, so its size is the count
				// waiting to be packed; after a size-triggered pack the timer is reset as well.
				if (currentStransDatas.size() >= limitPackCount) {
					tranLog("********达到交易打包上限，开始打包" + ",当前交易条数:"
							+ currentStransDatas.size());
					packAndUpload(transData.dataType);
				    udUploadTimer.reset();
				}
			}
		});
		// isPowOn is set before reConfig because reConfig only creates and starts the timer while
		// the node is powered on.
		isPowOn = true;
		reConfig(period,limitPackCount);
	}



	/**
	 * The list is cloned and cleared under its lock, as records are added under it, so later
	 * additions go into a fresh batch and the encoder's copy is not altered.
	 */
	private synchronized void packAndUpload(int dataType) {
		ArrayList<Object> transList = getTransDataList(dataType);
		List<Object> dest;
		synchronized (transList) {
			dest = (List<Object>) transList.clone();
			transList.clear();
		}
		// Runs off the caller's thread; the encoder receives the node itself and the data type
		// along with the batch.
		ThreadPoolHandler.getDHThreadPool().execute(new EncoderTask(dest, this,dataType));
	}

	protected void addTransData(TransData data) {
		Integer dataType = data.dataType;
        List<Object> transList = getTransDataList(dataType);
        synchronized (transList) {
            transList.add(data.data);
        }
		// The counter counts every record of the type, including records already packed, and
		// nothing here resets it.
		countTransSN(dataType);
		notifyUDChange(data);
		// dataSize is read after the listeners ran, so it is 0 when this record triggered a pack.
		this.dataType = data.dataType;
		this.dataSize = transList.size();
	}


	/**
	 * <b>函数描述: </b>
	 * <ul>
	 * <li>停止定时打包定时器，清除交易数据监听</li>
	 * <li>如果节点在通信中，关闭通信</li>
	 * <li>如果节点在模拟交易中，停止交易模拟</li>
	 * </ul>
	 */
 	public void powerOff() {
		if (udUploadTimer != null) {
			logger.debug("设备关闭，停止定时打包线程");
			udUploadTimer.stop();
		}
		if (isCommunicateOn) {
			logger.debug("设备关闭，断开通信");
			stopCommunicate();
		}
		if(isTransOn){
			logger.debug("设备关闭，停止交易模拟");
			setTransOn(false);
		}
		listeners.clear();
		isPowOn = false;
	}


	public abstract void startTrans();

	public abstract void customTrans(CustomItemData customData);




	public abstract void startEvent();
	public abstract int getNodeType();


	/**
	 * Listeners run on the caller's thread, in the order they were added.
	 */
	public void notifyUDChange(TransData transData) {
		for (NewTransDataListener listener : listeners) {
			listener.notifyNewTransData(this, transData, getTransDataList(transData.dataType));
		}
	}

	public  abstract void updateAR(short lineId,Ticket ticket,long sn);

	/**
	 * Any running timer is stopped first, and a new one using the current udUploadTask is started
	 * only while the node is powered on.
	 */
	public void reConfig(int period,int limitPackCount) {
		this.period = period;
		this.limitPackCount = limitPackCount;
		if(udUploadTimer!=null){
			udUploadTimer.stop();
			udUploadTimer = null;
		}
		if(isPowOn){
			udUploadTimer = new CounterTimer("udUploadTimer"+nodeId, udUploadTask, period);
			udUploadTimer.start();
		}
	}

	/**
	 * The start values are the counts saved by the previous call and the end values are the
	 * current counts; countPreTransSN then saves every type's count. For example, with 5
	 * single-ticket records and no earlier call it reports 0 to 5, and after three more records
	 * the next call reports 5 to 8.
	 */
	public synchronized T getArData() {
		arData.setUDSNStart(getPreTransSn(AFCDeviceFileType.singleTicket));
		arData.setUDSNEnd(getTransSn(AFCDeviceFileType.singleTicket));
		arData.setYKTSNStart(getPreTransSn(AFCDeviceFileType.YKTTicket));
		arData.setYKTSNEnd(getTransSn(AFCDeviceFileType.YKTTicket));
		countPreTransSN();
		return arData;
	}

	public synchronized List<Object> getEventList1() {
		return getTransDataList(AFCDeviceFileType.EVENT);
	}

	public void addNewTransDataListener(NewTransDataListener listener) {
		this.listeners.add(listener);
	}

	public long getNodeId() {
		return nodeId;
	}
	public String getNodeName() {
		return nodeName;
	}

	public void setNodeId(long nodeId) {
		this.nodeId = nodeId;
	}


	public boolean isPowOn() {
		return isPowOn;
	}

	public boolean isTransOn() {
		return isTransOn;
	}

	public boolean isCommunicateOn() {
		return isCommunicateOn;
	}

	public void setTransOn(boolean isTransOn) {
		this.isTransOn = isTransOn;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}
	public MetroDevice getDevice() {
		return device;
	}

	public void setDevice(MetroDevice device) {
		this.device = device;
	}

	/**
	 * The buffer is cleared, prefixed with the node name, and each part is appended without
	 * separators.
	 */
	protected void tranLog(String... msg) {
		sb.delete(0, sb.length());
		sb.setLength(0);
		sb.append(getNodeName());
		for (String string : msg) {
			sb.append(string);
		}
		logger.info(sb);
	}

	public IAFCMessageServer getMessageServer() {
		return messageServer;
	}

	public void setMessageServer(IAFCMessageServer messageServer) {
		this.messageServer = messageServer;
	}

	/**
	 * A node with no message server cannot start communicating, while stopCommunicate simply
	 * returns in that case.
	 */
	public void startCommunicate() {
		if(messageServer == null){
			throw new IllegalStateException("通信服务器没有初始化，无法开启通信。");
		}
		messageServer.start();
		isCommunicateOn = true;
	}

	public void stopCommunicate() {
		if(messageServer == null){
			return;
		}
		messageServer.stop();
		isCommunicateOn = false;
	}

	public short getLineID() {
		return lineID;
	}

	public void setLineID(short lineID) {
		this.lineID = lineID;
	}

	public int getStationID() {
		return stationID;
	}

	public void setStationID(int stationID) {
		this.stationID = stationID;
	}



	/**
	 * 记录交易流水号,
	 */
	private volatile   Map<Integer,Long> transSNMap = new HashMap<Integer,Long>();
	private volatile   Map<Integer,Long> prePackTransSNMap = new HashMap<Integer,Long>();



	/**
	 * 交易流水号+1
	 * @param dataType
	 */
	private void countTransSN(Integer dataType){
		Long transSN = transSNMap.get(dataType);
		if(null==transSN){
			transSN = 0l;
		}
		transSNMap.put(dataType,  ++transSN);
	}


	/**
	 * Iterates every value listed by AFCDeviceFileType, and each of those values must be an
	 * Integer.
	 */
	private void countPreTransSN(){
		for (Object dataType : AFCDeviceFileType.getInstance()
				.getValueList()) {
			countPreTransSN((Integer) dataType);
		}
	}

	private void countPreTransSN(Integer dataType){
		Long transSN = getTransSn(dataType);
		if(null==transSN){
			transSN = 0l;
		}
		prePackTransSNMap.put(dataType,  transSN);
	}

	public long getPreTransSn(Integer dataType) {
		Long transSN = prePackTransSNMap.get(dataType);
		if(null==transSN){
			return 0;
		}
		return transSN;
	}

	public long getTransSn(Integer dataType) {
		Long transSN = transSNMap.get(dataType);
		if(null==transSN){
			return 0;
		}
		return transSN;
	}


	/**
	 * 存放待打包的交易数据
	 */
	private   Map<Integer,ArrayList<Object>> transDataMap = new HashMap<Integer,ArrayList<Object>>();

	/**
	 * Creates and stores an empty list the first time a type is requested, so callers get the same
	 * list object for a type on every call.
	 */
	public   ArrayList<Object> getTransDataList(int dataType){
		ArrayList<Object> transDataList = transDataMap.get(dataType);
		if(null==transDataList){
			transDataList = new ArrayList<Object>();
			transDataMap.put(dataType, transDataList);
		}
		return transDataList;
	}

	private  volatile   Map<Integer,Long> fileSNMap = new HashMap<Integer,Long>();

	/**
	 * 根据交易文件类型获取该文件的流水号
	 * @param dataType 交易文件类型
	 * @return 流水号
	 */
	public long getFileSN(Integer dataType) {
		synchronized (fileSNMap) {
	        Long transSN = fileSNMap.get(dataType);
	        if(null==transSN){
	            fileSNMap.put(dataType, 2l);
	            return 1l;
	        }
	        if(transSN > 999999){
	            transSN = 1l;
	        }
	        fileSNMap.put(dataType,  ++transSN);
	        return --transSN;
	    }
	}


	public Queue<Object> getQueue() {
		return queue;
	}

	public void setQueue(Queue<Object> queue) {
		this.queue = queue;
	}




	public DataGenerator getTransDataGenerator() {
		return transDataGenerator;
	}

	public void setTransDataGenerator(DataGenerator transDataGenerator) {
		this.transDataGenerator = transDataGenerator;
	}






}
