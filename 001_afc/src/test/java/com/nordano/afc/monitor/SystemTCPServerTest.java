/*
 * Integration tests that start one SystemTCPServer agent on a free loopback port before all tests.
 * They then drive the agent through one-off TCPClient requests, a SystemTCPClient poller and the
 * two view providers, comparing what comes back with what Sigar reads directly. The agent learns
 * which disk and interface to report from system properties set before it starts. All tests share
 * the MonitorDataManager singleton, so a test that fills it either drains it or replaces its
 * response, and pollers are stopped before any assertion.
 */
package com.nordano.afc.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nordano.afc.communication.tcp.TCPClient;
import com.nordano.afc.communication.tcp.mode.MackMessage;
import com.nordano.afc.communication.tcp.mode.TCPPackage;
import com.nordano.afc.monitor.manager.MonitorDataManager;
import com.nordano.afc.monitor.message.SysInfoRequest;
import com.nordano.afc.monitor.message.SysInfoResponse;
import com.nordano.afc.monitor.mode.CPUInfo;
import com.nordano.afc.monitor.mode.DiskInfo;
import com.nordano.afc.monitor.mode.MemoryInfo;
import com.nordano.afc.monitor.mode.NetWorkInfo;
import com.nordano.afc.monitor.mode.WindowsInfo;
import com.nordano.afc.monitor.provider.WindowsCPUGraphicInfoProvider;
import com.nordano.afc.monitor.provider.WindowsMonitorInfoProvider;
import com.nordano.commons.hostmonitor.MonitorInfo;
import com.nordano.commons.ui.graphic.YPoints;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.eclipse.swt.SWT;
import org.hyperic.sigar.FileSystem;
import org.hyperic.sigar.OperatingSystem;
import org.hyperic.sigar.Sigar;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The host-monitor agent started as SystemTCPServer.main starts it, on a free port, reporting the
 * disk of "/" and the loopback interface; the client and the providers as the host-monitor view
 * joins them.
 */
public class SystemTCPServerTest {

	private static int port;

	/**
	 * If no file system is mounted at "/", this stays null; System.setProperty then rejects the
	 * null value with a NullPointerException and startAgent fails.
	 */
	private static String rootDevice;

