/*
 * Drives the parameter editor through its SWT tree and toolbar, with a running workstation
 * application and a second Spring context serving the command service over RMI. Results are
 * checked in the H2 tables TAP_MASTER_CONTROL_DATA and TAP_OPERATION_TIME. Tests seed versions
 * with current, find tree items with item, version and expand, and press buttons with select and
 * click. Each press is wrapped in run, which answers the dialogs the press opens and waits for
 * EnhancedThread work to end. select records the item in selected and click restores it, so a
 * press acts on the item selected last. The static helpers and the module field are shared with
 * ParameterEditorLocalTest, which sets module to its own view.
 */
package com.nordano.afc.workstation;

import static com.nordano.afc.workstation.ParameterModuleTest.controls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nordano.afc.parameter.codec.XDRParameterFileDecoder;
import com.nordano.afc.parameter.codec.XDRParameterFileEncoder;
import com.nordano.afc.parameter.define.ParameterStatus;
import com.nordano.afc.parameter.editor.ParameterEditor;
import com.nordano.afc.parameter.entity.OperationTime_t;
import com.nordano.afc.parameter.factory.MasterControlDataFactory;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.afc.parameter.service.IParameterService;
import com.nordano.afc.workbench.rmi.ICommandService;
import com.nordano.commons.application.Application;
import com.nordano.commons.editorframework.ActionTreeNode;
import com.nordano.commons.thread.EnhancedThread;
import com.nordano.commons.ui.widgets.DateTimePicker;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.sql.DataSource;

import org.apache.commons.io.FileUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.remoting.rmi.RmiServiceExporter;

/**
 * The parameter editor (设备参数编辑) in manager mode as the workbench shows it to the seeded
 * administrator (H2 in memory), its commands carried out by 012's command service on a free RMI
 * port, as parameter-server-context.xml makes it for the line centre's server.
 */
public class ParameterEditorModuleTest {

	private static final File DIR = new File("target/editor");

	/**
	 * server is the context built by ParameterModuleTest.server with its files under DIR; it is
	 * closed before context in stop.
	 */
	private static ConfigurableApplicationContext context, server;

	private static JdbcTemplate jdbc;

	/**
	 * The exporter is kept so stop can destroy it and free the port.
	 */
	private static RmiServiceExporter commandService;

	/** The editor's view; the local mode's test sets its own. */
	static Composite module;

	private static IParameterService parameters;

	/**
	 * Set by select and read by click, so that a toolbar press goes to the item a test chose even
	 * after a dialog moved the selection.
	 */
	private static TreeItem selected;

	@BeforeClass
	public static void openModule() throws Exception {
		FileUtils.deleteDirectory(DIR);
		// A free port is picked and published as rmi.port before the application starts, and the
		// command service is exported on that same port.
		int port = ParameterModuleTest.freePorts(1)[0];
		System.setProperty("rmi.port", String.valueOf(port));
		// The database name editor keeps these tables apart from the local test's database, and
		// DB_CLOSE_DELAY=-1 keeps them alive between connections.
		System.setProperty("workstation.db.url", "jdbc:h2:mem:editor;MODE=Oracle;DB_CLOSE_DELAY=-1");
		context = WorkstationApp.start();
		jdbc = new JdbcTemplate(context.getBean(DataSource.class));
		server = ParameterModuleTest.server(context, DIR);
		commandService = ParameterModuleTest.export("CommandService", ICommandService.class, server.getBean(ICommandService.class), port);
		parameters = Application.getService(IParameterService.class);
		ParameterModuleTest.login();
		module = ParameterModuleTest.open(ParameterModuleTest.workbench(), "　　设备参数编辑　　");
	}

	/** Hidden, the window leaves the tree's selection alone when a dialog closes. */
	@After
	public void hide() {
		module.getShell().setVisible(false);
	}

	@AfterClass
	public static void stop() throws Exception {
		module.getShell().dispose();
		// The RMI exporter is destroyed before the server context that owns the exported bean is
		// closed.
		commandService.destroy();
		server.close();
		context.close();
		System.clearProperty("rmi.port");
	}

