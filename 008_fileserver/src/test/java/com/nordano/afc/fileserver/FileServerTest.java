/*
 * Runs the whole file server once for all tests. start() builds a fresh folder tree, starts an FTP
 * server, rewrites the shipped settings and boots the application. Each test then drops data files
 * into the inbox and polls through await() until the server has moved them, then checks tables
 * through count(). The tests share one database and folder tree, and JUnit does not fix their
 * order. Each test therefore uses its own device, serial numbers or ticket family, so its counts
 * are not disturbed by files from other tests.
 */
package com.nordano.afc.fileserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nordano.afc.datafile.DataFile;
import com.nordano.afc.datafile.TransRecord_t;
import com.nordano.afc.messageserver.message.EventMessage;
import com.nordano.afc.simulator.device.ardata.GateAR;
import com.nordano.afc.simulator.device.ardata.GateProcessStat;
import com.nordano.afc.simulator.ticket.TicketType;
import com.nordano.commons.application.IllegalType;
import com.nordano.commons.file.TarFileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.GZIPOutputStream;

import javax.sql.DataSource;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import standin.FtpStandIn;

/**
 * The file server as its program starts it (FileServerApp), on an H2 database in memory and
 * folders under target/, fed with data files written as the simulator writes them (DataFile), and
 * forwarding them to an FTP stand-in.
 */
public class FileServerTest {

	/**
	 * The server's working tree. The tests look for files in its WAIT, ILLEGAL, END, REPEAT and
	 * ARCHIVE folders.
	 */
	private static File base;

	/**
	 * Folder the server watches, with one subfolder per file kind (SJT, YKT, EVENT, ARR).
	 */
	private static File inbox;

	/**
	 * Reads the application's own DataSource, so counts see what the server committed.
	 */
	private static JdbcTemplate db;

	/**
	 * Root of the FTP server; files forwarded upward land here.
	 */
	private static File upward;

	/**
	 * Written into WAIT before the application starts, for resumesWhatTheLastRunLeft.
	 */
	private static File left;

	@BeforeClass
	public static void start() throws Exception {
		// The nanoTime suffix gives each run an empty tree, so files from earlier runs are not
		// picked up again.
		File root = new File("target/fileserver-test-" + System.nanoTime()).getAbsoluteFile();
		base = new File(root, "files");
		inbox = new File(root, "ftp");
		upward = new File(root, "upward");
		upward.mkdirs();
		int port;
		// Port 0 asks the system for a free port; the socket is closed so the FTP server can bind
		// that port.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		FtpStandIn.start(port, upward, "afc", "afc");
		// Each replace only takes effect if its exact text is in fileserver.xml; if that text
		// changes, the default stays and the test may time out. The polling interval drops from
		// 2000 to 200 ms and the file delay from 2000 to 300 ms, so files are taken quickly.
		// Uploading is turned on and the FTP port set.
		String settings = new String(Files.readAllBytes(new File("src/main/resources/fileserver.xml").toPath()), StandardCharsets.UTF_8)
				.replace("data/files", base.getPath()).replace("../014_simulator/data/ftp", inbox.getPath())
				.replace("monitorInterval=\"2000\"", "monitorInterval=\"200\"").replace("<delayTime>2000", "<delayTime>300")
				.replace("<upload>false", "<upload>true").replace("port=\"2124\"", "port=\"" + port + "\"");
		File file = new File(root, "fileserver.xml");
		root.mkdirs();
		Files.write(file.toPath(), settings.getBytes(StandardCharsets.UTF_8));
		// Created before FileServerApp.start, so it lies in WAIT as the server comes up.
		left = write(new File(base, "WAIT"), 1, 33624578L, 800, record(33624578L, 8000));
		// Set before start. An H2 in-memory database in Oracle mode; DB_CLOSE_DELAY=-1 keeps it
		// alive while no connection is open.
		System.setProperty("fileserver.db.url", "jdbc:h2:mem:fileserver;MODE=Oracle;DB_CLOSE_DELAY=-1");
		ConfigurableApplicationContext context = FileServerApp.start(file.getPath());
		db = new JdbcTemplate(context.getBean(DataSource.class));
	}

