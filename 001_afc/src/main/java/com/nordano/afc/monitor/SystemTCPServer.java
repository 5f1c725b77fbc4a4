/*
 * Runs the host-monitoring TCP server on its own EnhancedThread. execute creates a TCPServer on
 * the chosen port, registers one SysInfoReceiverHandler and starts the server; if the
 * NET_INTERFACE_NAME system property is set, it becomes the handler's network interface. The
 * no-argument constructor takes the port from the TCP_MONITOR_PORT property, while main passes
 * 12345 directly and only fills in the disk list property first. An IOException while starting is
 * rethrown as ApplicationException.
 */
package com.nordano.afc.monitor;

import com.nordano.afc.communication.tcp.TCPServer;
import com.nordano.afc.monitor.handler.SysInfoReceiverHandler;
import com.nordano.commons.exception.ApplicationException;
import com.nordano.commons.thread.EnhancedThread;

import java.io.IOException;

public class SystemTCPServer extends  EnhancedThread {
	
	private int port = 12345;

	public SystemTCPServer(){
		String tcpMonitorPort = System.getProperty("TCP_MONITOR_PORT");
		this.port = 12345;
		if(tcpMonitorPort!=null){
			try{
				// Integer.decode accepts decimal, 0x-hex or leading-zero octal, so "0x3039" also
				// yields 12345; on a parse failure the trace is printed and the default 12345 set
				// above stays.
				this.port = Integer.decode(tcpMonitorPort);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		this.setName("主机监控服务程序");
	}
	
	public SystemTCPServer(int port){
		this.setName("主机监控服务程序");
		this.port = port;
	}

	@Override
	public void error(Exception e) {
		super.error(e);
	}

	public void execute() {
		TCPServer server;
		try {
			String netInterfaceName = System.getProperty("NET_INTERFACE_NAME");
			server = new TCPServer(port);
			// A single handler instance serves all requests, so its Sigar object and previous
			// network sample are shared across every request this server handles.
			SysInfoReceiverHandler receiverHandler = new SysInfoReceiverHandler();
			if(netInterfaceName!=null){
				receiverHandler.setNetInterfaceName(netInterfaceName);
			}
			server.addReceiver(receiverHandler);
			server.startServer();
		} catch (IOException e) {
			throw new ApplicationException("启动主机监控服务失败。",e);
		}
	}
	public static void main(String[] args) {
		// The handler reads this comma-separated list of drive roots to choose which disks to
		// report; a list given at the start (-DSYSMONITOR_DIRNAME=...) is kept.
		System.setProperty("SYSMONITOR_DIRNAME", System.getProperty("SYSMONITOR_DIRNAME", "A:\\,B:\\,C:\\,D:\\,E:\\,F:\\"));
		// Using the int constructor means main ignores TCP_MONITOR_PORT.
		SystemTCPServer server = new SystemTCPServer(12345);
		server.start();
	}

}