	@Test
	public void treeShowsATypesVersionsByStatusWithTheirTables() throws Exception {
		// Version 6 is saved first so that the current version folder has an item to check.
		current(6, "05:30");
		// The draft folder's name carries a leading space, and item matches that space as part of
		// the prefix.
		assertEquals(List.of("当前版本", "将来版本", " 草稿版本", "历史版本", "作废版本"), texts(item("线路中心", "运营时间参数").getItems()));
		assertTrue(version(6).getText(), version(6).getText().startsWith("[版本号：0006](生效时间："));
		assertEquals(List.of("运营时间[版本号：0006]"), texts(version(6).getItems()));
		// The 清分中心 level must list only the 票价参数 type.
		assertEquals(List.of("票价参数"), texts(item("清分中心").getItems()));
	}

	@Test
	public void aTableIsShownInItsEditorAndOnlyADraftsEdits() throws Exception {
		current(7, "04:45");
		select(expand(item("线路中心", "运营时间参数", "当前版本")).getItem(0).getItem(0));
		Text start = input("运营开始(HH:mm)");
		assertEquals("04:45", start.getText());
		// The current version's table is shown but cannot be edited.
		assertFalse(start.getEditable());
		TreeItem draft = newDraft().getItem(0);
		assertEquals("运营时间[版本号：*****]", draft.getText());
		select(draft);
		// A blank draft shows 05:30, not the 04:45 of the current version, and its input is
		// editable.
		assertEquals("05:30", input("运营开始(HH:mm)").getText());
		assertTrue(input("运营开始(HH:mm)").getEditable());
	}

	@Test
	public void aNewDraftIsEmptyOrACopyOfTheChosenVersion() throws Exception {
		int drafts = drafts();
		assertTrue(newDraft().getText().startsWith("[版本号：*****](创建时间："));
		assertEquals(drafts + 1, drafts());
		current(8, "04:15");
		select(version(8));
		// Pressing 新建 with version 8 selected copies that version, so two TAP_OPERATION_TIME rows
		// hold 04:15: the version's and its copy's.
		assertEquals(List.of(), run(() -> click("新建")));
		assertEquals(drafts + 2, drafts());
		assertEquals(Integer.valueOf(2), jdbc.queryForObject("select count(*) from TAP_OPERATION_TIME where START_TIME = '04:15'", Integer.class));
	}

	@Test
	public void aDraftIsSavedOnlyWithValidValues() throws Exception {
		TreeItem draft = newDraft();
		long number = number(draft);
		select(draft.getItem(0));
		input("运营开始(HH:mm)").setText("6 点");
		// An unsaved edit marks the draft's item text with a leading *.
		assertTrue(draft.getText().startsWith("*"));
		List<String> refused = run(() -> click("保存"));
		assertEquals(List.of("警告信息:运营开始(HH:mm)的值[6 点]不正确"), refused);
		select(draft.getItem(0));
		input("运营开始(HH:mm)").setText("06:10");
		assertEquals(List.of(), run(() -> click("保存")));
		// The draft is saved under its own version number, which is negative for drafts.
		assertEquals("06:10", jdbc.queryForObject("select START_TIME from TAP_OPERATION_TIME where VERSIONNUMBER = ?", String.class, number));
		assertFalse(draft.getText(), draft.getText().startsWith("*"));
	}

	@Test
	public void aRefreshWhoseSaveFailsKeepsTheEdits() throws Exception {
		TreeItem draft = newDraft();
		select(draft.getItem(0));
		// A 300-character start time makes the save that the refresh offers fail; the draft must
		// keep the * mark, so the edits are kept.
		input("运营开始(HH:mm)").setText("6".repeat(300));
		List<String> shown = run(() -> click("刷新"), d -> {
			click(d, "是");
			return true;
		});
		assertEquals(1, shown.size());
		assertTrue(shown.get(0), shown.get(0).startsWith("错误信息:版本["));
		assertTrue(draft.getText(), draft.getText().startsWith("*"));
		// Answering 否 refreshes without saving and shows no message.
		assertEquals(List.of(), run(() -> click("刷新"), d -> {
			click(d, "否");
			return true;
		}));
	}

