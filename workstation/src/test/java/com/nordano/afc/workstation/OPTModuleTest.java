/*
 * Checks the workbench's blacklist module through its SWT controls, using ParameterModuleTest's
 * helpers to open tabs, click buttons by text, run dialogs and read table rows joined by '|'.
 * Class setup deletes target/opt, points the workstation's data folder at target/opt/data, starts
 * a LineCentre serving target/opt/ftp and opens the module once. All tests share that window and
 * the seeded versions, so the two tests that insert version rows delete them again in finally. The
 * publish-and-import test calls the publish and import services directly and checks the rows and
 * files they leave.
 */
package com.nordano.afc.workstation;

import static com.nordano.afc.workstation.ParameterModuleTest.button;
import static com.nordano.afc.workstation.ParameterModuleTest.click;
import static com.nordano.afc.workstation.ParameterModuleTest.controls;
import static com.nordano.afc.workstation.ParameterModuleTest.rows;
import static com.nordano.afc.workstation.ParameterModuleTest.run;
import static com.nordano.afc.workstation.ParameterModuleTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nordano.afc.dic.AFCBLKType;
import com.nordano.afc.dic.AFCParameterType;
import com.nordano.afc.opt.codec.OPTParameterPublishContext;
import com.nordano.afc.opt.model.FullYKTBlacklist_t;
import com.nordano.afc.opt.model.OPTComponentFullYKT;
import com.nordano.afc.opt.publish.IOPTParameterPublish;
import com.nordano.afc.opt.publish.dialog.BlackListPublishComposite;
import com.nordano.afc.opt.service.OPTParameterAquireServiceImpl;
import com.nordano.afc.parameter.define.ParameterStatus;
import com.nordano.afc.parameter.define.ParameterSyncType;
import com.nordano.afc.parameter.model.ComponentControlData;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.afc.parameter.sync.path.LocalPath;
import com.nordano.commons.application.Application;
import com.nordano.commons.framework.view.FrameworkWindow;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.sql.DataSource;

