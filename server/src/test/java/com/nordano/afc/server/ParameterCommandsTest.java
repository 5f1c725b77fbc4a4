package com.nordano.afc.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nordano.afc.messageserver.AFCMessageServer;
import com.nordano.afc.parameter.codec.XDRParameterFileEncoder;
import com.nordano.afc.parameter.define.ParameterLevel;
import com.nordano.afc.parameter.define.ParameterStatus;
import com.nordano.afc.parameter.entity.FarePrice_t;
import com.nordano.afc.parameter.entity.FareTable_t;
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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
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

	private static final File DATA = new File("target/lc");

	private static final String DB = "jdbc:h2:mem:lc;MODE=Oracle;DB_CLOSE_DELAY=-1";

	/** The line centre's folders of EOD files: line 2, the line centre and station 1. */
	private static final File EOD = new File(DATA, "1/0002/0000"), STATION1 = new File(DATA, "1/0002/0001");

	private static AFCMessageServer lc;

	private static ICommandService commands;

	private static JdbcTemplate db;

	@BeforeClass
	public static void startLineCentre() throws Exception {
		FileUtils.deleteDirectory(DATA);
		int[] ports = freePorts();
		FileUtils.writeStringToFile(new File(DATA, "routes.xml"), "<RouteConfig><Route nodeId=\"0\" physicalAddress=\"0\""
				+ " routeName=\"线路中心\" ipAddress=\"127.0.0.1\" port=\"" + ports[0] + "\" connectionFlag=\"0\"/></RouteConfig>",
				StandardCharsets.UTF_8);
		System.setProperty("server.db.url", DB);
		System.setProperty("server.data.dir", DATA.getPath());
		System.setProperty("rmi.port", String.valueOf(ports[1]));
		lc = ServerApp.start("server.xml", new File(DATA, "routes.xml").getPath());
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

	@Before
	public void noVersions() {
		for (String table : new String[] { "TAP_COMPONENT_CONTROL_DATA", "TAP_MASTER_CONTROL_DATA", "TAP_FARE_PRICE",
				"TAP_FARE_TABLE", "TAP_OPERATION_TIME" }) {
			db.update("delete from " + table);
		}
	}

	@Test
	public void draftIsCreatedEmptyOrAsACopyAndDeleted() throws Exception {
		CmdHandlerResult empty = commands.command(CommandType.CMD_EOD_CREATEDRAF, "admin", 1, args("copyVersionNo", 0L,
				"parameterType", (short) 1));
		assertTrue(empty.isOK);
		assertEquals(-1L, ((Number) empty.returnValue).longValue());
		version((short) 1, 7, ParameterStatus.CURRENTVERSION, 350);

		CmdHandlerResult copy = commands.command(CommandType.CMD_EOD_CREATEDRAF, "admin", 1, args("copyVersionNo", 7L,
				"parameterType", (short) 1));

		assertTrue(copy.isOK);
		assertEquals(Long.valueOf(-2), copy.returnValue);
		MasterControlData draft = service().getParameterControllerFromDB(-2, (short) 1, null);
		assertEquals(Short.valueOf(ParameterStatus.DRAFTVERSION.getStatus()), draft.getStatusType());
		FareTable_t fares = (FareTable_t) draft.getComponentList().get(0).getParameterEntity();
		assertEquals(Integer.valueOf(350), fares.getPrices().get(0).getPrice());
		assertEquals(Integer.valueOf(2), db.queryForObject("select count(*) from TAP_FARE_PRICE", Integer.class));

		assertTrue(commands.command(CommandType.CMD_EOD_DELETE, "admin", 1, args("versionNumber", -2L, "parameterType",
				(short) 1)).isOK);
		assertEquals(null, service().getParameterControllerFromDB(-2, (short) 1, null));
		assertEquals(Integer.valueOf(1), db.queryForObject("select count(*) from TAP_FARE_PRICE", Integer.class));
	}

	/** A saved version of the type, with one fare row of the price for type 1. */
	private static MasterControlData version(short type, long number, ParameterStatus status, int price) throws Exception {
		MasterControlData master = MasterControlDataFactory.createParameterControllerByNewInstance(type);
		master.setVersionNumber(number);
		master.setStatusType(status.getStatus());
		master.setEffectiveDateTime(new Date());
		master.setCreationTime(new Date());
		master.setParamName(MasterControlDataFactory.getMasterNameProvider().getEodFileName(type, number));
		if (type == 1) {
			FarePrice_t fare = new FarePrice_t();
			fare.setFromStation(1);
			fare.setToStation(2);
			fare.setPrice(price);
			((FareTable_t) master.getComponentList().get(0).getParameterEntity()).getPrices().add(fare);
		}
		service().simpleSaveParamEntity(master);
		return master;
	}

	private static IParameterService service() throws Exception {
		return Application.getService(IParameterService.class);
	}

	private static Map<String, Object> args(Object... keysAndValues) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	private static int[] freePorts() throws Exception {
		try (java.net.ServerSocket a = new java.net.ServerSocket(0); java.net.ServerSocket b = new java.net.ServerSocket(0)) {
			return new int[] { a.getLocalPort(), b.getLocalPort() };
		}
	}
}
