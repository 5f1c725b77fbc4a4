package com.nordano.afc.workstation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nordano.afc.manager.ServerFolderService;
import com.nordano.afc.parameter.codec.XDRParameterFileEncoder;
import com.nordano.afc.parameter.define.ParameterStatus;
import com.nordano.afc.parameter.entity.OperationTime_t;
import com.nordano.afc.parameter.factory.MasterControlDataFactory;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.afc.parameter.service.IParameterService;
import com.nordano.afc.messageserver.handler.MessageResult;
import com.nordano.afc.ui.dialog.AFCLoginDialog;
import com.nordano.afc.workbench.rmi.ICommandService;
import com.nordano.afc.workbench.rmi.ICommunicationRegister;
import com.nordano.afc.workbench.rmi.RegisterResult;
import com.nordano.commons.application.Application;
import com.nordano.commons.communication.ftp.FtpInfo;
import com.nordano.commons.framework.application.Function;
import com.nordano.commons.framework.application.Module;
import com.nordano.commons.framework.view.FrameworkWindow;
import com.nordano.commons.messageserver.message.Message;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import javax.sql.DataSource;

import org.apache.commons.io.FileUtils;
import org.apache.ftpserver.FtpServer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.remoting.rmi.RmiServiceExporter;

import standin.FtpStandIn;

/**
 * The parameter module as the workbench shows it to the seeded administrator (H2 in memory). The
 * line centre's server shares the database; on a free RMI port its command service is 012's, as
 * parameter-server-context.xml makes it, and its register hands out the FTP stand-in serving the
 * server's folders (target/parameter/ftp).
 */
public class ParameterModuleTest {

	/**
	 * Wiped at the start of the class; it holds the served folder and the folders the export and
	 * import tests write.
	 */
	private static final File DIR = new File("target/parameter");

	private static final File SERVED = new File(DIR, "ftp");

	/**
	 * The server context is built with the workstation context as its parent, so its beans resolve
	 * the workstation's beans such as the data source.
	 */
	private static ConfigurableApplicationContext context, server;

	/**
	 * Goes straight to the in-memory database behind the workstation's DataSource, to seed rows
	 * and read results.
	 */
	private static JdbcTemplate jdbc;

	/**
	 * Both exporters are kept so stop can unbind them.
	 */
	private static RmiServiceExporter register, commandService;

	private static FtpServer ftp;

	private static FrameworkWindow window;

	/**
	 * The module view opened once in openModule; tab(String) searches inside it.
	 */
	private static Composite module;

	@BeforeClass
	public static void openModule() throws Exception {
		// Removing leftovers keeps the file checks and the export's empty-folder rule from seeing
		// an earlier run's files.
		FileUtils.deleteDirectory(DIR);
		// ports[0] serves the RMI registry that the register and command service share; ports[1]
		// serves FTP.
		int[] ports = freePorts(2);
		ftp = FtpStandIn.start(ports[1], SERVED, "afc", "afc");
		register = register(ports[0], ports[1]);
		// Both properties are set before WorkstationApp.start, so they are in place when it runs.
		System.setProperty("rmi.port", String.valueOf(ports[0]));
		// DB_CLOSE_DELAY=-1 keeps H2's in-memory database alive while no connection is open, so
		// data lasts across tests; MODE=Oracle lets H2 accept Oracle-style SQL.
		System.setProperty("workstation.db.url", "jdbc:h2:mem:parameter;MODE=Oracle;DB_CLOSE_DELAY=-1");
		context = WorkstationApp.start();
		jdbc = new JdbcTemplate(context.getBean(DataSource.class));
		server = server(context, SERVED);
		commandService = export("CommandService", ICommandService.class, server.getBean(ICommandService.class), ports[0]);
		// Login must come before workbench(), which builds its platform from
		// Application.getUser().
		login();
		window = workbench();
		// The label's padding is full-width spaces; button matches with equals, so the text must
		// be exact.
		module = open(window, "　　参数管理　　");
	}

