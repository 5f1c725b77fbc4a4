/*
 * Exports the selected parameter version to a folder the user picks. The constructor's handler
 * refreshes bizLogger and calls export, which passes the selected MasterControlData and the folder
 * to versionBuilder, then reports the result by dialog and log.
 */
package com.nordano.afc.parameter.editor.action;

import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.commons.editorframework.ActionContext;
import com.nordano.commons.editorframework.ActionHandlerAdapter;
import com.nordano.commons.editorframework.ActionTreeNode;
import com.nordano.commons.editorframework.IActionHandler;
import com.nordano.commons.ui.MessageForm;
import com.nordano.commons.ui.dialog.DirectoryDialog;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

/**
 * 导出操作
 * 
 */
public class ExportAction extends ParameterAction {

	/**
	 * Enabled only for a MasterControlData node with a set effective date-time and a version
	 * number above 0.
	 */
	public boolean IsEnable() {
		ActionTreeNode node = this.getSelection();
		if (node != null && node.getValue() instanceof MasterControlData) {
			MasterControlData version = (MasterControlData) node.getValue();
			if (version.getEffectiveDateTime() != null && version.getVersionNumber() > 0) {
				return true;
			}
			return false;
		}
		return false;
	}

	public ExportAction() {
		setName("导出");
		setImage("/com/nordano/commons/ui/toolbar/export.png");

		IActionHandler handler = new ActionHandlerAdapter() {
			@Override
			public void perform(ActionContext context) {
				// Fetched again before each export; it may still be null, so every use is
				// null-checked.
				bizLogger = getBizLogger();
				export();
			}
		};
		this.setHandler(handler);
	}

	/**
	 * 导出
	 */
	public void export() {

		DirectoryDialog openDialog = new DirectoryDialog(Display.getDefault()
				.getActiveShell(), SWT.OPEN);

		openDialog.setText("参数导出");
		openDialog.setMessage("\n请选择存放的文件夹：");
		// Null means the dialog was cancelled; nothing is exported or shown.
		String filePath = openDialog.open();
		if (filePath == null) {
			return;
		}

		try {
			// The cast relies on the selection still being a MasterControlData, which IsEnable
			// requires.
			this.versionBuilder.exportVersion((MasterControlData) getSelection()
					.getValue(), new File(filePath));
			if (bizLogger != null) {
				bizLogger.doBizLog("参数导出成功。");
			}
			MessageForm.Message("提示信息", "导出成功。", 2);
		} catch (Exception e) {
			logger.error("参数文件导出异常", e);
			if (bizLogger != null) {
				bizLogger.doBizErrorLog("参数文件导出异常,参数导出失败。", e);
			}
			MessageForm.Message("提示信息", "导出失败:" + e.getMessage() + "。",
					1);
		}
	}

}
