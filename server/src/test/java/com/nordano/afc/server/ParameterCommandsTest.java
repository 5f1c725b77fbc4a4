/*
 * Runs the line centre's parameter-version commands end to end over RMI. Class setup starts
 * ServerApp on free ports with an in-memory H2 database in Oracle mode, then opens a
 * command-service proxy and a JdbcTemplate on the same database. Before each test the version
 * tables are emptied, so each test saves its own versions through the parameter service. It then
 * sends one command with an argument map and checks the result, the rows and the files under
 * target/lc. The helpers version, write and station build the saved versions, the import folders
 * and the publish target.
 */
package com.nordano.afc.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nordano.afc.messageserver.AFCMessageServer;
import com.nordano.afc.parameter.codec.XDRParameterFileEncoder;
import com.nordano.afc.parameter.define.ParameterLevel;
import com.nordano.afc.parameter.define.ParameterStatus;
import com.nordano.afc.parameter.entity.FarePrice_t;
import com.nordano.afc.parameter.entity.FareTable_t;
import com.nordano.afc.parameter.entity.OperationTime_t;
import com.nordano.afc.parameter.entity.TapEodVersionInquiry;
import com.nordano.afc.parameter.factory.MasterControlDataFactory;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.afc.parameter.service.IParameterService;
import com.nordano.afc.topology.MetroNode;
import com.nordano.afc.topology.MetroStation;
import com.nordano.afc.topology.MetroStationId;
import com.nordano.afc.workbench.rmi.CmdHandlerResult;
import com.nordano.afc.workbench.rmi.CommandType;
import com.nordano.afc.workbench.rmi.ICommandService;
import com.nordano.commons.application.Application;
import com.nordano.commons.reflect.BeanUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.remoting.rmi.RmiProxyFactoryBean;

/**
 * The parameter versions' commands as a workstation sends them to the line centre's server over
 * RMI: drafts, switch, import, publish, a node's version query and sync. The line centre runs as
 * ServerApp starts it, with its database in memory and its folders under target/lc.
 */
public class ParameterCommandsTest {

	/**
	 * Root of every folder the server writes; it is deleted at class start so files from an
	 * earlier run cannot satisfy the file assertions.
	 */
	private static final File DATA = new File("target/lc");

	/**
	 * DB_CLOSE_DELAY=-1 keeps the named in-memory database alive while no connection is open, so
	 * the server and this test's JdbcTemplate, both connecting by this URL, share one database.
	 */
	private static final String DB = "jdbc:h2:mem:lc;MODE=Oracle;DB_CLOSE_DELAY=-1";

	/** The line centre's folders of EOD files: line 2, the line centre and station 1. */
	private static final File EOD = new File(DATA, "1/0002/0000"), STATION1 = new File(DATA, "1/0002/0001");

	/**
	 * Held only so the last test can be followed by stop.
	 */
	private static AFCMessageServer lc;

	/**
	 * RMI proxy through which every command is sent as a workstation would send it.
	 */
	private static ICommandService commands;

	/**
	 * Direct access to the server's tables, used both for seeding and for checking rows the
	 * commands leave.
	 */
	private static JdbcTemplate db;

	@BeforeClass
	public static void startLineCentre() throws Exception {
		// Clears leftovers before the route file and the server's folders are created inside it.
		FileUtils.deleteDirectory(DATA);
		// The first port goes into the route file's only route, the second serves the RMI registry
		// the proxy looks up.
		int[] ports = ServerAppTest.freePorts(2);
		FileUtils.writeStringToFile(new File(DATA, "routes.xml"), "<RouteConfig><Route nodeId=\"0\" physicalAddress=\"0\""
				+ " routeName=\"线路中心\" ipAddress=\"127.0.0.1\" port=\"" + ports[0] + "\" connectionFlag=\"0\"/></RouteConfig>",
				StandardCharsets.UTF_8);
		// These properties are set before ServerApp.start, which itself receives only the
		// configuration and route file names.
		System.setProperty("server.db.url", DB);
		System.setProperty("server.data.dir", DATA.getPath());
		System.setProperty("rmi.port", String.valueOf(ports[1]));
		lc = ServerApp.start("server.xml", new File(DATA, "routes.xml").getPath());
		// afterPropertiesSet looks the service up at the URL, so the proxy is built only after the
		// server has started its registry.
		RmiProxyFactoryBean proxy = new RmiProxyFactoryBean();
		proxy.setServiceUrl("rmi://127.0.0.1:" + ports[1] + "/CommandService");
		proxy.setServiceInterface(ICommandService.class);
		proxy.afterPropertiesSet();
		commands = (ICommandService) proxy.getObject();
		db = new JdbcTemplate(new DriverManagerDataSource(DB, "sa", ""));
		db.update("insert into METRO_STATION (LINEID, STATIONID, STATIONNAME) values (2, 1, '火车站')");
	}