	/** The line centre's server's parameter services over the workstation's, its folders under served. */
	static ConfigurableApplicationContext server(ConfigurableApplicationContext context, File served) {
		ServerFolderService folders = new ServerFolderService();
		folders.setRootPath(served.getPath());
		// false defers refresh, so the post-processor below can be added before the beans are
		// created.
		ConfigurableApplicationContext server = new ClassPathXmlApplicationContext(
				new String[] { "parameter-server-context.xml" }, false, context);
		// The singleton is registered before refresh, so beans of the XML that refer to
		// serverFolderService by name get this instance rooted at served.
		server.addBeanFactoryPostProcessor(factory -> factory.registerSingleton("serverFolderService", folders));
		server.refresh();
		// From here on, Application.getService lookups, in currentVersion and the import tests
		// among others, resolve in the server context and through it in the workstation's.
		Application.setServices(server);
		return server;
	}

	/**
	 * The line centre's register on the RMI port, handing out the FTP stand-in on its port: its
	 * root for exports, /import for imports.
	 */
	static RmiServiceExporter register(int port, int ftpPort) throws Exception {
		// Only register does real work here: isAlive does nothing and sendRequstMsgBody answers
		// null.
		return export("CommunicationRegister", ICommunicationRegister.class, new ICommunicationRegister() {
			public void isAlive() {
			}

			public MessageResult sendRequstMsgBody(long destLogicAddress, Message requstMsgBody) {
				return null;
			}

			public RegisterResult register() {
				RegisterResult result = new RegisterResult();
				// Both lists point at the same FTP server on ftpPort and differ only in their work
				// directory.
				result.setExportFTPList(Arrays.asList(ftp(ftpPort, "/")));
				result.setImportFTPList(Arrays.asList(ftp(ftpPort, "/import")));
				return result;
			}
		}, port);
	}

	/** The workbench of the logged-in user. */
	static FrameworkWindow workbench() throws ReflectiveOperationException {
		// An anonymous subclass whose initializer sets the platform for the current user and then
		// runs createContents, so the window comes back already built.
		return new FrameworkWindow(Display.getDefault(), SWT.SHELL_TRIM) {
			{
				setPlatForm(WorkstationApp.platForm(Application.getUser()));
				createContents();
			}
		};
	}

	/** The view of the workbench's module of this text, opened. */
	static Composite open(FrameworkWindow window, String text) {
		// The module's button is selected by an event; the cast expects its data to hold the
		// module view by then.
		Button toggle = button(window, text);
		toggle.notifyListeners(SWT.Selection, new Event());
		return (Composite) toggle.getData();
	}

	@AfterClass
	public static void stop() throws Exception {
		// The window goes first, then the RMI exports, FTP, and the contexts child before parent.
		window.dispose();
		commandService.destroy();
		register.destroy();
		ftp.stop();
		server.close();
		context.close();
		System.clearProperty("rmi.port");
	}

	@Test
	public void functionsAreThoseTheRolesAllow() throws Exception {
		// Removes role 1's grant of function code 1104; logging in again rebuilds the platform
		// from the roles, so the asserted titles are what remains without it. The finally block
		// restores the row and logs in again, so later tests see the full module.
		jdbc.update("delete from TAP_ROLE_TO_FUNC where ROLEID = 1 and FUNCCODE = 1104");
		List<String> titles = new ArrayList<String>();
		try {
			login();
			for (Module each : WorkstationApp.platForm(Application.getUser()).getModules()) {
				// Modules whose text lacks the parameter module's label contribute an empty list,
				// so only its functions are collected.
				for (Function function : each.getText().contains("参数管理") ? each.getFunction() : new ArrayList<Function>()) {
					titles.add(function.getTitle());
				}
			}
		} finally {
			jdbc.update("insert into TAP_ROLE_TO_FUNC (ROLEID, FUNCCODE) values (1, 1104)");
			login();
		}
		assertEquals(Arrays.asList("版本查询", "设备版本查询", "参数发布", "参数导入", "切换日志", "发布日志"), titles);
	}