import org.apache.commons.io.FileUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The blacklist module as the workbench shows it to the seeded administrator (H2 in memory with the
 * seeded blacklist and waiver versions; this node's folders in target/opt/data). The line centre's
 * register (ParameterModuleTest's) hands out the FTP stand-in serving target/opt/ftp.
 */
public class OPTModuleTest {

	/**
	 * Deleted at class start so no earlier run's files remain.
	 */
	private static final File DIR = new File("target/opt");

	/**
	 * Folder the line centre serves; the export test places a file here and the publish test
	 * checks what arrives here.
	 */
	private static final File SERVED = new File(DIR, "ftp");

	private static LineCentre centre;

	private static JdbcTemplate jdbc;

	private static FrameworkWindow window;

	private static Composite module;

	@BeforeClass
	public static void openModule() throws Exception {
		FileUtils.deleteDirectory(DIR);
		// Set before the workbench opens so this node's folders are under target/opt/data; cleared
		// in stop.
		System.setProperty("workstation.data.dir", new File(DIR, "data").getPath());
		centre = new LineCentre("opt", SERVED);
		// The line centre context's DataSource, so the rows checked are the ones the module reads.
		jdbc = new JdbcTemplate(centre.context.getBean(DataSource.class));
		window = ParameterModuleTest.workbench();
		// The module is opened by its menu text exactly as written, including the spaces around
		// it.
		module = ParameterModuleTest.open(window, "　　黑名单管理　　");
	}

	@AfterClass
	public static void stop() throws Exception {
		window.dispose();
		centre.stop();
		System.clearProperty("workstation.data.dir");
	}

	@Test
	public void masterSearchShowsTheBlacklistVersionsNewestFirst() {
		Composite view = tab(module, "黑名单版本查询");
		// run returns the message texts shown while it runs; an empty list means none appeared.
		assertEquals(Arrays.asList(), run(() -> click(view, "查询")));
		// Newest first: version 2 is listed before version 1.
		assertEquals(Arrays.asList("2|2026-12-01 09:00:00|1", "1|2026-11-01 09:00:00|4"), rows(view));
	}

	@Test
	public void theVersionsHoldingASelectedVersionsComponentsAreShown() {
		Composite view = tab(module, "黑名单版本查询");
		run(() -> click(view, "查询"));
		((Table) controls(view, Table.class).get(0)).setSelection(1);
		List<String> shown = new ArrayList<String>();
		assertEquals(Arrays.asList(), run(() -> click(view, "所在主控"), d -> shown.addAll(rows(d))));
		assertEquals(Arrays.asList("0002|2|2026-12-01 09:00:00|1", "0001|2|2026-11-01 09:00:00|4"), shown);
	}

	@Test
	public void detailSearchShowsTheEntriesOfTheType() {
		assertEquals(Arrays.asList("1|一卡通全量|1000000000000001|2026-11-01 08:00:00|锁卡",
				"1|一卡通全量|1000000000000002|2026-11-01 14:30:00|不允许进站"), details(AFCBLKType.FULL_YKT, null));
	}

	@Test
	public void waiverSearchShowsTheDatesOfTheVersions() {
		Composite view = tab(module, "模式履历查询");
		assertEquals(Arrays.asList(), run(() -> click(view, "查询")));
		List<String> rows = rows(view);
		assertEquals(2, rows.size());
		// Only the first row's start and end are compared.
		assertTrue(rows.get(0), rows.get(0).startsWith("0|1|当前版本|3|") && rows.get(0).endsWith("|2026-12-05 07:00:00|2026-12-05 09:00:00"));
	}

	@Test
	public void exportDownloadsTheBlacklistFilesIntoAnEmptyFolder() throws Exception {
		// A master file placed where the line centre serves blacklist files; the export must copy
		// it into the chosen folder.
		FileUtils.writeStringToFile(new File(SERVED, "3/0002/0000/BLK_MASTER.xml"), "master", StandardCharsets.UTF_8);
		File empty = new File(DIR, "export");
		empty.mkdirs();
		// The handlers run in turn on the dialogs that appear: press the export button, choose the
		// empty folder, then check the dialog has closed.
		assertEquals(Arrays.asList(), run(() -> click(module, "运营参数导出"), d -> {
			click(d, "导出");
			return true;
		}, d -> ParameterModuleTest.folder(d, empty),
				ParameterModuleTest::closed));
		assertEquals("master", FileUtils.readFileToString(new File(empty, "BLK_MASTER.xml"), StandardCharsets.UTF_8));
	}

	@Test
	public void publishPanelShowsTheCurrentVersionsComponents() {
		List<String> labels = new ArrayList<String>();
		assertEquals(Arrays.asList(), run(() -> click(module, "黑名单发布"), d -> {
			// Labels of the publish composite in order: each component type's name followed by its
			// current version number.
			for (Control label : controls((Composite) controls(d, BlackListPublishComposite.class).get(0), Label.class)) {
				labels.add(((Label) label).getText());
			}
			return true;
		}));
		assertEquals(Arrays.asList("一卡通全量：", "0001", "一卡通增量：", "0001", "一票通号段：", "0001", "员工票：", "0002", "履历模式：",
				"0001"), labels);
	}

	@Test
	public void publishSendsTheCurrentVersionsFilesToTheLineCentresFolders() throws Exception {
		assertEquals(Arrays.asList("提示信息:运营参数发布成功。"), run(() -> click(module, "黑名单发布"), d -> {
			click(d, "发布");
			return true;
		}));
		// The published full list starts with the int 2, as many as the full one-card entries the
		// detail search shows.
		try (DataInputStream full = new DataInputStream(new FileInputStream(new File(SERVED, "3/0002/0000/BLK_FULL_YKT.xml")))) {
			assertEquals(2, full.readInt());
		}
		assertTrue(new File(SERVED, "4/0002/0000/WAIVER_MASTER.xml").isFile());
	}

	@Test
	public void aPublishedVersionIsImportedWithItsFilesAndSwitchLog() throws Exception {
		File folder = new File(DIR, "publish/5");
		IOPTParameterPublish publish = Application.getService(IOPTParameterPublish.class);
		OPTParameterAquireServiceImpl importer = Application.getService(OPTParameterAquireServiceImpl.class);
		try {
			// Publishing writes the unsaved version 5 into the folder, and the sync then imports
			// it as the blacklist type.
			assertTrue(publish.publishOPTParameter(new OPTParameterPublishContext(null, null, folder.getPath(), version(5)))
					.isResult());
			assertEquals("版本[5]导入成功。", sync(importer, folder));
			// After the import, version 5 has status 1 and the previous version 2 has status 4,
			// the status the finally block sets back to 1.
			assertEquals(Arrays.asList(4, 1), jdbc.queryForList("select STATUS_TYPE from TAP_MASTER_CONTROL_DATA"
					+ " where FILE_TYPE = 2 and VERSION_NUMBER in (2, 5) order by VERSION_NUMBER", Integer.class));
			// The card id is "900000000000000" followed by the number, so version 5's entry reads
			// 9000000000000005.
			assertEquals("9000000000000005", jdbc.queryForObject(
					"select START_TICKET_APPID from TRF_FULL_YKTBLACKLIST_T where VERSIONNUMBER = 5", String.class));
			// the imported entry is stored in its component's list
			assertEquals("9000000000000005", jdbc.queryForObject("select d.START_TICKET_APPID from TRF_FULL_YKTBLACKLIST_T d"
					+ " join TRF_OPTCOMPONENT_FULLYKT c on d.TRF_OPTCOMPONENT_FULLYKT_ID = c.RECORDID where c.VERSIONNUMBER = 5", String.class));
			assertEquals(Integer.valueOf(5), jdbc.queryForObject(
					"select NEW_VERSION_NUMBER from TAP_VERSION_SWITCH_LOG where PARAM_TYPE = 2", Integer.class));
			// The import copies the files into this node's data folder and leaves them in the
			// publish folder as well.
			assertTrue(new File(DIR, "data/3/0002/0000/BLK_FULL_YKT.xml").isFile());
			assertTrue(new File(folder, "BLK_MASTER.xml").isFile());

			// Version 3 is older than the imported 5, so its import is declined with the message
			// compared below.
			File older = new File(DIR, "publish/3");
			publish.publishOPTParameter(new OPTParameterPublishContext(null, null, older.getPath(), version(3)));
			assertEquals("导入的版本比较数据库版本小，无需导入。", sync(importer, older));
		} finally {
			// Restores the seed for the tests sharing this database: version 5's rows are removed
			// and version 2 is current again.
			jdbc.update("delete from TAP_COMPONENT_CONTROL_DATA where VERSION_NUMBER = 5");
			jdbc.update("delete from TAP_MASTER_CONTROL_DATA where FILE_TYPE = 2 and VERSION_NUMBER = 5");
			jdbc.update("update TAP_MASTER_CONTROL_DATA set STATUS_TYPE = 1 where FILE_TYPE = 2 and VERSION_NUMBER = 2");
			jdbc.update("delete from TRF_FULL_YKTBLACKLIST_T where VERSIONNUMBER = 5");
		}
	}

	private static String sync(OPTParameterAquireServiceImpl importer, File folder) {
		// A normal sync of the blacklist type from a local folder; only the result's description
		// is returned.
		return importer.sync(AFCParameterType.BLK_TYPE.shortValue(), ParameterSyncType.normal, new LocalPath(folder.getPath()))
				.getDesc();
	}

	@Test
	public void pagesOfVersionsFollowOneAnother() {
		// Adds versions 101 to 122 with record ids 5001 to 5022; with the two seeded versions that
		// makes 24 rows.
		for (int i = 1; i <= 22; i++) {
			jdbc.update("insert into TAP_MASTER_CONTROL_DATA (RECORD_ID, VERSION_NUMBER, STATUS_TYPE, FILE_TYPE) values (?, ?, 4, 2)",
					5000 + i, 100 + i);
		}
		try {
			Composite view = tab(module, "黑名单版本查询");
			run(() -> click(view, "查询"));
			// Newest first, 20 per page: the first page holds 122 down to 103, and the second
			// holds 102, 101, 2 and 1, four rows.
			assertEquals(20, rows(view).size());
			assertTrue(rows(view).get(19), rows(view).get(19).startsWith("103|"));
			run(() -> click(view, "下一页"));
			List<String> second = rows(view);
			assertEquals(4, second.size());
			assertTrue(second.get(0), second.get(0).startsWith("102|"));
		} finally {
			// Record ids above 5000 match only the rows inserted above.
			jdbc.update("delete from TAP_MASTER_CONTROL_DATA where RECORD_ID > 5000");
		}
	}

	@Test
	public void aRangeHoldsTheCardsBetweenItsEnds() {
		// Card 150 lies between the range's ends 100 and 199 and finds it; 200 is past the end and
		// finds nothing.
		assertEquals(Arrays.asList("1|一票通号段|2000000000000100|2000000000000199|2026-12-01 08:30:00|不允许进站"),
				details(AFCBLKType.RANGE_YPT, "2000000000000150"));
		assertEquals(Arrays.asList(), details(AFCBLKType.RANGE_YPT, "2000000000000200"));
	}

	/** The detail search's rows for the type, and the card when it is given. */
	private static List<String> details(Integer type, String card) {
		// The view's first combo chooses the type and its last text field holds the card number.
		Composite view = tab(module, "黑白名单明细查询");
		Combo types = (Combo) controls(view, Combo.class).get(0);
		// The type is chosen by its display name's position in the combo's items.
		types.select(Arrays.asList(types.getItems()).indexOf(AFCBLKType.getInstance().getNameByValue(type)));
		List<Control> texts = controls(view, Text.class);
		// The card check box is selected only when a card is given; because setSelection fires no
		// event in SWT, a Selection event is sent so the view reacts as to a click.
		for (Control check : controls(view, Button.class)) {
			if ("卡号".equals(((Button) check).getText())) {
				((Button) check).setSelection(null != card);
				check.notifyListeners(SWT.Selection, new Event());
			}
		}
		((Text) texts.get(texts.size() - 1)).setText(null == card ? "" : card);
		run(() -> click(view, "查询"));
		return rows(view);
	}

	/** A current blacklist version with a full one-card list of one card, not saved. */
	private static MasterControlData version(long number) {
		// Never saved: publish works on this object in memory.
		MasterControlData master = new MasterControlData();
		master.setFileType(AFCParameterType.BLK_TYPE.shortValue());
		master.setVersionNumber(number);
		master.setStatusType(ParameterStatus.CURRENTVERSION.getStatus());
		master.setCreationTime(new Date());
		OPTComponentFullYKT list = new OPTComponentFullYKT();
		list.setComponentType(AFCBLKType.FULL_YKT.shortValue());
		FullYKTBlacklist_t entry = new FullYKTBlacklist_t();
		entry.setStartTicketAppID("900000000000000" + number);
		list.addOptDetail(entry);
		// One full one-card component for the version, stored as BLK_FULL_YKT.xml.
		ComponentControlData component = new ComponentControlData(AFCBLKType.FULL_YKT.shortValue(), number, null,
				"BLK_FULL_YKT.xml");
		component.setParameterEntity(list);
		master.setComponentList(new ArrayList<ComponentControlData>(Arrays.asList(component)));
		return master;
	}
}
