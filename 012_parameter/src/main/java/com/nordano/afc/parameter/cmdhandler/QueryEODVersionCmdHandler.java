/*
 * Reports one node's parameter versions. It finds the node's station, loads the node's version
 * record through the parameter service, and then adds one message per master type, reading
 * versionNumber<type> from that record reflectively. stationOf is also called from the version
 * sync handler.
 */
package com.nordano.afc.parameter.cmdhandler;

import com.nordano.afc.application.AFCApplication;
import com.nordano.afc.messageserver.cmdhandler.AFCCommandHandler;
import com.nordano.afc.parameter.config.IParameterConfig;
import com.nordano.afc.parameter.entity.TapEodVersionInquiry;
import com.nordano.afc.parameter.factory.MasterControlDataFactory;
import com.nordano.afc.parameter.service.IParameterService;
import com.nordano.afc.topology.MetroDevice;
import com.nordano.afc.topology.MetroNode;
import com.nordano.afc.topology.service.IMetroNodeService;
import com.nordano.afc.workbench.rmi.CmdHandlerResult;
import com.nordano.afc.workbench.rmi.CommandType;
import com.nordano.commons.reflect.BeanUtil;
import com.nordano.commons.spring.Autowire;

import java.util.List;
import java.util.Map;

/**
 * 设备参数版本查询: the parameter versions that a node (a station, or a device by its number) holds,
 * as its version record (TapEodVersionInquiry, versionNumber<type>) gives them, one line a type.
 */
public class QueryEODVersionCmdHandler extends AFCCommandHandler {

	@Autowire
	private IParameterService paramService;

	@Autowire
	private IMetroNodeService metroNodeService;

	@Override
	public int getID() {
		return CommandType.CMD_EOD_VERSION_QUERY;
	}

	@Override
	public CmdHandlerResult execute(int id, String userid, Long src, Object arg, List<MetroNode> targets) {
		CmdHandlerResult result = new CmdHandlerResult();
		try {
			// selectNodeId must be a boxed Long; a missing value unboxes to a
			// NullPointerException, which the catch reports.
			long nodeId = (Long) ((Map<String, Object>) arg).get("selectNodeId");
			TapEodVersionInquiry inquiry = paramService.getTapEodVersionInquiry(AFCApplication.getLineId(),
					stationOf(metroNodeService, nodeId), nodeId);
			IParameterConfig config = MasterControlDataFactory.getMasterNameProvider();
			result.messages.add("节点" + nodeId + "的参数版本：");
			// The keys of the master file name map set the lines and their order: type 3 reads
			// versionNumber3 from the record.
			for (Integer type : config.getMasterFileNameMap().keySet()) {
				Object version = BeanUtil.getValue(inquiry, "versionNumber" + type);
				// A null version is shown as 无 instead of the text null.
				result.messages.add(config.getMasterName(type) + ": " + (null == version ? "无" : version));
			}
			// isOK becomes true only after every line is added; the catch never sets it.
			result.isOK = true;
		} catch (Throwable e) {
			logger.error("参数版本查询失败。", e);
			result.messages.add(e.getMessage());
		}
		return result;
	}

	/** The station of a node: a device's station, or the station of the node's own number. */
	static int stationOf(IMetroNodeService metroNodeService, long nodeId) {
		List<MetroDevice> devices = metroNodeService.getMetroDevice(null, new Long[] { nodeId });
		// A node number that matches no device is taken as a station number: node 12 with no
		// device gives station 12. The int cast keeps only the low 32 bits of larger numbers.
		return devices.isEmpty() ? (int) nodeId : devices.get(0).getId().getStationId();
	}
}