	@Test
	public void versionTableShowsThisNodesCurrentVersionsOverThoseTheCheckedStationsReported() {
		// Rows 901 and 902 have status 1 with param types 0 and 1; 903 has status 2. The node's
		// own row, whose first cell is 0, is expected to end 7|8, the numbers of 901 and 902.
		jdbc.update("insert into TAP_MASTER_CONTROL_DATA (RECORD_ID, VERSION_NUMBER, STATUS_TYPE, PARAM_TYPE, FILE_TYPE, ENABLED)"
				+ " values (901, 7, 1, 0, 0, 1), (902, 8, 1, 1, 1, 1), (903, 9, 2, 0, 0, 1)");
		// Both rows are for station 1 node 1, one with a null TP_ID (versions 5 and 3) and one
		// with TP_ID 1 (6 and 6). Station 1's row is expected to show 5 and 3; the second checked
		// station has no report and shows 0 in every field.
		jdbc.update("insert into TAP_EOD_VERSION_INQUIRY (RECORD_ID, TP_ID, LINE_ID, STATION_ID, NODE_ID, LAST_UPDATE_TIME,"
				+ " VERSION_NUMBER_0, VERSION_NUMBER_1) values (1, null, 2, 1, 1, TIMESTAMP '2026-12-01 08:00:00', 5, 3),"
				+ " (2, 1, 2, 1, 1, TIMESTAMP '2026-12-01 08:00:00', 6, 6)");
		Composite view = tab("版本查询");
		check(view, "火车站");
		check(view, "人民广场");
		// An empty list means the click opened no message box.
		assertEquals(Arrays.asList(), run(() -> click(view, "查询")));
		List<String> rows = rows(view);
		assertTrue(rows.get(0), rows.get(0).startsWith("0|") && rows.get(0).endsWith("|7|8"));
		assertEquals(Arrays.asList("1|2026-12-01 08:00:00.0|5|3", "2|0|0|0"), rows.subList(1, 3));
	}

	@Test
	public void devicesAreQueriedLiveAndSynchronisedByTheirRows() throws Exception {
		// Each node has one null version, and the table is expected to show it as 0.
		jdbc.update("insert into TAP_EOD_VERSION_INQUIRY (RECORD_ID, LINE_ID, STATION_ID, NODE_ID, LAST_UPDATE_TIME,"
				+ " VERSION_NUMBER_0, VERSION_NUMBER_1) values (3, 2, 1, 33624065, TIMESTAMP '2026-12-02 09:00:00', 4, null),"
				+ " (4, 2, 1, 33624321, TIMESTAMP '2026-12-02 09:30:00', null, 6)");
		Composite view = tab("设备版本查询");
		check(view, "火车站闸机01");
		check(view, "火车站自动售票机01");
		assertEquals(Arrays.asList(), run(() -> click(view, "查询")));
		assertEquals(Arrays.asList("33624065|2026-12-02 09:00:00.0|4|0", "33624321|2026-12-02 09:30:00.0|0|6"),
				rows(view).subList(1, 3));

		Table table = (Table) controls(view, Table.class).get(0);
		// Index 2 is the second device row, node 33624321, because row 0 precedes the two checked
		// devices.
		table.setSelection(2);
		List<String> shown = run(() -> click(view, "实时查询"));
		// The live query's message shows the null version as 无 and the stored one as 6.
		assertTrue(shown.toString(), shown.get(0).contains("节点33624321的参数版本：\n票价参数: 无\n运营时间参数: 6"));

		// Ensures a current version exists, so the force sync has one to write.
		long current = currentVersion();
		run(() -> click(view, "强制同步"));
		// The synchronised file lands under station 1's folder, in a folder named by that version
		// number.
		assertTrue(new File(SERVED, "1/0002/0001/LC/" + current + "/LC_OPERATION.xml").isFile());
	}

