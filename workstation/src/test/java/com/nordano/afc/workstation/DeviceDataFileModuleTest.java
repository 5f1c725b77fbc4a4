/*
 * Exercises the device data-file module in the workbench against files logged in a LineCentre's
 * database. Setup writes one data file for a gate and one for a ticket machine, each holding a
 * single sale record, and logs both into TDF_RECEIVED_FILE and TDF_PROCESSED_FILE: the gate's as
 * processed successfully, the machine's as refused for invalid content. Tests check devices in the
 * tree, pick a search period, press buttons through ParameterModuleTest's run and read the result
 * rows. Export, view and upload work on the selected row or on a file chosen in a dialog. The
 * module's widgets are shared by all tests, so each test sets the checks it needs.
 */
package com.nordano.afc.workstation;

import static com.nordano.afc.workstation.ParameterModuleTest.click;
import static com.nordano.afc.workstation.ParameterModuleTest.controls;
import static com.nordano.afc.workstation.ParameterModuleTest.find;
import static com.nordano.afc.workstation.ParameterModuleTest.folder;
import static com.nordano.afc.workstation.ParameterModuleTest.rows;
import static com.nordano.afc.workstation.ParameterModuleTest.run;
import static com.nordano.afc.workstation.ParameterModuleTest.tab;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nordano.afc.datafile.DataFile;
import com.nordano.afc.datafile.TransRecord_t;
import com.nordano.commons.application.IllegalType;
import com.nordano.commons.framework.view.FrameworkWindow;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sql.DataSource;

import org.apache.commons.io.FileUtils;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The device data-file module as the workbench shows it to the seeded administrator (H2 in memory),
 * over the files logged as the file server logs them: station 1's gate's single-ticket file, and
 * its ticket machine's file refused as not readable. The line centre hands out the FTP stand-in
 * serving target/datafile/ftp.
 */
public class DeviceDataFileModuleTest {

	/**
	 * Deleted in setup; holds the written device files, the export output and the served
	 * directory.
	 */
	private static final File DIR = new File("target/datafile");

	private static final File SERVED = new File(DIR, "ftp");

	/**
	 * Node ids of the two devices, written into their files and into their log rows.
	 */
	private static final long GATE = 33624065, MACHINE = 33624321;

	/**
	 * Supplies the database that the file log is written into, and serves SERVED for uploads.
	 */
	private static LineCentre centre;

	private static FrameworkWindow window;

	private static Composite module;

	/**
	 * The gate's file, compared byte for byte by the export test and matched by name in search
	 * rows.
	 */
	private static File gateFile;

	@BeforeClass
	public static void openModule() throws Exception {
		FileUtils.deleteDirectory(DIR);
		centre = new LineCentre("datafile", SERVED);
		TransRecord_t sale = new TransRecord_t();
		sale.setTicketId("0000000001");
		// The third argument is the node id, and the second is the type that is also logged as
		// FILE_TYPE: 1 for the gate, 5 for the ticket machine.
		gateFile = DataFile.write(new File(DIR, "received"), 1, GATE, 1, Arrays.asList(sale));
		logged(gateFile, GATE, 1, IllegalType.PROCESS_SUCCESSED);
		// The machine's file is logged as refused for invalid content, so only the abnormal search
		// lists it.
		logged(DataFile.write(new File(DIR, "received"), 5, MACHINE, 1, Arrays.asList(sale)), MACHINE, 5, IllegalType.FILE_CONTENT_INVALID);
		window = ParameterModuleTest.workbench();
		module = ParameterModuleTest.open(window, "　　数据文件　　");
	}

	/**
	 * The file logged as the file server's FileEntryService logs it: received with its content, then
	 * processed with the status.
	 */
	private static void logged(File file, long node, int type, int status) throws IOException {
		// Both inserts go to the centre's database, not the workstation's.
		JdbcTemplate jdbc = new JdbcTemplate(centre.context.getBean(DataSource.class));
		Timestamp received = new Timestamp(System.currentTimeMillis());
		byte[] content = FileUtils.readFileToByteArray(file);
		// FILE_CONTENT keeps the file's bytes, which export is expected to write back unchanged.
		jdbc.update("insert into TDF_RECEIVED_FILE (RECORD_ID,LINE_ID,STATION_ID,NODE_ID,FILE_NAME,FILE_PATH,FILE_TYPE,"
				+ "FILE_TRANS_SN,FILE_RECEIVED_TIME,FILE_SIZE,FILE_CONTENT,REMARK) values(SEQ_TDF_FILE.nextval,2,1,?,?,?,?,1,?,?,?,null)",
				node, file.getName(), file.getPath(), type, received, content.length, content);
		jdbc.update("insert into TDF_PROCESSED_FILE (RECORD_ID,FILE_NAME,FILE_GENERATED_TIME,LINE_ID,STATION_ID,NODE_ID,FILE_TYPE,"
				+ "FILE_TRANS_SN,FOLDER_PATH,UPLOAD_STATUS,PROCESS_STATUS,FILE_STOCKED_TIME,FILE_STATUS,NODE_TYPE,FILE_RECEIVED_TIME,REMARK)"
				+ " values(SEQ_TDF_FILE.nextval,?,?,2,1,?,?,1,?,0,1,?,?,?,?,null)",
				file.getName(), new Timestamp(file.lastModified()), node, type, file.getPath(), received, status, node >> 8 & 0xFF, received);
	}

	@AfterClass
	public static void stop() throws Exception {
		window.dispose();
		centre.stop();
	}

