/*
 * Runs the EOD import command. It resolves the node's import folder, then calls the parameter
 * synchronizer once for each master type of the requested level, from that folder to the type's
 * local path. It gathers one message per type and combines their success into a single flag.
 */
package com.nordano.afc.parameter.cmdhandler;

import com.nordano.afc.application.AFCApplication;
import com.nordano.afc.dic.AFCFTPFileType;
import com.nordano.afc.manager.IServerFolderService;
import com.nordano.afc.messageserver.cmdhandler.AFCCommandHandler;
import com.nordano.afc.parameter.config.IParameterConfig;
import com.nordano.afc.parameter.define.ParameterLevel;
import com.nordano.afc.parameter.define.ParameterSyncExecuteResult;
import com.nordano.afc.parameter.define.ParameterSyncResultCode;
import com.nordano.afc.parameter.define.ParameterSyncType;
import com.nordano.afc.parameter.factory.MasterControlDataFactory;
import com.nordano.afc.parameter.sync.IParameterSynchronizer;
import com.nordano.afc.parameter.sync.path.LocalPath;
import com.nordano.afc.topology.MetroNode;
import com.nordano.afc.workbench.rmi.CmdHandlerResult;
import com.nordano.afc.workbench.rmi.CommandType;
import com.nordano.commons.spring.Autowire;

import java.util.List;
import java.util.Map;

/**
 * 导入EOD参数: the version folders that a workstation uploaded into this node's EOD import folder
 * (which the import FTP server serves) go, type by type of the level, through
 * the parameter synchronizer into the database and the node's EOD folder of the level.
 */
public class ImportEODCmdHandler extends AFCCommandHandler {

	@Autowire
	private IParameterSynchronizer parameterSynchronizer;

	@Autowire
	private IServerFolderService serverFolderService;

	@Override
	public int getID() {
		return CommandType.CMD_EOD_IMPORT;
	}

	@Override
	public CmdHandlerResult execute(int id, String userid, Long src, Object arg, List<MetroNode> targets) {
		CmdHandlerResult result = new CmdHandlerResult();
		result.isOK = true;
		try {
			// arg must be a Map holding "parameterType" as a ParameterLevel and "operateType" as a
			// Short; a wrong type fails its cast and ends up in the catch below.
			Map<String, Object> context = (Map<String, Object>) arg;
			ParameterLevel level = (ParameterLevel) context.get("parameterType");
			// operateType is used as an ordinal into ParameterSyncType.values(): 0 picks the first
			// constant, and an index past the end throws and is reported as a failed import.
			ParameterSyncType syncType = ParameterSyncType.values()[(Short) context.get("operateType")];
			IParameterConfig config = MasterControlDataFactory.getMasterNameProvider();
			String importPath = serverFolderService.getImportFilePath(AFCApplication.getLineId(),
					AFCApplication.getStationId(), AFCFTPFileType.EOD);
			for (Integer type : config.getMasterTypsByLevel(level)) {
				ParameterSyncExecuteResult sync = parameterSynchronizer.sync(type.shortValue(), syncType,
						new LocalPath(importPath), new LocalPath(config.getLocalPath(type)));
				// The &= keeps the loop going after a failed type but leaves isOK false: results
				// of success, failure, success give false with three messages.
				result.isOK &= sync.getCode() == ParameterSyncResultCode.SUCCESS.intValue();
				result.messages.add(config.getMasterName(type) + ": " + sync.getDesc());
			}
		} catch (Throwable e) {
			logger.error("参数导入失败。", e);
			result.isOK = false;
			result.messages.add(e.getMessage());
		}
		return result;
	}
}