	@Test
	public void publishWritesTheLineLevelVersionsForAllStations() throws Exception {
		long current = currentVersion();
		// The handler clicks 发布 in the publish dialog; the success notice comes back as a noted
		// message.
		List<String> shown = run(() -> click(module, "参数发布"), d -> {
			click(d, "发布");
			return true;
		});
		assertTrue(shown.toString(), shown.get(0).contains("参数[运营时间]的发布成功"));
		// "000" plus a single digit gives the folder names 0001 to 0003 of the three stations.
		for (int station = 1; station <= 3; station++) {
			assertTrue(new File(SERVED, "1/0002/000" + station + "/LC/" + current + "/LC_OPERATION_TIME.xml").isFile());
		}
		// Targets 1, 2 and 3 must be marked status 1 in the newest issue log.
		assertEquals(Arrays.asList(1, 2, 3), jdbc.queryForList("select TARGET_ID from TAP_PARAM_ISSUE_DATA where ISSUE_STATUS = 1"
				+ " and ISSUE_LOG_ID = (select max(LOG_ID) from TAP_PARAM_ISSUE_LOG) order by TARGET_ID", Integer.class));
	}

	/** The number of the line level's current version, saved as 6 when there is none. */
	private static long currentVersion() throws Exception {
		IParameterService service = Application.getService(IParameterService.class);
		// With no current version, version 6 is saved; the number is read again afterwards, so it
		// comes from the service either way.
		if (null == service.getEODParameter((short) 1).getCurrentVersion()) {
			service.simpleSaveParamEntity(version(6));
		}
		return service.getEODParameter((short) 1).getCurrentVersion().getVersionNumber();
	}

	/** A current version of the line level's type, not saved. */
	static MasterControlData version(long number) throws Exception {
		MasterControlData master = MasterControlDataFactory.createParameterControllerByNewInstance((short) 1);
		master.setVersionNumber(number);
		// Marked current and named LC_OPERATION.xml; only the callers save it.
		master.setStatusType(ParameterStatus.CURRENTVERSION.getStatus());
		master.setEffectiveDateTime(new Date());
		master.setParamName("LC_OPERATION.xml");
		return master;
	}

	@Test
	public void exportDownloadsTheStationsFilesIntoAnEmptyFolderOnly() throws Exception {
		// The file the export should fetch, under station 1's LC folder on the server.
		File served = new File(SERVED, "1/0002/0001/LC/LC_OPERATION.xml");
		FileUtils.writeStringToFile(served, "operation", StandardCharsets.UTF_8);
		File empty = new File(DIR, "out");
		empty.mkdirs();
		File full = new File(DIR, "full");
		FileUtils.writeStringToFile(new File(full, "other.txt"), "other", StandardCharsets.UTF_8);

		// Handlers run in order: station chosen, then the folder dialog answered with a folder
		// that is not empty. The export refuses with one message and leaves the folder untouched.
		assertEquals(Arrays.asList("提示信息:导出目录已存在其他文件，请更换导出目录。"),
				run(() -> click(module, "参数导出"), d -> export(d), d -> folder(d, full)));
		assertEquals(Arrays.asList("other.txt"), Arrays.asList(full.list()));

		// With an empty folder no message appears; closed keeps being retried until the progress
		// window offers 关闭.
		assertEquals(Arrays.asList(), run(() -> click(module, "参数导出"), d -> export(d), d -> folder(d, empty),
				ParameterModuleTest::closed));
		// The file arrives under the chosen folder, with its LC path kept.
		assertEquals("operation", FileUtils.readFileToString(new File(empty, "LC/LC_OPERATION.xml"), StandardCharsets.UTF_8));
	}