	@Test
	public void queryShowsTheCheckedDevicesProcessedFiles() {
		// Both devices are checked, yet only one row comes back: the gate's successfully processed
		// file, shown with its type text and serial number.
		List<String> rows = query("火车站闸机01", "火车站自动售票机01");
		assertEquals(1, rows.size());
		assertTrue(rows.get(0), rows.get(0).contains("|" + gateFile.getName() + "|单程票交易/1|处理成功"));
	}

	@Test
	public void abnormalQueryShowsTheRefusedFilesWithWhy() {
		Composite view = tab(module, "异常文件查询");
		// Only the machine is checked; its refused file appears with the reason 文件内容非法.
		check(view, "火车站自动售票机01");
		assertEquals(Arrays.asList(), run(() -> click(view, "查询")));
		List<String> rows = rows(view);
		assertEquals(1, rows.size());
		assertTrue(rows.get(0), rows.get(0).contains("|ARR00336243210000000001.0005|") && rows.get(0).contains("|文件内容非法|"));
	}

	@Test
	public void exportWritesTheSelectedFilesAsReceived() throws Exception {
		Composite view = selected();
		File out = new File(DIR, "export");
		// folder answers the directory dialog with out; the exported file must equal the one
		// written in setup.
		List<String> shown = run(() -> click(view, "导出"), d -> folder(d, out));
		assertTrue(shown.toString(), shown.get(0).contains("导出成功。"));
		assertArrayEquals(FileUtils.readFileToByteArray(gateFile), FileUtils.readFileToByteArray(new File(out, gateFile.getName())));
	}

	@Test
	public void viewShowsTheSelectedFileDecodedToXmlInABrowserTab() {
		Composite view = selected();
		List<String> xml = new ArrayList<String>();
		// The view dialog holds one Browser tab per selected file, titled with the XML file's
		// name; the handler reads that file relative to the working directory while the dialog is
		// still open.
		assertEquals(Arrays.asList(), run(() -> click(view, "查看"), d -> {
			CTabFolder tabs = (CTabFolder) controls(d, CTabFolder.class).get(0);
			for (CTabItem item : tabs.getItems()) {
				assertTrue(item.getControl() instanceof Browser);
				xml.add(item.getText());
				try {
					xml.add(FileUtils.readFileToString(new File(item.getText()), StandardCharsets.UTF_8));
				} catch (IOException e) {
					throw new AssertionError(e);
				}
			}
			return true;
		}));
		assertEquals(gateFile.getName() + ".xml", xml.get(0));
		// The decoded XML must carry the gate's id as its nodeId attribute and the sale's ticket
		// id as an element.
		assertTrue(xml.get(1), xml.get(1).contains("nodeId=\"" + GATE + "\"") && xml.get(1).contains("<ticketId>0000000001</ticketId>"));
		// By the time run returns, the XML file no longer exists.
		assertFalse(new File(xml.get(0)).exists());
	}

	@Test
	public void uploadSendsALocalFileToTheFtpServer() throws Exception {
		List<String> shown = run(() -> click(tab(module, "数据文件查询"), "上传"), d -> folder(d, gateFile));
		assertTrue(shown.toString(), shown.get(0).contains("文件导入成功。"));
		// The file picked in the dialog is expected under the served directory at 0/0002/0000/,
		// keeping its own name.
		assertTrue(new File(SERVED, "0/0002/0000/" + gateFile.getName()).isFile());
	}

	@Test
	public void searchNeedsDevicesAPeriodAndATimeRange() {
		Composite view = tab(module, "数据文件查询");
		// The checks are hit in order: no device checked, then no period chosen, then a begin time
		// after the end; each time the message is the first one shown.
		check(view);
		assertTrue(run(() -> click(view, "查询")).get(0).contains("请至少选择一个设备。"));
		check(view, "火车站闸机01");
		period(view, "");
		assertTrue(run(() -> click(view, "查询")).get(0).contains("请选择查询周期。"));
		period(view, "最近一周内");
		// The second Text holds the begin time; it is restored in finally so that later searches
		// use the usual range.
		Text begin = (Text) controls(view, Text.class).get(1);
		String today = begin.getText();
		begin.setText("2099-01-01 00:00:00");
		try {
			assertTrue(run(() -> click(view, "查询")).get(0).contains("开始时间不能大于或者等于结束时间。"));
		} finally {
			begin.setText(today);
		}
	}

	/** The rows of the data-file search for these devices in the last week. */
	private static List<String> query(String... devices) {
		Composite view = tab(module, "数据文件查询");
		check(view, devices);
		period(view, "最近一周内");
		// An empty message list means the search raised no message box.
		assertEquals(Arrays.asList(), run(() -> click(view, "查询")));
		return rows(view);
	}

	/** The data-file search with the gate's file selected. */
	private static Composite selected() {
		query("火车站闸机01");
		Composite view = tab(module, "数据文件查询");
		((Table) controls(view, Table.class).get(0)).setSelection(0);
		return view;
	}

	/** Only these nodes checked in the view's tree. */
	private static void check(Composite view, String... names) {
		// Every node is unchecked first, so calling with no names leaves nothing checked; each
		// name is looked up with ParameterModuleTest.find.
		Tree tree = (Tree) controls(view, Tree.class).get(0);
		uncheck(tree.getItems());
		for (String name : names) {
			find(tree.getItems(), name).setChecked(true);
		}
	}

	private static void uncheck(TreeItem[] items) {
		for (TreeItem item : items) {
			item.setChecked(false);
			uncheck(item.getItems());
		}
	}

	/** The search's period chosen by its text. */
	private static void period(Composite view, String text) {
		List<Control> combos = controls(view, Combo.class);
		// The period is the last Combo found depth-first, and it is chosen by the index of its
		// text.
		Combo period = (Combo) combos.get(combos.size() - 1);
		period.select(period.indexOf(text));
	}
}
