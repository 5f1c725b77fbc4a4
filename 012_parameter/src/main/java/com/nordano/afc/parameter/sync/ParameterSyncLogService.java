/*
 * Records a sync outcome: the result text goes to the business log when a log service is set, and
 * a successful sync also gets one version-switch record per current-version entry holding an
 * imported master, stamped with the application's line, station and node and the call time.
 */
package com.nordano.afc.parameter.sync;

import com.nordano.afc.application.AFCApplication;
import com.nordano.afc.dic.AFCParameterSwitchType;
import com.nordano.afc.parameter.define.CompareResultEntity;
import com.nordano.afc.parameter.define.ParameterCompareResult;
import com.nordano.afc.parameter.define.ParameterStatus;
import com.nordano.afc.parameter.define.ParameterSyncExecuteResult;
import com.nordano.afc.parameter.define.ParameterSyncResultCode;
import com.nordano.afc.parameter.entity.TapVersionSwitchLog;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.afc.parameter.service.IParameterService;
import com.nordano.commons.application.Application;
import com.nordano.commons.application.exception.ServiceException;
import com.nordano.commons.service.ILogService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ParameterSyncLogService implements IParameterSyncLogService {
	private ILogService logService;
	private IParameterService parameterService;
	@Override
	public void doLog(CompareResultEntity[] compareResults, ParameterSyncExecuteResult syncResult) {
		// The parameter service is looked up on every call and replaces any value set through the
		// setter; a failed lookup is only printed.
		try {
			parameterService =(IParameterService) Application.getService(IParameterService.class);
		} catch (ServiceException e) {
			e.printStackTrace();
		}
		// A null result set, as when the sync stopped before comparison, writes nothing, not even
		// the business log.
		if(compareResults == null)return ;
		if(logService !=null)logService.doBizLog(syncResult.toString());
		// Failed or warned syncs stop here after the business log, so no switch records are
		// written for them.
		if(syncResult.getCode() != ParameterSyncResultCode.SUCCESS.intValue()) return ;
		List<TapVersionSwitchLog> logs = new ArrayList<TapVersionSwitchLog>();
		for (CompareResultEntity result : compareResults) {
			if(result.getParameterStatus() == ParameterStatus.CURRENTVERSION){
				// Future-version entries and entries without an imported master are skipped.
				if(result.getTempParamCtrlEntity() ==null)continue;
				TapVersionSwitchLog slog = new TapVersionSwitchLog();
				slog.setLineId(AFCApplication.getLineId());
				slog.setStationId(AFCApplication.getStationId());
				slog.setNodeId(AFCApplication.getNodeId());
				slog.setParameterStatus(ParameterStatus.CURRENTVERSION);
				slog.setSwitchType(AFCParameterSwitchType.imported.shortValue());
				slog.setNodeType(AFCApplication.getNodeType(slog.getNodeId()));
				MasterControlData oldMaster =result.getDatabaseParamCtrlEntity();
				// The old version stays unset when the database had no master for this entry.
				if(oldMaster !=null)slog.setOldVersionNumber(oldMaster.getVersionNumber());
				slog.setNewVersionNumber(result.getTempParamCtrlEntity().getVersionNumber());
				short parameterType = result.getParameterType();
				slog.setParamType(parameterType);
				slog.setSended((short)0);
				slog.setSwitchDatetime(new Date());
				// Only GREATERTHAN and FORCIBLE comparisons get a reason and are kept; any other
				// result drops the record built so far.
				if(result.getResult() == ParameterCompareResult.GREATERTHAN)
					slog.setSwitchReason("普通同步或导入");
				else if(result.getResult() == ParameterCompareResult.FORCIBLE)
					slog.setSwitchReason("强制同步或导入");
				else
					continue;
				logs.add(slog);
			}
		}
		// All collected records are saved in one call, even when the list is empty.
		parameterService.saveTpqVersionSwitchLog(logs);
	}

	public void setLogService(ILogService logService) {
		this.logService = logService;
	}
	
	public void setParameterService(IParameterService parameterService) {
		this.parameterService = parameterService;
	}

}
