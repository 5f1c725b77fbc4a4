/*
 * Drives the parameter editor in the local Spring profile, where versions are kept as folders
 * under target/editor-local/res. openModule clears that folder and starts the application against
 * its own in-memory H2 database. It points ParameterEditorConfig at the folder and opens the
 * editor, storing the view in ParameterEditorModuleTest.module so that the statically imported
 * select, click, item and run helpers act on it. Each test presses toolbar buttons through those
 * helpers, answers the dialogs they open, and then checks both the folder contents and the tree.
 * The excel helper builds the spreadsheet folder tree that ParameterEditorModuleTest reuses.
 */
package com.nordano.afc.workstation;

import static com.nordano.afc.workstation.ParameterEditorModuleTest.click;
import static com.nordano.afc.workstation.ParameterEditorModuleTest.item;
import static com.nordano.afc.workstation.ParameterEditorModuleTest.run;
import static com.nordano.afc.workstation.ParameterEditorModuleTest.select;
import static com.nordano.afc.workstation.ParameterModuleTest.controls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nordano.afc.parameter.codec.XDRParameterFileDecoder;
import com.nordano.afc.parameter.codec.XDRParameterFileEncoder;
import com.nordano.afc.parameter.config.ParameterEditorConfig;
import com.nordano.afc.parameter.define.ParameterStatus;
import com.nordano.afc.parameter.factory.MasterControlDataFactory;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.commons.application.Application;
import com.nordano.commons.ui.widgets.DateTimePicker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * The parameter editor in local mode (the Spring profile local): the versions in the folders
 * under ParameterEditorConfig's resourcePath, here target/editor-local/res.
 */
public class ParameterEditorLocalTest {

	private static final File DIR = new File("target/editor-local");

	private static final File RES = new File(DIR, "res");

	private static ConfigurableApplicationContext context;

	@BeforeClass
	public static void openModule() throws Exception {
		// Deleting the folder first means the draft and normal folders start empty, so the counts
		// and normals.listFiles()[0] see only what this run writes.
		FileUtils.deleteDirectory(DIR);
		// The properties are set before WorkstationApp.start so the context is built with the
		// local profile active; the H2 name local keeps this database apart from the module test's
		// editor database, and DB_CLOSE_DELAY=-1 keeps it alive between connections.
		System.setProperty("spring.profiles.active", "local");
		System.setProperty("workstation.db.url", "jdbc:h2:mem:local;MODE=Oracle;DB_CLOSE_DELAY=-1");
		context = WorkstationApp.start();
		// The resource path is set after start because the config comes from the running
		// Application, and before the module opens so the editor reads its versions from RES.
		Application.getConfig(ParameterEditorConfig.class).setResourcePath(RES.getAbsolutePath());
		ParameterModuleTest.login();
		// The shared static field is what the imported helpers use to find the tree and toolbar,
		// so it must be set before any test runs.
		ParameterEditorModuleTest.module = ParameterModuleTest.open(ParameterModuleTest.workbench(), "　　设备参数编辑　　");
	}

	@AfterClass
	public static void stop() {
		ParameterEditorModuleTest.module.getShell().dispose();
		context.close();
		// Clearing the profile keeps a later test class in the same JVM from starting in local
		// mode.
		System.clearProperty("spring.profiles.active");
	}

	@Test
	public void aNewDraftIsWrittenIntoTheTypesDraftFolder() {
		File folder = new File(RES, "1/drafs");
		// File.list gives null while the folder does not exist yet, as before the first draft, so
		// the comparison then starts from an empty list.
		List<String> before = null == folder.list() ? List.of() : List.of(folder.list());
		select(item("线路中心", "运营时间参数", " 草稿版本"));
		click("新建");
		while (Display.getDefault().readAndDispatch()) {
			// the folder is loaded again
		}
		List<String> drafts = new ArrayList<String>(List.of(folder.list()));
		// Removing the names seen before leaves only the folders the click added; exactly one must
		// be new, and it must hold LC_OPERATION_TIME.xml.
		drafts.removeAll(before);
		assertEquals(1, drafts.size());
		assertTrue(new File(folder, drafts.get(0) + "/LC_OPERATION_TIME.xml").isFile());
		TreeItem[] items = item("线路中心", "运营时间参数", " 草稿版本").getItems();
		assertEquals(before.size() + 1, items.length);
		// A draft has no version number yet, so its item text shows ***** in place of the number.
		assertTrue(items[0].getText().startsWith("[版本号：*****]"));
	}

