package com.nordano.afc.simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nordano.afc.datafile.DataFile;
import com.nordano.afc.messageserver.AFCMessageProtocolHandler;
import com.nordano.afc.messageserver.AFCMessageServer;
import com.nordano.afc.messageserver.handler.IResponseHandlerManager;
import com.nordano.afc.messageserver.handler.RegisterMessageHandler;
import com.nordano.afc.messageserver.message.EventMessage;
import com.nordano.afc.simulator.thread.UploadWorker;
import com.nordano.afc.simulator.ui.dialog.MainContent;
import com.nordano.afc.simulator.ui.form.EventDataInfo;
import com.nordano.afc.simulator.ui.handler.CommunicateCloseActionHandler;
import com.nordano.afc.simulator.ui.handler.CommunicateStartActionHandler;
import com.nordano.afc.simulator.ui.handler.EventGeneratorEventHandler;
import com.nordano.afc.simulator.ui.handler.EventManualLoadActionHandler;
import com.nordano.afc.simulator.ui.handler.ToolsLoadActionHandler;
import com.nordano.commons.editorframework.form.DefaultEditor;
import com.nordano.commons.ibus.mina.MinaMessageServer;
import com.nordano.commons.messageserver.message.Address;
import com.nordano.commons.messageserver.message.Message;
import com.nordano.commons.messageserver.message.MessageHandler;
import com.nordano.commons.messageserver.message.MessageServer;
import com.nordano.commons.messageserver.message.dispatcher.MessageDispatcher;
import com.nordano.afc.datafile.TransRecord_t;
import com.nordano.afc.simulator.config.SimulatorConfig;
import com.nordano.afc.simulator.custom.handler.CustomSimulatorHandler;
import com.nordano.afc.simulator.ui.data.AFCNodeItem;
import com.nordano.afc.simulator.ui.form.SimulatorConfigInfo;
import com.nordano.afc.simulator.ui.handler.AFCNodeLoadHandler;
import com.nordano.afc.simulator.ui.handler.DeviceTransActionHandler;
import com.nordano.afc.simulator.ui.handler.DeviceTransPauseActionHandler;
import com.nordano.afc.simulator.ui.handler.EquCloseActionHandler;
import com.nordano.afc.simulator.ui.handler.EquConfigHandler;
import com.nordano.afc.simulator.ui.handler.EquCtrlActionHandler;
import com.nordano.afc.simulator.ui.module.SimulatorModuleBuilder;
import com.nordano.commons.application.Application;
import com.nordano.commons.framework.ActionHandlerAdapter;
import com.nordano.commons.framework.Response;
import com.nordano.commons.framework.function.form.Form;
import com.nordano.commons.framework.function.form.FormRequest;
import com.nordano.commons.framework.function.search.SearchRequest;
import com.nordano.commons.framework.function.table.TableGrid;
import com.nordano.commons.framework.application.Function;
import com.nordano.commons.framework.function.dialog.DialogFunction;
import com.nordano.commons.framework.view.Workbench;
import com.nordano.commons.framework.view.form.FormEditor;
import com.nordano.commons.spring.ServiceWireHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.ftpserver.FtpServer;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import standin.FtpStandIn;