	/**
	 * Job 1: a data file is recorded and moved on, a bad name refused, a file out of the size's
	 * bounds refused unloaded, a file being written held back.
	 */
	@Test
	public void picksUpRecordsAndMovesNewFiles() throws Exception {
		// Size is read now, because the server moves the file away and length() would then give 0.
		File good = write(new File(inbox, "SJT"), 1, 33624065L, 100, record(33624065L, 1000));
		long size = good.length();
		File badName = new File(inbox, "SJT/notes.txt");
		Files.write(badName.toPath(), "x".getBytes());
		// A zero-byte file with a valid name; the awaited row shows it fails with
		// FILE_CONTENT_INVALID.
		File empty = new File(inbox, "SJT/" + DataFile.name(1, 33624065L, 102));
		Files.write(empty.toPath(), new byte[0]);
		// Backdated past the 300 ms delay, so the size decides its fate rather than its age.
		empty.setLastModified(System.currentTimeMillis() - 1000);
		// The ".temp" suffix marks a file still being written.
		File busy = new File(inbox, "SJT/" + DataFile.name(1, 33624065L, 101) + ".temp");
		Files.write(busy.toPath(), "x".getBytes());
		await(() -> !good.exists() && count("TDF_PROCESSED_FILE where FILE_NAME = ? and PROCESS_STATUS = 0", "notes.txt") == 1
				&& count("TDF_PROCESSED_FILE where FILE_NAME = ? and PROCESS_STATUS = 0 and FILE_STATUS = ?", empty.getName(),
						IllegalType.FILE_CONTENT_INVALID) == 1);
		assertTrue(new File(base, "ILLEGAL/" + empty.getName()).exists());
		assertTrue(new File(base, "ILLEGAL/notes.txt").exists());
		assertEquals(1, count("TDF_RECEIVED_FILE where FILE_NAME = ? and FILE_SIZE = ?", good.getName(), size));
		// 600 ms spans several 200 ms polls beyond the delay, so a file still present was held
		// back rather than missed.
		Thread.sleep(600);
		assertTrue(busy.exists());
	}

	/** Job 2: a tar archive is unpacked, logged and archived, and its files go on. */
	@Test
	public void unpacksArchives() throws Exception {
		// Parts are built outside the inbox so the server sees only the archive.
		File folder = new File(base.getParentFile(), "pack");
		File one = write(folder, 1, 33624066L, 200, record(33624066L, 2000));
		File two = write(folder, 1, 33624066L, 201, record(33624066L, 2001));
		File tar = new File(inbox, "SJT/2-1.tar");
		TarFileUtil.execute(Arrays.asList(one.getPath(), two.getPath()), tar.getPath());
		await(() -> new File(base, "ARCHIVE/SJT/2-1.tar").exists() && new File(base, "END/" + two.getName()).exists()
				&& new File(base, "END/" + one.getName()).exists());
		assertEquals(1, count("TDF_UNCOMPRESS_DETAIL where FILE_NAME = ? and FILE_COUNT = 2", "2-1.tar"));
	}

	/** Job 2: a gzipped tar archive is unpacked like a tar. */
	@Test
	public void unpacksGzippedArchives() throws Exception {
		File folder = new File(base.getParentFile(), "pack");
		File one = write(folder, 1, 33624066L, 210, record(33624066L, 2100));
		File two = write(folder, 1, 33624066L, 211, record(33624066L, 2101));
		File tar = new File(folder, "2-2.tar");
		TarFileUtil.execute(Arrays.asList(one.getPath(), two.getPath()), tar.getPath());
		File gz = new File(folder, "2-2.tar.gz");
		try (OutputStream out = new GZIPOutputStream(new FileOutputStream(gz))) {
			Files.copy(tar.toPath(), out);
		}
		// The SJT folder may not exist yet if this test runs first.
		new File(inbox, "SJT").mkdirs();
		// Moved in whole, so the server never sees a half-written archive.
		Files.move(gz.toPath(), new File(inbox, "SJT/2-2.tar.gz").toPath());
		await(() -> new File(base, "ARCHIVE/SJT/2-2.tar.gz").exists() && new File(base, "END/" + two.getName()).exists()
				&& new File(base, "END/" + one.getName()).exists());
		assertEquals(1, count("TDF_UNCOMPRESS_DETAIL where FILE_NAME = ? and FILE_COUNT = 2", "2-2.tar.gz"));
	}