	@Test
	public void aDraftIsRemoved() throws Exception {
		TreeItem draft = newDraft();
		int drafts = drafts();
		select(draft);
		run(() -> click("移除"), d -> {
			click(d, "是");
			return true;
		});
		assertEquals(drafts - 1, drafts());
		assertTrue(draft.isDisposed());
	}

	@Test
	public void aDraftIsSwitchedToTheFutureVersionAtALaterTimeOnly() throws Exception {
		// Without a future version no replace question comes up, and activate is needed because
		// the time dialog opens over the workbench's window.
		noFutureVersion();
		activate();
		select(newDraft());
		// The time dialog has only buttons, so it is answered before run takes it for a message.
		List<String> shown = run(() -> {
			answer(DateTimePicker.class, d -> {
				DateTimePicker time = (DateTimePicker) controls(d, DateTimePicker.class).get(0);
				// One hour in the past (3600000 ms) is refused with a message while the picker
				// stays open, so the second value, one hour ahead, is then accepted.
				time.setObjectValue(new Date(System.currentTimeMillis() - 3600000));
				click(d, "确定");
				time.setObjectValue(new Date(System.currentTimeMillis() + 3600000));
				click(d, "确定");
			});
			click("转换");
		});
		assertEquals(List.of("提示信息:生效时间必须大于当前时间。"), shown);
		// Exactly one future version must exist, both in the tree and in the database, with a
		// positive number.
		assertEquals(1, expand(item("线路中心", "运营时间参数", "将来版本")).getItemCount());
		assertEquals(Integer.valueOf(1), jdbc.queryForObject("select count(*) from TAP_MASTER_CONTROL_DATA"
				+ " where FILE_TYPE = 1 and STATUS_TYPE = 2 and VERSION_NUMBER > 0", Integer.class));
	}

	@Test
	public void draftsAreNumberedDownwardsAndASwitchedDraftTakesTheNextVersionNumber() throws Exception {
		// Drafts get negative numbers, each new one one lower than the last, for example -1 and
		// then -2.
		long first = number(newDraft());
		TreeItem second = newDraft();
		assertTrue(first < 0);
		assertEquals(first - 1, number(second));
		noFutureVersion();
		// The expected number is computed before the switch as the largest type 1 number plus one;
		// if that largest is 12, the switched draft must become future version 13.
		long next = jdbc.queryForObject("select max(VERSION_NUMBER) from TAP_MASTER_CONTROL_DATA where FILE_TYPE = 1", Long.class) + 1;
		activate();
		select(second);
		run(() -> {
			answer(DateTimePicker.class, d -> {
				((DateTimePicker) controls(d, DateTimePicker.class).get(0)).setObjectValue(new Date(System.currentTimeMillis() + 7200000));
				click(d, "确定");
			});
			click("转换");
		});
		assertEquals(Integer.valueOf(ParameterStatus.FUTUREVERSION.getStatus()), jdbc.queryForObject(
				"select STATUS_TYPE from TAP_MASTER_CONTROL_DATA where FILE_TYPE = 1 and VERSION_NUMBER = ?", Integer.class, next));
	}

	/** Without a future version, a switch does not ask whether to replace it. */
	private static void noFutureVersion() {
		// Status 0 is the value the search test inserts for a version that shows under 作废版本, so
		// former future versions move there.
		jdbc.update("update TAP_MASTER_CONTROL_DATA set STATUS_TYPE = 0 where FILE_TYPE = 1 and STATUS_TYPE = 2");
	}

	private static long number(TreeItem version) {
		// Each tree item's data is an ActionTreeNode whose value is the version behind it.
		return ((MasterControlData) ((ActionTreeNode) version.getData()).getValue()).getVersionNumber();
	}

