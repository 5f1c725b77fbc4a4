/*
 * Drives the whole updater through MainApp.main against a real working tree that is rebuilt before
 * each test: app/ holds three files, two of which the tests expect to survive every update.
 * Packages are zips named AFC_SC_APP_<major>_<minor>.zip placed in update/new. Results are read
 * back from the files and, through XmlUtil, from update/UpdateStatus.xml. runUpdater samples the
 * progress bars with an SWT timer on the same display thread that main's dialog uses.
 */
package com.nordano.afc.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nordano.afc.entity.UpdateStatus;
import com.nordano.afc.util.XmlUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs the updater from MainApp with the shipped SoftConfig.xml, in the working directory that
 * surefire sets (target/updater): the software in app/, packages in update/new/, backups in
 * update/backup/.
 */
public class MainAppTest {

	private static final File APP = new File("app");
	private static final File NEW = new File("update/new");
	private static final File BACKUP = new File("update/backup");
	private static final File STATUS = new File("update/UpdateStatus.xml");

	/**
	 * Deletes app/ and update/ first so that backups or a status file left by an earlier test
	 * cannot change the outcome.
	 */
	@Before
	public void installedSoftware() throws IOException {
		FileUtils.deleteDirectory(APP);
		FileUtils.deleteDirectory(new File("update"));
		NEW.mkdirs();
		write(APP, "a.txt", "v1");
		write(APP, "data/d.txt", "kept folder");
		write(APP, "local.properties", "kept file");
	}

	@Test
	public void installsPendingZipAfterBackingUp() throws Exception {
		zip("AFC_SC_APP_1_2.zip", "app/a.txt", "v2", "app/lib/b.txt", "new");
		int[] bars = runUpdater();

		assertEquals("v2", read(APP, "a.txt"));
		assertEquals("new", read(APP, "lib/b.txt"));
		assertEquals("kept folder", read(APP, "data/d.txt"));
		assertEquals("kept file", read(APP, "local.properties"));
		// The backup is a single folder holding app/ as it was before the update, without the kept
		// data folder.
		File[] backups = BACKUP.listFiles();
		assertEquals(1, backups.length);
		assertEquals("v1", read(backups[0], "app/a.txt"));
		assertFalse(new File(backups[0], "app/data").exists());
		assertEquals(0, NEW.list().length);
		// the total bar ends at 99 before the dialog closes; the part bar shows the last step done
		assertTrue(bars[0] >= 99);
		assertEquals(100, bars[1]);
	}

	@Test
	public void installsEverySecondZip() throws Exception {
		zip("AFC_SC_APP_1_2.zip", "app/a.txt", "v2");
		zip("AFC_SC_APP_1_3.zip", "app/c.txt", "v3");
		// Both packages are applied in one run, yet only one backup folder is taken.
		runUpdater();

		assertEquals("v2", read(APP, "a.txt"));
		assertEquals("v3", read(APP, "c.txt"));
		assertEquals(1, BACKUP.list().length);
	}

	@Test
	public void withoutZipPrunesUpdateFolderAndLeavesSoftware() throws Exception {
		// A loose file and a loose app/ folder in update/new are not packages: both are removed
		// and a.txt stays v1.
		write(NEW, "notes.txt", "x");
		write(NEW, "app/a.txt", "v9");
		runUpdater();

		assertEquals(0, NEW.list().length);
		assertEquals("v1", read(APP, "a.txt"));
		// No package means no backup and no status file.
		assertFalse(BACKUP.exists());
		assertFalse(STATUS.exists());
	}

	@Test
	public void rollsBackFailedUpdateFromNewestBackupAtNextStart() throws Exception {
		// An older backup holding v0; the rollback must choose the newer backup made by this run,
		// which holds v1.
		write(BACKUP, "20000101000000_Backup/app/a.txt", "v0");
		// the package holds a folder where the kept file stands, so its copy fails
		zip("AFC_SC_APP_1_2.zip", "app/a.txt", "v2", "app/local.properties/x.txt", "clash");
		runUpdater();
		// A SuccessFlag of -1 marks the failed update.
		assertEquals(-1, XmlUtil.getUpdateStatus(STATUS).getSuccessFlag());

		FileUtils.cleanDirectory(NEW);
		// Second start with no package: the -1 flag makes the updater restore app/ from the newest
		// backup and set the flag to 0.
		runUpdater();
		assertEquals("v1", read(APP, "a.txt"));
		assertEquals("kept folder", read(APP, "data/d.txt"));
		assertEquals("kept file", read(APP, "local.properties"));
		assertEquals(0, XmlUtil.getUpdateStatus(STATUS).getSuccessFlag());

		// a good state is not restored again
		write(APP, "a.txt", "v1 edited");
		// With the flag at 0, a third start restores nothing, so the edited file stays.
		runUpdater();
		assertEquals("v1 edited", read(APP, "a.txt"));
	}

