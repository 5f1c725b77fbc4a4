package com.nordano.afc.parameter.cmdhandler;

import com.nordano.afc.application.AFCApplication;
import com.nordano.afc.parameter.define.ParameterLevel;
import com.nordano.afc.parameter.factory.MasterControlDataFactory;
import com.nordano.afc.topology.MetroNode;
import com.nordano.afc.topology.service.IMetroNodeService;
import com.nordano.afc.workbench.rmi.CmdHandlerResult;
import com.nordano.afc.workbench.rmi.CommandType;
import com.nordano.commons.spring.Autowire;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备参数版本同步: the selected rows of the version table (a node's number first) get the current
 * and future versions of every parameter type of the 清分中心 and 线路中心 levels at once,
 * published to their stations' folders (a device's files are its station's) as a publish command
 * would.
 */
public class SyncEODVersionCmdHandler extends PublishParameterCmdHandler {

	@Autowire
	private IMetroNodeService metroNodeService;

	@Override
	public int getID() {
		return CommandType.CMD_EOD_VERSION_SYNC;
	}

	@Override
	public CmdHandlerResult execute(int id, String userid, Long src, Object arg, List<MetroNode> targets) {
		List<MetroNode> stations = new ArrayList<MetroNode>();
		for (Object row : (List<?>) ((Map<String, Object>) arg).get("selectList")) {
			// Column 0 of each row is the node number, parsed from its string form so Long,
			// Integer or String all work; anything else throws NumberFormatException, which is not
			// caught here.
			long nodeId = Long.parseLong(String.valueOf(((Object[]) row)[0]));
			// Each row adds its station's matches, so two devices of one station put that station
			// in the list twice.
			stations.addAll(metroNodeService.getMetroStation(new Short[] { AFCApplication.getLineId() },
					new Integer[] { QueryEODVersionCmdHandler.stationOf(metroNodeService, nodeId) }));
		}
		List<Short> types = new ArrayList<Short>();
		// Types of every level, in ParameterLevel's declaration order.
		for (ParameterLevel level : ParameterLevel.values()) {
			for (Integer type : MasterControlDataFactory.getMasterNameProvider().getMasterTypsByLevel(level)) {
				types.add(type.shortValue());
			}
		}
		Map<String, Object> publish = new HashMap<String, Object>();
		publish.put("targetNodes", stations);
		publish.put("parameterTypes", types);
		// Passes CMD_EOD_PUBLISH rather than this handler's own id, so the parent runs it as a
		// publish.
		return super.execute(CommandType.CMD_EOD_PUBLISH, userid, src, publish, targets);
	}
}