	@Test
	public void historicalAndInvalidVersionsAreSearchedIntoTheTreeAndRefreshClearsThem() throws Exception {
		// Two versions are inserted directly, number 3 with status 4 and number 4 with status 0;
		// the tree shows them only after they are searched.
		jdbc.update("insert into TAP_MASTER_CONTROL_DATA (RECORD_ID, VERSION_NUMBER, STATUS_TYPE, PARAM_TYPE, FILE_TYPE, ENABLED,"
				+ " EFFECTIVE_DATE_TIME, CREATION_TIME) values (951, 3, 4, 1, 1, 1, TIMESTAMP '2026-11-01 00:00:00', TIMESTAMP '2026-10-01 00:00:00'),"
				+ " (952, 4, 0, 1, 1, 1, TIMESTAMP '2026-11-02 00:00:00', TIMESTAMP '2026-10-02 00:00:00')");
		select(item("线路中心", "运营时间参数", "历史版本"));
		assertEquals(List.of(), run(() -> click("查询"), d -> {
			Tree rows = (Tree) controls(d, Tree.class).get(0);
			click(d, "查询(&Q)");
			// The non-short-circuit | runs readAndDispatch on every pass and keeps that part of
			// the condition true, so the loop ends only once both rows are listed and no worker
			// thread is alive.
			while ((rows.getItemCount() < 2 || working()) && Display.getDefault().readAndDispatch() | true) {
				// the query runs in a thread of its own
			}
			while (Display.getDefault().readAndDispatch()) {
				// and leaves the dialog's buttons to the UI thread
			}
			for (TreeItem row : rows.getItems()) {
				// Every row is checked so that 查 看 opens both versions in the tree.
				row.setChecked(true);
			}
			click(d, "查 看(&V)");
			return true;
		}));
		assertTrue(item("线路中心", "运营时间参数", "历史版本").getItem(0).getText().startsWith("[版本号：0003]"));
		assertTrue(item("线路中心", "运营时间参数", "作废版本").getItem(0).getText().startsWith("[版本号：0004]"));
		assertEquals(1, expand(item("线路中心", "运营时间参数", "作废版本")).getItemCount());
		assertEquals(List.of(), run(() -> click("刷新")));
		// After the refresh, the history folder holds a single item with empty text.
		assertEquals(List.of(""), texts(item("线路中心", "运营时间参数", "历史版本").getItems()));
	}

	@Test
	public void versionFilesAreImportedAsADraft() throws Exception {
		MasterControlData version = MasterControlDataFactory.createParameterControllerByNewInstance((short) 1);
		version.setVersionNumber(90);
		version.setEffectiveDateTime(new Date());
		((OperationTime_t) version.getComponentList().get(0).getParameterEntity()).setStartTime("03:33");
		File folder = new File(DIR, "import");
		// The version is encoded into import/90, and the dialog is given the import folder above
		// it.
		new XDRParameterFileEncoder().encodeMasterFileAndIncludeComponents(version, new File(folder, "90").getPath());
		int drafts = drafts();
		select(item("线路中心", "运营时间参数", " 草稿版本"));
		List<String> shown = run(() -> click("导入"), d -> {
			((Text) controls(d, Text.class).get(0)).setText(folder.getAbsolutePath());
			click(d, "确定");
			return true;
		});
		assertTrue(shown.toString(), shown.get(0).startsWith("提示信息:导入成功，共导入1个版本"));
		assertEquals(drafts + 1, drafts());
		// The row must have a negative version number, which shows that the files came in as a
		// draft.
		assertEquals(Integer.valueOf(1), jdbc.queryForObject("select count(*) from TAP_OPERATION_TIME where START_TIME = '03:33'"
				+ " and VERSIONNUMBER < 0", Integer.class));
	}

	@Test
	public void aVersionsFilesAreExportedAsTheDatabaseHoldsThem() throws Exception {
		current(12, "06:06");
		select(version(12));
		File out = new File(DIR, "out");
		out.mkdirs();
		List<String> shown = run(() -> click("导出"), d -> {
			((Text) controls(d, Text.class).get(0)).setText(out.getAbsolutePath());
			click(d, "确定");
			return true;
		});
		assertEquals(List.of("提示信息:导出成功。"), shown);
		MasterControlData read = new XDRParameterFileDecoder().decodeMasterFileAndIncludeComponents((short) 1,
				new File(out, "12").getPath());
		// Decoding out/12 shows that the exported files carry the start time saved in the
		// database.
		assertEquals("06:06", ((OperationTime_t) read.getComponentList().get(0).getParameterEntity()).getStartTime());
	}

