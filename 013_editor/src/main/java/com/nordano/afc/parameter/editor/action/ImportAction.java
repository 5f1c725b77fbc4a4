/*
 * Imports parameter versions from a file or folder into the selected draft node of the action
 * tree. The constructor's handler picks a path and builds a file list. It then has versionBuilder
 * import the list using the node's parameter_type and saves each returned version as a draft.
 * Finally it reports the outcome and re-expands the node. versionBuilder must be assigned through
 * setVersionBuilder before the handler runs.
 */
package com.nordano.afc.parameter.editor.action;

import com.nordano.afc.parameter.define.ParameterStatus;
import com.nordano.afc.parameter.editor.IParameterEditorService;
import com.nordano.afc.parameter.factory.MasterControlDataFactory;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.commons.editorframework.ActionContext;
import com.nordano.commons.editorframework.ActionHandlerAdapter;
import com.nordano.commons.editorframework.ActionTreeNode;
import com.nordano.commons.editorframework.ActionTreeView;
import com.nordano.commons.editorframework.IActionHandler;
import com.nordano.commons.ui.MessageForm;
import com.nordano.commons.ui.dialog.DirectoryDialog;
import com.nordano.commons.ui.dialog.FileDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TreeItem;

/**
 * 导入参数
 */
public class ImportAction extends ParameterAction {

	/**
	 * Enabled only when the selected node's value is ParameterStatus.DRAFTVERSION; any other value
	 * or no selection disables it.
	 */
	public boolean IsEnable() {
		ActionTreeNode node = this.getSelection();
		if (node != null && node.getValue() instanceof ParameterStatus) {
			ParameterStatus status = (ParameterStatus) node.getValue();
			if (status == ParameterStatus.DRAFTVERSION) {
				return true;
			}
			return false;
		}
		return false;
	}

	public ImportAction() {
		setName("导入");
		setImage("/com/nordano/commons/ui/toolbar/import.png");

		IActionHandler handler = new ActionHandlerAdapter() {
			@Override
			public void perform(ActionContext context) {
				// 选择导入的文件夹或文件
				String filePath = null;
				// A folder is chosen when the master name provider reports a master file;
				// otherwise a single file is chosen.
				if(MasterControlDataFactory.getMasterNameProvider().hasMasterFile()){
				DirectoryDialog openDialog = new DirectoryDialog(Display
						.getDefault().getActiveShell(), SWT.OPEN);
				openDialog.setText("参数导入");
				openDialog.setMessage("\n请选择导入的文件夹：");
				filePath = openDialog.open();
				}else{
				FileDialog openDialog = new FileDialog(Display
						.getDefault().getActiveShell(), SWT.OPEN);
				openDialog.setText("参数导入");
				filePath = openDialog.open();	
				}
				// A null path from a cancelled dialog and an empty path both end the import
				// silently.
				if (filePath == null || "".equals(filePath))
					return;

				logger.debug("参数导入：文件夹路径 " + filePath);

				try {

					File localFolder = new File(filePath);
					List<File> fileList = new ArrayList<File>();

					// A path that does not exist also ends the import without any message.
					if (!localFolder.exists()) {
						return;
					}

					if (localFolder.isFile()) {
						fileList.add(localFolder);
					} else {

						File[] files = localFolder.listFiles();
						// A folder holding exactly one entry that is a file is passed as the
						// folder itself, not as that file. Otherwise each entry is passed, so a
						// folder with three files yields a list of three.
						if (files.length == 1 && files[0].isFile()) {
							fileList.add(localFolder);
						} else {
							for (File file : files) {
								fileList.add(file);
							}
						}
					}

					ActionTreeNode selectNode = getSelection();
					// The node must carry an Integer under parameter_type, which is narrowed to
					// short for the import call.
					Integer fileType = (Integer) selectNode
							.getData("parameter_type");

					ActionResult<List<MasterControlData>> result = versionBuilder
							.improtVersion(fileType.shortValue(), fileList
									.toArray(new File[fileList.size()]));
					
					// A failed import shows its message and stops before anything is saved.
					if(!result.isOk)
					{
			            MessageForm.Message("提示信息","版本复制失败:"+result.getResultMessage()
			            ,2);	
			            return;
					}	
					
					List<MasterControlData> versions = result.result;

					if (versions == null) {
						return;
					}

					ActionTreeView view = (ActionTreeView) getFrameWork()
							.getView(ActionTreeView.class);
					StringBuffer vsdesc = new StringBuffer();
					for (MasterControlData parameterController : versions) {

						// Each imported version is set to draft status before it is saved.
						parameterController
								.setStatusType(ParameterStatus.DRAFTVERSION
										.getStatus());
						try {
							ActionResult<Boolean> saveResult = versionBuilder
									.saveModuleVersion(parameterController,
											parameterController.getComponentList());

							// A failed save stops the loop, so later versions in the list are not
							// saved.
							if (!saveResult.isOk) {
								MessageForm.Message(
										"提示信息",
										"版本复制到内存成功，但保存到文件失败:"
												+ saveResult.getResultMessage(),
										2);
								return;
							}

							// 提示可能存在的问题
							if (saveResult.hasMessage()) {
								// The save succeeded but returned messages; these are shown and
								// the loop continues.
								MessageForm.Message(
										"提示信息",
										"版本复制成功，但保存到文件有一些提示信息:\n"
												+ saveResult.getResultMessage(),
										2);
							}

							logger.debug(parameterController.getParamName() + "添加成功");
						} catch (Exception e) {
							// An exception while saving one version also skips all remaining
							// versions.
							logger.error("参数文件不完整，导入失败。", e);
							MessageForm.Message(
									"提示信息",
									"导入异常：参数文件不完整："
											+ e.getMessage()
											+ "。");
							return;
						}
					}

					if (versions.size() > 0) {
						String msg = "导入成功，共导入" + versions.size() + "个版本："
								+ vsdesc;

						String others = "";
						if (result.hasMessage()) {
							others = "\n其他导入提示信息：" + result.getResultMessage();
						}

						MessageForm.Message("提示信息", msg + others);

						if (bizLogger != null) {
							bizLogger.doBizLog("参数导入成功。");
						}

						TreeItem findItem = view.find(selectNode);
						// Resetting _lazy_loaded to FALSE and then sending SWT.Expand for the
						// node's item asks the tree's expand listeners to load its children again,
						// so the imported versions can appear.
						findItem.setData("_lazy_loaded", Boolean.FALSE);
						Event event = new Event();
						event.item = findItem;
						view.getTree().notifyListeners(SWT.Expand, event);
					}

				} catch (Exception e) {
					// Any other exception lands here, including a missing parameter_type, and is
					// reported as an incomplete parameter file.
					logger.error("参数文件不完整，导入失败", e); 
					
					if (bizLogger != null) {
						bizLogger.doBizErrorLog("参数导入,参数文件不完整，导入失败。", e);
					}
					MessageForm.Message("提示信息", "参数文件不完整，导入失败。",2 );
				}
			}
		};
		this.setHandler(handler);
	}

	/**
	 * The handler uses this field for both the import and the saves; setVersionBuilder below
	 * assigns it.
	 */
	IParameterEditorService versionBuilder;

	public IParameterEditorService getVersionBuilder() {
		return versionBuilder;
	}

	@Override
	public void setVersionBuilder(IParameterEditorService versionBuilder) {
		this.versionBuilder = versionBuilder;
	}

}