	@AfterClass
	public static void stopLineCentre() {
		lc.stop();
	}

	/**
	 * Also called inside the import test to drop the versions it saved only so it could encode
	 * their folders.
	 */
	@Before
	public void noVersions() {
		for (String table : new String[] { "TAP_PARAM_ISSUE_DATA", "TAP_PARAM_ISSUE_LOG", "TAP_COMPONENT_CONTROL_DATA", "TAP_MASTER_CONTROL_DATA", "TAP_FARE_PRICE",
				"TAP_FARE_TABLE", "TAP_OPERATION_TIME" }) {
			db.update("delete from " + table);
		}
	}

	/**
	 * A copy number of 0 asks for an empty draft; copying version 7 gives a second draft, and the
	 * returned -1 then -2 show drafts numbered downward.
	 */
	@Test
	public void draftIsCreatedEmptyOrAsACopyAndDeleted() throws Exception {
		CmdHandlerResult empty = commands.command(CommandType.CMD_EOD_CREATEDRAF, "admin", 1, args("copyVersionNo", 0L,
				"parameterType", (short) 0));
		assertTrue(empty.isOK);
		assertEquals(-1L, ((Number) empty.returnValue).longValue());
		// Current version 7 with one fare of 350 is the source of the copy.
		version((short) 0, 7, ParameterStatus.CURRENTVERSION, 350);

		CmdHandlerResult copy = commands.command(CommandType.CMD_EOD_CREATEDRAF, "admin", 1, args("copyVersionNo", 7L,
				"parameterType", (short) 0));

		assertTrue(copy.isOK);
		assertEquals(Long.valueOf(-2), copy.returnValue);
		MasterControlData draft = service().getParameterControllerFromDB(-2, (short) 0, null);
		assertEquals(Short.valueOf(ParameterStatus.DRAFTVERSION.getStatus()), draft.getStatusType());
		FareTable_t fares = (FareTable_t) draft.getComponentList().get(0).getParameterEntity();
		assertEquals(Integer.valueOf(350), fares.getPrices().get(0).getPrice());
		// Two fare rows: version 7's own and the draft's copy of it; deleting the draft removes
		// its copy and leaves one.
		assertEquals(Integer.valueOf(2), db.queryForObject("select count(*) from TAP_FARE_PRICE", Integer.class));

		assertTrue(commands.command(CommandType.CMD_EOD_DELETE, "admin", 1, args("versionNumber", -2L, "parameterType",
				(short) 0)).isOK);
		assertEquals(null, service().getParameterControllerFromDB(-2, (short) 0, null));
		assertEquals(Integer.valueOf(1), db.queryForObject("select count(*) from TAP_FARE_PRICE", Integer.class));
	}

	@Test
	public void draftSwitchesToTheNextFutureVersionAtItsEffectiveTime() throws Exception {
		// Current 4 and future 5 exist before an empty draft -1 of type 1 is created.
		version((short) 1, 4, ParameterStatus.CURRENTVERSION, 0);
		version((short) 1, 5, ParameterStatus.FUTUREVERSION, 0);
		commands.command(CommandType.CMD_EOD_CREATEDRAF, "admin", 1, args("copyVersionNo", 0L, "parameterType", (short) 1));
		// 86400000 ms is 24 × 60 × 60 × 1000, one day ahead, so the switch schedules the draft for
		// the future.
		Date effective = new Date(System.currentTimeMillis() + 86400000L);

		// Draft -1 becomes future version 6, one past the highest number 5; the old future 5 turns
		// invalid and the switch log records 5 replaced by 6.
		CmdHandlerResult result = commands.command(CommandType.CMD_EOD_VERSION_SWITCH, "admin", 1, args("versionNumber",
				-1L, "parameterType", (short) 1, "effectiveDateTime", effective));

		assertTrue(result.isOK);
		assertEquals(6L, result.returnValue);
		MasterControlData future = service().getEODParameter((short) 1).getFutureVersion();
		assertEquals(6L, future.getVersionNumber());
		assertEquals(effective.getTime(), future.getEffectiveDateTime().getTime());
		assertEquals(Short.valueOf(ParameterStatus.INVALID.getStatus()), service().getVersionControlByNumberFileType(5,
				(short) 1).getStatusType());
		assertEquals(Arrays.asList(5L), db.queryForList("select OLD_VERSION_NUMBER from TAP_VERSION_SWITCH_LOG where"
				+ " NEW_VERSION_NUMBER = 6", Long.class));
	}

