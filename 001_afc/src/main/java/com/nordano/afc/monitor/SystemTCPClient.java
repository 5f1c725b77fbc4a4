/*
 * Polls a remote host-monitor server from an EnhancedThread. Each execute builds a SysInfoRequest,
 * sends it with the TCPClient's synSend, decodes the returned package data into a SysInfoResponse
 * and hands it to the MonitorDataManager singleton. When error is invoked, the current client is
 * closed, the thread sleeps retryinteval milliseconds and a new TCPClient is built to the same
 * address and port, so later executes use the fresh connection. The shorter constructor sets the
 * thread interval to 1000.
 */
package com.nordano.afc.monitor;

import com.nordano.afc.communication.tcp.TCPClient;
import com.nordano.afc.communication.tcp.log.LogHelper;
import com.nordano.afc.communication.tcp.mode.TCPPackage;
import com.nordano.afc.monitor.manager.MonitorDataManager;
import com.nordano.afc.monitor.message.SysInfoRequest;
import com.nordano.afc.monitor.message.SysInfoResponse;
import com.nordano.commons.thread.EnhancedThread;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class SystemTCPClient  extends EnhancedThread{
	
	private LogHelper logger = new LogHelper(SystemTCPClient.class);
	
	private int port;
	
	private InetAddress destinationIp ;
	
	private TCPClient client;
	
	/**
	 * Milliseconds to sleep in error before reconnecting; 5000 unless setRetryinteval changes it.
	 */
	private int retryinteval =5000;
	
	public SystemTCPClient(String serverIp,int port) throws UnknownHostException {
		this(serverIp,port,1000);
	}
	
	public SystemTCPClient(String serverIp,int port,long interval) throws UnknownHostException {
		this.port = port;
		this.setInterval(interval);
		// The host name is resolved once here, which is why these constructors can throw
		// UnknownHostException; every reconnect in error reuses this resolved address rather than
		// looking the name up again.
		destinationIp = InetAddress.getByName(serverIp);
		client = new TCPClient(destinationIp,port);
	}

	@Override
	public void error(Exception e) {
		super.error(e);
		client.close();
		try {
			Thread.sleep(retryinteval);
			client = new TCPClient(destinationIp,port);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	public void execute() {
		logger.debug("=======================获取数据======================================");
		SysInfoRequest sysInfoRequest = new SysInfoRequest();
		TCPPackage pkg = client.synSend(sysInfoRequest);
		byte[] data = pkg.getData();
		SysInfoResponse sysInfoResponse = new SysInfoResponse();
		sysInfoResponse.decode(data);
		MonitorDataManager.getInstance().putHardwareInfoResponse(sysInfoResponse);
	}

	public void setRetryinteval(int retryinteval) {
		this.retryinteval = retryinteval;
	}
	
}
