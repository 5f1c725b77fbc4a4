/*
 * Builds the settlement screen for the "YPT_CC" task group with five functions: a refresh table of
 * daily tasks, a redo form dialog, a settings form dialog, and single-step and multi-step redo
 * confirmations. Each handler and action is given the same group key, so they all work on one task
 * group. The redo dialog and both confirmations share a validator that requires exactly one
 * selected row. The refresh action is stored in a field so that activating the module reloads the
 * table.
 */
package com.nordano.afc.daily.module;

import com.nordano.afc.daily.action.clear.RedoAction;
import com.nordano.afc.daily.form.ClearConfigInfo;
import com.nordano.afc.daily.form.ClearRedoInfo;
import com.nordano.afc.daily.handler.ConfigActionHandler;
import com.nordano.afc.daily.handler.RedoConfigActionHandler;
import com.nordano.afc.daily.handler.SearchActionHandler;
import com.nordano.afc.daily.listview.item.DialyTaskItem;
import com.nordano.afc.dic.ACCLogModuleCode;
import com.nordano.commons.framework.Action;
import com.nordano.commons.framework.Request;
import com.nordano.commons.framework.action.CloseAction;
import com.nordano.commons.framework.application.Function;
import com.nordano.commons.framework.application.IFunctionValidator;
import com.nordano.commons.framework.application.IModuleEventListener;
import com.nordano.commons.framework.application.Module;
import com.nordano.commons.framework.config.IModuleBuilder;
import com.nordano.commons.framework.function.dialog.MessageDialogFunction;
import com.nordano.commons.framework.function.dialog.StandardDialogFunction;
import com.nordano.commons.framework.function.form.Form;
import com.nordano.commons.framework.function.form.FormFunction;
import com.nordano.commons.framework.function.search.SearchRequest;
import com.nordano.commons.framework.function.table.TableViewFunction;

import java.util.ArrayList;

public class YPTDailyScheduleModule implements IModuleBuilder {
	/**
	 * Assigned in getModule and read by the listener's active(), so getModule must have run;
	 * building the module again overwrites it for every earlier listener as well.
	 */
	Action searchAction;

