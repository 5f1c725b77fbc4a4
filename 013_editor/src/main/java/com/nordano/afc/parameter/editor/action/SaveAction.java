/*
 * Saves every changed draft parameter version in the editor's tree. The tree is walked from
 * category nodes through file nodes down to version nodes. IsEnable depends only on whether the
 * selected node is marked changed. perform starts one thread that shows a progress dialog and a
 * worker that walks the tree and calls save for each version node. save validates every component
 * of a draft, sends the changed components to versionBuilder.saveModuleVersion, renames the
 * changed component nodes, and queues a display-thread update that clears the changed flags and
 * stamps the parent item with the save time.
 */
package com.nordano.afc.parameter.editor.action;

import com.nordano.afc.parameter.define.ParameterStatus;
import com.nordano.afc.parameter.editor.IParameterEditorService;
import com.nordano.afc.parameter.factory.MasterControlDataFactory;
import com.nordano.afc.parameter.model.ComponentControlData;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.commons.editorframework.ActionContext;
import com.nordano.commons.editorframework.ActionHandlerAdapter;
import com.nordano.commons.editorframework.ActionTreeNode;
import com.nordano.commons.editorframework.ActionTreeView;
import com.nordano.commons.thread.EnhancedThread;
import com.nordano.commons.ui.MessageForm;
import com.nordano.commons.ui.dialog.ProgressBarDialog;
import com.nordano.commons.util.lang.DateTimeUtil;
import com.nordano.commons.validator.ValidateResult;
import com.nordano.commons.validator.ValidatorManager;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;

public class SaveAction extends ParameterAction {

	/**
	 * Used by save. It is set through setVersionBuilder and must be present before a save runs.
	 */
	protected IParameterEditorService versionBuilder;
	private ProgressBarDialog progress = null;

	public boolean IsEnable() {
		ActionTreeNode selectNode = getSelection();
		if (selectNode != null)
			return selectNode.isChanged();
		else
			return false;
	}

	public SaveAction() {

		this.setName("保存");
		setImage("/com/nordano/commons/ui/toolbar/save.png");
		ActionHandlerAdapter handler = new ActionHandlerAdapter() {
			@Override
			public void perform(ActionContext action) {

				// Opens the progress dialog from a separate thread via asyncExec. It is skipped if
				// the save thread has already finished and run its final close.
				final boolean[] finished = { false };
				EnhancedThread thread2 = new EnhancedThread("保存参数版本线程2") {
					@Override
					public void execute() {
						Display.getDefault().asyncExec(new Runnable() {
							@Override
							public void run() {
								if (finished[0])
									return;
								progress = new ProgressBarDialog(
										Display.getDefault().getActiveShell() == null ? new Shell()
												: Display.getDefault()
														.getActiveShell(),
										0);
								progress.setText("正在保存参数版本，请稍候...");

								progress.open();
							}
						});
					}
				};
				thread2.start();

				EnhancedThread thread = new EnhancedThread("保存参数版本线程") {
					@Override
					public void execute() {
						try {
							List<ActionTreeNode> cnodes = editor
									.getCategoryNodes();
							// Returning here still runs the finally block, so the dialog is
							// closed.
							if (cnodes == null)
								return;
							// Gets one line for each version whose save threw an exception.
							// Validation warnings and failed results are shown right away and are
							// not added here.
							StringBuffer sb = new StringBuffer();

							for (ActionTreeNode cnode : cnodes) {
								List<ActionTreeNode> fnodes = cnode
										.getSubNodes();
								if (fnodes == null)
									continue;
								for (ActionTreeNode fnode : fnodes) {
									List<ActionTreeNode> versions = fnode
											.getSubNodes();
									if (versions == null)
										continue;
									for (ActionTreeNode node : versions) {
										save(node, sb);
									}
								}
							}
							// The dialog is closed before the collected errors are shown in a
							// single message.
							if (sb.length() > 0) {
								if(progress!=null){
									progress.close();
									progress=null;
								}
								MessageForm.Message("错误信息", sb.toString(),
										SWT.ICON_ERROR);
							}
						} finally {
							Display.getDefault().syncExec(new Runnable() {
								@Override
								public void run() {
									finished[0] = true;
									if (progress != null) {
										progress.close();
										progress = null;
									}
								}
							});
						}
					}
				};
				thread.start();
			}
		};
		this.setHandler(handler);
	}

