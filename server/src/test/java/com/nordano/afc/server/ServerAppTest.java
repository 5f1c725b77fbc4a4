/*
 * Starts three nodes in one JVM through ServerApp, on loopback and RMI ports picked at once. The
 * tests cover registration, requests and replies, timeouts, short and long connections, stop and
 * restart, RMI services and the authority sync over FTP. The route files are written per node, and
 * each node's RMI port comes from the rmi.port property set just before its start. The tests share
 * the nodes, and the stop test starts station 1 again so that later ones still find it.
 */
package com.nordano.afc.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nordano.afc.authority.service.AuthorityOperateServiceImpl;
import com.nordano.afc.messageserver.AFCMessageServer;
import com.nordano.afc.messageserver.IAFCMessageServer;
import com.nordano.afc.messageserver.event.AFCMsgServerEventCode;
import com.nordano.afc.messageserver.handler.MessageResult;
import com.nordano.afc.messageserver.message.RegisterMessage;
import com.nordano.afc.messageserver.message.RegisterReplyMessage;
import com.nordano.afc.workbench.rmi.CmdHandlerResult;
import com.nordano.afc.workbench.rmi.CommandType;
import com.nordano.afc.workbench.rmi.ICommandService;
import com.nordano.afc.workbench.rmi.ICommunicationRegister;
import com.nordano.afc.workbench.rmi.RegisterResult;
import com.nordano.commons.application.Application;
import com.nordano.commons.authority.AuthSyncResult;
import com.nordano.commons.authority.service.IUserService;
import com.nordano.commons.communication.ftp.FtpInfo;
import com.nordano.commons.ibus.AdjacentNode;
import com.nordano.commons.messageserver.message.Message;
import com.nordano.commons.service.ILogService;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.apache.commons.io.FileUtils;
import org.apache.ftpserver.FtpServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.remoting.rmi.RmiProxyFactoryBean;

import standin.FtpStandIn;

/**
 * Nodes started as ServerApp starts them, on loopback ports picked here: the line centre (node 0,
 * server.xml), the server; station 1 (station1.xml), which connects to it on a long connection;
 * station 2 on a short one. The nodes share one database in memory.
 */
public class ServerAppTest {

	private static final File DIR = new File("target/nodes");

	/**
	 * Where the station is expected to put the authority files it fetches.
	 */
	private static final File AUTH = new File(DIR, "auth");

	/**
	 * Shared by all three nodes and by this test; DB_CLOSE_DELAY=-1 keeps it while the JVM lives.
	 */
	private static final String DB = "jdbc:h2:mem:server;MODE=Oracle;DB_CLOSE_DELAY=-1";

	private static int port1, port2, port3, rmi1;

	private static AFCMessageServer lc, station1, station2;

	@BeforeClass
	public static void startNodes() throws Exception {
		// Picked together, so that no node's port is handed to another before it is bound.
		int[] ports = freePorts(6);
		// Ports 0 to 2 are the nodes' own, port 3 is the line centre's RMI port, and ports 4 and 5
		// are the stations'.
		port1 = ports[0];
		port2 = ports[1];
		port3 = ports[2];
		rmi1 = ports[3];
		// The line centre's own route: the first entry of its table and a later one of station
		// 1's.
		String server = route(0, "线路中心", port1, 0, false);
		// In the line centre's table both stations carry flag 1; station 2's table marks its route
		// to the line centre as a short connection.
		write("routes1.xml", server + route(1, "火车站", port2, 1, false) + route(2, "人民广场", port3, 1, false));
		write("routes2.xml", route(1, "火车站", port2, 0, false) + server);
		write("routes3.xml", route(2, "人民广场", port3, 0, false) + route(0, "线路中心", port1, 0, true));
		// Station 2's settings are written here, while server.xml and station1.xml are passed by
		// bare name.
		FileUtils.writeStringToFile(new File(DIR, "station2.xml"), "<configuration><NetworkConfig><lineNo>2</lineNo>"
				+ "<stationNo>2</stationNo><nodeNo>2</nodeNo></NetworkConfig></configuration>", StandardCharsets.UTF_8);

		System.setProperty("server.db.url", DB);
		System.setProperty("server.auth.dir", AUTH.getPath());
		// Changed before each start so each node binds its own RMI port; the line centre's port is
		// kept in rmi1 for lineCentre.
		System.setProperty("rmi.port", String.valueOf(rmi1));
		lc = ServerApp.start("server.xml", path("routes1.xml"));
		System.setProperty("rmi.port", String.valueOf(ports[4]));
		station1 = ServerApp.start("station1.xml", path("routes2.xml"));
		System.setProperty("rmi.port", String.valueOf(ports[5]));
		station2 = ServerApp.start(path("station2.xml"), path("routes3.xml"));
	}

	@AfterClass
	public static void stopNodes() {
		lc.stop();
		station2.stop();
	}

