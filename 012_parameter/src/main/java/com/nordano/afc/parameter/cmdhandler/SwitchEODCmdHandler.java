/*
 * Schedules an EOD parameter version to take effect. execute loads the stored master-control
 * record for the given version and type, sets the requested effective date and time on it, and
 * passes it to the parameter service's testSwitchParameter. It returns the version number of the
 * record that call returns.
 */
package com.nordano.afc.parameter.cmdhandler;

import com.nordano.afc.messageserver.cmdhandler.AFCCommandHandler;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.afc.parameter.service.IParameterService;
import com.nordano.afc.topology.MetroNode;
import com.nordano.afc.workbench.rmi.CmdHandlerResult;
import com.nordano.afc.workbench.rmi.CommandType;
import com.nordano.commons.exception.ApplicationException;
import com.nordano.commons.spring.Autowire;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * EOD参数生效
 * 
 * 
 */
public class SwitchEODCmdHandler extends AFCCommandHandler {

	@Autowire
	private IParameterService paramService;

	@Override
	public int getID() {
		return CommandType.CMD_EOD_VERSION_SWITCH;
	}

	@Override
	public CmdHandlerResult execute(int id, String userid, Long src, Object arg, List<MetroNode> targets) {
		CmdHandlerResult result = new CmdHandlerResult();
		result.isOK = true;

		try {
			Map<String, Object> context = (Map<String, Object>) arg;
			long versionNo = (Long) context.get("versionNumber");
			short fileType = (Short) context.get("parameterType");
			Date effectiveDateTime = (Date) context.get("effectiveDateTime");
			
			// A null file name is passed, so the lookup relies on version and type alone; an
			// unknown combination raises ApplicationException, which ends in the catch block with
			// isOK false.
			MasterControlData parameterController = paramService.getParameterControllerFromDB(versionNo, fileType, null);

			if (parameterController == null)
				throw new ApplicationException("无效的参数类型或版本");
			parameterController.setEffectiveDateTime(effectiveDateTime);
			MasterControlData testSwitchParameter = paramService.testSwitchParameter(parameterController);
			// The returned version comes from the object testSwitchParameter gives back, not from
			// the request.
			result.returnValue = testSwitchParameter.getVersionNumber();
		} catch (Throwable e) {
			logger.error("参数转换失败。", e);
			result.isOK = false;
			result.messages.add(e.getMessage());
		}

		return result;
	}

}
