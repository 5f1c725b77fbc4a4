/*
 * Publishes parameters to the selected target nodes through the communication front-end service.
 * perform validates the PublishRequest, checks that the service answers alive(), then sends one
 * CMD_EOD_PUBLISH command carrying the node list and the parameter types in a map. The command
 * result becomes an information and log entry, or a generic error, on the returned Response.
 */
package com.nordano.afc.parameter.publish.view;

import com.nordano.afc.parameter.publish.PublishRequest;
import com.nordano.afc.topology.MetroNode;
import com.nordano.afc.workbench.rmi.CmdHandlerResult;
import com.nordano.afc.workbench.rmi.CommandType;
import com.nordano.afc.workbench.rmi.ICommandService;
import com.nordano.commons.application.Application;
import com.nordano.commons.framework.ActionHandlerAdapter;
import com.nordano.commons.framework.InformationMessage;
import com.nordano.commons.framework.Request;
import com.nordano.commons.framework.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *参数发布
 */
public class PublishActionHandler extends ActionHandlerAdapter {


	public Response perform(Request request) {
		Response response = new Response();
		//获取前台选择的参数类型
		PublishRequest publishRequest = (PublishRequest)request;
		//发布的节点
		List<MetroNode> publishNode = publishRequest.targetNodes;
		// A null or empty node list ends the call at once with a prompt, before the parameter
		// types are checked and without setting the response code.
		if(null==publishNode ||publishNode.size()<=0 ){
			List<InformationMessage> messageList = new ArrayList<InformationMessage>();
			messageList.add(new InformationMessage("请选择发布节点。"));
			response.setMessages(messageList);
			return response;
		}
		if (publishRequest.parameterTypes.size() <= 0) {
			List<InformationMessage> messageList = new ArrayList<InformationMessage>();
			messageList.add(new InformationMessage("请选择需发布的参数类型。"));
			response.setMessages(messageList);
		} else {
			try {
				// 获取通信前置机的服务
				ICommandService parameterService = Application
						.getService(ICommandService.class);
				// 测试是否活着
				try {
					// A failing liveness probe returns with an error, but the finally block below
					// still runs, so code 1 is set on this path too.
					parameterService.alive();
				} catch (Exception e) {
					response.addError("通信前置机不在线或通信前置机调用异常。", e);
					return response;
				}
				// The service receives its inputs as named map entries, targetNodes and
				// parameterTypes, together with the user ID, the value 1 and an empty node array.
				HashMap<String,Object> arg = new HashMap<String, Object>();
				arg.put("targetNodes", publishNode);
				arg.put("parameterTypes", publishRequest.parameterTypes);
				//调用通信前置管理的参数发布服务
				CmdHandlerResult cmdResult = parameterService.command(
						CommandType.CMD_EOD_PUBLISH, Application.getUser()
								.getUserID(), 1l,arg,new MetroNode[]{});
				// A message is shown whenever isOK is true or the message is non-empty. So a
				// failed command that returns text is reported as information, not as an error.
				if (cmdResult.isOK || (cmdResult.getResultMessage()!=null && !cmdResult.getResultMessage().equals(""))) {
					response.addInformation(cmdResult.getResultMessage());
					response.addLog(cmdResult.getResultMessage());
				} else {
					response.addError("参数发布失败。");
				}
			} catch (Exception e) {
				logger.error("参数发布失败。", e);
				response.addError("参数发布失败。", e);
			} finally {
				response.setCode(1);
			}
		}
		return response;
	}
}