	@Test
	public void aDraftIsSwitchedWithTheVersionNumberAsked() throws Exception {
		File normals = new File(RES, "1/normals");
		select(item("线路中心", "运营时间参数", " 草稿版本"));
		click("新建");
		while (Display.getDefault().readAndDispatch()) {
			// the folder is loaded again
		}
		// The first child of the draft folder is the draft to switch.
		select(item("线路中心", "运营时间参数", " 草稿版本").getItem(0));
		try {
			// cancelled at the version number first: no message, the draft stays
			for (String button : new String[] { "取消", "确定" }) {
				assertEquals(List.of(), run(() -> {
					// The effective time is answered two hours ahead (7200000 ms), so it is later
					// than now and the switch goes on to ask for the version number.
					ParameterEditorModuleTest.answer(DateTimePicker.class, d -> {
						((DateTimePicker) controls(d, DateTimePicker.class).get(0)).setObjectValue(new Date(System.currentTimeMillis() + 7200000));
						ParameterModuleTest.click(d, "确定");
					});
					click("转换");
				}, d -> {
					// the version number's window, not the progress bar's
					List<Control> texts = controls(d, Text.class);
					for (Control text : texts) {
						((Text) text).setText("9");
					}
					if (!texts.isEmpty()) {
						ParameterModuleTest.click(d, button);
					}
					// The result is true only for a window holding text inputs, so windows without
					// one, such as the progress window, are not answered here.
					return !texts.isEmpty();
				}));
			}
			// The switched draft must be the only version folder under normals; a version number
			// of 9 shows that the number typed on the confirmed pass was used.
			assertEquals(9, new XDRParameterFileDecoder().decodeMasterFileAndIncludeComponents((short) 1,
					normals.listFiles()[0].getPath()).getVersionNumber());
		} finally {
			// The shell is hidden as the module test's After method does, and normals is removed
			// so the versions written by later tests are the only ones there.
			ParameterEditorModuleTest.module.getShell().setVisible(false);
			FileUtils.deleteDirectory(normals);
		}
	}

	@Test
	public void twoImportedVersionsAreTwoDrafts() throws Exception {
		File drafts = new File(RES, "1/drafs");
		int before = null == drafts.list() ? 0 : drafts.list().length;
		for (int number : new int[] { 91, 92 }) {
			MasterControlData version = MasterControlDataFactory.createParameterControllerByNewInstance((short) 1);
			version.setVersionNumber(number);
			// Each version gets its own creation time, 91000 ms and 92000 ms after the epoch, so
			// the two imports differ in more than their number.
			version.setCreationTime(new Date(number * 1000L));
			version.setEffectiveDateTime(new Date());
			// Each version is encoded into a subfolder named by its number inside its own import
			// folder, and the dialog is given that import folder.
			File folder = new File(DIR, "import" + number);
			new XDRParameterFileEncoder().encodeMasterFileAndIncludeComponents(version, new File(folder, String.valueOf(number)).getPath());
			select(item("线路中心", "运营时间参数", " 草稿版本"));
			List<String> shown = run(() -> click("导入"), d -> {
				((Text) controls(d, Text.class).get(0)).setText(folder.getAbsolutePath());
				ParameterModuleTest.click(d, "确定");
				return true;
			});
			// The message list is passed as the assertion text so a failure shows everything that
			// was shown.
			assertTrue(shown.toString(), shown.get(0).startsWith("提示信息:导入成功"));
		}
		// Two imports must add two draft folders, the second not replacing the first.
		assertEquals(before + 2, drafts.list().length);
	}

	@Test
	public void anExcelFolderTreeIsImportedIntoADraft() throws Exception {
		// excel returns the parent folder, which holds the OperationTime_t folder that the Excel
		// import dialog expects.
		File folder = excel(new File(DIR, "excel"));
		select(item("线路中心", "运营时间参数", " 草稿版本"));
		List<String> shown = run(() -> click("Excel导入"), d -> {
			((Text) controls(d, Text.class).get(0)).setText(folder.getAbsolutePath());
			ParameterModuleTest.click(d, "确定");
			return true;
		});
		assertEquals(List.of("提示信息:excel导入成功。"), shown);
		TreeItem drafts = item("线路中心", "运营时间参数", " 草稿版本");
		boolean found = false;
		// Every draft's table is selected in turn, and found becomes true once any draft shows
		// both values, because the imported draft's position among the drafts is not fixed.
		for (TreeItem draft : drafts.getItems()) {
			select(draft.getItem(0));
			found |= "04:20".equals(ParameterEditorModuleTest.input("运营开始(HH:mm)").getText())
					&& "120".equals(ParameterEditorModuleTest.input("最长乘车时间(分)").getText());
		}
		assertTrue(found);
	}

