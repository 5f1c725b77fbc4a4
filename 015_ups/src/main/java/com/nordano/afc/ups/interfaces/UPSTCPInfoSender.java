/*
 * A named worker thread, built on EnhancedThread with an interval, sends UPS data over TCP. Each
 * execute call asks the getter for the current UPS information, formats it into a UPSPackage and
 * sends it synchronously to the configured host and port. Set the host and port with setIP and
 * setPort before the thread starts, because the constructors leave them unset.
 */
package com.nordano.afc.ups.interfaces;

import com.nordano.afc.ups.communication.UPSPackage;
import com.nordano.commons.communication.tcp.TCPSender;
import com.nordano.commons.thread.EnhancedThread;

import java.net.InetAddress;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * UPS连接通讯客户端信息
 */
public class UPSTCPInfoSender extends EnhancedThread {

	private final Log log = LogFactory.getLog(UPSTCPInfoSender.class);

	private String ip;

	private int port;

	private IUPSInfoGetter iUPSInfoGetter;

	/**
	 * 构造函数
	 * 
	 * @param iUPSInfoGetter
	 * @param intervalTime
	 */
	public UPSTCPInfoSender(IUPSInfoGetter iUPSInfoGetter, int intervalTime) {
		setName("UPS信息发送线程。");
		this.iUPSInfoGetter = iUPSInfoGetter;
		setInterval(intervalTime);
	}

	/**
	 * constructor
	 * 
	 * @param iUPSInfoGetter
	 * @param name
	 */
	public UPSTCPInfoSender(IUPSInfoGetter iUPSInfoGetter, String name) {
		// This constructor sets no interval, so EnhancedThread's own default applies until
		// setIntervalTime is called.
		setName(name);
		this.iUPSInfoGetter = iUPSInfoGetter;
	}

	/**
	 * constructor
	 * 
	 * @param iUPSInfoGetter
	 * @param intervalTime
	 * @param name
	 */
	public UPSTCPInfoSender(IUPSInfoGetter iUPSInfoGetter, int intervalTime,
			String name) {
		setName(name);
		this.iUPSInfoGetter = iUPSInfoGetter;
		setInterval(intervalTime);
	}

	@Override
	public void execute() {
		// The getter must return a non-null object, because this call sits outside the try block
		// and the handler below cannot catch a failure here.
		UPSPackage package1 = iUPSInfoGetter.getUPSInfomation()
				.formatToPackage();
		try {
			// A null package means there is nothing to send, so the cycle ends without opening a
			// connection.
			if (package1 != null) {
				log.debug("ip is : " + ip + " ,config port is : " + port);
				// Each cycle builds a new sender, resolving the configured ip and passing the
				// local host name as the third argument.
				TCPSender sender = new TCPSender(InetAddress.getByName(ip),
						port, InetAddress.getLocalHost().getHostName());
				boolean sended = sender.sendSynPackage(package1);
				if (sended)
					log.debug("successed");
			}
		} catch (Exception e1) {
			// Any exception is logged under this one message, whether the host lookup failed or
			// the send itself did.
			log.error("未找到主机", e1);
		}
	}

	public void setIP(String ip) {
		this.ip = ip;
	}

	public void setPort(int port) {
		this.port = port;
	}

	/**
	 * 设置间隔时间 setIntervalTime
	 * 
	 * @param intervalTime
	 */
	public void setIntervalTime(int intervalTime) {
		setInterval(intervalTime);
	}

}
