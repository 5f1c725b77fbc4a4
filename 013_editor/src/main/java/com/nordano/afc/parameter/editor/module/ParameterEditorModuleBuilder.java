/*
 * Builds the parameter editor module by fetching the IParameterEditorService bean and choosing the
 * data model from its concrete type. A LocalEditorService gets the local data model, which also
 * receives the service; any other service gets the manager data model, which receives only the
 * renderer. The module receives the service too, and functionId must be set before getModule for
 * the module to carry it.
 */
package com.nordano.afc.parameter.editor.module;

import com.nordano.afc.application.AFCApplication;
import com.nordano.afc.parameter.editor.IParameterEditorDataModel;
import com.nordano.afc.parameter.editor.IParameterEditorService;
import com.nordano.afc.parameter.editor.factory.RendererFactory;
import com.nordano.afc.parameter.editor.local.DefaultLCCLocalEditorDataModel;
import com.nordano.afc.parameter.editor.local.LocalEditorService;
import com.nordano.afc.parameter.editor.manager.DefaultLCCManagerEditorDataModel;
import com.nordano.commons.application.exception.ServiceException;
import com.nordano.commons.framework.application.Module;
import com.nordano.commons.framework.config.IModuleBuilder;

/**
 * 设备参数编辑模块Builder实现: the editor over the IParameterEditorService that the services
 * hold: the local folders (LocalEditorService) or the database and the server.
 */
public class ParameterEditorModuleBuilder implements IModuleBuilder {

	/**
	 * Null until setFunctionId runs; getModule passes on whatever value it holds at that moment.
	 */
	private String functionId;

	public Module getModule() {
		IParameterEditorService service;
		try {
			service = AFCApplication.getClassBean(IParameterEditorService.class);
		} catch (ServiceException e) {
			// A failed lookup becomes an unchecked exception, so no module is built without a
			// service.
			throw new IllegalStateException(e);
		}
		IParameterEditorDataModel model = service instanceof LocalEditorService
				? new DefaultLCCLocalEditorDataModel(service, RendererFactory.getParameterRenderer())
				: new DefaultLCCManagerEditorDataModel(RendererFactory.getParameterRenderer());
		ParameterEditorModule module = new ParameterEditorModule(model, service);
		module.setFunctionID(functionId);
		return module;
	}

	public void setFunctionId(String functionId) {
		this.functionId = functionId;
	}
}