	@Test
	public void importUploadsTheVersionFoldersWhichTheServerImports() throws Exception {
		File folder = new File(DIR, "import");
		// The version is encoded into a subfolder named by its number; the import dialog is given
		// the parent folder.
		new XDRParameterFileEncoder().encodeMasterFileAndIncludeComponents(version(90), new File(folder, "90").getPath());
		List<String> shown = run(() -> click(module, "参数导入"), d -> {
			((Text) controls(d, Text.class).get(0)).setText(folder.getPath());
			click(d, "导入");
			return true;
		});
		assertTrue(shown.toString(), shown.get(0).startsWith("提示信息:\n线路级参数导入结果：OK"));
		// The imported line-level file (FILE_TYPE 1) number 90 is stored as current, and its files
		// are placed under the server's current folder.
		assertEquals(Integer.valueOf(ParameterStatus.CURRENTVERSION.getStatus()), jdbc.queryForObject(
				"select STATUS_TYPE from TAP_MASTER_CONTROL_DATA where FILE_TYPE = 1 and VERSION_NUMBER = 90", Integer.class));
		assertTrue(new File(SERVED, "1/0002/0000/LC/current/90/LC_OPERATION.xml").isFile());
	}

	@Test
	public void anImportedVersionAfterASwitchedDraftIsSavedWithItsOwnValues() throws Exception {
		IParameterService service = Application.getService(IParameterService.class);
		// A draft is saved with a number the service assigns; switching it yields a version, and
		// the imported one is numbered one above it.
		long draft = service.saveDraftParameterController(version(0)).getVersionNumber();
		long next = service.testSwitchParameter(service.getParameterControllerFromDB(draft, (short) 1, null)).getVersionNumber() + 1;
		MasterControlData changed = version(next);
		((OperationTime_t) changed.getComponentList().get(0).getParameterEntity()).setStartTime("05:45");
		File folder = new File(DIR, "changed");
		new XDRParameterFileEncoder().encodeMasterFileAndIncludeComponents(changed, new File(folder, String.valueOf(next)).getPath());
		run(() -> click(module, "参数导入"), d -> {
			((Text) controls(d, Text.class).get(0)).setText(folder.getPath());
			click(d, "导入");
			return true;
		});
		// Joins operation time, component and master rows so the start time read belongs to the
		// imported version number.
		assertEquals("05:45", jdbc.queryForObject("select t.START_TIME from TAP_OPERATION_TIME t, TAP_COMPONENT_CONTROL_DATA c,"
				+ " TAP_MASTER_CONTROL_DATA m where t.VERSIONNUMBER = c.VERSION_NUMBER and c.VERSION_RECORD_ID = m.RECORD_ID"
				+ " and c.EOD_COMPONENT_TYPE = 1 and m.FILE_TYPE = 1 and m.VERSION_NUMBER = ?", String.class, next));
	}

	@Test
	public void switchLogShowsTheCheckedStationsOwnSwitches() {
		// Station 1 node 1 switched from 3 to 4, station 2 node 2 from 3 to 5, and station 1
		// device 33624065 (item type 16) from 3 to 6. Checking station 1 must show only the 3 to 4
		// row.
		jdbc.update("insert into TAP_VERSION_SWITCH_LOG (RECORD_ID, LINE_ID, STATION_ID, NODE_ID, ITEM_TYPE, PARAM_TYPE,"
				+ " OLD_VERSION_NUMBER, NEW_VERSION_NUMBER, SWITCH_DATETIME) values"
				+ " (1, 2, 1, 1, 2, 2, 3, 4, TIMESTAMP '2026-12-01 08:00:00'), (2, 2, 2, 2, 2, 2, 3, 5, TIMESTAMP '2026-12-01 08:00:00'),"
				+ " (3, 2, 1, 33624065, 16, 2, 3, 6, TIMESTAMP '2026-12-01 08:00:00')");
		Composite view = tab("切换日志");
		check(view, "火车站");
		assertEquals(Arrays.asList(), run(() -> click(view, "查询")));
		List<String> rows = rows(view);
		assertEquals(1, rows.size());
		assertTrue(rows.get(0), rows.get(0).contains("|3|4|"));
	}

