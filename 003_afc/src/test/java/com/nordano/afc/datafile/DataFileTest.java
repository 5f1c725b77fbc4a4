/*
 * Checks DataFile in both directions. Records written by write come back through read with their
 * kind, serial number and fields, under a name that NAME_PATTERN accepts. A file encoded by hand
 * in the same XDR layout, but naming a record class outside com.nordano.afc., is refused by read
 * with an IOException.
 */
package com.nordano.afc.datafile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nordano.commons.codec.xdr.XdrEncoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

public class DataFileTest {

	@Test
	public void recordsComeBackAsWrittenUnderANameTheFileServerAccepts() throws Exception {
		TransRecord_t exit = new TransRecord_t();
		exit.setTransType((short) 4);
		exit.setTicketId("1000000001");
		exit.setDeviceId(33624066L);
		exit.setTransValue(200);
		exit.setEntryTime(new Date(1000L));
		// Kind 1 takes the prefix SJT (PREFIXES[1]). The device number 33624066 and the serial 7
		// are padded to ten digits each, and the kind is written as 0001, which gives
		// SJT00336240660000000007.0001. The second record is a fresh TransRecord_t, so the file
		// holds two records.
		File file = DataFile.write(Files.createTempDirectory("datafile").toFile(), 1, 33624066L, 7, Arrays.asList(exit, new TransRecord_t()));

		assertEquals("SJT00336240660000000007.0001", file.getName());
		assertTrue(file.getName().matches(DataFile.NAME_PATTERN));
		DataFile read = DataFile.read(file);
		assertEquals(1, read.getFileType());
		assertEquals(7, read.getFileSN());
		assertEquals(2, read.getRecords().size());
		TransRecord_t back = (TransRecord_t) read.getRecords().get(0);
		assertEquals("1000000001", back.getTicketId());
		assertEquals(200, back.getTransValue());
		assertEquals(new Date(1000L), back.getEntryTime());
	}

	@Test
	public void aFileOfRecordsOfAnotherClassIsRefused() throws Exception {
		File file = new File(Files.createTempDirectory("datafile").toFile(), "SJT00336240660000000008.0001");
		try (OutputStream out = new FileOutputStream(file)) {
			XdrEncoder encoder = new XdrEncoder(out);
			encoder.encodeInt(1);
			encoder.encodeHyper(33624066L);
			encoder.encodeHyper(8);
			encoder.encodeHyper(1000L);
			// java.lang.String is neither under com.nordano.afc. nor Object, so read throws before
			// it loads any class or decodes the count.
			encoder.encodeString(String.class.getName());
			encoder.encodeInt(0);
		}
		try {
			DataFile.read(file);
			fail("records of " + String.class.getName());
		} catch (IOException expected) {
		}
	}
}
