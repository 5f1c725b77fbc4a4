/*
 * Publishes the current and future versions of each requested parameter type to the target nodes
 * and records an issue log per type. For every type in "parameterTypes" it loads the current
 * version (required) and the first future version (optional), wraps them in a
 * ParameterPublishContext and calls the publish service. A failed publish is turned into per-node
 * failure results, so logging always proceeds. Each type's log stores one entry per node from the
 * current-version results and is saved before the next type is processed.
 */
package com.nordano.afc.parameter.cmdhandler;

import com.nordano.afc.application.AFCApplication;
import com.nordano.afc.messageserver.cmdhandler.AFCCommandHandler;
import com.nordano.afc.parameter.config.IParameterConfig;
import com.nordano.afc.parameter.define.ParameterIssueType;
import com.nordano.afc.parameter.define.ParameterStatus;
import com.nordano.afc.parameter.entity.TapParamIssueData;
import com.nordano.afc.parameter.entity.TapParamIssueLog;
import com.nordano.afc.parameter.factory.MasterControlDataFactory;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.afc.parameter.publish.IParameterPublishService;
import com.nordano.afc.parameter.publish.ParameterPublishContext;
import com.nordano.afc.parameter.publish.ParameterPublishResult;
import com.nordano.afc.parameter.service.IParameterService;
import com.nordano.afc.topology.MetroNode;
import com.nordano.afc.workbench.rmi.CmdHandlerResult;
import com.nordano.afc.workbench.rmi.CommandType;
import com.nordano.commons.spring.Autowire;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * 参数发布
 * 
 *
 */
public class PublishParameterCmdHandler extends AFCCommandHandler {

	@Autowire
	private IParameterService paramService;
	@Autowire
	private IParameterPublishService publishService;

	@Override
	public int getID() {
		return CommandType.CMD_EOD_PUBLISH;
	}

	@Override
	public CmdHandlerResult execute(int id, String userid, Long src, Object arg, List<MetroNode> targets) {
		CmdHandlerResult result = new CmdHandlerResult();
		result.isOK = false;

		try {
			IParameterConfig paramConfig = MasterControlDataFactory.getMasterNameProvider();
			Map<String, Object> context = (Map<String, Object>) arg;
			List<MetroNode> targetNodes = (List<MetroNode>) context.get("targetNodes");
			// Both lists come from the caller's context map; the same target nodes are used for
			// every type.
			List<Short> types = (List<Short>) context.get("parameterTypes");
			for (Short fileType : types) {
				
				String parameterName = paramConfig.getParameterName(fileType);
				// 源参数数据
				List<MasterControlData> currents = paramService.getParameterVctrlComponent(fileType,
						ParameterStatus.CURRENTVERSION.getStatus());
				// An empty current-version list skips only this type, with a message, and the loop
				// moves on to the next type.
				if (currents != null && currents.isEmpty()) {
					result.messages.add(String.format("参数[%s]的当前版本为空，无法发布。", parameterName));
					continue;
				}
				// 目标参数数据
				MasterControlData future = null;
				List<MasterControlData> futures = paramService.getParameterVctrlComponent(fileType,
						ParameterStatus.FUTUREVERSION.getStatus());
				if (futures != null && futures.size() > 0)
					future = futures.get(0);

				// Only the first current-version entry is published and logged, as is the first
				// future entry when present.
				MasterControlData currentParameter = currents.get(0);
				ParameterPublishContext publishContext = new ParameterPublishContext(fileType, currentParameter,
						future);
				publishContext.setTargetNodes(targetNodes);

				Map<ParameterStatus, ParameterPublishResult[]> results = null;

				Short parameterType = publishContext.getParameterType();

				// The log header is filled before publishing, so it holds the operator, the time
				// and both version numbers whether or not publishing succeeds.
				TapParamIssueLog issueLog = new TapParamIssueLog(ParameterIssueType.PUBLISH);
				issueLog.setOperatorId(userid);
				issueLog.setIssueTime(new Date());
				issueLog.setVersionParamType(fileType);
				issueLog.setLineId(AFCApplication.getLineId());
				issueLog.setCurrentVersionNumber(currentParameter.getVersionNumber());
				if (future != null)
					issueLog.setFutureVersionNumber(future.getVersionNumber());
				try {
					results = publishService.publishParameter(publishContext);

					// isOK becomes true as soon as any type publishes and is not reset by failures
					// of later types.
					result.isOK = true;
					// 只指定发布的参数类型的状态
					result.messages.add(String.format("参数[%s]的发布成功。", parameterName));
					logger.debug(String.format("参数[%s]的发布到节点：[%s]成功。", parameterName,StringUtils.join(targetNodes, ",")));

				} catch (Exception e) {
					// On failure, a result marked false is built for every target node, carrying
					// the error text as its reason, for each version present in the context. This
					// gives the logging step below the same shape as a real publish result.
					results = new HashMap<ParameterStatus, ParameterPublishResult[]>();
					logger.error("参数发布异常", e);
					String desc = "参数发布失败：" + e.getMessage();
					result.messages.add(desc);
					// 发布参数时，参数为全部失败
					List<MetroNode> pubNodes = publishContext.getTargetNodes();
					
					if (publishContext.getCurrentParameterEntity() != null) {
						ParameterPublishResult[] value = new ParameterPublishResult[pubNodes.size()];
						int i = 0;
						for (MetroNode node : pubNodes) {
							ParameterPublishResult parameterPublishResult = new ParameterPublishResult(parameterType,
									node, false);
							parameterPublishResult.failReason = desc;
							value[i++] = parameterPublishResult;
						}
						results.put(ParameterStatus.CURRENTVERSION, value);
					}
					
					if (publishContext.getFutrueParameterEntity() != null) {
						ParameterPublishResult[] value = new ParameterPublishResult[pubNodes.size()];
						int i = 0;
						for (MetroNode node : pubNodes) {
							ParameterPublishResult parameterPublishResult = new ParameterPublishResult(parameterType,
									node, false);
							parameterPublishResult.failReason = desc;
							value[i++] = parameterPublishResult;
						}
						results.put(ParameterStatus.FUTUREVERSION, value);
					}
				}

				// Only the CURRENTVERSION results are written to the log, one TapParamIssueData
				// per node, with status 1 for success and 0 for failure, each linked back to
				// issueLog.
				ParameterPublishResult[] parameterPublishResults = results.get(ParameterStatus.CURRENTVERSION);
				Set<TapParamIssueData> datas = new HashSet<TapParamIssueData>();
				for (ParameterPublishResult pres : parameterPublishResults) {
					TapParamIssueData data = new TapParamIssueData();
					data.setTragetId(pres.publishTargetNode.id());
					data.setItemType(pres.publishTargetNode.level());
					data.setIssueStatus((short) (pres.result ? 1 : 0));
					data.setIssueLog(issueLog);
					datas.add(data);
				}
				issueLog.setTsyDatas(datas);
				// Saved once per type, inside the loop, so types already logged stay recorded if a
				// later type throws.
				paramService.saveParameterOperationLog(issueLog);
			}
		} catch (Throwable e) {
			// A throw here stops the remaining types and sets isOK false, even if earlier types
			// published.
			logger.error("参数发布异常", e);
			result.isOK = false;
			result.messages.add(e.getMessage());
		}
		return result;
	}

}
