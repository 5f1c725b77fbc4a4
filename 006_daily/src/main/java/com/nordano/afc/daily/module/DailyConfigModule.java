/*
 * Assembles the module filed under MODULE_DAILY_CONFIG: a search function whose query button runs
 * DailyLogQueryActionHandler over a DailyLogSearchForm, and a standard dialog around a
 * DailyConfigInfo form that is filled by the load handler when opened and saved through the save
 * handler. Every handler passes through wired() before use, so its services are in place once the
 * module is returned.
 */
package com.nordano.afc.daily.module;

import com.nordano.afc.daily.action.config.DailyConfigActionHandler;
import com.nordano.afc.daily.action.config.DailyConfigInfo;
import com.nordano.afc.daily.action.config.DailyConfigLoadActionHandler;
import com.nordano.afc.daily.action.log.DailyLogQueryActionHandler;
import com.nordano.afc.daily.action.log.DailyLogSearchForm;
import com.nordano.afc.dic.ACCLogModuleCode;
import com.nordano.commons.framework.Action;
import com.nordano.commons.framework.ActionHandlerAdapter;
import com.nordano.commons.framework.action.CloseAction;
import com.nordano.commons.framework.application.Function;
import com.nordano.commons.framework.application.Module;
import com.nordano.commons.framework.config.IModuleBuilder;
import com.nordano.commons.framework.function.dialog.StandardDialogFunction;
import com.nordano.commons.framework.function.form.Form;
import com.nordano.commons.framework.function.form.FormFunction;
import com.nordano.commons.framework.function.search.SearchFunction;
import com.nordano.commons.spring.ServiceWireHelper;

import java.util.ArrayList;

/**
 * Builds the business-day module: the day-end log search, and the dialog that loads and saves the
 * business day's start and end times.
 */
public class DailyConfigModule implements IModuleBuilder {

	@Override
	public Module getModule() {
		Module module = new Module();
		module.setText("   日始日终   ");
		module.setFunctionID(ACCLogModuleCode.MODULE_DAILY_CONFIG.toString());
		ArrayList<Function> functions = new ArrayList<Function>();

		SearchFunction logFunction = new SearchFunction();
		logFunction.setTitle("日终日志");
		logFunction.setForm(new Form<DailyLogSearchForm>(new DailyLogSearchForm()));
		logFunction.addAction("查询", wired(new DailyLogQueryActionHandler()));
		functions.add(logFunction);

		FormFunction<DailyConfigInfo> configFunction = new FormFunction<DailyConfigInfo>();
		configFunction.setForm(new Form<DailyConfigInfo>(new DailyConfigInfo()));
		StandardDialogFunction configDialog = new StandardDialogFunction(configFunction);
		configDialog.setTitle("日始日终时间");
		configDialog.setText("日始日终时间");
		configDialog.setDescription("设置运营日的开始和结束时间");
		configDialog.setWidth(300);
		configDialog.setHeight(260);
		// Without this open action the dialog would show the empty DailyConfigInfo it was built
		// with instead of the stored times.
		configDialog.setOpenAction(new Action(wired(new DailyConfigLoadActionHandler())));
		configDialog.addAction("保存", wired(new DailyConfigActionHandler()));
		// CloseAction puts a close button beside save.
		configDialog.addAction(new CloseAction());
		functions.add(configDialog);

		module.setFunction(functions);
		return module;
	}

	/**
	 * Wires the handler through ServiceWireHelper and hands back the same instance, so it can be
	 * passed straight into addAction or an Action.
	 */
	private static ActionHandlerAdapter wired(ActionHandlerAdapter handler) {
		new ServiceWireHelper().wire(handler);
		return handler;
	}
}