	@BeforeClass
	public static void startAgent() throws Exception {
		// The loop does not stop at the first match, so if several entries mount "/", the last one
		// listed wins.
		for (FileSystem fs : new Sigar().getFileSystemList()) {
			if ("/".equals(fs.getDirName())) {
				rootDevice = fs.getDevName();
			}
		}
		// Both properties are set before the agent is built and started, and the disk and network
		// assertions below depend on them.
		System.setProperty("SYSMONITOR_DIRNAME", rootDevice);
		System.setProperty("NET_INTERFACE_NAME", "lo");
		port = freePort();
		new SystemTCPServer(port).start();
		// Connecting in a loop until a socket opens, for at most about 5 s, keeps the first test
		// from racing the agent's listen.
		waitFor(() -> {
			try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port)) {
				return socket;
			} catch (IOException e) {
				return null;
			}
		});
	}

	@Test
	public void agentAnswersHostStatus() throws Exception {
		TCPPackage reply = request(new SysInfoRequest());
		assertEquals(TCPPackage.RESPONSE_CODE, reply.getAckflag());
		assertEquals(0x1002, reply.getMessageType());

		SysInfoResponse status = (SysInfoResponse) new SysInfoResponse().decode(reply.getData());
		Sigar sigar = new Sigar();
		assertEquals(sigar.getCpuPercList().length, status.getCpuInfo().getCpus().size());
		assertEquals(sigar.getCpuInfoList()[0].getCacheSize(), status.getCpuInfo().getCacheSize());
		// A delta of 0.0 demands exact equality: 2147483648 bytes must be reported as exactly
		// 2097152.0.
		assertEquals(sigar.getMem().getTotal() / 1024.0, status.getMemoryInfo().getPhysicalTotal(), 0.0);
		assertTrue(status.getDiskInfo().size() > 0);
		// Every entry is checked, not just one, so a report that also included other devices would
		// fail.
		for (DiskInfo disk : status.getDiskInfo()) {
			assertEquals(rootDevice, disk.getDevName());
		}
		assertTrue(status.getNetWorkInfo().getRxBytes() > 0);
		assertEquals(OperatingSystem.getInstance().getVendorName(), status.getWindowsInfo().getName());
		assertTrue(status.getWindowsInfo().getUpTime() > 0);
	}

	@Test
	public void clientPollsHostAndKeepsLastSixSamples() throws Exception {
		SystemTCPClient poller = startPoller();
		Thread.sleep(1500);
		stop(poller);

		assertNotNull(MonitorDataManager.getInstance().getHardwareInfoResponse());
		int kept = 0;
		// Each getMemoryInfo call takes one sample until none is left. A count of exactly 6 after
		// 1.5 s of polling shows the store keeps only the newest six, and the loop also leaves the
		// store empty for later tests.
		while (null != MonitorDataManager.getInstance().getMemoryInfo()) {
			kept++;
		}
		assertEquals(6, kept);
	}

	@Test
	public void graphicProviderFeedsCpuMemoryAndNetworkCharts() throws Exception {
		final WindowsCPUGraphicInfoProvider charts = new WindowsCPUGraphicInfoProvider();
		SystemTCPClient poller = startPoller();
		// getGraphicInfo gives null until the provider has data, and waitFor retries until each
		// chart appears.
		YPoints cpu = waitFor(() -> charts.getGraphicInfo(1));
		YPoints memory = waitFor(() -> charts.getGraphicInfo(2));
		YPoints network = waitFor(() -> charts.getGraphicInfo(3));
		stop(poller);

		// Chart 1 has one point per core in 0..100, chart 2 has one memory point, chart 3 has two
		// network points, and 4 names no chart, so it gives null.
		assertEquals(new Sigar().getCpuPercList().length, cpu.size());
		for (int i = 0; i < cpu.size(); i++) {
			assertTrue(cpu.getY(i) >= 0 && cpu.getY(i) <= 100);
		}
		assertEquals(1, memory.size());
		assertTrue(memory.getY(0) > 0 && memory.getY(0) <= 100);
		assertEquals(2, network.size());
		assertNull(charts.getGraphicInfo(4));
	}

	@Test
	public void monitorProviderFeedsTextPanel() throws Exception {
		final SysInfoResponse before = MonitorDataManager.getInstance().getHardwareInfoResponse();
		SystemTCPClient poller = startPoller();
		// Waits until the poller stores a response other than the one seen before, so the panel
		// reads fresh data instead of a response left by an earlier test.
		waitFor(() -> before == MonitorDataManager.getInstance().getHardwareInfoResponse() ? null : poller);
		stop(poller);

		List<MonitorInfo> rows = new WindowsMonitorInfoProvider().getMonitorInfo();

		// Rows come in a fixed order: system, uptime and users, then from index 3 the disk rows
		// with device, a size in MB and the use percentage.
		assertEquals("操作系统：", rows.get(0).getType());
		assertEquals(OperatingSystem.getInstance().getVendorName(), rows.get(0).getValue());
		assertTrue(rows.get(1).getValue().matches("\\d{2,}时\\d{2}分\\d{2}秒"));
		assertEquals("连接用户数：", rows.get(2).getType());
		assertEquals(rootDevice, rows.get(3).getValue());
		assertTrue(rows.get(4).getValue().endsWith(" MB"));
		assertEquals("磁盘使用百分比：", rows.get(5).getType());
	}

	@Test
	public void diskRowTurnsRedAboveSecurityLineOnly() {
		// A status built by hand with empty parts and two disks lets the row colours be checked
		// without the agent.
		SysInfoResponse status = new SysInfoResponse();
		status.setCpuInfo(new CPUInfo());
		status.setMemoryInfo(new MemoryInfo());
		status.setNetWorkInfo(new NetWorkInfo());
		status.setWindowsInfo(new WindowsInfo());
		DiskInfo full = new DiskInfo();
		full.setUsePercent(85.5);
		DiskInfo atLine = new DiskInfo();
		atLine.setUsePercent(85);
		status.setDiskInfo(Arrays.asList(full, atLine));
		MonitorDataManager.getInstance().putHardwareInfoResponse(status);

		List<MonitorInfo> rows = new WindowsMonitorInfoProvider().getMonitorInfo();
		assertEquals("85.50%", rows.get(5).getValue());
		assertEquals(SWT.COLOR_RED, rows.get(5).getSystemColorID());
		// Index 8 is the percentage row of the second disk, three rows after the first disk's row
		// at 5.
		assertEquals(0, rows.get(8).getSystemColorID());
		// leave no made-up samples for the charts
		while (null != MonitorDataManager.getInstance().getCPUInfo()) {
			// These calls are taken in step with getCPUInfo, whose null return ends the loop.
			MonitorDataManager.getInstance().getMemoryInfo();
			MonitorDataManager.getInstance().getNetWorkInfo();
		}
	}

	@Test
	public void messageWithoutHandlerIsAnsweredAtOnce() throws Exception {
		long start = System.currentTimeMillis();
		// The agent has no handler for this message; the 4 s bound shows the reply comes at once
		// rather than after a timeout.
		TCPPackage reply = request(new MackMessage(0, "ping"));
		assertTrue(System.currentTimeMillis() - start < 4000);

		assertEquals(0x1000, reply.getMessageType());
		// The answer is decoded as a MackMessage whose code is -1.
		assertEquals(-1, ((MackMessage) new MackMessage().decode(reply.getData())).getCode());
	}

	@Test
	public void closedClientEndsItsConnectionOnly() throws Exception {
		TCPClient first = new TCPClient(InetAddress.getLoopbackAddress(), port);
		TCPClient second = new TCPClient(InetAddress.getLoopbackAddress(), port);
		assertNotNull(first.synSend(new SysInfoRequest()));
		assertNotNull(second.synSend(new SysInfoRequest()));
		// Closing the first client affects only its own connection: its next send gives null,
		// while the agent still answers the second client.
		first.close();

		assertNull(first.synSend(new SysInfoRequest()));
		assertEquals(0x1002, second.synSend(new SysInfoRequest()).getMessageType());
		second.close();
	}

	@Test
	public void clientBuiltBeforeAgentStartsIsAnsweredOnFirstSend() throws Exception {
		final int later = freePort();
		// The client is built before anything listens on the port, so its first synSend must make
		// the connection.
		TCPClient client = new TCPClient(InetAddress.getLoopbackAddress(), later);
		new SystemTCPServer(later).start();
		waitFor(() -> {
			try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), later)) {
				return socket;
			} catch (IOException e) {
				return null;
			}
		});

		TCPPackage reply = client.synSend(new SysInfoRequest());
		client.close();
		assertNotNull(reply);
		assertEquals(0x1002, reply.getMessageType());
	}

	@Test
	public void peerClosingWithoutReplyGivesNull() throws Exception {
		// A peer that reads one byte and then closes without replying; synSend must return null
		// rather than throw.
		try (final ServerSocket peer = new ServerSocket(0)) {
			new Thread(() -> {
				try (Socket socket = peer.accept()) {
					socket.getInputStream().read();
				} catch (Exception e) {
					// the peer goes away
				}
			}).start();
			TCPClient client = new TCPClient(InetAddress.getLoopbackAddress(), peer.getLocalPort());
			assertNull(client.synSend(new SysInfoRequest()));
		}
	}

	/**
	 * Each request uses a fresh client, closed in finally even when synSend throws, so no
	 * connection outlives the call.
	 */
	private static TCPPackage request(com.nordano.afc.communication.tcp.mode.IMessage message) throws Exception {
		TCPClient client = new TCPClient(InetAddress.getLoopbackAddress(), port);
		try {
			return client.synSend(message);
		} finally {
			client.close();
		}
	}

	private static SystemTCPClient startPoller() throws Exception {
		SystemTCPClient poller = new SystemTCPClient("127.0.0.1", port, 20);
		poller.start();
		return poller;
	}

	private static void stop(SystemTCPClient poller) throws InterruptedException {
		// Interrupts the poller, then joins for at most 5 s, so that normally no poll runs while
		// the test asserts.
		poller.interrupt();
		poller.join(5000);
	}

	/**
	 * Calls value up to 100 times, 50 ms apart (about 5 s in all), and returns the first non-null
	 * result. If every call gives null it fails with AssertionError, and an exception thrown by
	 * value passes straight out.
	 */
	private static <T> T waitFor(Callable<T> value) throws Exception {
		for (int i = 0; i < 100; i++) {
			T result = value.call();
			if (null != result) {
				return result;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no value");
	}

	/**
	 * Binding port 0 lets the system pick a free port; the socket is closed so the number can be
	 * handed to the agent or a client.
	 */
	private static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}
}
