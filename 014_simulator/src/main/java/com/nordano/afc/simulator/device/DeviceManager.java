/*
 * Lazily created single instance that builds and drives the simulated devices of the configured
 * station. init queries the node service for that station's devices and creates a PostNode,
 * TVMNode or GateNode, with the matching data generator, for each device of known type that is not
 * skipped by status. It powers each node on, attaches a message server, and indexes the nodes by
 * id and in a list. startTrans runs a loop per node on the shared pool that calls the node's
 * startTrans and then sleeps randomTime milliseconds, and a per-node token lets only the latest
 * loop continue. init has to run before getDevices or getDevice.
 */
package com.nordano.afc.simulator.device;

import com.nordano.afc.simulator.config.SimulatorConfig;
import com.nordano.afc.simulator.convert.DeviceTypeConvert;
import com.nordano.afc.simulator.generator.DataGenerator;
import com.nordano.afc.simulator.generator.IMessageServerProvider;
import com.nordano.afc.simulator.threadPool.ThreadPoolHandler;
import com.nordano.afc.topology.MetroDevice;
import com.nordano.afc.topology.service.IMetroNodeService;
import com.nordano.commons.application.Application;
import com.nordano.commons.application.exception.ServiceException;
import com.nordano.commons.config.NetworkConfig;
import com.nordano.commons.reflect.ClassUtil;
import com.nordano.commons.ui.MessageForm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DeviceManager {
	private static final Log logger = LogFactory.getLog(DeviceManager.class);
    private SimulatorConfig config;
    private DataGenerator gateDataGenerator;
    private DataGenerator tvmDataGenerator;
    private DataGenerator postDataGenerator;
    private Map<Long,AbstractAFCNode>devices;
    private List<AbstractAFCNode> deviceList ;

    private static DeviceManager instance;
	private IMetroNodeService nodeService;
    private DeviceManager() throws ServiceException {
    	nodeService = (IMetroNodeService) Application.getService(IMetroNodeService.class);

    }
    /**
     * Creation happens under the class lock so concurrent callers share one instance; a failed
     * node-service lookup surfaces as a NullPointerException.
     */
    public static DeviceManager getInstance(){
    	synchronized (DeviceManager.class) {
    		if(instance == null){
    			try {
    				instance = new DeviceManager();
    			} catch (ServiceException e) {
    				throw new NullPointerException("Node Service is null");
    			}
    		}
		}
        return instance;
    }

    public void init(){
        // The maps are replaced before the query, so a failed query leaves them empty rather than
        // null.
        devices = new HashMap<Long,AbstractAFCNode>();
        deviceList = new ArrayList<AbstractAFCNode>();
        config = (SimulatorConfig) Application.getConfigItem(new SimulatorConfig());
        gateDataGenerator = (DataGenerator) ClassUtil.getClassInstance(config.getGateDataGenerator());
        tvmDataGenerator = (DataGenerator) ClassUtil.getClassInstance(config.getTvmDataGenerator());
        postDataGenerator = (DataGenerator) ClassUtil.getClassInstance(config.getPostDataGenerator());

        NetworkConfig networkConfig = (NetworkConfig) Application.getConfig(NetworkConfig.class);
        List<MetroDevice> metroDevices = null ;
        try {
        	metroDevices = nodeService.getMetroDevice(new Integer[]{networkConfig.getStationNo()},null);
		} catch (Exception e) {
			logger.error("查询设备列表异常",e);
			return ;
		}
        IMessageServerProvider msgServerProvider = null ;
        //设备类型转换器
        try {
			// A missing type converter stops init, while a missing message server provider is only
			// logged; nodes then get no message server, and their startCommunicate throws.
			deviceTypeConvert = (DeviceTypeConvert) Application.getClassBean(DeviceTypeConvert.class);
			msgServerProvider = null ;
		} catch (ServiceException e) {
			String msg = "无法找到设备类型转化器,请检查spring配置文件";
			logger.error(msg,e);
			throw new NullPointerException(msg);
		}
        try {
				msgServerProvider = (IMessageServerProvider) Application.getClassBean(IMessageServerProvider.class);
		} catch (ServiceException e) {
				String msg = "无法找到设备通信服务器Provider,请检查spring配置文件";
				logger.error(msg,e);
		}

        for (MetroDevice md : metroDevices) {
        	DeviceTypeConvert.SimulatorDeviceType deviceType = deviceTypeConvert.convert(md.getDeviceType());
        	if(deviceType == null){
        		logger.warn("未知设备类型,忽略"+md);
        		continue;
        	}
        	// Devices whose status is 1 are skipped along with unknown types.
        	if(md.getStatus().shortValue() == 1){
        		logger.warn("设备未启用"+md);
        		continue;
        	}
        	AbstractAFCNode node = null ;
        	if(deviceType == DeviceTypeConvert.SimulatorDeviceType.POST){
    			node = new PostNode(postDataGenerator);
        	}else if(deviceType == DeviceTypeConvert.SimulatorDeviceType.TVM){
    			node = new TVMNode(tvmDataGenerator);
        	}else if(deviceType == DeviceTypeConvert.SimulatorDeviceType.TCM){
    			node = new GateNode(gateDataGenerator);
        	}else{
        		node = new GateNode(gateDataGenerator);
        	}
        	node.setLineID(md.getId().getLineId());
        	node.setStationID(md.getId().getStationId());
        	node.setDevice(md);
        	node.setNodeId(md.getId().getDeviceId());
	    	node.setNodeName(md.getDeviceName());
	    	// Ids and name are set first because the timer created in powerOn is named with
	    	// nodeId.
	    	node.init();
			node.powerOn();
			if(msgServerProvider != null){
				node.setMessageServer(msgServerProvider.getNodeMessageServer(node));
			}
			this.devices.put(node.getNodeId(), node);
    		this.deviceList.add(node);
		}
        logger.debug("初始化了"+this.devices.size()+"个设备");
    }

    public Collection<AbstractAFCNode> getDevices()  {
    	return deviceList;
    }
    public AbstractAFCNode getDevice(long deviceID){
        return devices.get(deviceID);
    }

	/**
	 * <b>函数描述: </b>
	 * <ul>
	 * <li>节点未上电时执行节点power on 初始化</li>
	 * </ul>
	 * @see com.nordano.afc.simulator.device.AbstractAFCNode#powerOn()
	 */
    public void powerOnDevice(final AbstractAFCNode node) {
    	// The guard keeps a second powerOn from replacing the listener list and timer of a running
    	// node.
    	if(!node.isPowOn()){
    		node.powerOn();
    	}
    }
    public void powerOffDevice(final AbstractAFCNode node){
    	node.powerOff();
    }

    public void setRandomTime(int random) {
		this.randomTime = random;
	}
    /**
     * Fixed pause in milliseconds between two startTrans calls of a node's loop.
     */
    private  int randomTime = 2000;
    private DeviceTypeConvert deviceTypeConvert;
    /**
     * Maps each node to the token of its newest loop.
     */
    private final Map<AbstractAFCNode,Object> transTokens = new ConcurrentHashMap<AbstractAFCNode,Object>();
    public void startTrans(final AbstractAFCNode node) {
    	if(!node.isPowOn()){
    		node.powerOn();
    	}
    	if(node.isTransOn()){
    		MessageForm.Message(node.getNodeName()+"正在模拟中...");
    		return ;
		}
		// A new token replaces the old one. After a quick stop and restart, the earlier loop,
		// which may still be sleeping, sees a different token and exits instead of running beside
		// the new one.
		final Object token = new Object();
		transTokens.put(node, token);
		node.setTransOn(true);
    	logger.debug(node.getNodeName()+"尝试开始模拟交易");
    	ThreadPoolHandler.getDHThreadPool().submit(new Runnable() {
			@Override
			public void run() {
				// Loops until stopTrans clears the flag or a newer loop replaces this one; the current
				// startTrans call and its sleep finish before the loop exits.
				while (node.isTransOn() && transTokens.get(node) == token) {
					node.startTrans();
					try {
						// The interruption is printed and the loop goes on to its next check.
						Thread.sleep(randomTime);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
    }


	public boolean isDeviceTransed(AbstractAFCNode node) {
		return node.isTransOn();
	}
	/**
	 * Pausing and resuming are the same as stopping and starting, so a resume begins a new loop.
	 */
	public void pauseTrans(AbstractAFCNode node) {
		stopTrans(node);
	}
	public void resumeTrans(AbstractAFCNode node) {
		startTrans(node);
	}
	/**
	 * Only clears the flag; the running loop notices it at its next check.
	 */
	public void stopTrans(AbstractAFCNode node) {
		logger.debug(node.getNodeName()+"尝试结束模拟交易");
		 node.setTransOn(false);
	}

	public void startCommunicate(AbstractAFCNode node) {
		if(!node.isPowOn()){
    		node.powerOn();
    	}
		logger.debug(node.getNodeName()+"尝试启动通信");
		node.startCommunicate();
	}

	public void stopCommunicate(AbstractAFCNode node) {
		logger.debug(node.getNodeName()+"尝试断开通信");
		node.stopCommunicate();
	}

}
