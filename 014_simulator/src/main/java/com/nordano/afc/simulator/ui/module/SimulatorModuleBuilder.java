/*
 * Builds the simulator module from twelve functions centred on one device table: a config dialog,
 * six toolbar actions tied to that table, a manual event dialog, a tools dialog, a file-open
 * dialog for custom transactions and a console view. Each control function gets its own handler
 * instance, and each dialog pairs a form or view builder with confirm or close actions. Every
 * function is stamped with the module's ID before the list is handed to the module.
 */
package com.nordano.afc.simulator.ui.module;

import com.nordano.afc.simulator.custom.handler.CustomSimulatorHandler;
import com.nordano.afc.simulator.ui.dialog.MainContent;
import com.nordano.afc.simulator.ui.form.EventDataInfo;
import com.nordano.afc.simulator.ui.form.SimulatorConfigInfo;
import com.nordano.afc.simulator.ui.handler.AFCNodeLoadHandler;
import com.nordano.afc.simulator.ui.handler.CommunicateCloseActionHandler;
import com.nordano.afc.simulator.ui.handler.CommunicateStartActionHandler;
import com.nordano.afc.simulator.ui.handler.DeviceTransActionHandler;
import com.nordano.afc.simulator.ui.handler.DeviceTransPauseActionHandler;
import com.nordano.afc.simulator.ui.handler.EquCloseActionHandler;
import com.nordano.afc.simulator.ui.handler.EquConfigHandler;
import com.nordano.afc.simulator.ui.handler.EquCtrlActionHandler;
import com.nordano.afc.simulator.ui.handler.EventGeneratorEventHandler;
import com.nordano.afc.simulator.ui.handler.EventManualLoadActionHandler;
import com.nordano.afc.simulator.ui.handler.ToolsLoadActionHandler;
import com.nordano.afc.simulator.ui.output.SimulatorConsoleComposite;
import com.nordano.commons.framework.Action;
import com.nordano.commons.framework.IViewComponentBuilder;
import com.nordano.commons.framework.action.CloseAction;
import com.nordano.commons.framework.action.FunctionAction;
import com.nordano.commons.framework.application.Function;
import com.nordano.commons.framework.application.Module;
import com.nordano.commons.framework.config.IModuleBuilder;
import com.nordano.commons.framework.extend.UserFunction;
import com.nordano.commons.framework.function.ActionFunction;
import com.nordano.commons.framework.function.dialog.CustomDialogFunction;
import com.nordano.commons.framework.function.dialog.FileDialogFunction;
import com.nordano.commons.framework.function.dialog.StandardDialogFunction;
import com.nordano.commons.framework.function.form.Form;
import com.nordano.commons.framework.function.form.FormFunction;
import com.nordano.commons.framework.function.table.TableViewFunction;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * 模拟器模块构建
 */
public class SimulatorModuleBuilder implements IModuleBuilder {

