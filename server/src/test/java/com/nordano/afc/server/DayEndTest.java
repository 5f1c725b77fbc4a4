/*
 * Runs the line centre's day-end work end to end. The setup writes settings, routes and files,
 * seeds the in-memory database, starts the node through ServerApp and waits for group YKT_CC to
 * run at the coming minute. The tests then read the database rows and folders the jobs changed,
 * and two of them run a group again through the redo of a day.
 */
package com.nordano.afc.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nordano.afc.daily.define.DailyTaskResult;
import com.nordano.afc.daily.job.BaseDailyJobAction;
import com.nordano.afc.daily.service.DailyTaskManagerService;
import com.nordano.afc.daily.service.IDailyTaskService;
import com.nordano.commons.application.Application;
import com.nordano.commons.scheduler.JobContext;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

import org.apache.commons.io.FileUtils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * The line centre's server as ServerApp starts it, its day-end group YKT_CC and the task server's
 * jobs set to the coming minute, its database in memory and its folders under target/dayend.
 */
public class DayEndTest {

	private static final File DATA = new File("target/dayend");

	private static final File STATION = new File(DATA, "1/0002/0000"), BACKUP = new File(DATA, "backup/1/0002/0000");

	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive while the JVM runs, so the node and
	 * this test see the same data over separate connections.
	 */
	private static final String DB = "jdbc:h2:mem:dayend;MODE=Oracle;DB_CLOSE_DELAY=-1";

	/**
	 * The day the scheduled group run is expected to handle.
	 */
	private static final Date YESTERDAY = Date.valueOf(LocalDate.now().minusDays(1));

	private static JdbcTemplate db;

	/** A task that fails. */
	public static class FailingTask extends BaseDailyJobAction {
		@Override
		public DailyTaskResult execute(JobContext ctx) {
			throw new IllegalStateException("failed");
		}
	}

	@BeforeClass
	public static void startAndWaitForTheMinute() throws Exception {
		FileUtils.deleteDirectory(DATA);
		LocalDateTime now = LocalDateTime.now();
		// The time as HH:mm, one minute ahead, or two when fewer than ten seconds are left: at
		// 10:15:55 the jobs are set for 10:17, at 10:15:20 for 10:16. substring(0, 5) also fits
		// the HH:mm form that LocalTime prints at zero seconds.
		String at = now.plusMinutes(now.getSecond() > 50 ? 2 : 1).toLocalTime().toString().substring(0, 5);
		db = new JdbcTemplate(new DriverManagerDataSource(DB, "sa", ""));
		db.execute("create table TSY_CONFIG (CONFIG_KEY varchar(64) primary key, CONFIG_VALUE varchar(256))");
		db.update("insert into TSY_CONFIG values ('YKT_CC', ?), ('DAILY_TASK_INTERVAL', '1')", at);
		String job = "<Task time=\"" + at + "\" days=\"1\" class=\"com.nordano.afc.daily.action.task.";
		FileUtils.writeStringToFile(new File(DATA, "dayend.xml"), "<configuration><NetworkConfig><lineNo>2</lineNo>"
				+ "<stationNo>0</stationNo><nodeNo>0</nodeNo></NetworkConfig><ServerConfig><taskGroups>YKT_CC</taskGroups>"
				+ "<ftpConfig><FtpInfo fileType=\"1\" folderName=\"EOD\" needBackup=\"true\"/></ftpConfig></ServerConfig>"
				+ "<TaskServer>" + job + "DataBaseCleanJobAction\"/>" + job + "ParamSwitchMonitorJobAction\"/>" + job
				+ "ContentDataFileCleanJobAction\"/></TaskServer></configuration>", StandardCharsets.UTF_8);
		// One port for the node and one for RMI.
		int[] ports = ServerAppTest.freePorts(2);
		FileUtils.writeStringToFile(new File(DATA, "routes.xml"), "<RouteConfig><Route nodeId=\"0\" physicalAddress=\"0\""
				+ " routeName=\"线路中心\" ipAddress=\"127.0.0.1\" port=\"" + ports[0] + "\" connectionFlag=\"0\"/></RouteConfig>",
				StandardCharsets.UTF_8);
		// A station file that the backup is expected to zip under the path v1/EOD.dat.
		FileUtils.writeStringToFile(new File(STATION, "v1/EOD.dat"), "EOD", StandardCharsets.UTF_8);
		// A backup folder of an old day, expected to expire, and one of today, expected to stay.
		new File(BACKUP, "20200101").mkdirs();
		new File(BACKUP, new SimpleDateFormat("yyyyMMdd").format(new java.util.Date())).mkdirs();
		// Set before ServerApp.start builds the context, so that the node uses this database, data
		// folder and RMI port.
		System.setProperty("server.db.url", DB);
		System.setProperty("server.data.dir", DATA.getPath());
		System.setProperty("rmi.port", String.valueOf(ports[1]));
		ServerApp.start(new File(DATA, "dayend.xml").getPath(), new File(DATA, "routes.xml").getPath());

		// Rows of an old day for the cleaning job to delete; control row 901 took effect long ago,
		// while 902 takes effect now with status 2.
		db.update("insert into TSY_DAILY_LOG (TASK_ID, HANDLE_DAY, PROCESS_STATUS) values (1, DATE '2020-01-01', 0)");
		db.update("insert into TSY_OP_LOG (LOGID, OCCURTIME, LOGDESC) values (-1, DATE '2020-01-01', 'old')");
		db.update("insert into TAP_MASTER_CONTROL_DATA (RECORD_ID, VERSION_NUMBER, STATUS_TYPE, PARAM_TYPE, FILE_TYPE,"
				+ " EFFECTIVE_DATE_TIME) values (901, 1, 1, 1, 1, DATE '2020-01-01'), (902, 2, 2, 1, 1, CURRENT_TIMESTAMP)");
		// Waits up to 150 seconds, long enough for a start set two minutes ahead, for three log
		// rows of yesterday with status 0.
		ServerAppTest.waitUntil(() -> db.queryForObject("select count(*) from TSY_DAILY_LOG where HANDLE_DAY = ? and PROCESS_STATUS = 0",
				Integer.class, YESTERDAY) == 3, 150);
	}