	@Test
	public void publishLogShowsPublishesAndTheResultForEachNode() {
		// Emptying both issue tables leaves only the seeded logs to be queried.
		jdbc.update("delete from TAP_PARAM_ISSUE_DATA");
		jdbc.update("delete from TAP_PARAM_ISSUE_LOG");
		jdbc.update("insert into TAP_PARAM_ISSUE_LOG (LOG_ID, LINE_ID, ISSUE_TIME, OPERATOR_ID, CURRENT_VERSION_NUMBER,"
				+ " VERSION_PARAM_TYPE, ISSUE_TYPE) values (901, 2, TIMESTAMP '2026-12-01 08:00:00', 'admin', 7, 1, 0),"
				+ " (902, 2, TIMESTAMP '2026-12-01 09:00:00', 'admin', 9, 1, 1)");
		// Only log 901 gets per-node results: target 1 with status 1 and target 2 with status 0.
		jdbc.update("insert into TAP_PARAM_ISSUE_DATA (ISSUE_LOG_ID, TARGET_ID, ITEM_TYPE, ISSUE_STATUS) values (901, 1, 2, 1), (901, 2, 2, 0)");
		Composite view = tab("发布日志");
		assertEquals(Arrays.asList(), run(() -> click(view, "查询")));
		assertEquals(1, rows(view).size());
		((Table) controls(view, Table.class).get(0)).setSelection(0);
		List<String> detail = new ArrayList<String>();
		// The handler copies the detail dialog's rows while it is open, before run closes it.
		assertEquals(Arrays.asList(), run(() -> click(view, "明细"), d -> {
			detail.addAll(rows(d));
			return true;
		}));
		// The detail lists log 901's two targets, so the single row selected is log 901.
		assertEquals(Arrays.asList("火车站/0001|成功", "人民广场/0002|失败"), detail);
	}

	@Test
	public void publishLogFromADaysMidnightShowsThatDaysFirstHour() {
		jdbc.update("delete from TAP_PARAM_ISSUE_DATA");
		jdbc.update("delete from TAP_PARAM_ISSUE_LOG");
		jdbc.update("insert into TAP_PARAM_ISSUE_LOG (LOG_ID, LINE_ID, ISSUE_TIME, OPERATOR_ID, CURRENT_VERSION_NUMBER,"
				+ " VERSION_PARAM_TYPE, ISSUE_TYPE) values (903, 2, TIMESTAMP '2026-12-01 00:30:00', 'admin', 7, 1, 0)");
		Composite view = tab("发布日志");
		// Checking this box makes the query use the two date pickers.
		Button span = button(view, "生成时间");
		// SWT's DateTime months start at 0, so 11 is the twelfth month; both pickers are set to
		// the log's own day.
		span.setSelection(true);
		((DateTime) controls(view, DateTime.class).get(0)).setDate(2026, 11, 1);
		((DateTime) controls(view, DateTime.class).get(1)).setDate(2026, 11, 1);
		try {
			assertEquals(Arrays.asList(), run(() -> click(view, "查询")));
		} finally {
			// Unchecked even on failure, so later queries on this shared tab are not limited by
			// the span.
			span.setSelection(false);
		}
		assertEquals(1, rows(view).size());
	}

	/** The export dialog: station 1 chosen in its tree, then 导出. */
	private static boolean export(Shell dialog) {
		// Takes the first tree in the dialog; if the station is missing, find returns null.
		Tree tree = (Tree) controls(dialog, Tree.class).get(0);
		tree.setSelection(find(tree.getItems(), "火车站"));
		click(dialog, "导出");
		return true;
	}

	/** The splash closed once it offers 关闭. */
	static boolean closed(Shell splash) {
		Button close = button(splash, "关闭");
		if (null != close) {
			close.notifyListeners(SWT.Selection, new Event());
		}
		// Answers false while no 关闭 button exists, so run puts this handler back and offers the
		// window again on a later tick.
		return null != close;
	}

	/** The folder dialog answered with this folder. */
	static boolean folder(Shell dialog, File folder) {
		((Text) controls(dialog, Text.class).get(0)).setText(folder.getAbsolutePath());
		// The first Text in the dialog takes the folder's absolute path before 确定 is clicked.
		click(dialog, "确定");
		return true;
	}