    @Override
    public Module getModule() {
        // 模块
        Module simulatorModule = new Module();
        simulatorModule.setText("AFC设备模拟器");
        // The loop near the end writes the same ID onto every function, so changing it here alone
        // leaves the functions on the old value.
        simulatorModule.setFunctionID("1001");
        ArrayList<Function> functions = new ArrayList<Function>();

        // 函数
        TableViewFunction tableFunction = new TableViewFunction();
        tableFunction.setTitle("设备列表");
        tableFunction.setImage("/com/nordano/afc/simulator/images/list.png");
        tableFunction.setColumns(new String[] { "设备类型", "线路名称", "车站名称", "设备编号", "设备名称", "模拟交易", "通讯状态",
                "设备开关" });
        
        functions.add(tableFunction);
        tableFunction.setDefault(true);
        tableFunction.setLoadAction(new Action(new AFCNodeLoadHandler()));
        
		// Config dialog: a form over a new SimulatorConfigInfo whose confirm button runs
		// EquConfigHandler while the second action closes it; unlike the control functions it gets
		// no related function.
		FormFunction<SimulatorConfigInfo> func = new FormFunction<SimulatorConfigInfo>();
		func.setForm(new Form(new SimulatorConfigInfo(), 1));
		StandardDialogFunction function = new StandardDialogFunction(func);
		function.setImage("/com/nordano/afc/simulator/images/icon_config.gif");
		function.setTitle("配置");
		function.setDescription("描述：模拟配置");
		function.addAction(new Action("确定", new EquConfigHandler()));
		function.addAction(new CloseAction());
		functions.add(function);
		
		// Six toolbar functions follow one pattern: title, the device table as related function,
		// an icon, and an Action wrapping a fresh handler for starting or stopping devices,
		// starting or pausing transactions, and starting or stopping communication. A new one must
		// be added to the list before the ID loop.
		ActionFunction function1 = new ActionFunction();
		function1.setTitle("开启设备");
		function1.setRelateFunction(tableFunction);
		function1.setImage("/com/nordano/afc/simulator/images/play.png");
		Action action = new Action();
		action.setActionHandler(new EquCtrlActionHandler());
		function1.setAction(action);
		functions.add(function1);
		
		ActionFunction function2 = new ActionFunction();
		function2.setTitle("关闭设备");
		function2.setRelateFunction(tableFunction);
		function2.setImage("/com/nordano/afc/simulator/images/stop.png");
		Action action1 = new Action();
		action1.setActionHandler(new EquCloseActionHandler());
		function2.setAction(action1);
		functions.add(function2);
		
		ActionFunction function3 = new ActionFunction();
		function3.setTitle("开始交易");
		function3.setRelateFunction(tableFunction);
		function3.setImage("/com/nordano/afc/simulator/images/Transfer.png");
		Action action2 = new Action();
		action2.setActionHandler(new DeviceTransActionHandler());
		function3.setAction(action2);
		// The cast to Function only widens the type; the add behaves like the earlier ones.
		functions.add((Function)function3);
		
		ActionFunction function4 = new ActionFunction();
		function4.setTitle("暂停交易");
		function4.setRelateFunction(tableFunction);
		function4.setImage("/com/nordano/afc/simulator/images/pause.png");
		Action action3 = new Action();
		action3.setActionHandler(new DeviceTransPauseActionHandler());
		function4.setAction(action3);
		functions.add((Function)function4);
		
		ActionFunction function5 = new ActionFunction();
		function5.setTitle("开始通信");
		function5.setRelateFunction(tableFunction);
		function5.setImage("/com/nordano/afc/simulator/images/startComm.png");
		Action action4 = new Action();
		action4.setActionHandler(new CommunicateStartActionHandler());
		function5.setAction(action4);
		functions.add((Function)function5);
		
		ActionFunction function6 = new ActionFunction();
		function6.setTitle("断开通信");
		function6.setRelateFunction(tableFunction);
		function6.setImage("/com/nordano/afc/simulator/images/stopComm.png");
		Action action5 = new Action();
		action5.setActionHandler(new CommunicateCloseActionHandler());
		function6.setAction(action5);
		functions.add((Function)function6);
		
		//手动模拟事件
		FormFunction<EventDataInfo> func1 = new FormFunction<EventDataInfo>();
		EventDataInfo form = new EventDataInfo();
		func1.setForm(new Form(form, 1));
		StandardDialogFunction function7 = new StandardDialogFunction(func1);
		function7.setTitle("事件模拟");
		function7.setImage("/com/nordano/afc/simulator/images/icon_config.gif");
		function7.setText("事件模拟");
		function7.setDescription("事件手动模拟");
		Action loadAction = new Action();
		loadAction.setActionHandler(new EventManualLoadActionHandler(form));
		function7.setOpenAction(loadAction);
		function7.setRelateFunction(tableFunction);
		
		function7.addAction("确定(&C)", new EventGeneratorEventHandler());
		function7.addAction(new CloseAction());
		functions.add(function7);
		
		//测试工具
		CustomDialogFunction function8 = new CustomDialogFunction();
		function8.setTitle("测试工具");
		function8.setImage("/com/nordano/afc/simulator/images/tools.png");
		function8.setText("测试工具");
		function8.setDescription("测试工具");
		function8.setHeight(1600);
		function8.setRelateFunction(tableFunction);
		Action loadAction1 = new Action();
		loadAction1.setActionHandler(new ToolsLoadActionHandler());
		function8.setOpenAction(loadAction1);
		// This builder makes a new MainContent on every call, unlike the console builder below,
		// which caches its composite.
		IViewComponentBuilder viewComponentBuilder = new IViewComponentBuilder(){
			public Composite create(Composite parent) {
				return new MainContent(parent,0);
	        }
		};
		function8.setViewComponentBuilder(viewComponentBuilder);
		
		function8.addAction(new CloseAction());
		functions.add(function8);
		
        // Custom transaction import: a file-open dialog whose close action runs
        // CustomSimulatorHandler with a progress indicator shown; the dialog function is what goes
        // into the list.
        FunctionAction importAction = new FunctionAction("交易定制模拟");
        FileDialogFunction dialogFunction = new FileDialogFunction();
        dialogFunction.setDialogType(FileDialogFunction.FileDialogType.OPEN_FILE);
        dialogFunction.setImage("/com/nordano/afc/simulator/images/icon.png");
        importAction.setDialogFunction(dialogFunction);
        Action action6 = new Action();
        action6.setText("交易定制模拟");
        action6.setShowProgress(true);
        action6.setActionHandler(new CustomSimulatorHandler());
        dialogFunction.setCloseAction(action6);
        dialogFunction.setTitle("交易定制模拟");
        functions.add(dialogFunction);
        
        // 函数
        UserFunction userFunction = new UserFunction();
        userFunction.setTitle("控制台");
        userFunction.setImage("/com/nordano/afc/simulator/images/console.gif");
        // The console builder keeps its composite in a field, so repeated create calls return the
        // same console and its content survives; the parent passed on later calls is ignored.
        userFunction.setViewComponentBuilder(new IViewComponentBuilder() {

            private SimulatorConsoleComposite consoleComposite;

            @Override
            public Composite create(Composite parent) {
                if (this.consoleComposite == null) {
                    this.consoleComposite = new SimulatorConsoleComposite(parent, SWT.NONE);
                }
                return this.consoleComposite;
            }

        });
        functions.add(userFunction);
        userFunction.addAction("清空控制台", null);
        // Runs after every function is in the list, so all twelve, the console included, get the
        // module's ID.
        for (Function moduleFunction : functions) {
            moduleFunction.setFunctionID("1001");
        }
        simulatorModule.setFunction(functions);
        return simulatorModule;
    }

}
