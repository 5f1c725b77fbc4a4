/*
 * Sets up a UPS serial link from config.properties and forwards each complete UPS report over TCP.
 * On Linux, init also takes ownership of /dev/ttyS<n> and puts the port in raw mode. execute
 * merges decoded fragments into a shared map until UPSDefine reports a full message. The map is
 * then turned into a UPSInfomation and emptied, and the report is sent to the configured host and
 * port and to an optional IComunicate. monitor hooks a receiver to the serial port and sendCommand
 * writes raw bytes to it; both use the port that init created. getInstance builds a single
 * instance on its first call.
 */
package com.nordano.afc.ups;

import com.nordano.afc.ups.entity.UPSDefine;
import com.nordano.afc.ups.entity.UPSInfomation;
import com.nordano.commons.communication.serial.IDataReceived;
import com.nordano.commons.communication.serial.SerialPort;
import com.nordano.commons.communication.tcp.TCPSender;

import java.net.InetAddress;
import java.net.URLClassLoader;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 监测的入口类
 * 
 *
 */
public class Monitor {

	private final ULog log = ULog.getInstance(Monitor.class);
	
	/**
	 * Built on the first getInstance call, which is the only time init runs.
	 */
	private static Monitor instance = null;
	
	private SerialPort port;
	
	/**
	 * The destIp property replaces this; without it, reports go to localhost.
	 */
	private String destIp = "localhost";
	
	/**
	 * TCP port for outgoing reports, taken from the point property; it stays 0 when the property
	 * is absent.
	 */
	private int point;
	
	/**
	 * Optional second receiver of each report; when it is null, only the TCP send happens.
	 */
	private IComunicate comunicate;
	
	private Monitor() {
		
		this.init();
	}
	
	/**
	 * 初始化
	 */
	private void init() {
		
		UPSDefine.getInstance();
		
		String osName = System.getProperty("os.name").toLowerCase();
		
		log.info("support os is : " + osName);
		
		Properties upsProperties = new Properties();
		
		try {
			
			log.info("load ups config ...");
			
			// Finds config.properties at the classpath root through the system class loader.
			ClassLoader classLoader = URLClassLoader.getSystemClassLoader();

			upsProperties.load(classLoader.getResourceAsStream("config.properties"));
			
			UPSConfig config = new UPSConfig();
			
			config.setProperties(upsProperties);
			
			// 当操作系统为linux
			if(osName.indexOf("linux") != -1){
				
				// The chown runs under sudo, and the two stty calls set raw mode and turn off
				// newline translation so bytes pass unchanged; serial port 1, for example, maps to
				// /dev/ttyS1. Runtime.exec starts these commands without waiting for them to
				// finish.
				Runtime time = Runtime.getRuntime();
				
				// 赋予串口操作权限
				time.exec(new String[] {"sudo", "chown", System.getProperty("user.name"), "/dev/ttyS" + config.getSerialPort()});
				
				// 配置串口为透传模式
				time.exec("stty -F /dev/ttyS" + config.getSerialPort() + " raw");
				time.exec("stty -F /dev/ttyS" + config.getSerialPort() + " -onlcr");
				
				log.info("stty is upstart");
			}
			
			Object isSmile = upsProperties.getProperty("openSmile");
			
			Object destIpObj = upsProperties.getProperty("destIp");
			
			Object pointObj = upsProperties.getProperty("point");
			
			if (destIpObj != null) {
				this.destIp = destIpObj.toString();
			}
			
			if (pointObj != null) {
				this.point = Integer.valueOf(pointObj.toString());
			}
			
			log.info("init ups config ...");
			
			// Only the value 1 turns on the emoticon log prefixes; any other number turns them
			// off.
			if (isSmile != null)
				log.setOpenSmile(Integer.valueOf(isSmile.toString()) == 1);
			
			// Reached only when every step above succeeds; any exception is just logged and leaves
			// port unset.
			port = new SerialPort(config.getSerialPort(), 
					config.getBaudRate(), 
					config.getDataBits(), 
					config.getStopBits(), 
					config.getParityCheck());
			
		} catch (Exception e) {
			
			e.printStackTrace();
			log.error("ups config is error loaded ...", e);
		}
	}
	
	/**
	 * Collects decoded fields across execute calls until a full message is ready; a later fragment
	 * with the same key replaces the earlier value.
	 */
	Map<Integer, Object> dataMap = new HashMap<Integer, Object>();
	
	/**
	 * 解析
	 * @param dataDecode
	 * @param boz
	 */
	public void execute(IDataDecode dataDecode, byte[] boz){

		// Null input, or a null decode result, returns here and leaves the collected fields
		// untouched.
		if (boz == null)
			return;
				
		Map<Integer, Object> accessMap = dataDecode.decode(boz);
		
		if (accessMap == null)
			return;

		dataMap.putAll(accessMap);
		
		// A partial message stops here and keeps its fragments for the next call.
		if (!UPSDefine.getInstance().isFullMessage())
			return;
				
		Object statusObj = dataMap.get(UPSDefine.STATUS_TAG);
		
		UPSInfomation info = new UPSInfomation();
		
		if (statusObj != null)
			info.setStatus(Integer.valueOf(statusObj.toString()));
		
		// Remaining time and percentage are read from the meter map, and the whole meter map is
		// then copied into the info entry by entry.
		info.setLeftTime(((Map<String, String>) dataMap.get(UPSDefine.METER_TAG)).get(UPSDefine.METER_LEFTTIME));
		
		info.setLeftPercent(((Map<String, String>) dataMap.get(UPSDefine.METER_TAG)).get(UPSDefine.METER_LEFTPERCENT));
		
		for (Map.Entry<Integer, String> entry : ((Map<Integer, String>) dataMap.get(UPSDefine.METER_TAG)).entrySet()) {
			
			info.putMeter(entry.getKey(), entry.getValue());
		}
		
		Map<Integer, Integer> alarmMap = (Map<Integer, Integer>) dataMap.get(UPSDefine.ALARM_TAG);
		
		if (alarmMap != null) {
			for (Map.Entry<Integer, Integer> marm : alarmMap.entrySet()) {
				info.putAlarm(marm.getKey(), marm.getValue());
			}	
		}
		
		// Emptied before sending, so the next message starts fresh even if the host lookup below
		// fails.
		dataMap.clear();
		
		try {
			
			InetAddress address = InetAddress.getByName(destIp);
			
			// A new sender is built for each message and is given this machine's host name.
			TCPSender sender = new TCPSender(address, point, InetAddress.getLocalHost().getHostName());
			
			sender.sendPackage(info.formatToPackage());
			
			if (comunicate != null) {
				// formatToPackage is called again, so the callback receives a separate package
				// object from the one sent over TCP.
				comunicate.send(info.formatToPackage());
			}
			
		} catch (UnknownHostException e) {
			// If the destination or the local host name can't be resolved, only the trace is
			// printed and this report is dropped.
			e.printStackTrace();
		}
	}
	
	/**
	 * 监测
	 * @param receiver
	 */
	public void monitor(IDataReceived receiver){
		
		// Registers the callback that receives the bytes read from the serial port.
		port.setDataReceived(receiver);
	}
	
	/**
	 * 发送
	 * @param command
	 */
	public void sendCommand(byte[] command) {
		
		port.write(command);
	}

	public IComunicate getComunicate() {
		return comunicate;
	}

	public void setComunicate(IComunicate comunicate) {
		this.comunicate = comunicate;
	}

	public static Monitor getInstance() {
		
		if (instance == null)
			instance = new Monitor();
		
		return instance;
	}
}
