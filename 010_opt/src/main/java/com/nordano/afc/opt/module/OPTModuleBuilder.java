package com.nordano.afc.opt.module;

import com.nordano.afc.dic.AFCFTPFileType;
import com.nordano.afc.opt.publish.dialog.BlackListPublishComposite;
import com.nordano.afc.opt.view.handler.BLKDetailMasterActionHandler;
import com.nordano.afc.opt.view.handler.OPTExportActionHandler;
import com.nordano.afc.opt.view.handler.OPTPublishActionHandler;
import com.nordano.afc.opt.view.handler.SearchBLKListInfoHandler;
import com.nordano.afc.opt.view.handler.SearchBLKMasterHandler;
import com.nordano.afc.opt.view.handler.SearchWaiverDataHandler;
import com.nordano.afc.opt.view.iform.BLKListInfoForm;
import com.nordano.afc.opt.view.iform.BLKMasterForm;
import com.nordano.commons.application.Application;
import com.nordano.commons.framework.Action;
import com.nordano.commons.framework.ActionHandlerAdapter;
import com.nordano.commons.framework.action.CloseAction;
import com.nordano.commons.framework.application.Function;
import com.nordano.commons.framework.application.Module;
import com.nordano.commons.framework.config.IModuleBuilder;
import com.nordano.commons.framework.function.dialog.CustomDialogFunction;
import com.nordano.commons.framework.function.form.Form;
import com.nordano.commons.framework.function.search.SearchFunction;
import com.nordano.commons.spring.ServiceWireHelper;

import java.util.Arrays;

import org.eclipse.swt.SWT;

/**
 * 黑名单管理模块: the blacklist versions (with the versions holding a selected one), the entries of
 * blacklists and waiver dates, the waiver dates of all versions, the export of the operation
 * parameters' files, and the publish of the current versions. A function is there when the
 * user's roles allow its code: the module's code plus its number.
 */
public class OPTModuleBuilder implements IModuleBuilder {

	private String functionId;

	public Module getModule() {
		Module module = new Module();
		module.setText("　　黑名单管理　　");
		// functionId must be set before getModule. Every function's code is derived from it in
		// add.
		module.setFunctionID(functionId);
		// The numbers 1 to 5 are offsets to the module's code. Changing one changes the code that
		// the user's roles must hold.
		add(module, 1, search("黑名单版本查询", new Form<BLKMasterForm>(new BLKMasterForm()),
				new Action("查询", wired(new SearchBLKMasterHandler())),
				new Action("所在主控", wired(new BLKDetailMasterActionHandler()))));
		add(module, 2, search("黑白名单明细查询", new Form<BLKListInfoForm>(new BLKListInfoForm()),
				new Action("查询", wired(new SearchBLKListInfoHandler()))));
		// This search has no form, so it lists the waiver dates of all versions.
		add(module, 3, search("模式履历查询", null, new Action("查询", wired(new SearchWaiverDataHandler()))));
		OPTExportActionHandler export = wired(new OPTExportActionHandler());
		// Limits the export to the blacklist file type.
		export.setEodType(AFCFTPFileType.BLK);
		CustomDialogFunction exporting = new CustomDialogFunction();
		exporting.setTitle("运营参数导出");
		exporting.setDescription("黑名单文件从导出FTP服务器下载到一个空目录。");
		exporting.addAction(new Action("导出", export));
		add(module, 4, exporting);
		CustomDialogFunction publish = new CustomDialogFunction();
		publish.setTitle("黑名单发布");
		publish.setViewComponentBuilder(parent -> new BlackListPublishComposite(parent, SWT.NONE));
		publish.addAction(new Action("发布", wired(new OPTPublishActionHandler())));
		add(module, 5, publish);
		return module;
	}

	public void setFunctionId(String functionId) {
		this.functionId = functionId;
	}

	/** The function with 关闭 when it is a dialog, if the user's roles allow its code. */
	private void add(Module module, int number, Function function) {
		// The close action is added before the role check, so a dialog gets it even when it is not
		// shown.
		if (function instanceof CustomDialogFunction) {
			function.addAction(new CloseAction());
		}
		// The code is functionId plus number, added as integers. For example, "300" with number 4
		// gives "304". A functionId that is not numeric makes parseInt throw.
		if (Application.getUser().hasFunction(String.valueOf(Integer.parseInt(functionId) + number))) {
			module.getFunction().add(function);
		}
	}

	private static SearchFunction search(String title, Form<?> form, Action... actions) {
		SearchFunction search = new SearchFunction();
		search.setTitle(title);
		search.setForm(form);
		// The actions keep the order given.
		Arrays.asList(actions).forEach(search::addAction);
		return search;
	}

	private static <T extends ActionHandlerAdapter> T wired(T handler) {
		// The handler's @Autowire fields are filled when the module is built, once for each
		// getModule call.
		new ServiceWireHelper().wire(handler);
		return handler;
	}
}