	@Test
	public void importedFoldersBecomeTheCurrentAndFutureVersionsAndAMissingFileIsRefused() throws Exception {
		// Same relative path as EOD, but under import, where a workstation's upload lands.
		File imports = new File(DATA, "import/1/0002/0000");
		// Versions 3 and 4 are saved only to encode their folders; noVersions then deletes their
		// rows, so the import has to rebuild them from the files alone.
		write(imports, version((short) 0, 3, ParameterStatus.CURRENTVERSION, 200));
		write(imports, version((short) 0, 4, ParameterStatus.FUTUREVERSION, 300));
		noVersions();

		// ParameterLevel.ACC selects type 0; operateType 0 is the import the next test contrasts
		// with operateType 1.
		CmdHandlerResult result = commands.command(CommandType.CMD_EOD_IMPORT, "admin", 1, args("parameterType",
				ParameterLevel.ACC, "operateType", (short) 0));

		assertTrue(result.getResultMessage(), result.isOK);
		assertEquals(3L, service().getEODParameter((short) 0).getCurrentVersion().getVersionNumber());
		assertEquals(4L, service().getEODParameter((short) 0).getFutureVersion().getVersionNumber());
		assertEquals(Arrays.asList(200, 300), db.queryForList("select PRICE from TAP_FARE_PRICE order by PRICE", Integer.class));
		// At the line centre the imported files are kept under their status, current/3 and
		// future/4, and the import folder is left empty.
		assertTrue(new File(EOD, "ACC/current/3/ACC_FARE_TABLE.xml").isFile());
		assertTrue(new File(EOD, "ACC/future/4/ACC_FARE.xml").isFile());
		assertEquals(0, imports.list().length);
		// The line centre hands the imported 清分中心 versions on to its stations as they are.
		assertTrue(commands.command(CommandType.CMD_EOD_PUBLISH, "admin", 1, args("targetNodes",
				Arrays.<MetroNode>asList(station(1)), "parameterTypes", Arrays.asList((short) 0))).isOK);
		// At the station there is no status folder: the versions sit directly under ACC/3 and
		// ACC/4.
		assertTrue(new File(STATION1, "ACC/3/ACC_FARE_TABLE.xml").isFile());
		assertTrue(new File(STATION1, "ACC/4/ACC_FARE.xml").isFile());
		// Exactly one switch-log row records 3 becoming type 0's version through the import.
		assertEquals(Integer.valueOf(1), db.queryForObject("select count(*) from TAP_VERSION_SWITCH_LOG where"
				+ " NEW_VERSION_NUMBER = 3 and PARAM_TYPE = 0", Integer.class));

		// Version 8's folder is written, its rows deleted and its fare-table file removed; the
		// import of this incomplete folder is refused, the message names the missing file and 3
		// stays current.
		write(imports, version((short) 0, 8, ParameterStatus.CURRENTVERSION, 500));
		service().deleteParameterEntitysByVerNumber(8, (short) 0);
		new File(imports, "8/ACC_FARE_TABLE.xml").delete();
		CmdHandlerResult refused = commands.command(CommandType.CMD_EOD_IMPORT, "admin", 1, args("parameterType",
				ParameterLevel.ACC, "operateType", (short) 0));
		assertFalse(refused.isOK);
		assertTrue(refused.getResultMessage(), refused.getResultMessage().contains("ACC_FARE_TABLE.xml"));
		assertEquals(3L, service().getEODParameter((short) 0).getCurrentVersion().getVersionNumber());
	}

