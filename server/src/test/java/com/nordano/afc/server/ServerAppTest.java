package com.nordano.afc.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nordano.afc.messageserver.AFCMessageServer;
import com.nordano.afc.messageserver.IAFCMessageServer;
import com.nordano.afc.messageserver.event.AFCMsgServerEventCode;
import com.nordano.afc.messageserver.handler.MessageResult;
import com.nordano.afc.messageserver.message.RegisterMessage;
import com.nordano.afc.messageserver.message.RegisterReplyMessage;
import com.nordano.afc.workbench.rmi.ICommunicationRegister;
import com.nordano.afc.workbench.rmi.RegisterResult;
import com.nordano.commons.application.Application;
import com.nordano.commons.ibus.AdjacentNode;
import com.nordano.commons.messageserver.message.Message;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.apache.commons.io.FileUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.remoting.rmi.RmiProxyFactoryBean;

/**
 * Nodes started as ServerApp starts them, on loopback ports picked here: node 1 (server.xml), the
 * server; node 2 (node2.xml), a station that connects to it on a long connection; node 3 on a short
 * one.
 */
public class ServerAppTest {

	private static final File DIR = new File("target/nodes");

	private static int port1, port2, port3, rmi1;

	private static AFCMessageServer node1, node2, node3;

	@BeforeClass
	public static void startNodes() throws Exception {
		port1 = freePort();
		port2 = freePort();
		port3 = freePort();
		rmi1 = freePort();
		String server = route(1, "线路中心", port1, 0, false);
		write("routes1.xml", server + route(2, "火车站", port2, 1, false) + route(3, "人民广场", port3, 1, false));
		write("routes2.xml", route(2, "火车站", port2, 0, false) + server);
		write("routes3.xml", route(3, "人民广场", port3, 0, false) + route(1, "线路中心", port1, 0, true));
		FileUtils.writeStringToFile(new File(DIR, "node3.xml"), "<configuration><NetworkConfig><lineNo>2</lineNo>"
				+ "<stationNo>2</stationNo><nodeNo>3</nodeNo></NetworkConfig></configuration>", StandardCharsets.UTF_8);

		System.setProperty("rmi.port", String.valueOf(rmi1));
		node1 = ServerApp.start("server.xml", path("routes1.xml"));
		System.setProperty("rmi.port", String.valueOf(freePort()));
		node2 = ServerApp.start("node2.xml", path("routes2.xml"));
		System.setProperty("rmi.port", String.valueOf(freePort()));
		node3 = ServerApp.start(path("node3.xml"), path("routes3.xml"));
	}

	@AfterClass
	public static void stopNodes() {
		node1.stop();
		node3.stop();
	}

	@Test
	public void nodeRegistersWithItsServerOnConnect() {
		assertTrue(node2.getContext().getServerNodeInfo(1L).isConnect());
		assertTrue(node2.getContext().getServerNodeInfo(1L).isRegister());
		waitUntil(() -> null != node1.getContext().getClientNodeInfo(2L) && node1.getContext().getClientNodeInfo(2L).isRegister());
	}

	@Test
	public void requestGetsItsProcessedReplyAndADownPeerFails() {
		MessageResult result = node2.sendRequstMsgBody(1, new RegisterMessage(2));
		assertTrue(result.isSuccessful());
		assertEquals(0, ((RegisterReplyMessage) result.getResponseMessage()).getResult());

		assertFalse(node2.sendRequstMsgBody(9, new RegisterMessage(2)).isSuccessful());
	}

	@Test
	public void requestWithoutReplyTimesOutAsAFailure() {
		node2.setTimeout(500);
		try {
			MessageResult result = node2.sendRequstMsgBody(1, new Message(0x0999));
			assertFalse(result.isSuccessful());
			assertTrue(result.getResponseMessage().isTimeOut());
		} finally {
			node2.setTimeout(5000);
		}
	}

	@Test
	public void shortConnectionClosesAfterTheExchangeLongOneStays() {
		assertTrue(node3.sendRequstMsgBody(1, new RegisterMessage(3)).isSuccessful());
		AdjacentNode server = node3.getAdjacentNodeManager().getNode(1);
		waitUntil(() -> server.getConnectionCount(false) == 0);
		assertTrue(node3.sendRequstMsgBody(1, new RegisterMessage(3)).isSuccessful());

		assertTrue(node2.sendRequstMsgBody(1, new RegisterMessage(2)).isSuccessful());
		assertEquals(1, node2.getAdjacentNodeManager().getNode(1).getConnectionCount(false));
	}

	@Test
	public void serverIsPublishedInApplication() throws Exception {
		waitUntil(() -> {
			try {
				return Application.getService(IAFCMessageServer.class) != null;
			} catch (Exception e) {
				return false;
			}
		});
		assertNotNull(Application.getService(AFCMessageServer.class));
	}

	@Test
	public void workstationRegistersOverRmiAndGetsTheFtpLists() {
		RmiProxyFactoryBean proxy = new RmiProxyFactoryBean();
		proxy.setServiceUrl("rmi://127.0.0.1:" + rmi1 + "/CommunicationRegister");
		proxy.setServiceInterface(ICommunicationRegister.class);
		proxy.afterPropertiesSet();
		RegisterResult result = ((ICommunicationRegister) proxy.getObject()).register();

		assertEquals(0, result.getResult());
		assertEquals("/export", result.getExportFTPList().get(0).getWorkDir());
		assertEquals("/import", result.getImportFTPList().get(0).getWorkDir());
	}

	@Test
	public void stoppedNodeGoesOfflineAndItsAfterStopListenersHearIt() throws Exception {
		final CountDownLatch stopped = new CountDownLatch(1);
		node2.addEventListener(AFCMsgServerEventCode.afterStop, event -> stopped.countDown());
		waitUntil(() -> null != node1.getContext().getClientNodeInfo(2L) && node1.getContext().getClientNodeInfo(2L).isConnect());
		node2.stop();

		assertTrue(stopped.await(5, TimeUnit.SECONDS));
		waitUntil(() -> !node1.getContext().getClientNodeInfo(2L).isConnect());
		new ServerSocket(port2).close(); // the node's port is free again
		node2 = ServerApp.start("node2.xml", path("routes2.xml"));
	}

	private static String route(long node, String name, int port, int flag, boolean shortConnection) {
		return "<Route nodeId=\"" + node + "\" physicalAddress=\"" + node + "\" routeName=\"" + name
				+ "\" ipAddress=\"127.0.0.1\" port=\"" + port + "\" connectionFlag=\"" + flag + "\" shortConnection=\""
				+ shortConnection + "\"/>";
	}

	private static void write(String name, String routes) throws IOException {
		FileUtils.writeStringToFile(new File(DIR, name), "<RouteConfig>" + routes + "</RouteConfig>", StandardCharsets.UTF_8);
	}

	private static String path(String name) {
		return new File(DIR, name).getPath();
	}

	private static int freePort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	private static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