	@Test
	public void anExcelSheetWithAGapRowAndAGapColumnIsImported() throws Exception {
		File folder = new File(DIR, "excel-gaps/OperationTime_t");
		folder.mkdirs();
		try (HSSFWorkbook book = new HSSFWorkbook(); OutputStream out = new FileOutputStream(new File(folder, "OperationTime_t.xls"))) {
			HSSFSheet sheet = book.createSheet();
			// no header cell in column B, and no second row: the data is in the third
			sheet.createRow(0).createCell(0).setCellValue("startTime");
			// The headers sit in columns A and C with B empty, and the data sits in row 2,
			// matching them column by column.
			sheet.getRow(0).createCell(2).setCellValue("maxRideMinutes");
			sheet.createRow(2).createCell(0).setCellValue("04:21");
			sheet.getRow(2).createCell(2).setCellValue(121);
			book.write(out);
		}
		select(item("线路中心", "运营时间参数", " 草稿版本"));
		assertEquals(List.of("提示信息:excel导入成功。"), run(() -> click("Excel导入"), d -> {
			((Text) controls(d, Text.class).get(0)).setText(folder.getParentFile().getAbsolutePath());
			ParameterModuleTest.click(d, "确定");
			return true;
		}));
		boolean found = false;
		for (TreeItem draft : item("线路中心", "运营时间参数", " 草稿版本").getItems()) {
			select(draft.getItem(0));
			found |= "04:21".equals(ParameterEditorModuleTest.input("运营开始(HH:mm)").getText())
					&& "121".equals(ParameterEditorModuleTest.input("最长乘车时间(分)").getText());
		}
		assertTrue(found);
	}

	/**
	 * An Excel folder tree in the folder: OperationTime_t/OperationTime_t.xls, starting at 04:20 (a
	 * text cell), the longest ride 120 minutes (a number cell).
	 */
	static File excel(File parent) throws Exception {
		File folder = new File(parent, "OperationTime_t");
		folder.mkdirs();
		try (HSSFWorkbook book = new HSSFWorkbook(); OutputStream out = new FileOutputStream(new File(folder, "OperationTime_t.xls"))) {
			HSSFSheet sheet = book.createSheet();
			// Both header row and data row are text cells in columns A and B; the times are stored
			// as text.
			String[][] cells = { { "startTime", "endTime" }, { "04:20", "23:50" } };
			for (int r = 0; r < cells.length; r++) {
				HSSFRow row = sheet.createRow(r);
				for (int c = 0; c < cells[r].length; c++) {
					row.createCell(c).setCellValue(cells[r][c]);
				}
			}
			sheet.getRow(0).createCell(2).setCellValue("maxRideMinutes");
			// setCellValue with an int uses the double overload, so the longest ride is a number
			// cell.
			sheet.getRow(1).createCell(2).setCellValue(120);
			book.write(out);
		}
		// The parent is returned rather than the OperationTime_t folder, because the import dialog
		// takes the folder above it.
		return parent;
	}

	@Test
	public void aVersionsFilesAreExported() throws Exception {
		MasterControlData version = MasterControlDataFactory.createParameterControllerByNewInstance((short) 1);
		version.setVersionNumber(5);
		version.setStatusType(ParameterStatus.CURRENTVERSION.getStatus());
		version.setEffectiveDateTime(new Date());
		// The version is written straight into normals/777 without the editor; expanding 当前版本
		// reloads that folder so the version shows.
		new XDRParameterFileEncoder().encodeMasterFileAndIncludeComponents(version, new File(RES, "1/normals/777").getPath());
		select(ParameterEditorModuleTest.expand(item("线路中心", "运营时间参数", "当前版本")).getItem(0));
		File out = new File(DIR, "out");
		out.mkdirs();
		List<String> shown = run(() -> click("导出"), d -> {
			((Text) controls(d, Text.class).get(0)).setText(out.getAbsolutePath());
			ParameterModuleTest.click(d, "确定");
			return true;
		});
		assertEquals(List.of("提示信息:导出成功。"), shown);
		// The exported folder is named after the version number 5, not after the folder 777 it was
		// read from.
		assertTrue(new File(out, "5/LC_OPERATION_TIME.xml").isFile());
	}

	@Test
	public void aVersionWithoutItsFolderIsNotExported() throws Exception {
		MasterControlData version = MasterControlDataFactory.createParameterControllerByNewInstance((short) 1);
		version.setVersionNumber(6);
		version.setStatusType(ParameterStatus.CURRENTVERSION.getStatus());
		version.setEffectiveDateTime(new Date());
		File saved = new File(RES, "1/normals/778");
		new XDRParameterFileEncoder().encodeMasterFileAndIncludeComponents(version, saved.getPath());
		// Version 6 is picked by its item text, and its folder is deleted only after it is
		// selected, so the tree still lists a version whose files are gone.
		for (TreeItem each : ParameterEditorModuleTest.expand(item("线路中心", "运营时间参数", "当前版本")).getItems()) {
			if (each.getText().startsWith("[版本号：0006]")) {
				select(each);
			}
		}
		FileUtils.deleteDirectory(saved);
		File out = new File(DIR, "out");
		out.mkdirs();
		assertEquals(List.of("提示信息:导出失败:要导出的版本还没有保存到文件。"), run(() -> click("导出"), d -> {
			((Text) controls(d, Text.class).get(0)).setText(out.getAbsolutePath());
			ParameterModuleTest.click(d, "确定");
			return true;
		}));
		// A failed export must leave no folder named after the version.
		assertFalse(new File(out, "6").exists());
	}
}