	/**
	 * A node not marked changed returns at once, so its whole subtree is skipped. A node without a
	 * MasterControlData value passes the call on to its children. A master that is not a draft is
	 * left as it is.
	 */
	protected void save(ActionTreeNode node, StringBuffer sb) {
		if (node.isChanged() == false)
			return;

		final ActionTreeView actionTreeView = (ActionTreeView) getFrameWork()
				.getView(ActionTreeView.class);

		final Object nodeValue = node.getValue();
		if (!(nodeValue instanceof MasterControlData)) {

			List<ActionTreeNode> fnodes = node.getSubNodes();
			if (fnodes == null)
				return;
			for (ActionTreeNode subNode : fnodes) {
				save(subNode, sb);
			}
			return;
		}

		final MasterControlData master = (MasterControlData) nodeValue;
		if (master.getParamterStatus() == ParameterStatus.DRAFTVERSION) {

			try {
				List<ComponentControlData> compList = master.getComponentList();
				// The first component that fails deep validation stops this version: a warning is
				// shown, nothing is saved, the node stays changed, and the loop over other
				// versions carries on.
				for(ComponentControlData componentControlData : compList){
					ValidateResult<Object> validateDeep = ValidatorManager.validateDeep(componentControlData.getParameterEntity());
					if( !validateDeep.isValidated() ){

						MessageForm.Message("警告信息", validateDeep.getValidateInfo() ,SWT.ICON_WARNING);
						return;
					}
				}

				logger.debug("开始保存：" + node.getValue());

				List<ComponentControlData> changedList = getVersionChangedEntityTypes(node);
				ActionResult<Boolean> result = versionBuilder
						.saveModuleVersion(master, changedList);

				if (result.isOk == false) {
					MessageForm.Message("错误信息", "版本[" + node.getName()
							+ "]保存失败:" + result.getResultMessage(),
							SWT.ICON_ERROR);
					if (bizLogger != null)
						bizLogger.doBizErrorLog("版本[" + node.getName()
								+ "]保存失败:" + result.getResultMessage());
					return;
				} else {
					if (bizLogger != null)
						bizLogger.doBizLog("保存版本：" + node.getName() + "成功。");
				}

				// Only after a successful save are the changed component nodes renamed through the
				// render. This is done off the display thread, before the UI update is queued.
				final List<ActionTreeNode> comps = getVersionChangedComponentTypes(node);

				for (ActionTreeNode pnode : comps) {
					pnode.setName(editor.getRender().renderComponent(
							(ComponentControlData) pnode.getValue()));
				}

				// Queued to the display thread. It clears the changed flags from this node and
				// appends the current time to the parent item's text, for example
				// "name(最后一次保存时间:...)".
				Display.getDefault().asyncExec(new Runnable() {

					@Override
					public void run() {
						node.doUnChanged(actionTreeView);
						ActionTreeNode parentNode = node.getParentNode();
						TreeItem drafItem = actionTreeView.find(parentNode);
						if (drafItem != null) {
							drafItem.setText(String
									.format("%s(最后一次保存时间:%s)", parentNode
											.getName(), DateTimeUtil
											.getCurrentTime_String()));
						}
					}
				});

			} catch (Exception e) {
				logger.error("保存：" + node.getName() + "异常", e);
				// The exception is recorded instead of being thrown, so the remaining versions in
				// the caller's loop are still saved.
				sb.append("保存：" + node.getName() + "异常。").append("\n");
				if (bizLogger != null)
					bizLogger.doBizErrorLog("保存版本：" + node.getName() + "异常", e);
			}
		}

	}

	/**
	 * When the name provider has no master file, every component of the master is returned,
	 * whether or not it changed. Otherwise only the values of changed child nodes are returned.
	 * For example, three child nodes with one changed give a list of one.
	 */
	public List<ComponentControlData> getVersionChangedEntityTypes(
			ActionTreeNode version) {
		if (MasterControlDataFactory.getMasterNameProvider()
				.hasMasterFile() == false) {
			MasterControlData master = (MasterControlData) version.getValue();
			return master.getComponentList();
		}

		List<ComponentControlData> changedEntitys = new ArrayList<ComponentControlData>();

		List<ActionTreeNode> subNodes = version.getSubNodes();
		if (subNodes == null)
			return changedEntitys;
		for (ActionTreeNode node : subNodes) {
			ComponentControlData changedEntity = getComponentChangedEntityType(node);
			if (changedEntity != null) {
				changedEntitys.add(changedEntity);
			}
		}
		return changedEntitys;
	}

	/**
	 * Returns the changed child nodes themselves, not their values, so save can rename them. With
	 * no child nodes the list is empty.
	 */
	protected List<ActionTreeNode> getVersionChangedComponentTypes(
			ActionTreeNode version) {

		List<ActionTreeNode> changedEntitys = new ArrayList<ActionTreeNode>();

		List<ActionTreeNode> subNodes = version.getSubNodes();
		if (subNodes == null)
			return changedEntitys;
		for (ActionTreeNode node : subNodes) {
			if (node.isChanged()) {
				changedEntitys.add(node);
			}
		}
		return changedEntitys;
	}

	/**
	 * Returns null for an unchanged node so that the caller skips it.
	 */
	private ComponentControlData getComponentChangedEntityType(
			ActionTreeNode componentNode) {
		if (componentNode.isChanged()) {
			return (ComponentControlData) componentNode.getValue();
		} else {

			return null;
		}
	}

	public IParameterEditorService getVersionBuilder() {
		return versionBuilder;
	}

	@Override
	public void setVersionBuilder(IParameterEditorService versionBuilder) {
		this.versionBuilder = versionBuilder;
	}
}