	/** Job 3: a file's transactions loaded, and the file under END; a bad content in ILLEGAL; a name again in REPEAT. */
	@Test
	public void decodesLoadsAndFilesDataFiles() throws Exception {
		// Two records give the two rows checked below.
		File good = write(new File(inbox, "SJT"), 1, 33624321L, 300, record(33624321L, 3000), record(33624321L, 3001));
		await(() -> new File(base, "END/" + good.getName()).exists());
		assertEquals(2, count("TDF_TRANSACTION where DEVICE_ID = ?", 33624321L));
		// Same type, device and serial number as good, so the same name with new content; it goes
		// to REPEAT.
		File again = write(new File(inbox, "SJT"), 1, 33624321L, 300, record(33624321L, 3002));
		await(() -> new File(base, "REPEAT/" + again.getName()).exists());
		File bad = new File(inbox, "SJT/" + DataFile.name(1, 33624321L, 301));
		// Bytes that do not decode as a data file.
		Files.write(bad.toPath(), "not xdr".getBytes());
		await(() -> count("TDF_PROCESSED_FILE where FILE_NAME = ? and FILE_STATUS = ?", bad.getName(),
				IllegalType.FILE_CONTENT_INVALID) == 1);
		assertTrue(new File(base, "ILLEGAL/" + bad.getName()).exists());
	}

	/** Job 4: a file in a batch, its transaction already loaded goes to the invalid table. */
	@Test
	public void loadsBatchesAndKeepsDuplicatesApart() throws Exception {
		// Loads serial 4000. The second file repeats 4000 and adds 4001, so the table ends with 2
		// rows: 4000 from the first file and 4001 from the second. The second file goes to
		// ILLEGAL, and its 4000 goes to the invalid table.
		File first = write(new File(inbox, "YKT"), 2, 33624577L, 400, record(33624577L, 4000));
		await(() -> new File(base, "END/" + first.getName()).exists());
		File second = write(new File(inbox, "YKT"), 2, 33624577L, 401, record(33624577L, 4000), record(33624577L, 4001));
		await(() -> new File(base, "ILLEGAL/" + second.getName()).exists());
		assertEquals(2, count("TDF_TRANSACTION where DEVICE_ID = ?", 33624577L));
		assertEquals(1, count("TDF_INVALID_TRANSACTION where FILE_NAME = ? and TRANS_SN = 4000", second.getName()));
	}

	/** Job 5: the records of a file of another kind (events) kept as they are. */
	@Test
	public void loadsOtherRecords() throws Exception {
		// One named event and one with every field unset; both become rows.
		EventMessage event = new EventMessage();
		event.setEventName("测试事件");
		File file = write(new File(inbox, "EVENT"), 3, 33624322L, 500, event, new EventMessage());
		await(() -> new File(base, "END/" + file.getName()).exists());
		assertEquals(2, count("TDF_DEVICE_RECORD where FILE_NAME = ? and FILE_TYPE = 3", file.getName()));
	}

	/** Job 5: a gate's audit register, its counts keyed by ticket type, kept as it is. */
	@Test
	public void loadsAuditRegisters() throws Exception {
		// One register holding a single ticket type gives one row.
		GateAR register = new GateAR();
		register.put(new TicketType(1, 0), new GateProcessStat(new TicketType(1, 0)));
		File file = write(new File(inbox, "ARR"), 5, 33624065L, 510, register);
		await(() -> new File(base, "END/" + file.getName()).exists());
		assertEquals(1, count("TDF_DEVICE_RECORD where FILE_NAME = ? and FILE_TYPE = 5", file.getName()));
	}