	@Test
	public void anExcelFolderTreeIsImportedIntoANewDraft() throws Exception {
		File folder = ParameterEditorLocalTest.excel(new File(DIR, "excel"));
		int drafts = drafts();
		select(item("线路中心", "运营时间参数", " 草稿版本"));
		List<String> shown = run(() -> click("Excel导入"), d -> {
			((Text) controls(d, Text.class).get(0)).setText(folder.getAbsolutePath());
			click(d, "确定");
			return true;
		});
		assertEquals(List.of("提示信息:excel导入成功。"), shown);
		assertEquals(drafts + 1, drafts());
		// 04:20 and 120 are the values written by ParameterEditorLocalTest.excel.
		assertEquals(Integer.valueOf(1), jdbc.queryForObject("select count(*) from TAP_OPERATION_TIME where START_TIME = '04:20'"
				+ " and MAX_RIDE_MINUTES = 120 and VERSIONNUMBER < 0", Integer.class));
	}

	/**
	 * Runs the action as ParameterModuleTest.run does, also waiting until the work that it starts
	 * in threads of its own is done.
	 */
	@SafeVarargs
	static List<String> run(Runnable action, Predicate<Shell>... dialogs) {
		return ParameterModuleTest.run(() -> {
			action.run();
			Display display = Display.getDefault();
			// Waiting is capped at 30000 ms, so a worker thread that never ends cannot hang the
			// test.
			long end = System.currentTimeMillis() + 30000;
			while (working() && System.currentTimeMillis() < end) {
				// sleep blocks until an event arrives, so the loop does not spin while the workers
				// run.
				if (!display.readAndDispatch()) {
					display.sleep();
				}
			}
			while (display.readAndDispatch()) {
				// and what they left for the UI thread
			}
			// A progress window that its action opened after the work was done stays: closed here.
			for (Shell shell : display.getShells()) {
				// Any open shell holding a progress bar counts as such a progress window.
				if (!controls(shell, ProgressBar.class).isEmpty()) {
					shell.close();
				}
			}
		}, dialogs);
	}