	@Test
	public void importKeepsANewerVersionUnlessForcedAndTakesAtMostTwoFolders() throws Exception {
		File imports = new File(DATA, "import/1/0002/0000");
		// Version 3 exists only as a folder while 5 is current in the database, so the normal
		// import keeps 5.
		write(imports, version((short) 1, 3, ParameterStatus.CURRENTVERSION, 0));
		service().deleteParameterEntitysByVerNumber(3, (short) 1);
		version((short) 1, 5, ParameterStatus.CURRENTVERSION, 0);
		Map<String, Object> normal = args("parameterType", ParameterLevel.LC, "operateType", (short) 0);

		assertTrue(commands.command(CommandType.CMD_EOD_IMPORT, "admin", 1, normal).isOK);
		assertEquals(5L, service().getEODParameter((short) 1).getCurrentVersion().getVersionNumber());

		// Folder 3 is written again because the first import consumed it; with operateType 1 it
		// replaces 5, whose record is deleted.
		write(imports, version((short) 1, 3, ParameterStatus.CURRENTVERSION, 0));
		service().deleteParameterEntitysByVerNumber(3, (short) 1);
		assertTrue(commands.command(CommandType.CMD_EOD_IMPORT, "admin", 1, args("parameterType", ParameterLevel.LC,
				"operateType", (short) 1)).isOK);
		assertEquals(3L, service().getEODParameter((short) 1).getCurrentVersion().getVersionNumber());
		assertEquals(null, service().getVersionControlByNumberFileType(5, (short) 1));

		// Three future folders, 6, 7 and 8, are more than the import takes at once, so it is
		// refused with a message about exceeding two.
		for (long number = 6; number <= 8; number++) {
			write(imports, version((short) 1, number, ParameterStatus.FUTUREVERSION, 0));
			service().deleteParameterEntitysByVerNumber(number, (short) 1);
		}
		CmdHandlerResult three = commands.command(CommandType.CMD_EOD_IMPORT, "admin", 1, normal);
		assertFalse(three.isOK);
		assertTrue(three.getResultMessage(), three.getResultMessage().contains("多于两个"));
	}

	@Test
	public void publishWritesTheVersionsIntoEachNodesFolderAndLogsTheIssue() throws Exception {
		version((short) 1, 4, ParameterStatus.CURRENTVERSION, 0);
		version((short) 1, 5, ParameterStatus.FUTUREVERSION, 0);
		// Another version's file under the line centre's LC tree; the assertion after the publish
		// shows it is left in place.
		FileUtils.writeStringToFile(new File(EOD, "LC/9/OTHER.xml"), "another type's version", StandardCharsets.UTF_8);

		CmdHandlerResult result = commands.command(CommandType.CMD_EOD_PUBLISH, "admin", 1, args("targetNodes",
				Arrays.<MetroNode>asList(station(1)), "parameterTypes", Arrays.asList((short) 1)));

		assertTrue(result.getResultMessage(), result.isOK);
		// Both type 1 versions, current 4 and future 5, are written under the station's LC folder
		// by number.
		assertTrue(new File(STATION1, "LC/4/LC_OPERATION.xml").isFile());
		assertTrue(new File(STATION1, "LC/5/LC_OPERATION_TIME.xml").isFile());
		assertTrue(new File(EOD, "LC/9/OTHER.xml").isFile());
		// One issue-data row for target 1 under a log entry of type 1, with issue status 1.
		assertEquals(Arrays.asList(1), db.queryForList("select d.ISSUE_STATUS from TAP_PARAM_ISSUE_DATA d, TAP_PARAM_ISSUE_LOG l"
				+ " where d.ISSUE_LOG_ID = l.LOG_ID and l.VERSION_PARAM_TYPE = 1 and d.TARGET_ID = 1", Integer.class));
	}

