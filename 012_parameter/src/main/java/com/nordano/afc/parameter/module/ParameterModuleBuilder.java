/*
 * Builds the parameter management module from up to seven functions: searches, built by search,
 * and dialogs, built by dialog. add keeps only the functions whose numeric code the current user
 * holds. setFunctionId must be called before getModule, because every permission code is derived
 * from functionId.
 */
package com.nordano.afc.parameter.module;

import com.nordano.afc.application.AFCNodeLevel;
import com.nordano.afc.parameter.define.ParameterIssueType;
import com.nordano.afc.parameter.define.ParameterSyncType;
import com.nordano.afc.parameter.factory.MasterControlDataFactory;
import com.nordano.afc.parameter.publish.dialog.LCNoMasterParameterPublishComposite;
import com.nordano.afc.parameter.publish.dialog.LCParameterPublishComposite;
import com.nordano.afc.parameter.publish.view.PublishActionHandler;
import com.nordano.afc.parameter.query.form.ParameterPublishDownForm;
import com.nordano.afc.parameter.query.form.ParameterSwitchForm;
import com.nordano.afc.parameter.query.handler.DeviceVersionQueryActionHandler;
import com.nordano.afc.parameter.query.handler.VersionPublishDownActionHandler;
import com.nordano.afc.parameter.query.handler.VersionPublishDownDetailActionHandler;
import com.nordano.afc.parameter.query.handler.VersionQueryActionHandler;
import com.nordano.afc.parameter.query.handler.VersionSwitchQueryActionHandler;
import com.nordano.afc.parameter.sync.handler.SychronizeActionHandler;
import com.nordano.afc.parameter.sync.handler.VersionRealTimeQueryActionHandler;
import com.nordano.afc.parameter.view.action.EODExportActionHandler;
import com.nordano.afc.parameter.view.action.EODImportActoinHandler;
import com.nordano.afc.parameter.view.dialog.ParameterExportComposite;
import com.nordano.afc.parameter.view.dialog.ParameterImportComposite;
import com.nordano.afc.view.provider.CommonTreeProvider;
import com.nordano.commons.application.Application;
import com.nordano.commons.framework.Action;
import com.nordano.commons.framework.ActionHandlerAdapter;
import com.nordano.commons.framework.IViewComponentBuilder;
import com.nordano.commons.framework.action.CloseAction;
import com.nordano.commons.framework.application.Function;
import com.nordano.commons.framework.application.Module;
import com.nordano.commons.framework.config.IModuleBuilder;
import com.nordano.commons.framework.function.dialog.CustomDialogFunction;
import com.nordano.commons.framework.function.form.Form;
import com.nordano.commons.framework.function.search.SearchFunction;
import com.nordano.commons.spring.ServiceWireHelper;

import org.eclipse.swt.SWT;

/**
 * 参数管理模块Builder实现: the version tables of the stations and of the devices (with the devices'
 * live version query and forced sync), publish, export, import, and the switch and publish logs.
 * A function is there when the user's roles allow its code: the module's code plus its number.
 */
public class ParameterModuleBuilder implements IModuleBuilder {

	/**
	 * Must be a decimal integer string, because add parses it: null or non-numeric text makes
	 * getModule throw NumberFormatException.
	 */
	private String functionId;

	public Module getModule() {
		Module module = new Module();
		module.setText("　　参数管理　　");
		module.setFunctionID(functionId);
		// Each function is numbered 1 to 7 and add offsets that number from functionId, so with
		// functionId "300" this search needs code "301" and the publish log needs "307". Every
		// function is built before the permission check, even when it is then dropped.
		add(module, 1, search("版本查询", AFCNodeLevel.SC, null, new Action("查询", new VersionQueryActionHandler())));
		// Only the handlers passed through wired get their @Autowire fields filled here; the
		// others are used as constructed. The forced sync passes the ordinal of
		// ParameterSyncType.force as a short.
		add(module, 2, search("设备版本查询", AFCNodeLevel.SLE, null, new Action("查询", new DeviceVersionQueryActionHandler()),
				new Action("实时查询", wired(new VersionRealTimeQueryActionHandler())),
				new Action("强制同步", wired(new SychronizeActionHandler((short) ParameterSyncType.force.ordinal())))));
		// The lambda runs when the dialog builds its content, so hasMasterFile is read at that
		// moment, not when the module is built.
		add(module, 3, dialog("参数发布", new Action("发布", new PublishActionHandler()),
				parent -> MasterControlDataFactory.getMasterNameProvider().hasMasterFile()
						? new LCParameterPublishComposite(parent, SWT.NONE)
						: new LCNoMasterParameterPublishComposite(parent, SWT.NONE)));
		// The export tree gets a provider with no depth set, unlike the searches, which set depth
		// only when one is given.
		add(module, 4, dialog("参数导出", new Action("导出", new EODExportActionHandler()), parent -> {
			ParameterExportComposite export = new ParameterExportComposite(parent, SWT.NONE);
			export.setTreeProvider(new CommonTreeProvider());
			return export;
		}));
		add(module, 5, dialog("参数导入", new Action("导入", wired(new EODImportActoinHandler())),
				parent -> new ParameterImportComposite(parent, SWT.NONE)));
		add(module, 6, search("切换日志", AFCNodeLevel.SLE, new Form<ParameterSwitchForm>(new ParameterSwitchForm()),
				new Action("查询", new VersionSwitchQueryActionHandler())));
		// A null depth gives the publish log no network tree; its nodes come only from the form.
		add(module, 7, search("发布日志", null, new Form<ParameterPublishDownForm>(new ParameterPublishDownForm()),
				new Action("查询", new VersionPublishDownActionHandler(ParameterIssueType.PUBLISH)),
				new Action("明细", wired(new VersionPublishDownDetailActionHandler()))));
		return module;
	}

	public void setFunctionId(String functionId) {
		this.functionId = functionId;
	}

	private void add(Module module, int number, Function function) {
		// Codes are compared as decimal strings after integer addition, so functionId "0300"
		// yields "301", not "0301".
		if (Application.getUser().hasFunction(String.valueOf(Integer.parseInt(functionId) + number))) {
			module.getFunction().add(function);
		}
	}

	/** A search of the form, beside a tree of the network down to the depth when one is given. */
	private static Function search(String title, AFCNodeLevel depth, Form<?> form, Action... actions) {
		SearchFunction search = new SearchFunction();
		search.setTitle(title);
		search.setForm(form);
		// The tree is added only when a depth is given, so a null depth gives a search with just
		// the form and its actions.
		if (null != depth) {
			CommonTreeProvider tree = new CommonTreeProvider();
			tree.setDepth(depth);
			search.setTreeProvider(tree);
		}
		for (Action action : actions) {
			search.addAction(action);
		}
		return search;
	}

	/** A dialog of the content, with the action and 关闭. */
	private static Function dialog(String title, Action action, IViewComponentBuilder content) {
		CustomDialogFunction dialog = new CustomDialogFunction();
		dialog.setTitle(title);
		dialog.setViewComponentBuilder(content);
		// Every dialog gets the same fixed size of 640 by 520.
		dialog.setWidth(640);
		dialog.setHeight(520);
		dialog.addAction(action);
		// Actions are added in order, so the function's own action comes before 关闭.
		dialog.addAction(new CloseAction());
		return dialog;
	}

	/** The handler with its @Autowire services. */
	private static <T extends ActionHandlerAdapter> T wired(T handler) {
		// A new ServiceWireHelper fills the handler's @Autowire fields, and the same handler
		// instance is returned for chaining.
		new ServiceWireHelper().wire(handler);
		return handler;
	}
}
