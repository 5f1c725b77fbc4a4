package com.nordano.afc.file.module;

import com.nordano.afc.application.AFCNodeLevel;
import com.nordano.afc.file.form.AbnormalFileSearchCondition;
import com.nordano.afc.file.form.DataFileSearchCondition;
import com.nordano.afc.file.handler.AbnormalFileQueryActionHandler;
import com.nordano.afc.file.handler.DataFileExportActionHandler;
import com.nordano.afc.file.handler.DataFileImportActionHandler;
import com.nordano.afc.file.handler.DataFileQueryActionHandler;
import com.nordano.afc.file.handler.DeviceDataFileDetailActionHandler;
import com.nordano.afc.view.provider.CommonTreeProvider;
import com.nordano.commons.application.Application;
import com.nordano.commons.framework.Action;
import com.nordano.commons.framework.action.FunctionAction;
import com.nordano.commons.framework.application.Function;
import com.nordano.commons.framework.application.Module;
import com.nordano.commons.framework.config.IModuleBuilder;
import com.nordano.commons.framework.function.dialog.FileDialogFunction;
import com.nordano.commons.framework.function.form.Form;
import com.nordano.commons.framework.function.search.SearchFunction;

/**
 * 数据文件管理模块Builder: the devices' data files that the file server took in (their search, with
 * export, view and upload of a local file as actions) and the abnormal ones, each beside a tree of
 * the network down to the devices, whose checked devices the searches take. A function is there
 * when the user's roles allow its code: the module's code plus its number.
 */
public class DeviceDataFileModuleBuilder implements IModuleBuilder {

	/**
	 * Must be set, and be numeric text, before getModule(), which parses it; null or other text
	 * throws NumberFormatException.
	 */
	private String functionId;

	public Module getModule() {
		Module module = new Module();
		module.setText("　　数据文件　　");
		module.setFunctionID(functionId);
		// Upload opens a file chooser. Closing it with 上传 hands the chosen file to
		// DataFileImportActionHandler.
		FunctionAction upload = new FunctionAction("上传");
		FileDialogFunction chooser = new FileDialogFunction();
		chooser.setTitle("上传文件");
		chooser.setCloseAction(new Action("上传", new DataFileImportActionHandler()));
		upload.setDialogFunction(chooser);
		Function[] functions = { search("数据文件查询", new Form<DataFileSearchCondition>(new DataFileSearchCondition()),
				new Action("查询", new DataFileQueryActionHandler()), new Action("导出", new DataFileExportActionHandler()),
				new DeviceDataFileDetailActionHandler("查看"), upload),
				search("异常文件查询", new Form<AbnormalFileSearchCondition>(new AbnormalFileSearchCondition()),
						new Action("查询", new AbnormalFileQueryActionHandler())) };
		// Function n needs the code functionId + n. With "5100", the data-file search needs 5101
		// and the abnormal search 5102. Reordering the array therefore changes which code guards
		// which function.
		for (int number = 1; number <= functions.length; number++) {
			if (Application.getUser().hasFunction(String.valueOf(Integer.parseInt(functionId) + number))) {
				module.getFunction().add(functions[number - 1]);
			}
		}
		return module;
	}

	public void setFunctionId(String functionId) {
		this.functionId = functionId;
	}

	/**
	 * Each search gets its own tree provider, and its actions appear in the order given.
	 */
	private static Function search(String title, Form<?> form, Action... actions) {
		SearchFunction search = new SearchFunction();
		search.setTitle(title);
		search.setForm(form);
		CommonTreeProvider tree = new CommonTreeProvider();
		tree.setDepth(AFCNodeLevel.SLE);
		search.setTreeProvider(tree);
		for (Action action : actions) {
			search.addAction(action);
		}
		return search;
	}
}
