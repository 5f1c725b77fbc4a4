/*
 * Handles an immediate parameter-sync action on selected search rows. prepare rejects an empty
 * selection and any selection that includes row index 1. perform checks that the command service
 * answers, then sends one CMD_EOD_VERSION_SYNC command carrying all selected row data and the
 * operation type fixed at construction. The command's result message becomes information on
 * success or an error otherwise.
 */
package com.nordano.afc.parameter.sync.handler;

import com.nordano.afc.workbench.rmi.CmdHandlerResult;
import com.nordano.afc.workbench.rmi.CommandType;
import com.nordano.afc.workbench.rmi.ICommandService;
import com.nordano.commons.application.Application;
import com.nordano.commons.framework.ActionHandlerAdapter;
import com.nordano.commons.framework.Request;
import com.nordano.commons.framework.Response;
import com.nordano.commons.framework.function.search.SearchRequest;
import com.nordano.commons.spring.Autowire;

import java.util.HashMap;
import java.util.List;

/**
 * @Description：参数立即同步请求处理
 */
public class SychronizeActionHandler extends ActionHandlerAdapter {

	@Autowire
	private ICommandService parameterManageService;

	/**
	 * Sent unchanged with every sync command under the key "operationType".
	 */
	private short operationType;

	public SychronizeActionHandler(short operationType) {
		this.operationType = operationType;
	}

	@Override
	public boolean prepare(Request request) {
		SearchRequest searchRequest = (SearchRequest) request;

		int[] indexs = searchRequest.getSelectionIndexs();

		if (indexs == null || indexs.length == 0)
			return false;

		for (int i : indexs) {
			// A selection containing index 1 disables the action even if other rows are selected.
			if (i == 1) {
				return false;
			}
		}

		return true;
	}

	@SuppressWarnings({ "unchecked" })
	@Override
	public Response perform(Request request) {
		SearchRequest searchRequest = (SearchRequest) request;
		Response response = new Response();

		List<Object> selectList = searchRequest.getSelectionData();
		StringBuffer strBuffer = new StringBuffer();
		try {

			if (null != selectList && selectList.size() > 0) {

				// 版本同步前判断通信前置机是否在线
				try {
					// alive() throwing means the service is unreachable; code 16 is set and no
					// command is sent.
					parameterManageService.alive();
				} catch (Exception e) {
					response.addError("参数同步失败:通信前置机不在线。", e);
					response.setCode(16);
					return response;
				}
				HashMap<String, Object> arg = new HashMap<String, Object>();

				arg.put("selectList", selectList);
				arg.put("operationType", this.operationType);

				// A single command covers every selected row, with the map keys "selectList" and
				// "operationType" and the current application user's ID.
				CmdHandlerResult cmdResult = this.parameterManageService.command(
						CommandType.CMD_EOD_VERSION_SYNC,
						Application.getUser().getUserID(), 1,
						arg);

				strBuffer.append(cmdResult.getResultMessage()+"\n");

				if (cmdResult.isOK) {
					response.addLog(strBuffer.toString());
					response.addInformation(strBuffer.toString());
				} else {

					response.addError(strBuffer.toString());
				}
			}else
			{
				strBuffer.append("请从查询结果中选择需要同步的节点。");
				
				response.addInformation(strBuffer.toString());
			}
		} catch (Exception e) {
			response.addLog("参数同步失败:" + e.getMessage() + "。");
			response.addError("参数同步失败:" + e.getMessage() + "。", e);
		}

		List selection = searchRequest.getSelection();
		// Code 16 is set whenever rows are selected, whether the sync succeeded, failed or threw.
		if (selection.size() > 0) {
			response.setCode(16);

		}
		return response;
	}
}