	static void login() {
		// The anonymous subclass's initializer fills the inherited fields and asserts that
		// checkLogin accepts the seeded admin.
		new AFCLoginDialog() {
			{
				txtUserID.setText("admin");
				txtPassword.setText("admin");
				assertTrue(checkLogin());
			}
		};
	}

	static FtpInfo ftp(int port, String workDir) {
		// Loopback with the same credentials FtpStandIn.start was given.
		FtpInfo info = new FtpInfo("127.0.0.1", port, "afc", "afc");
		info.setWorkDir(workDir);
		return info;
	}

	static RmiServiceExporter export(String name, Class<?> type, Object service, int port) throws Exception {
		RmiServiceExporter exporter = new RmiServiceExporter();
		exporter.setServiceName(name);
		exporter.setServiceInterface(type);
		exporter.setService(service);
		exporter.setRegistryPort(port);
		// afterPropertiesSet performs the export at once, since no Spring container manages this
		// exporter.
		exporter.afterPropertiesSet();
		return exporter;
	}

	/** The view of the module's function of this title. */
	private static Composite tab(String title) {
		return tab(module, title);
	}

	/**
	 * Searches every tab folder under the module and returns the first tab with an exactly equal
	 * label.
	 */
	static Composite tab(Composite module, String title) {
		for (Control folder : controls(module, TabFolder.class)) {
			for (TabItem item : ((TabFolder) folder).getItems()) {
				if (title.equals(item.getText())) {
					return (Composite) item.getControl();
				}
			}
		}
		throw new AssertionError("no function " + title);
	}

	private static void check(Composite root, String name) {
		// Checks the item in the first tree under root; a name that is not found fails with a
		// NullPointerException.
		find(((Tree) controls(root, Tree.class).get(0)).getItems(), name).setChecked(true);
	}

	static TreeItem find(TreeItem[] items, String name) {
		for (TreeItem item : items) {
			// Depth-first: an item's own text is compared before its children are searched.
			TreeItem found = name.equals(item.getText()) ? item : find(item.getItems(), name);
			if (null != found) {
				return found;
			}
		}
		return null;
	}

	/** The rows of the first table, their cells joined by |. */
	static List<String> rows(Composite root) {
		List<String> rows = new ArrayList<String>();
		Table table = (Table) controls(root, Table.class).get(0);
		for (TableItem item : table.getItems()) {
			List<String> cells = new ArrayList<String>();
			// Reads one cell per column, so a table without columns gives an empty string for each
			// row.
			for (int c = 0; c < table.getColumnCount(); c++) {
				cells.add(item.getText(c));
			}
			rows.add(String.join("|", cells));
		}
		return rows;
	}

	static Button button(Composite root, String text) {
		// Returns the first match in depth-first order, or null; click on a missing label then
		// fails.
		for (Control each : controls(root, Button.class)) {
			if (text.equals(((Button) each).getText())) {
				return (Button) each;
			}
		}
		return null;
	}

