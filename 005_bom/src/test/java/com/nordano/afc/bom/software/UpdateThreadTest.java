/*
 * Runs UpdateThread against the folders pnew, pmain, pbak and perr in the working folder, each
 * test starting from a pmain holding conf/a.txt and bin/run.sh at v1; results are read back from
 * those files and from pbak/0000/EditionStatus, whose comma fields the assertions check by
 * position.
 */
package com.nordano.afc.bom.software;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;

/** The updater's rules (job 1), run in the tests' working folder (target/run). */
public class UpdateThreadTest {

	@Before
	public void software() throws Exception {
		for (String folder : new String[] { "pnew", "pmain", "pbak", "perr" }) {
			// Clears what earlier tests left; a folder that is not there is skipped.
			FileUtils.deleteDirectory(new File(folder));
		}
		write("pmain/conf/a.txt", "v1");
		write("pmain/bin/run.sh", "v1");
	}

	@Test
	public void installsAZipKeepsItThenRollsBackWhenTheFlagSaysItFailed() throws Exception {
		new File("pnew").mkdirs();
		// The zip holds only conf/a.txt, so the install must replace that file and leave
		// bin/run.sh at v1.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream("pnew/bom_2.zip"))) {
			zip.putNextEntry(new ZipEntry("conf/a.txt"));
			zip.write("v2".getBytes(StandardCharsets.UTF_8));
		}
		new UpdateThread().run();
		assertEquals("v2", read("pmain/conf/a.txt"));
		assertEquals("v1", read("pmain/bin/run.sh"));
		assertEquals("0", status()[0]);
		new UpdateThread().run();
		assertEquals("a good update stays at the next start", "v2", read("pmain/conf/a.txt"));
		// A first status field of 1 makes the next run restore v1 and put the installed package
		// into perr as a file ending _ERROR_FILE.zip.
		write("pbak/0000/EditionStatus", "1,0,0,1,1");
		new UpdateThread().run();
		assertEquals("v1", read("pmain/conf/a.txt"));
		assertEquals("0,1", status()[0] + "," + status()[1]);
		assertTrue(new File("perr").list()[0].endsWith("_ERROR_FILE.zip"));
	}

	@Test
	public void keepsTheRollbackFlagWhenTheRestoreFailsAndStillInstalls() throws Exception {
		// With the flag set but no earlier install there is no backup to restore, so the flag
		// stays 1, yet a zip put in pnew afterwards still installs and clears it.
		write("pbak/0000/EditionStatus", "1,0,0,1,1");
		new UpdateThread().run();
		assertEquals("no backup zip: the rollback is tried again at the next start", "1", status()[0]);
		new File("pnew").mkdirs();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream("pnew/bom_3.zip"))) {
			zip.putNextEntry(new ZipEntry("conf/a.txt"));
			zip.write("v3".getBytes(StandardCharsets.UTF_8));
		}
		new UpdateThread().run();
		assertEquals("v3", read("pmain/conf/a.txt"));
		assertEquals("0,0,0,1,1", read("pbak/0000/EditionStatus"));
	}

	@Test(expected = RuntimeException.class)
	public void refusesWhatIsNotAZip() throws Exception {
		write("pnew/bom.txt", "x");
		// run must throw here; the finally checks that before that the file went to perr and the
		// status was written.
		try {
			new UpdateThread().run();
		} finally {
			assertEquals("0,0,1,1,1", read("pbak/0000/EditionStatus"));
			assertTrue(new File("perr/bom.txt").isFile());
		}
	}

	private static String[] status() throws Exception {
		return read("pbak/0000/EditionStatus").split(",");
	}

	private static String read(String path) throws Exception {
		return FileUtils.readFileToString(new File(path), StandardCharsets.UTF_8);
	}

	private static void write(String path, String text) throws Exception {
		FileUtils.writeStringToFile(new File(path), text, StandardCharsets.UTF_8);
	}
}
