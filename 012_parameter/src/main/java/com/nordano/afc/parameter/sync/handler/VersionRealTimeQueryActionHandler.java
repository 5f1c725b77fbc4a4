/*
 * Queries parameter versions in real time for selected search rows. prepare applies the same
 * selection rule as the sync handler: the selection must be non-empty and must not include index
 * 1. perform sends one CMD_EOD_VERSION_QUERY command per selected row, keyed by the node ID read
 * from element 0 of that row's array. It checks that the service is alive before each command. The
 * result messages are joined; they are reported as information only if every command returned
 * isOK, and otherwise as one error.
 */
package com.nordano.afc.parameter.sync.handler;

import com.nordano.afc.workbench.rmi.CmdHandlerResult;
import com.nordano.afc.workbench.rmi.CommandType;
import com.nordano.afc.workbench.rmi.ICommandService;
import com.nordano.commons.application.Application;
import com.nordano.commons.framework.ActionHandlerAdapter;
import com.nordano.commons.framework.ErrorMessage;
import com.nordano.commons.framework.Request;
import com.nordano.commons.framework.Response;
import com.nordano.commons.framework.function.search.SearchRequest;
import com.nordano.commons.spring.Autowire;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 *          参数实时查询处理
 */
public class VersionRealTimeQueryActionHandler extends ActionHandlerAdapter
{

	@Autowire
	private ICommandService parameterManageService;

	private String styleTableName="VERSIONQUERYTABLE";
	/**
	 * @return the styleTableName
	 */
	public String getStyleTableName()
	{
		return styleTableName;
	}

	/**
	 * @param styleTableName the styleTableName to set
	 */
	public void setStyleTableName(String styleTableName)
	{
		this.styleTableName = styleTableName;
	}

	@Override
	public boolean prepare(Request request)
	{
		SearchRequest searchRequest = (SearchRequest) request;

		int[] indexs = searchRequest.getSelectionIndexs();

		if (indexs == null || indexs.length == 0)
			return false;

		for (int i : indexs)
		{
			if (i == 1)
			{
				return false;
			}
		}

		return true;
	}

	@Override
	public Response perform(Request request)
	{
		SearchRequest searchRequest = (SearchRequest) request;
		Response response = new Response();

		List<Object> selectList = searchRequest.getSelectionData();
		StringBuffer strBuffer = new StringBuffer();
		// Position of the node ID inside each row array, fixed at 0.
		int index=0;
		// AND of every command's isOK; it starts true, so null rows and rows that are not arrays
		// never turn it false.
		boolean bo=true;
		try
		{

			if (null != selectList && selectList.size() > 0)
			{
				for(Iterator  iterator=selectList.iterator();iterator.hasNext();){
						Object object = (Object) iterator.next();
						// A null row adds a note to the buffer but does not change bo, so the note
						// can end up inside an information message.
						if(object==null){
							strBuffer.append("参数版本信息为空。");
							continue;
						}
						// Rows that are not Object[] are skipped without any message.
						if(object instanceof Object[]){
							Object nodeInfo=((Object[])object)[index];

							long selectNodeId=-1;

	                        // A null or empty-string node ID leaves the ID at -1 and leads to the
	                        // node-ID error below. For example, "12" becomes 12, while a
	                        // non-numeric value makes Long.valueOf throw, which the outer catch
	                        // reports.
	                        if(null != nodeInfo && !"".equals(nodeInfo)){
	                        	
	                        	selectNodeId=Long.valueOf(nodeInfo.toString());
	                        	
	                        }
	                        if(selectNodeId > -1){
	                        	
								try
								{
									// Checked again for every row; a failure returns at once,
									// drops the messages from earlier rows and leaves the response
									// code unset.
									parameterManageService.alive();
								}
								catch (Exception e)
								{
									response.addError("参数实时查询失败:通信前置机不在线。", e);
									return response;
								}
								HashMap<String, Object> arg = new HashMap<String, Object>();

								arg.put("selectNodeId", selectNodeId);
								arg.put("isSoftQuery", false);

								CmdHandlerResult cmdResult = this.parameterManageService.command(
										CommandType.CMD_EOD_VERSION_QUERY,
										Application.getUser().getUserID(), 1,
										arg);

								strBuffer.append(cmdResult.getResultMessage()+"\n");

								// For example, results OK, OK and failed make bo false, so all
								// three messages are reported together as one error.
								bo&=cmdResult.isOK;
								
	                        }else{
	                        	
	                        	// setErrors replaces any existing errors, and the early return
	                        	// skips both the collected messages and code 16.
	                        	List<ErrorMessage> messageList=new ArrayList<ErrorMessage>();
								messageList.add(new ErrorMessage("获取节点ID失败。"));
								
								response.setErrors(messageList);
								return response;
	                        }
							
						}
						
				}

				if(bo){
					response.addLog(strBuffer.toString());
					response.addInformation(strBuffer.toString());
				}else{
					
					response.addError(strBuffer.toString());
				}
			}else
			{
				strBuffer.append("请从查询结果中选择需要查询的节点。");
				response.addInformation(strBuffer.toString());
			}
		}
		catch (Exception e)
		{
			logger.error("参数实时查询失败",e);
			response.addError("参数实时查询失败:" + e.getMessage());
			response.addLog("参数实时查询失败。", e);
		}

		List selection = searchRequest.getSelection();
		// Reached after normal completion or the outer catch, but not after the early returns
		// above.
		if (selection.size() > 0)
		{
			response.setCode(16);

		}

		return response;
	}

}