	static void click(Composite root, String text) {
		button(root, text).notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * Runs the action and answers the windows it opens, also later: message boxes are noted
	 * (title:text) and answered 确定; the other windows go to the handlers in turn, each until it
	 * answers true (a window that it refuses is passed by). Once all handlers are done, the windows
	 * they had are closed. The workbench's window is left alone.
	 */
	@SafeVarargs
	static List<String> run(Runnable action, Predicate<Shell>... dialogs) {
		final Display display = Display.getDefault();
		final List<String> messages = new ArrayList<String>();
		// poll takes handlers from the head, and a refused one is pushed back on the head, so the
		// order given is kept.
		final Deque<Predicate<Shell>> handlers = new ArrayDeque<Predicate<Shell>>(Arrays.asList(dialogs));
		// noticed holds windows seen at least once; handled holds windows given to a handler,
		// which are skipped and closed at the end.
		final Set<Shell> noticed = new HashSet<Shell>(), handled = new HashSet<Shell>();
		// Single-element arrays let the anonymous timer change these values.
		final boolean[] done = { false };
		final int[] busy = { 0 };
		// One 30-second deadline bounds both the timer and the event loop below.
		final long end = System.currentTimeMillis() + 30000;
		display.timerExec(30, new Runnable() {
			public void run() {
				if (done[0]) {
					return;
				}
				// The timer reschedules before doing any work, so ticks keep coming while a
				// handler blocks in a nested event loop.
				display.timerExec(30, this);
				if (System.currentTimeMillis() > end) {
					// At the deadline every shell of the display is closed and no more windows are
					// answered.
					for (Shell open : display.getShells()) {
						open.close();
					}
					return;
				}
				boolean waiting = false;
				for (Shell open : display.getShells()) {
					if (!open.isVisible() || handled.contains(open) || open instanceof FrameworkWindow) {
						continue;
					}
					// A window is answered at the tick after the one it was first seen at, once open.
					if (noticed.add(open)) {
						waiting = true;
						continue;
					}
					// A window with no Text, no DateTime and a 确定 button counts as a message box;
					// it is noted as its title, a colon and all label texts.
					if (controls(open, Text.class).isEmpty() && controls(open, DateTime.class).isEmpty() && null != button(open, "确定")) {
						StringBuilder text = new StringBuilder(open.getText()).append(':');
						for (Control label : controls(open, Label.class)) {
							text.append(((Label) label).getText());
						}
						messages.add(text.toString());
						click(open, "确定");
					} else if (!handlers.isEmpty()) {
						// Taken first: the windows that it opens are answered while it runs.
						Predicate<Shell> handler = handlers.poll();
						handled.add(open);
						busy[0]++;
						boolean answered;
						try {
							answered = handler.test(open);
						} finally {
							busy[0]--;
						}
						// A refused window leaves handled so it is offered again, and its handler
						// goes back to the head.
						if (!answered) {
							handled.remove(open);
							handlers.push(handler);
							continue;
						}
					} else {
						continue;
					}
					// At most one window is answered per tick, since answering can open or close
					// others.
					return;
				}
				// Not while a handler runs: the window that it works in stays open until it returns.
				if (!waiting && handlers.isEmpty() && 0 == busy[0]) {
					for (Shell each : handled) {
						if (!each.isDisposed()) {
							each.close();
						}
					}
				}
			}
		});
		try {
			action.run();
			// Dispatches until every handler is used and no window but the workbench is visible,
			// or until the deadline.
			while ((!handlers.isEmpty() || visible(display)) && System.currentTimeMillis() < end) {
				if (!display.readAndDispatch()) {
					display.sleep();
				}
			}
		} finally {
			// Set even when the action throws, so the timer stops at its next tick.
			done[0] = true;
		}
		// Handlers still queued mean fewer windows opened than expected.
		assertTrue("windows not opened: " + handlers.size(), handlers.isEmpty());
		assertFalse("windows left open", visible(display));
		return messages;
	}

	private static boolean visible(Display display) {
		for (Shell open : display.getShells()) {
			if (open.isVisible() && !(open instanceof FrameworkWindow)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Walks depth-first through nested composites; root itself is not tested against type.
	 */
	static List<Control> controls(Composite root, Class<?> type) {
		List<Control> found = new ArrayList<Control>();
		for (Control child : root.getChildren()) {
			if (type.isInstance(child)) {
				found.add(child);
			}
			if (child instanceof Composite) {
				found.addAll(controls((Composite) child, type));
			}
		}
		return found;
	}

	/** Distinct free ports: each is held open until all are found. */
	static int[] freePorts(int count) throws IOException {
		ServerSocket[] sockets = new ServerSocket[count];
		int[] ports = new int[count];
		try {
			for (int i = 0; i < count; i++) {
				// Each socket stays open, so the next bind to port 0 gets a different port; all
				// are closed in finally, freeing the ports for FTP and RMI.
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
}