	@Test
	public void nodeAnswersItsVersionsAndSyncPublishesToItsStation() throws Exception {
		version((short) 1, 4, ParameterStatus.CURRENTVERSION, 0);
		// The node's inquiry record is read, its versionNumber1 property set to 4 through BeanUtil
		// and saved, as the version this node reports holding.
		TapEodVersionInquiry inquiry = service().getTapEodVersionInquiry((short) 2, 1, 1);
		BeanUtil.setValue(inquiry, "versionNumber1", 4L);
		service().saveOrUpdateEodVersionInquiry(inquiry);

		// The query for node 1 is answered from that record, listing 4 as the operation-time
		// parameter version.
		CmdHandlerResult query = commands.command(CommandType.CMD_EOD_VERSION_QUERY, "admin", 1, args("selectNodeId", 1L,
				"isSoftQuery", false));
		assertTrue(query.isOK);
		assertTrue(query.getResultMessage(), query.getResultMessage().contains("运营时间参数: 4"));

		// The station folder is removed so only the sync can bring the file back.
		FileUtils.deleteDirectory(STATION1);
		// The selection is a list of Object arrays, here one holding 1.
		CmdHandlerResult sync = commands.command(CommandType.CMD_EOD_VERSION_SYNC, "admin", 1, args("selectList",
				Collections.singletonList(new Object[] { 1 }), "operationType", (short) 0));
		assertTrue(sync.getResultMessage(), sync.isOK);
		assertTrue(new File(STATION1, "LC/4/LC_OPERATION.xml").isFile());
	}

	/** The version's folder of files, as a workstation uploads it for an import. */
	private static void write(File folder, MasterControlData master) throws Exception {
		// The folder is named after the version number, giving the import folders 3, 4, 6 to 8
		// that the tests expect.
		new XDRParameterFileEncoder().encodeMasterFileAndIncludeComponents(master,
				new File(folder, String.valueOf(master.getVersionNumber())).getPath());
	}

	private static MetroStation station(int id) {
		MetroStationId key = new MetroStationId();
		key.setLineId((short) 2);
		key.setStationId(id);
		MetroStation station = new MetroStation();
		station.setId(key);
		station.setStationName("火车站");
		return station;
	}

	@Test
	public void aVersionWhoseTableCannotBeStoredLeavesNoRows() throws Exception {
		// Version 77 of type 1 gets a 300-character start time; the save is expected to throw, and
		// a master count of zero shows no part of the version was kept.
		MasterControlData master = MasterControlDataFactory.createParameterControllerByNewInstance((short) 1);
		master.setVersionNumber(77);
		master.setStatusType(ParameterStatus.FUTUREVERSION.getStatus());
		master.setEffectiveDateTime(new Date());
		master.setCreationTime(new Date());
		((OperationTime_t) master.getComponentList().get(0).getParameterEntity()).setStartTime("6".repeat(300));
		try {
			service().simpleSaveParamEntity(master);
			fail("a start time of 300 characters");
		} catch (RuntimeException expected) {
		}
		assertEquals(Integer.valueOf(0), db.queryForObject(
				"select count(*) from TAP_MASTER_CONTROL_DATA where FILE_TYPE = 1 and VERSION_NUMBER = 77", Integer.class));
	}

	/** A saved version of the type, with one fare row of the price for type 0. */
	private static MasterControlData version(short type, long number, ParameterStatus status, int price) throws Exception {
		// Effective and creation times are now and the name comes from the factory's name
		// provider; only type 0 gets content, a fare from station 1 to 2 at the given price added
		// to its first component's fare table.
		MasterControlData master = MasterControlDataFactory.createParameterControllerByNewInstance(type);
		master.setVersionNumber(number);
		master.setStatusType(status.getStatus());
		master.setEffectiveDateTime(new Date());
		master.setCreationTime(new Date());
		master.setParamName(MasterControlDataFactory.getMasterNameProvider().getEodFileName(type, number));
		if (type == 0) {
			FarePrice_t fare = new FarePrice_t();
			fare.setFromStation(1);
			fare.setToStation(2);
			fare.setPrice(price);
			((FareTable_t) master.getComponentList().get(0).getParameterEntity()).getPrices().add(fare);
		}
		service().simpleSaveParamEntity(master);
		return master;
	}

	/**
	 * Resolved from Application on each call, inside the same JVM the server was started in.
	 */
	private static IParameterService service() throws Exception {
		return Application.getService(IParameterService.class);
	}

	/**
	 * Arguments alternate key and value, so an odd count throws ArrayIndexOutOfBoundsException on
	 * the last key and a repeated key keeps its last value.
	 */
	private static Map<String, Object> args(Object... keysAndValues) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}
}