	@Test
	public void withoutBackupRollbackLeavesSoftware() throws Exception {
		// A failed status with no backup folder at all.
		write(new File("update"), "UpdateStatus.xml", "<UpdateStatus SuccessFlag=\"-1\" BackUpScuessFlag=\"0\" NoLackFileFlag=\"0\" />");
		runUpdater();

		assertEquals("v1", read(APP, "a.txt"));
		UpdateStatus status = XmlUtil.getUpdateStatus(STATUS);
		assertEquals(-1, status.getSuccessFlag());
		assertEquals(0, status.getBackUpScuessFlag());
		// NoLackFileFlag changes from 0 to -1 when no backup can be restored, while SuccessFlag
		// and BackUpScuessFlag stay as written.
		assertEquals(-1, status.getNoLackFileFlag());
	}

	@Test
	public void keepsUpdateStatusAsXml() throws Exception {
		zip("AFC_SC_APP_1_2.zip", "app/a.txt", "v2");
		runUpdater();

		Element root = new SAXBuilder().build(STATUS).getRootElement();
		assertEquals("UpdateStatus", root.getName());
		assertEquals("0", root.getAttributeValue("SuccessFlag"));
		assertEquals("0", root.getAttributeValue("UnzipScuessFlag"));
		assertEquals("1.2", root.getAttributeValue("version"));
		// flags given as null keep their stored values
		XmlUtil.setUpdateStatus(1, null, null, null, null);
		UpdateStatus status = XmlUtil.getUpdateStatus(STATUS);
		// The first argument set BackUpScuessFlag to 1, while SuccessFlag and version kept their
		// stored values.
		assertEquals(1, status.getBackUpScuessFlag());
		assertEquals(0, status.getSuccessFlag());
		assertEquals("1.2", status.getVersion());
		// a status with an attribute the bean lacks is not read
		write(new File("update"), "UpdateStatus.xml", "<UpdateStatus SuccessFlag=\"-1\" Other=\"1\" />");
		assertNull(XmlUtil.getUpdateStatus(STATUS));
	}

	/** Runs MainApp and returns the highest values the total and the part bar showed. */
	private static int[] runUpdater() {
		// max[0] holds the highest value seen on the first bar found and max[1] on the second.
		final int[] max = new int[2];
		final Display display = Display.getDefault();
		// Runs every 5 ms on the display thread while main's event loop turns. It re-arms only
		// while some shell is open, so the sampling stops once the dialog closes.
		display.timerExec(5, new Runnable() {
			public void run() {
				Shell[] shells = display.getShells();
				for (Shell shell : shells) {
					List<ProgressBar> bars = new ArrayList<ProgressBar>();
					findBars(shell, bars);
					for (int i = 0; i < bars.size(); i++) {
						max[i] = Math.max(max[i], bars.get(i).getSelection());
					}
				}
				if (shells.length > 0) {
					display.timerExec(5, this);
				}
			}
		});
		// main runs the dialog on this thread and returns when the updater ends, so max is
		// complete when it is returned.
		MainApp.main(new String[0]);
		return max;
	}

	/**
	 * The search is depth-first in child order, which fixes which bar counts as the first and
	 * which as the second.
	 */
	private static void findBars(Composite parent, List<ProgressBar> bars) {
		for (Control control : parent.getChildren()) {
			if (control instanceof ProgressBar) {
				bars.add((ProgressBar) control);
			} else if (control instanceof Composite) {
				findBars((Composite) control, bars);
			}
		}
	}

	/** Makes a package in update/new/ from pairs of entry name and text. */
	private static void zip(String name, String... entries) throws IOException {
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(NEW, name)))) {
			// Entries alternate name and text, so an odd count throws
			// ArrayIndexOutOfBoundsException when the last name has no text.
			for (int i = 0; i < entries.length; i += 2) {
				out.putNextEntry(new ZipEntry(entries[i]));
				out.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
			}
		}
	}

	private static void write(File dir, String path, String text) throws IOException {
		FileUtils.writeStringToFile(new File(dir, path), text, StandardCharsets.UTF_8);
	}

	private static String read(File dir, String path) throws IOException {
		return FileUtils.readFileToString(new File(dir, path), StandardCharsets.UTF_8);
	}
}
