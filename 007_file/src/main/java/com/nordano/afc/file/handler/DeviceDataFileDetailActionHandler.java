/*
 * Builds a function action that opens a 600 by 600 dialog showing file data details. The dialog's
 * open action runs the inner DeviceFileDetailViewHandler, which passes the search request's
 * selection data to the view as the response value. The view is a DeviceDataFileDetailView created
 * inside the dialog's parent composite, and a close action is added to the dialog.
 */
package com.nordano.afc.file.handler;

import com.nordano.afc.file.view.DeviceDataFileDetailView;
import com.nordano.commons.framework.Action;
import com.nordano.commons.framework.ActionHandlerAdapter;
import com.nordano.commons.framework.IViewComponentBuilder;
import com.nordano.commons.framework.Request;
import com.nordano.commons.framework.Response;
import com.nordano.commons.framework.action.CloseAction;
import com.nordano.commons.framework.action.FunctionAction;
import com.nordano.commons.framework.function.dialog.CustomDialogFunction;
import com.nordano.commons.framework.function.search.SearchRequest;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class DeviceDataFileDetailActionHandler extends FunctionAction {
	public DeviceDataFileDetailActionHandler(String text) {
		super(text);
		CustomDialogFunction function = new CustomDialogFunction();
		function.setImage("/logo.png");
		function.setTitle("查看文件数据");
		function.setText("查看文件数据");
		function.setDescription("描述：查看文件数据详细信息");

		function.setWidth(600);
		function.setHeight(600);
		
		Action action = new Action();
		// This resolves to the inner class below, not the top-level DeviceFileDetailViewHandler in
		// the same package, which reads getSelection instead of getSelectionData.
		action.setActionHandler(new DeviceFileDetailViewHandler());// 对应的handler
		function.setOpenAction(action);

		function.setViewComponentBuilder(new IViewComponentBuilder() {
			@Override
			public Composite create(Composite parent) {
				DeviceDataFileDetailView composite = new DeviceDataFileDetailView(parent, SWT.NONE);
				return composite;
			}
		});
		function.addAction(new CloseAction());

		this.setDialogFunction(function);
	}

	/**
	 * The class is non-static, so each instance is tied to the enclosing action. It passes the
	 * selection list through unchanged, null included.
	 */
	public class DeviceFileDetailViewHandler extends ActionHandlerAdapter {
		@Override
		public Response perform(Request request) {
			SearchRequest searchRequest = (SearchRequest) request;
			Response response = new Response();
			@SuppressWarnings("unchecked")
			List<Object> selectList = (List<Object>) searchRequest.getSelectionData();
			response.setValue(selectList);
			return response;
		}
	}
}
