/*
 * Runs each validator directly on a file made under target/validators with a chosen size and age,
 * with no server running.
 */
package com.nordano.afc.fileserver;

import static org.junit.Assert.assertEquals;

import com.nordano.afc.datafile.DataFile;
import com.nordano.afc.fileserver.validator.FileSizeValidator;
import com.nordano.afc.fileserver.validator.ModifyTimeValidator;
import com.nordano.afc.fileserver.validator.RexValidator;
import com.nordano.commons.application.IllegalType;
import com.nordano.commons.fileserver.FileEntry;
import com.nordano.commons.fileserver.Result;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** The checks of a new file: its size within bounds, its name of the data files' form, its age. */
public class FileValidatorsTest {

	/**
	 * Writes size zero bytes and backdates the modification time by age ms; a name used again
	 * overwrites the earlier file.
	 */
	private static FileEntry file(String name, int size, long age) throws Exception {
		File folder = new File("target/validators");
		folder.mkdirs();
		File file = new File(folder, name);
		Files.write(file.toPath(), new byte[size]);
		file.setLastModified(System.currentTimeMillis() - age);
		return new FileEntry(file);
	}

	@Test
	public void sizeOutsideItsBoundsFailsAsInvalidContent() throws Exception {
		// 11 bytes against an upper bound of 10 fails and marks the entry FILE_CONTENT_INVALID.
		// With -1 as the upper bound the same 11 bytes pass.
		FileEntry big = file("big", 11, 0);
		assertEquals(Result.FAIL, new FileSizeValidator(1, 10).validate(big));
		assertEquals(IllegalType.FILE_CONTENT_INVALID.intValue(), big.getFileStatus());
		assertEquals(Result.OK, new FileSizeValidator(1, -1).validate(big));
	}

	@Test
	public void onlyDataFileNamesPass() throws Exception {
		// Only a name built by DataFile.name passes; a hand-written name of a similar look fails.
		assertEquals(Result.OK, new RexValidator().validate(file(DataFile.name(1, 33624065L, 1), 1, 0)));
		assertEquals(Result.FAIL, new RexValidator().validate(file("SJT0033624065.0001", 1, 0)));
	}

	@Test
	public void youngAndTemporaryFilesWait() throws Exception {
		// With a 5000 ms delay: 1000 ms old gives RETRY, 6000 ms old gives OK, and a ".lck" file
		// waits even at 6000 ms.
		ModifyTimeValidator validator = new ModifyTimeValidator();
		validator.setDelayTime(5000);
		assertEquals(Result.RETRY, validator.validate(file("young", 1, 1000)));
		assertEquals(Result.OK, validator.validate(file("old", 1, 6000)));
		assertEquals(Result.RETRY, validator.validate(file("old.lck", 1, 6000)));
	}
}