	@Override
	public Module getModule() {

		Module module = new Module();
		module.setText("   一票通清算   ");
		module.setFunctionID(ACCLogModuleCode.MODULE_YPT_DAILY.toString());

		// Every handler and RedoAction below receives this key, so changing it moves all five
		// functions to another group.
		String taskGroup="YPT_CC";
		
		ArrayList<Function> functions = new ArrayList<Function>();
		// Shared by the redo dialog and the two step dialogs; the settings dialog gets none, so it
		// opens with any selection.
		SelectTableValidator functionValidator=new SelectTableValidator();
		// 查询
		TableViewFunction searchfunction = new TableViewFunction();
		searchfunction.setTitle("刷新");
		searchfunction.setDefault(true);
		searchfunction.setColumns(new String[] { "序号","清算日", "任务名称", "执行状态", "执行开始时间", "执行结束时间", });
		// Six widths paired by position with the six headers.
		searchfunction.setColumnWidth(new int[] { 100,100, 150, 100, 150, 150 });
		searchfunction.setImage("/com/nordano/afc/daily/images/refresh.png");
		
		// Stored so ModuleEventListener.active() can call this handler again to refresh the page.
		searchAction = new Action(new SearchActionHandler(taskGroup));
		searchfunction.setLoadAction(searchAction);
		functions.add(searchfunction);
		

		//重做
		FormFunction<ClearRedoInfo> redoFunc=new FormFunction<ClearRedoInfo>();
		Form<ClearRedoInfo>  redoForm=new Form<ClearRedoInfo>(new ClearRedoInfo());
		redoFunc.setForm(redoForm);
		StandardDialogFunction redoDialog = new StandardDialogFunction(redoFunc);
		redoDialog.setTitle("重做");
		redoDialog.setImage("/com/nordano/afc/daily/images/reload.png");
		redoDialog.setText("重做");
		redoDialog.setDescription("描述：重做该日清算");
		redoDialog.setWidth(270);
		redoDialog.setHeight(335);

		RedoConfigActionHandler redoActionHandler=new RedoConfigActionHandler(taskGroup);
		// One handler object provides both the open step, through getOpenActionHandler, and the
		// confirm step.
		redoDialog.setOpenAction(new Action(redoActionHandler.getOpenActionHandler()));
		redoDialog.addAction("确定", redoActionHandler);
		redoDialog.setFunctionValidator(functionValidator);
		redoDialog.addAction(new CloseAction());

		functions.add(redoDialog);

		
		//设置
		FormFunction<ClearConfigInfo> configFunc=new FormFunction<ClearConfigInfo>();
		Form<ClearConfigInfo>  configForm=new Form<ClearConfigInfo>(new ClearConfigInfo());
		// Modify mode with a single column; the redo form keeps its default mode and layout.
		configForm.setFormMode(Form.FormMode.MODIFY);
		configForm.setColums(1);
		configFunc.setForm(configForm);
		StandardDialogFunction configDialog = new StandardDialogFunction(configFunc);
		configDialog.setTitle("设置");
		configDialog.setImage("/com/nordano/afc/daily/images/modify.png");
		configDialog.setText("一票通清分设置");
		configDialog.setDescription("设置清分配置");
		configDialog.setWidth(270);
		configDialog.setHeight(350);

		ConfigActionHandler configActionHandler=new ConfigActionHandler(taskGroup);
		configDialog.setOpenAction(new Action(configActionHandler.getOpenActionHandler()));
		configDialog.addAction("确定", configActionHandler);
		configDialog.addAction(new CloseAction());

		functions.add(configDialog);
		
		// 单步
		MessageDialogFunction singleStepFunction = new MessageDialogFunction("单步", "确定要执行单步重做？");
		singleStepFunction.setImage("/com/nordano/afc/daily/images/step1.png");
		singleStepFunction.setFunctionValidator(functionValidator);

		// false means single-step redo, run as the close action once the user confirms.
		RedoAction singleStepAction = new RedoAction("单步", false,taskGroup);
		singleStepFunction.setCloseAction(singleStepAction);
		functions.add(singleStepFunction);
		
		
		// 多步
		MessageDialogFunction multiStepFunction = new MessageDialogFunction("多步", "确定要执行多步重做？");
		multiStepFunction.setImage("/com/nordano/afc/daily/images/step2.png");
		multiStepFunction.setFunctionValidator(functionValidator);

		// true means multi-step redo; the rest matches the single-step setup.
		RedoAction multiStepAction = new RedoAction("多步", true,taskGroup);
		multiStepFunction.setCloseAction(multiStepAction);
		functions.add(multiStepFunction);
		


		module.setFunction(functions);

		module.setModuleListener(new ModuleEventListener());

		return module;
	}

	/**
	 * True only for a SearchRequest with exactly one selected row whose preceding-task status is
	 * not 3; no selection, several rows or another request type give false.
	 */
	private final class SelectTableValidator implements IFunctionValidator {
		@Override
		public boolean validate(Request request) {
			if (request instanceof SearchRequest) {
				SearchRequest req = (SearchRequest) request;
				if (req.getSelection().isEmpty() || req.getSelection().size() > 1) {
					return false;
				} else {
					// Assumes rows are DialyTaskItem; for one row with status short value 1, no
					// check fails and validate returns true.
					DialyTaskItem item = (DialyTaskItem) req.getSelection().get(0);
					//前置任务状态为3时不可操作
		            if(item.getPreTaskStaus().shortValue()==3){
		            	return false;
		            }
				}
			} else {
				// Requests that are not searches leave the guarded functions disabled.
				return false;
			}
			return true;
		}
	}

	/**
	 * active() refreshes the table; create, inactive and end do nothing.
	 */
	private class ModuleEventListener implements IModuleEventListener {

		public void create(Object object) {
		}

		@Override
		public void active() {
			// Safe to cast because searchAction was built from a SearchActionHandler before this
			// listener was made.
			SearchActionHandler actionHandler = (SearchActionHandler) searchAction.getActionHandler();
			actionHandler.refreshInfoStatuePage();
		}


		@Override
		public void inactive() {
			
		}

		@Override
		public void end() {
			
		}
	}
}
