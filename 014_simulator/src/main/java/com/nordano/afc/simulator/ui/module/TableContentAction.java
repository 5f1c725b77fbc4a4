/*
 * Packages a table-bound action with its own dialog: the action's handler lets the dialog proceed
 * only when the request carries a selected AFCNodeItem, printing that item's node ID to standard
 * output. The dialog is a 600 by 400 form over a new EventDataInfo, related to the search function
 * passed in, with confirm, reset and close actions.
 */
package com.nordano.afc.simulator.ui.module;

import com.nordano.afc.simulator.ui.data.AFCNodeItem;
import com.nordano.afc.simulator.ui.form.EventDataInfo;
import com.nordano.commons.framework.Request;
import com.nordano.commons.framework.Response;
import com.nordano.commons.framework.action.CloseAction;
import com.nordano.commons.framework.action.FunctionAction;
import com.nordano.commons.framework.action.ResetAction;
import com.nordano.commons.framework.application.Function;
import com.nordano.commons.framework.function.dialog.StandardDialogFunction;
import com.nordano.commons.framework.function.form.Form;
import com.nordano.commons.framework.function.form.FormFunction;

/**
 * 自定义Action
 */
public class TableContentAction extends FunctionAction {

	public TableContentAction(String text, Function searchfunction) {
		super(text);
		
		// prepare relies on getSeletion, which yields null for a non-search request or an empty
		// selection, so both cases return false.
		setActionHandler(new BaseActionHandler<AFCNodeItem>() {
			@Override
			public boolean prepare(Request request) {
				AFCNodeItem sectionValue = getSeletion(request);
				if (sectionValue != null) {
					System.out.println(sectionValue.getNodeID());
				}
				// 如果选中值
				return sectionValue != null;// 返回真显示表单值
			}

		});
		
		 //扩展对话框
        FormFunction<EventDataInfo> func = new FormFunction<EventDataInfo>();
        func.setForm(new Form(new EventDataInfo(), 1));
        StandardDialogFunction function = new StandardDialogFunction(func);
        
    	function.setWidth(600);
		function.setHeight(400);
		function.setTitle("手工模拟");
		function.setImage("/icon.png");
		function.setText("手工模拟交易");
		function.setDescription("描述：手工模拟交易");
		function.setRelateFunction(searchfunction);
		// The confirm handler is a raw BaseActionHandler that approves every request and returns a
		// null response.
		function.addAction("确定", new BaseActionHandler() {
			@Override
			public boolean prepare(Request request) {
				return true;
			}

			@Override
			public Response perform(Request request) {
				return null;
			}
		});

		function.addAction(new ResetAction());
		function.addAction(new CloseAction());
        
		setDialogFunction(function);
	}
}