/**
 * The simulator as SimulatorApp starts it (its settings with the FTP server on a free port, folders
 * in a temporary folder, passes every second; H2 in memory with the seed), its jobs through the
 * module's handlers, in order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SimulatorTest {

	/**
	 * Temporary root holding the rewritten settings, the route file, the FTP folder and every data
	 * folder the settings point at.
	 */
	private static File dir;

	private static FtpServer ftp;

	/**
	 * Set only in j8a, so it stays null when that test does not run, which is why stop checks it.
	 */
	private static AFCMessageServer station;

	/**
	 * Written by the station's event handler on a bus thread while tests read and clear it, hence
	 * a copy-on-write list.
	 */
	private static final List<Message> received = new java.util.concurrent.CopyOnWriteArrayList<Message>();

	@BeforeClass
	public static void start() throws Exception {
		// Everything below must be in place before SimulatorApp.start, the last step, since it
		// reads the settings file written here.
		dir = Files.createTempDirectory("simulator").toFile();
		int port = freePort();
		ftp = FtpStandIn.start(port, new File(dir, "ftp"), "afc", "afc");
		String settings = read("/simulator.xml").replace("port=\"2123\"", "port=\"" + port + "\"").replace("\"data/", "\"" + dir + "/")
				.replace("<uploadInterval>10<", "<uploadInterval>1<").replace("<arInterval>60<", "<arInterval>1<");
		File file = new File(dir, "simulator.xml");
		Files.write(file.toPath(), settings.getBytes(StandardCharsets.UTF_8));
		String routes = read("/RouteConfig-simulator.xml");
		// Each listed bus port in the route file becomes a free port, so the run does not depend
		// on those fixed ports being unused.
		for (String busPort : new String[] { "18701", "18711", "18712", "18713", "18714", "18715" }) {
			routes = routes.replace("port=\"" + busPort + "\"", "port=\"" + freePort() + "\"");
		}
		File routeFile = new File(dir, "RouteConfig.xml");
		Files.write(routeFile.toPath(), routes.getBytes(StandardCharsets.UTF_8));
		System.setProperty("simulator.route.file", routeFile.getPath());
		// DB_CLOSE_DELAY=-1 keeps the in-memory H2 database alive after its last connection
		// closes; MODE=Oracle makes H2 accept Oracle syntax.
		System.setProperty("simulator.db.url", "jdbc:h2:mem:simulator;MODE=Oracle;DB_CLOSE_DELAY=-1");
		SimulatorApp.start(file.getPath());
	}

	@AfterClass
	public static void stop() {
		ftp.stop();
		if (null != station) {
			station.stop();
		}
	}

	private static int freePort() throws Exception {
		// Port 0 lets the OS pick a free port; the socket closes on return, so the caller can bind
		// that port.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	private static String read(String resource) throws Exception {
		// Reads a classpath resource whole and decodes it as UTF-8.
		try (InputStream in = SimulatorTest.class.getResourceAsStream(resource)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void j1_startLoadsTheStationsDevices() {
		// Five devices in the order the load handler returns them; the first and last differ in
		// equipment type (16 and 18).
		List<AFCNodeItem> items = items();
		assertEquals(5, items.size());
		assertEquals("进站闸机01", items.get(0).getNodeName());
		assertEquals("火车站", items.get(0).getStationName());
		assertEquals(16, items.get(0).getEquType());
		assertEquals(18, items.get(4).getEquType());
	}

	/** 配置 as the workbench opens it: a pack count under its bound (10) refused, 12 taken. */
	@Test
	public void j1b_configRefusesAPackCountUnderItsBound() {
		// Workbench.openDialog does not return until the dialog closes, so the interaction is
		// scheduled on a timer before it opens and takes the newest shell as the dialog.
		Display display = Display.getDefault();
		List<String> shown = new ArrayList<String>();
		display.timerExec(500, () -> {
			Shell dialog = display.getShells()[display.getShells().length - 1];
			// Each count goes into the form editor's fourth child; a nested timer then reads the
			// label of the newest shell, the message box the press opens, and closes it, so shown
			// gets one text per count, in order.
			for (String count : new String[] { "3", "12" }) {
				((Text) find(dialog, FormEditor.class).getChildren()[3]).setText(count);
				display.timerExec(300, () -> {
					Shell box = display.getShells()[display.getShells().length - 1];
					shown.add(((Label) box.getChildren()[1]).getText());
					box.close();
				});
				button(dialog, "确定").notifyListeners(SWT.Selection, new Event());
			}
			dialog.close();
		});
		// Looks the function up by title in the module's list; get() throws if no function has
		// that title.
		Function config = new SimulatorModuleBuilder().getModule().getFunction().stream().filter(f -> "配置".equals(f.getTitle())).findFirst().get();
		Shell parent = new Shell(display);
		Workbench.openDialog(parent, (DialogFunction) config);
		parent.dispose();
		assertTrue(shown.get(0), shown.get(0).startsWith("打包条数(条)的值[3]"));
		assertEquals("设置成功。", shown.get(1));
	}

	@Test
	public void j2_configSetsPackCountAndPace() {
		SimulatorConfigInfo info = new SimulatorConfigInfo();
		// Pack count 2 is what assertTypes later relies on when it allows at most two records a
		// file.
		info.setPackCount(2);
		info.setRandomTime(50);
		Response response = new EquConfigHandler().perform(new FormRequest<SimulatorConfigInfo>(new Form<SimulatorConfigInfo>(info, 1)));
		assertEquals("设置成功。", response.getMessages().get(0).getMessage());
	}

	@Test
	public void j3_powerOffAndOn() {
		AFCNodeItem post = items().get(4);
		// grid returns the rows refreshed after the action, so index 4 is the same device; its
		// node flag must change too.
		assertEquals(0, ((AFCNodeItem) grid(run(new EquCloseActionHandler(), post)).get(4)).getEquSwitch());
		assertFalse(post.getNode().isPowOn());
		assertEquals(1, ((AFCNodeItem) grid(run(new EquCtrlActionHandler(), post)).get(4)).getEquSwitch());
		assertTrue(post.getNode().isPowOn());
	}

	@Test
	public void j4_tradeAndPause() throws Exception {
		List<AFCNodeItem> items = items();
		// Starts trading on all five devices, then waits until each node's two serial counters sum
		// to more than 2.
		run(new DeviceTransActionHandler(), items.toArray());
		for (AFCNodeItem item : items) {
			waitFor(() -> item.getNode().getTransSn(1) + item.getNode().getTransSn(2) > 2);
		}
		run(new DeviceTransPauseActionHandler(), items.toArray());
		// Rows are reloaded here, so the check covers the stored row flag as well as the node.
		for (AFCNodeItem item : items()) {
			assertFalse(item.getSimulateTrans() || item.getNode().isTransOn());
		}
	}

	@Test
	public void j5_packsDataFilesAndTimedARAndFinIntoTheFtpFolders() throws Exception {
		File sjt = new File(dir, "ftp/SJT");
		// Data file names carry the device address padded to ten digits, e.g. address 33624065
		// gives the prefix SJT0033624065.
		waitFor(() -> count(sjt, "SJT0033624065") > 0 && count(sjt, "SJT0033624066") > 0);
		waitFor(() -> count(new File(dir, "ftp/ARR"), "ARR") > 0 && count(new File(dir, "ftp/FIN"), "FIN") > 0);
		// Each device's files may hold only one transaction type: 3, 4 and 1 for the three
		// addresses.
		assertTypes(sjt, "SJT0033624065", 3);
		assertTypes(sjt, "SJT0033624066", 4);
		assertTypes(sjt, "SJT0033624321", 1);
	}

	@Test
	public void j6_packsTarsWhenSetAndUploadsThem() throws Exception {
		// The flag is set on the shared config and cleared after the pause, so tests after this
		// one pack plain files again.
		Application.getConfig(SimulatorConfig.class).setPackTar(true);
		run(new DeviceTransActionHandler(), items().get(2));
		File sjt = new File(dir, "ftp/SJT");
		// Packed tars appear in the SJT folder under names starting with "1-".
		waitFor(() -> count(sjt, "1-") > 0);
		run(new DeviceTransPauseActionHandler(), items().get(2));
		Application.getConfig(SimulatorConfig.class).setPackTar(false);
		// The first entry inside the tar must carry a data file name as DataFile.NAME_PATTERN
		// defines it.
		File tar = sjt.listFiles((d, name) -> name.startsWith("1-") && name.endsWith(".tar"))[0];
		try (TarArchiveInputStream in = new TarArchiveInputStream(Files.newInputStream(tar.toPath()))) {
			TarArchiveEntry entry = in.getNextTarEntry();
			assertTrue(entry.getName(), entry.getName().matches(DataFile.NAME_PATTERN));
		}
	}

	@Test
	public void j6b_withoutFtpSettingsAPackedFileWaitsForALaterPass() throws Exception {
		File packed = File.createTempFile("SJT", ".tar");
		packed.deleteOnExit();
		// A worker built with null settings: the packed file must still exist after the upload
		// attempt.
		new UploadWorker(null).ftpUpload(packed);
		assertTrue(packed.isFile());
	}

	@Test
	public void j7_replaysTransactionsFromAnXlsFile() {
		List<AFCNodeItem> items = items();
		// Counts are measured as differences, since earlier tests already advanced every node's
		// counters.
		long[] before = new long[5];
		for (int i = 0; i < 5; i++) {
			before[i] = items.get(i).getNode().getTransSn(1) + items.get(i).getNode().getTransSn(2);
		}
		SearchRequest request = new SearchRequest(1, 20, null, new ArrayList<Object>());
		// Relative path, resolved against the working directory of the test run.
		request.setValue("samples/replay.xls");
		Response response = new CustomSimulatorHandler().perform(request);
		assertEquals("生成定制模拟交易完成。", response.getMessages().get(0).getMessage());
		// Transactions the sheet adds to each device, in device order.
		long[] added = { 1, 1, 1, 0, 3 };
		for (int i = 0; i < 5; i++) {
			assertEquals(items.get(i).getNodeName(), added[i],
					items.get(i).getNode().getTransSn(1) + items.get(i).getNode().getTransSn(2) - before[i]);
		}
	}

	/** The sample with row 2 left out and the device columns as numeric cells: every other row is replayed. */
	@Test
	public void j7b_replaysAnXlsWithAGapRowAndNumericDeviceIds() throws Exception {
		File xls = new File(dir, "replay-gap.xls");
		// Derives a variant of the sample: row 2 removed, leaving a gap, and three device cells
		// rewritten as numbers instead of text.
		try (HSSFWorkbook book = new HSSFWorkbook(new FileInputStream("samples/replay.xls")); FileOutputStream out = new FileOutputStream(xls)) {
			HSSFSheet sheet = book.getSheetAt(0);
			sheet.removeRow(sheet.getRow(2));
			sheet.getRow(1).getCell(3).setCellValue(33624321d);
			sheet.getRow(3).getCell(6).setCellValue(33624321d);
			sheet.getRow(3).getCell(8).setCellValue(1d);
			book.write(out);
		}
		List<AFCNodeItem> items = items();
		long[] before = new long[5];
		for (int i = 0; i < 5; i++) {
			before[i] = items.get(i).getNode().getTransSn(1) + items.get(i).getNode().getTransSn(2);
		}
		SearchRequest request = new SearchRequest(1, 20, null, new ArrayList<Object>());
		request.setValue(xls.getPath());
		Response response = new CustomSimulatorHandler().perform(request);
		assertNull("a sheet failed", response.getErrors());
		// Against j7, only the first device's count drops from 1 to 0, the rows it lost with row
		// 2.
		long[] added = { 0, 1, 1, 0, 3 };
		for (int i = 0; i < 5; i++) {
			assertEquals(items.get(i).getNodeName(), added[i],
					items.get(i).getNode().getTransSn(1) + items.get(i).getNode().getTransSn(2) - before[i]);
		}
	}

	@Test
	public void j8a_communicationRegistersWithTheStationAndSendsAnEventsMessage() throws Exception {
		// Builds a station on a MINA bus that reads the simulator's route file, so the simulator's
		// device can reach it.
		MinaMessageServer bus = new MinaMessageServer(1);
		station = new AFCMessageServer(bus);
		station.setRouteFile(System.getProperty("simulator.route.file"));
		station.setResponseHandlerManager(Application.getClassBean(IResponseHandlerManager.class));
		RegisterMessageHandler register = new RegisterMessageHandler();
		register.setMessageServer(station);
		// Replaces the shared dispatcher's handlers: registration plus one that records every
		// EventMessage and answers with a message of the same ID.
		Application.getClassBean(MessageDispatcher.class).setHandlers(Arrays.asList(register, new MessageHandler() {
			public long getID() {
				return EventMessage.ID;
			}

			public Message handle(Address source, Message request) {
				received.add(request);
				return new Message(request.getID());
			}
		}));
		station.registerProtocolHandler(MessageServer.DEFAULT_MAGIC, MessageServer.DEFAULT_VERSION, new AFCMessageProtocolHandler(bus));
		station.start();
		AFCNodeItem gate = items().get(0);
		run(new CommunicateStartActionHandler(), gate);
		// Registration is done once the station lists a registered client with the first device's
		// address.
		waitFor(() -> station.getContext().getClientNodes().stream().anyMatch(n -> n.getLogicAdress() == 33624065L && n.isRegister()));

		EventDataInfo event = new EventDataInfo();
		// The manual-load handler must hand back the given info bound to the selected device's
		// node.
		Response opened = run(new EventManualLoadActionHandler(event), gate);
		assertTrue(opened.getValue() == event && event.getNode() == gate.getNode());
		event.setEventId(12);
		event.setOnTime(new Date());
		EventGeneratorEventHandler confirm = new EventGeneratorEventHandler();
		FormRequest<EventDataInfo> form = new FormRequest<EventDataInfo>(new Form<EventDataInfo>(event, 1));
		assertTrue(confirm.prepare(form));
		Response sent = confirm.perform(form);
		// The reply names the event file: the device address, a serial, then ".0003".
		assertTrue(sent.getMessages().get(0).getMessage(), sent.getMessages().get(0).getMessage().endsWith("EVT00336240650000000001.0003"));
		waitFor(() -> !received.isEmpty());
		assertEquals("测试事件-t", ((EventMessage) received.get(0)).getEventName());
		// The same event must also reach the FTP folder as a data file whose first record carries
		// the event name.
		File events = new File(dir, "ftp/EVENT/EVT00336240650000000001.0003");
		waitFor(events::isFile);
		assertEquals("测试事件-t", ((EventMessage) DataFile.read(events).getRecords().get(0)).getEventName());
		assertEquals(Integer.valueOf(0x12), ((EventMessage) received.get(0)).getEventId());
	}

	@Test
	public void j8b_testToolSendsAHandEditedMessageAndCommunicationStops() throws Exception {
		AFCNodeItem gate = items().get(0);
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		MainContent tool = new MainContent(shell, 0);
		// The tool is built in a fresh shell and filled with the load handler's response for the
		// first device.
		tool.setResponse(run(new ToolsLoadActionHandler(), gate));
		Tree tree = find(tool, Tree.class);
		Event select = new Event();
		select.item = tree.getItem(0);
		tree.setSelection(tree.getItem(0));
		// Tree.setSelection sends no Selection event, so the event is fired by hand with its item
		// set.
		tree.notifyListeners(SWT.Selection, select);
		// Positions 7 and 11 in the editor's children are the event name and time fields this test
		// edits.
		Control[] inputs = find(tool, DefaultEditor.class).getChildren();
		Text name = (Text) inputs[7];
		assertTrue(name.getEditable());
		name.setText("手工报文");
		((Text) inputs[11]).setText("2026-12-13 06:47:00");
		for (Control check : ((Composite) find(tool, Group.class)).getChildren()) {
			((Button) check).setSelection(true);
		}
		// Cleared so the event j8a already received cannot satisfy the wait.
		received.clear();
		button(tool, "发送").notifyListeners(SWT.Selection, new Event());
		// Pumps the display for up to about 3 s while waiting, so UI-thread work queued by the
		// send can run.
		for (int i = 0; i < 300 && received.isEmpty(); i++) {
			display.readAndDispatch();
			Thread.sleep(10);
		}
		shell.dispose();
		assertEquals("手工报文", ((EventMessage) received.get(0)).getEventName());
		// %tF %tT renders the received time as yyyy-MM-dd HH:mm:ss, the form the text field was
		// given.
		assertEquals("2026-12-13 06:47:00", String.format("%1$tF %1$tT", ((EventMessage) received.get(0)).getOnTime()));

		run(new CommunicateCloseActionHandler(), gate);
		assertFalse(gate.getNode().isCommunicateOn());
	}

	@Test
	public void j9_workbenchShowsTheDeviceListAndTheLogInItsConsole() {
		final Display display = Display.getDefault();
		final List<Object> seen = new ArrayList<Object>();
		// SimulatorApp.open does not return until its windows close, so a timer first logs a line
		// and, half a second later, reads the main window and closes every shell.
		display.timerExec(500, () -> {
			LogFactory.getLog(SimulatorTest.class).info("控制台看得到");
			display.timerExec(500, () -> {
				for (Shell shell : display.getShells()) {
					if ("AFC设备模拟器".equals(shell.getText())) {
						seen.add(find(shell, Table.class).getItemCount());
						seen.add(find(shell, Table.class).getItem(0).getText(3));
						seen.add(find(shell, StyledText.class).getText().contains("控制台看得到"));
					}
					shell.close();
				}
			});
		});
		SimulatorApp.open();
		// Five rows, the first row's fourth column showing the first device's address with its
		// leading zero, and the logged line in the console.
		assertEquals(Arrays.asList(5, "033624065", true), seen);
	}

	private static Button button(Composite parent, String text) {
		// Depth-first through nested composites; the first button in child order with exactly this
		// label wins, null if there is none.
		for (Control child : parent.getChildren()) {
			Button found = child instanceof Button && text.equals(((Button) child).getText()) ? (Button) child
					: child instanceof Composite ? button((Composite) child, text) : null;
			if (null != found) {
				return found;
			}
		}
		return null;
	}

	private static <T> T find(Composite parent, Class<T> type) {
		for (Control child : parent.getChildren()) {
			// Same depth-first search as button, by widget class instead of label.
			T found = type.isInstance(child) ? type.cast(child) : child instanceof Composite ? find((Composite) child, type) : null;
			if (null != found) {
				return found;
			}
		}
		return null;
	}

	/** Each record of the device's data files in the folder is of this kind of transaction, at most two a file. */
	private static void assertTypes(File folder, String prefix, int transType) throws Exception {
		// Covers every file of the device present now, including files from earlier passes.
		for (File file : folder.listFiles((d, name) -> name.startsWith(prefix))) {
			DataFile data = DataFile.read(file);
			assertTrue(file.getName(), data.getRecords().size() <= 2 && !data.getRecords().isEmpty());
			for (Object record : data.getRecords()) {
				assertEquals(file.getName(), transType, ((TransRecord_t) record).getTransType());
			}
		}
	}

	private static int count(File folder, String prefix) {
		// File.list returns null for a missing folder; counting it as 0 lets waitFor poll before
		// the folder is created.
		String[] names = folder.list((d, name) -> name.startsWith(prefix));
		return null == names ? 0 : names.length;
	}

	/**
	 * Unlike BooleanSupplier, lets a condition throw checked exceptions such as those from
	 * DataFile.read.
	 */
	private interface Condition {
		boolean holds() throws Exception;
	}

	private static void waitFor(Condition condition) throws Exception {
		// Polls up to 300 times at 100 ms, then checks once more so a timeout fails with a message
		// instead of passing silently.
		for (int i = 0; i < 300 && !condition.holds(); i++) {
			Thread.sleep(100);
		}
		assertTrue("waited 30 s", condition.holds());
	}

	@SuppressWarnings("unchecked")
	private static List<AFCNodeItem> items() {
		// Built outside the container, so its services are wired by hand; each call reloads the
		// rows, so tests see current state.
		AFCNodeLoadHandler load = new AFCNodeLoadHandler();
		new ServiceWireHelper().wire(load);
		return grid(load.perform(new SearchRequest(1, 20, null, new ArrayList<Object>())));
	}

	@SuppressWarnings("unchecked")
	private static List<AFCNodeItem> grid(Response response) {
		return ((TableGrid) response.getValue()).getContent();
	}

	/** The handler run as the workbench runs it on these selected rows. */
	private static Response run(ActionHandlerAdapter handler, Object... selected) {
		// Selection goes in as the request's list, as a table selection would; prepare must accept
		// it before perform runs.
		SearchRequest request = new SearchRequest(1, 20, null, new ArrayList<Object>(Arrays.asList(selected)));
		assertTrue(handler.prepare(request));
		return handler.perform(request);
	}
}