	/**
	 * Job 6: a sale and an exit counted at their station, the exit's entry at its entry station, and
	 * the trip on the section of its effective path (2:1 to 2:2, up).
	 */
	@Test
	public void countsPassengerFlow() throws Exception {
		TransRecord_t sale = record(33624322L, 6000);
		TransRecord_t exit = record(33689602L, 6001);
		// Other tests load family-1 records at station 1 too; family 2, set below, keeps these
		// counts at exactly 1.
		exit.setTransType((short) 4);
		exit.setStationId(2);
		exit.setEntryStationId(1);
		exit.setEntryTime(new Date());
		for (TransRecord_t record : Arrays.asList(sale, exit)) {
			record.setTicketFamily(2);
		}
		File file = write(new File(inbox, "SJT"), 1, 33624322L, 600, sale, exit);
		await(() -> new File(base, "END/" + file.getName()).exists());
		// Expected rows: a sale at station 1, an exit at station 2, and the exit's entry counted
		// at station 1.
		assertEquals(Arrays.asList(1, 1, 1), Arrays.asList(count("TMO_OD_FLOW_STATS where STATION_ID = 1 and TICKET_FAMILY = 2 and SALE_COUNT = 1"),
				count("TMO_OD_FLOW_STATS where STATION_ID = 2 and TICKET_FAMILY = 2 and TOTAL_OUT = 1 and UP_OUT_HEAD_COUNT = 1"),
				count("TMO_OD_FLOW_STATS where STATION_ID = 1 and TICKET_FAMILY = 2 and UP_IN_HEAD_COUNT = 1")));
		// Only section 1 is counted up; section 2 must stay empty.
		assertEquals(Arrays.asList(1, 0), Arrays.asList(count("TMO_SECTION_OD_FLOW_STATS where SECTION_ID = 1 and UP_COUNT = 1 and TOTAL_COUNT = 1"),
				count("TMO_SECTION_OD_FLOW_STATS where SECTION_ID = 2 and TOTAL_COUNT > 0")));
	}

	/** Job 7: a new file forwarded upward by FTP before it is loaded. */
	@Test
	public void forwardsFilesUpward() throws Exception {
		File file = write(new File(inbox, "SJT"), 1, 33624321L, 700, record(33624321L, 7000));
		// Awaits the upload flag, then checks the copy on the FTP side and its transfer log row.
		await(() -> count("TDF_PROCESSED_FILE where FILE_NAME = ? and UPLOAD_STATUS = 1", file.getName()) == 1);
		assertTrue(new File(upward, file.getName()).isFile());
		assertEquals(1, count("TDF_TRANSFERED_FILE where FILE_NAME = ?", file.getName()));
	}

	/** Job 8: a file that the last run left in WAIT is forwarded and loaded at the start. */
	@Test
	public void resumesWhatTheLastRunLeft() throws Exception {
		// Nothing is written here: the file was placed before start, so the server must have
		// resumed it.
		await(() -> new File(base, "END/" + left.getName()).exists());
		assertTrue(new File(upward, left.getName()).isFile());
		assertEquals(1, count("TDF_TRANSACTION where DEVICE_ID = ? and TRANS_SN = 8000", 33624578L));
	}

	/**
	 * Writes records as the simulator does, then backdates by 1 s, past the 300 ms delay, so the
	 * file is taken on the next poll.
	 */
	private static File write(File folder, int type, long device, long sn, Object... records) throws Exception {
		File file = DataFile.write(folder, type, device, sn, new ArrayList<Object>(Arrays.asList(records)));
		file.setLastModified(System.currentTimeMillis() - 1000);
		return file;
	}

	private static TransRecord_t record(long device, long sn) {
		TransRecord_t record = new TransRecord_t();
		record.setTransType((short) 1);
		record.setTicketId(String.valueOf(sn));
		record.setTicketFamily(1);
		record.setLineId((short) 2);
		record.setStationId(1);
		record.setDeviceId(device);
		record.setTransSN(sn);
		record.setTransTime(new Date());
		record.setTransValue(200);
		return record;
	}

	/**
	 * from must hold the table and any where clause; args bind to its ? marks in order.
	 */
	private static int count(String from, Object... args) {
		return db.queryForObject("select count(*) from " + from, Integer.class, args);
	}

	/**
	 * Checks before each sleep, so a condition already true returns at once; otherwise it polls
	 * every 100 ms and fails "timed out" after 20 s.
	 */
	private static void await(Callable<Boolean> done) throws Exception {
		for (long end = System.currentTimeMillis() + 20000; !done.call(); Thread.sleep(100)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
		}
	}
}