	@Test
	public void nodeRegistersWithItsServerOnConnect() {
		assertTrue(station1.getContext().getServerNodeInfo(0L).isConnect());
		assertTrue(station1.getContext().getServerNodeInfo(0L).isRegister());
		// The line centre records the registration on its own side, so it is polled rather than
		// read once.
		waitUntil(() -> null != lc.getContext().getClientNodeInfo(1L) && lc.getContext().getClientNodeInfo(1L).isRegister());
	}

	@Test
	public void requestGetsItsProcessedReplyAndADownPeerFails() {
		MessageResult result = station1.sendRequstMsgBody(0, new RegisterMessage(1));
		assertTrue(result.isSuccessful());
		assertEquals(0, ((RegisterReplyMessage) result.getResponseMessage()).getResult());

		// Node 9 has no route in station 1's table, so the request fails.
		assertFalse(station1.sendRequstMsgBody(9, new RegisterMessage(1)).isSuccessful());
	}

	@Test
	public void requestWithoutReplyTimesOutAsAFailure() {
		// Message type 0x0999 gets no reply, so 500 ms is enough to see the timeout; finally puts
		// 5000 back for the other tests.
		station1.setTimeout(500);
		try {
			MessageResult result = station1.sendRequstMsgBody(0, new Message(0x0999));
			assertFalse(result.isSuccessful());
			assertTrue(result.getResponseMessage().isTimeOut());
		} finally {
			station1.setTimeout(5000);
		}
	}

	@Test
	public void shortConnectionClosesAfterTheExchangeLongOneStays() {
		assertTrue(station2.sendRequstMsgBody(0, new RegisterMessage(2)).isSuccessful());
		AdjacentNode server = station2.getAdjacentNodeManager().getNode(0);
		// The short connection to node 0 closes after the exchange, and the next request opens
		// another.
		waitUntil(() -> server.getConnectionCount(false) == 0);
		assertTrue(station2.sendRequstMsgBody(0, new RegisterMessage(2)).isSuccessful());

		assertTrue(station1.sendRequstMsgBody(0, new RegisterMessage(1)).isSuccessful());
		// Station 1's long connection stays open: the count is still one.
		assertEquals(1, station1.getAdjacentNodeManager().getNode(0).getConnectionCount(false));
	}