	private static boolean working() {
		// getAllStackTraces lists the threads that are alive, and any live EnhancedThread counts
		// as unfinished work.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof EnhancedThread && thread.isAlive()) {
				return true;
			}
		}
		return false;
	}

	/** Answers the first window that opens holding a control of this type. */
	static void answer(Class<?> control, Consumer<Shell> answer) {
		Display display = Display.getDefault();
		// The timer fires only while some event loop dispatches, so it polls every 5 ms from
		// inside the dialog's own modal loop.
		display.timerExec(5, new Runnable() {
			public void run() {
				for (Shell shell : display.getShells()) {
					if (shell.isVisible() && !controls(shell, control).isEmpty()) {
						// once its event loop runs
						display.asyncExec(() -> answer.accept(shell));
						// Returning without rearming stops the polling after the first matching
						// window.
						return;
					}
				}
				// Rearming with this keeps polling until a matching window is visible.
				display.timerExec(5, this);
			}
		});
	}

	/** Shows and activates the workbench's window, which some dialogs open over. */
	static void activate() {
		module.getShell().setVisible(true);
		module.getShell().forceActive();
		long end = System.currentTimeMillis() + 2000;
		// The wait for an active shell is capped at 2000 ms.
		while (null == Display.getDefault().getActiveShell() && System.currentTimeMillis() < end) {
			Display.getDefault().readAndDispatch();
		}
		while (Display.getDefault().readAndDispatch()) {
			// and what it changed
		}
	}

	/** A current version of the line level's type, saved with this start of operation. */
	private static void current(long number, String start) throws Exception {
		MasterControlData current = ParameterModuleTest.version(number);
		((OperationTime_t) current.getComponentList().get(0).getParameterEntity()).setStartTime(start);
		parameters.simpleSaveParamEntity(current);
	}

	/** The item of the current version of this number. */
	private static TreeItem version(long number) {
		for (TreeItem each : expand(item("线路中心", "运营时间参数", "当前版本")).getItems()) {
			// %04X pads the number to four upper-case hex digits, so 6 looks for [版本号：0006] and 12
			// for [版本号：000C].
			if (each.getText().startsWith(String.format("[版本号：%04X]", number))) {
				return each;
			}
		}
		throw new AssertionError("no version " + number);
	}

	/** A new empty draft of the line level's type (新建空白), its item. */
	private static TreeItem newDraft() {
		select(item("线路中心", "运营时间参数", " 草稿版本"));
		click("新建空白");
		while (Display.getDefault().readAndDispatch()) {
			// the folder is loaded again in the next pass of the event loop
		}
		TreeItem folder = item("线路中心", "运营时间参数", " 草稿版本");
		// The last item in the draft folder is taken to be the draft just created.
		return folder.getItem(folder.getItemCount() - 1);
	}

	private static int drafts() {
		// Status 3 counts the drafts of type 1.
		return jdbc.queryForObject("select count(*) from TAP_MASTER_CONTROL_DATA where FILE_TYPE = 1 and STATUS_TYPE = 3", Integer.class);
	}

	static void select(TreeItem item) {
		selected = item;
		tree().showItem(item);
		tree().setSelection(item);
		Event event = new Event();
		event.item = item;
		// setSelection sends no Selection event, so the tree's listeners are notified by hand with
		// the item set.
		tree().notifyListeners(SWT.Selection, event);
	}

	/**
	 * Clicks the toolbar's button of this name, on the item selected last (GTK moves the selection
	 * to its cursor when a window closes).
	 */
	static void click(String name) {
		// A removed draft's item is disposed, and selecting it again would fail; the selection is
		// then left as it is.
		if (!selected.isDisposed()) {
			tree().showItem(selected);
			tree().setSelection(selected);
		}
		ParameterModuleTest.click(module, name);
	}

	private static void click(Shell dialog, String name) {
		ParameterModuleTest.click(dialog, name);
	}

	/** The editor's text input of this label. */
	static Text input(String label) {
		List<Control> labels = controls(module, Label.class);
		for (Control each : labels) {
			if (label.equals(((Label) each).getText())) {
				Control[] siblings = each.getParent().getChildren();
				// The input is the control right after its label among the label's parent's
				// children.
				return (Text) siblings[List.of(siblings).indexOf(each) + 1];
			}
		}
		throw new AssertionError("no input " + label);
	}

	static Tree tree() {
		return (Tree) controls(module, Tree.class).get(0);
	}

	/** The item at this path of names (a save adds its time to a name), the items above it expanded. */
	static TreeItem item(String... path) {
		TreeItem[] items = tree().getItems();
		TreeItem found = null;
		for (String name : path) {
			// A folder whose children are already lazily loaded is read as it is; any other folder
			// is expanded first so its children exist.
			if (null != found && !Boolean.TRUE.equals(found.getData(ParameterEditor._LAZY_LOADED))) {
				items = expand(found).getItems();
			}
			found = null;
			for (TreeItem each : items) {
				// The last item whose text starts with the name wins, because saved items have a
				// time added to their name.
				found = each.getText().startsWith(name) ? each : found;
			}
			assertNotNull(name, found);
			items = found.getItems();
		}
		return found;
	}

	/** Expands the item as a first click does, once its children are (again) loaded. */
	static TreeItem expand(TreeItem item) {
		Event event = new Event();
		event.item = item;
		// Clearing the flag makes the expand listener load the children again instead of keeping
		// the old ones.
		item.setData(ParameterEditor._LAZY_LOADED, null);
		tree().notifyListeners(SWT.Expand, event);
		while (Display.getDefault().readAndDispatch()) {
			// the children are loaded in the next pass of the event loop
		}
		return item;
	}

	static List<String> texts(TreeItem[] items) {
		List<String> texts = new ArrayList<String>();
		for (TreeItem item : items) {
			texts.add(item.getText());
		}
		return texts;
	}
}