	@Test
	public void groupChainRunsAtItsTimeInOrderAndMovesTheHandleDayOn() {
		List<Map<String, Object>> logs = db.queryForList(
				"select TASK_ID from TSY_DAILY_LOG where HANDLE_DAY = ? order by PROCESS_START_TIME", YESTERDAY);
		// Ordered by start time, so the three tasks must have run one after another in TASK_ID
		// order.
		assertEquals("[{TASK_ID=1}, {TASK_ID=2}, {TASK_ID=3}]", logs.toString());
		assertEquals(YESTERDAY.toString(), config("YKT_CC_LAST_HANDLE_DAY"));
	}

	@Test
	public void historyIsDeletedAndTheDueParameterVersionSwitchedByTheTaskServer() {
		ServerAppTest.waitUntil(() -> db.queryForObject("select count(*) from TSY_OP_LOG where LOGID = -1", Integer.class) == 0, 10);
		// The old day's row inserted in the setup is gone along with the op log row.
		assertEquals(0, (int) db.queryForObject("select count(*) from TSY_DAILY_LOG where HANDLE_DAY < DATE '2021-01-01'",
				Integer.class));
		ServerAppTest.waitUntil(() -> db.queryForObject("select STATUS_TYPE from TAP_MASTER_CONTROL_DATA where RECORD_ID = 902",
				Integer.class) == 1, 10);
		// Once the due version 902 is switched to 1, the older 901 is expected at 4.
		assertEquals(4, (int) db.queryForObject("select STATUS_TYPE from TAP_MASTER_CONTROL_DATA where RECORD_ID = 901",
				Integer.class));
	}

	@Test
	public void stationFolderIsZippedAndOldBackupsExpire() throws Exception {
		ServerAppTest.waitUntil(() -> !new File(BACKUP, "20200101").exists(), 10);
		// What is left is today's folder and the zip.
		assertEquals(2, BACKUP.list().length);
		File zip = BACKUP.listFiles((dir, name) -> name.startsWith("EOD_") && name.endsWith(".zip"))[0];
		try (ZipFile entries = new ZipFile(zip)) {
			assertTrue(null != entries.getEntry("v1/EOD.dat"));
		}
	}

	@Test
	public void failedTaskIsLoggedAsFailedAndTheTaskAfterItDoesNotRun() throws Exception {
		// Group T: task 22 names 21 in PRE_TASK_IDS, and task 21 always throws.
		db.update("insert into TSY_DAILY_TASK (TASK_ID, TASK_NAME, TASK_CLASS, TASK_GROUP, PRE_TASK_IDS, TASK_INDEX,"
				+ " TASK_STATUS, IF_REDO, TIMEOUT, IF_IN_VIEW) values (21, '失败', ?, 'T', null, 1, 0, 0, 0, 0),"
				+ " (22, '其后', 'com.nordano.afc.daily.job.BaseDailyJobAction', 'T', '21', 2, 0, 0, 0, 0)",
				FailingTask.class.getName());
		Date day = Date.valueOf(LocalDate.now().minusDays(5));
		redo("T", day);

		ServerAppTest.waitUntil(() -> db.queryForObject("select count(*) from TSY_DAILY_LOG where TASK_ID = 22", Integer.class) == 1, 10);
		// Both log rows exist: 1 for the failing task, 2 for the task waiting on it.
		assertEquals(1, (int) db.queryForObject("select PROCESS_STATUS from TSY_DAILY_LOG where TASK_ID = 21", Integer.class));
		assertEquals(2, (int) db.queryForObject("select PROCESS_STATUS from TSY_DAILY_LOG where TASK_ID = 22", Integer.class));
	}

	@Test
	public void redoOfAnEarlierDayLeavesTheHandleDayWhereItIs() throws Exception {
		Date day = Date.valueOf(LocalDate.now().minusDays(10));
		redo("YKT_CC", day);

		// A redo ten days back runs the three tasks for that day.
		ServerAppTest.waitUntil(() -> db.queryForObject("select count(*) from TSY_DAILY_LOG where HANDLE_DAY = ? and PROCESS_STATUS = 0",
				Integer.class, day) == 3, 10);
		assertEquals(YESTERDAY.toString(), config("YKT_CC_LAST_HANDLE_DAY"));
		assertFalse(day.toString().equals(config("YKT_CC_LAST_HANDLE_DAY")));
	}

	/** Runs a group's tasks now for a day, through the redo of a whole day. */
	private static void redo(String group, Date day) throws Exception {
		DailyTaskManagerService redo = new DailyTaskManagerService();
		// The service is built here and given the node's IDailyTaskService from the context.
		redo.setTaskService(Application.getService(IDailyTaskService.class));
		assertTrue(redo.redoDailyTask(day, group));
	}

	private static String config(String key) {
		return db.queryForObject("select CONFIG_VALUE from TSY_CONFIG where CONFIG_KEY = ?", String.class, key);
	}
}