	@Test
	public void serverIsPublishedInApplication() throws Exception {
		waitUntil(() -> {
			// getService throws ServiceException until a service of the type is registered or in
			// the context.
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
		RegisterResult result = lineCentre("CommunicationRegister", ICommunicationRegister.class).register();

		assertEquals(0, result.getResult());
		assertEquals("/", result.getExportFTPList().get(0).getWorkDir());
		assertEquals("/import", result.getImportFTPList().get(0).getWorkDir());
	}

	@Test
	public void stoppedNodeGoesOfflineAndItsAfterStopListenersHearIt() throws Exception {
		final CountDownLatch stopped = new CountDownLatch(1);
		station1.addEventListener(AFCMsgServerEventCode.afterStop, event -> stopped.countDown());
		// Waits for the connection first, so that its loss after stop can be seen.
		waitUntil(() -> null != lc.getContext().getClientNodeInfo(1L) && lc.getContext().getClientNodeInfo(1L).isConnect());
		station1.stop();

		assertTrue(stopped.await(5, TimeUnit.SECONDS));
		waitUntil(() -> !lc.getContext().getClientNodeInfo(1L).isConnect());
		// A ServerSocket fails to bind while the port is in use, so this proves the old node let
		// it go before the restart.
		new ServerSocket(port2).close(); // the node's port is free again
		// Started again because the tests share station1.
		station1 = ServerApp.start("station1.xml", path("routes2.xml"));
	}

	@Test
	public void commandOverRmiGoesToTheHandlerOfItsIdAndAnUnknownOneIsRefused() {
		ICommandService commands = lineCentre("CommandService", ICommandService.class);

		// 0x0999 is 2457 in decimal, the number the refusal message shows.
		CmdHandlerResult unknown = commands.command(0x0999, "admin", 1, null);
		assertFalse(unknown.isOK);
		assertEquals("服务器不处理命令2457。", unknown.getResultMessage());
		// The handler of the delete command answers, refusing an argument it cannot read.
		assertFalse(commands.command(CommandType.CMD_EOD_DELETE, "admin", 1, "no map").isOK);
	}

	@Test
	public void publishedAuthorityFileIsFetchedByTheStationWhichKeepsItsOwnRoles() throws Exception {
		JdbcTemplate db = new JdbcTemplate(new DriverManagerDataSource(DB, "sa", ""));
		// Roles 5 and 6 belong to deploys 1 and 2; user 101 holds role 5, which has function 1001,
		// and user 102 holds role 6.
		db.update("insert into TAP_ROLE (ROLEID, ROLENAME, ROLETYPE, LINEID, STATIONID) values (5, '站务员', 2, 2, 0)");
		db.update("insert into TAP_ROLE (ROLEID, ROLENAME, ROLETYPE, LINEID, STATIONID) values (6, '值班站长', 2, 2, 0)");
		db.update("insert into TAP_ROLE_TO_DEPLOY (ROLEID, DEPLOYID) values (5, 1)");
		db.update("insert into TAP_ROLE_TO_DEPLOY (ROLEID, DEPLOYID) values (6, 2)");
		db.update("insert into TAP_ROLE_TO_FUNC (ROLEID, FUNCCODE) values (5, 1001)");
		db.update("insert into TAP_USER (USERID, USERNAME, USERPASSWORD, IFVALID) values ('101', '张三', 'x', 0)");
		db.update("insert into TAP_USER (USERID, USERNAME, USERPASSWORD, IFVALID) values ('102', '李四', 'x', 0)");
		db.update("insert into TAP_USER_TO_ROLE (USERID, ROLEID) values ('101', 5)");
		db.update("insert into TAP_USER_TO_ROLE (USERID, ROLEID) values ('102', 6)");
		File home = new File(DIR, "ftp");
		// Both folders are emptied so the file checked later is the one this sync wrote.
		FileUtils.deleteDirectory(home);
		FileUtils.deleteDirectory(AUTH);
		// Station 1 may have been restarted by another test, so its registration is awaited.
		waitUntil(() -> null != lc.getContext().getClientNodeInfo(1L) && lc.getContext().getClientNodeInfo(1L).isRegister());
		FtpInfo ftpInfo = new FtpInfo();
		ftpInfo.setHost("127.0.0.1");
		ftpInfo.setPort(freePort());
		ftpInfo.setUser("afc");
		ftpInfo.setPass("afc");
		ftpInfo.setWorkDir("/");
		FtpServer ftp = FtpStandIn.start(ftpInfo.getPort(), home, "afc", "afc");
		// The nodes share this JVM: the line centre's RMI service sends through the line centre.
		Application.registerService(AFCMessageServer.class, lc);
		try {
			AuthorityOperateServiceImpl lineCentre = new AuthorityOperateServiceImpl();
			lineCentre.setUserService(Application.getService(IUserService.class));
			lineCentre.setLogService(Application.getService(ILogService.class));
			lineCentre.setCommunicationRegister(lineCentre("CommunicationRegister", ICommunicationRegister.class));
			lineCentre.setPublishFtp(ftpInfo);
			// One sync for node 1 and one for node 9, which has no route.
			AuthSyncResult[] results = lineCentre.authSync(new AuthSyncResult[] { new AuthSyncResult(1),
					new AuthSyncResult(9) }, home.getPath());

			assertTrue(results[0].isSuccessFlag());
			assertFalse(results[1].isSuccessFlag());
			assertTrue(new File(AUTH, "SYSROLE00.0000").isFile());
			// After the sync, only role 5, its user 101 and its function 1001 are left in the
			// shared tables.
			assertEquals(Arrays.asList(5L), db.queryForList("select ROLEID from TAP_ROLE", Long.class));
			assertEquals(Arrays.asList("101"), db.queryForList("select USERID from TAP_USER_TO_ROLE", String.class));
			assertEquals(Integer.valueOf(1001), db.queryForObject("select FUNCCODE from TAP_ROLE_TO_FUNC", Integer.class));
		} finally {
			// Stopped even when an assertion fails, so its port is freed.
			ftp.stop();
		}
	}

	/** The line centre's RMI service of this name, as a workstation reaches it. */
	private static <T> T lineCentre(String service, Class<T> type) {
		RmiProxyFactoryBean proxy = new RmiProxyFactoryBean();
		proxy.setServiceUrl("rmi://127.0.0.1:" + rmi1 + "/" + service);
		proxy.setServiceInterface(type);
		// Builds the proxy; getObject has none before this call.
		proxy.afterPropertiesSet();
		return type.cast(proxy.getObject());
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
		return freePorts(1)[0];
	}

	/** Distinct free ports: each is held open until all are found. */
	static int[] freePorts(int count) throws IOException {
		// Each ServerSocket(0) is given a free port by the system. Keeping all of them open until
		// the last is found means no port comes twice, and finally closes them even when one
		// fails; once closed, the ports can be taken again.
		ServerSocket[] sockets = new ServerSocket[count];
		int[] ports = new int[count];
		try {
			for (int i = 0; i < count; i++) {
				sockets[i] = new ServerSocket(0);
				ports[i] = sockets[i].getLocalPort();
			}
		} finally {
			for (ServerSocket socket : sockets) {
				if (null != socket) {
					socket.close();
				}
			}
		}
		return ports;
	}

	private static void waitUntil(BooleanSupplier condition) {
		waitUntil(condition, 10);
	}

	static void waitUntil(BooleanSupplier condition, int seconds) {
		// 1000L makes the product a long, so large waits don't overflow int.
		long end = System.currentTimeMillis() + seconds * 1000L;
		// The condition is checked before the first sleep, so one already true returns at once;
		// otherwise it is polled every 50 ms until the deadline.
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// An interrupt ends the wait as a failed assertion.
				throw new AssertionError(e);
			}
		}
	}
}
