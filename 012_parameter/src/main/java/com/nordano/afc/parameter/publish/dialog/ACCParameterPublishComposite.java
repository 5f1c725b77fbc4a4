/*
 * An SWT panel for choosing which lines or stations receive the ACC-level parameter. During
 * construction it loads the ACC EOD parameter through the parameter service to show its current
 * and future version numbers, and then builds a node tree fed by CommonTreeProvider. getRequest
 * turns the user's choice into a PublishRequest whose parameter type is ACC. The checkedAble flag
 * chooses between a checkbox tree with version labels, where many nodes can be picked, and a plain
 * tree where the first selected item is used.
 */
package com.nordano.afc.parameter.publish.dialog;

import com.nordano.afc.application.AFCNodeLevel;
import com.nordano.afc.parameter.config.ParameterEditorConfig;
import com.nordano.afc.parameter.define.ParameterLevel;
import com.nordano.afc.parameter.model.EodParameter;
import com.nordano.afc.parameter.publish.PublishRequest;
import com.nordano.afc.parameter.service.IParameterService;
import com.nordano.afc.topology.MetroLine;
import com.nordano.afc.topology.MetroNode;
import com.nordano.afc.topology.MetroStation;
import com.nordano.afc.view.provider.CommonTreeProvider;
import com.nordano.commons.application.Application;
import com.nordano.commons.framework.IRequestGenerator;
import com.nordano.commons.framework.IViewComponent;
import com.nordano.commons.framework.Request;
import com.nordano.commons.ui.MessageForm;
import com.nordano.commons.ui.tree.ObjectTree;
import com.nordano.commons.ui.widgets.EnhanceComposite;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TreeItem;

public class ACCParameterPublishComposite extends EnhanceComposite implements IViewComponent,IRequestGenerator {
	private static Log logger = LogFactory.getLog(ACCParameterPublishComposite.class);
	
	private IParameterService paramService = null;
	/**
	 * 0 means no version was loaded; the labels then show placeholder text instead of a number.
	 */
	private long currentVersion;
	private long futureVersion;
			
	private ObjectTree lineTree;
	
	private CommonTreeProvider treeProvider;
	
	private boolean checkedAble = true;
	
	public ACCParameterPublishComposite(Composite parent, int style) {
		this(parent, style, true);
	}

	public ACCParameterPublishComposite(Composite parent, int style, boolean checked) {
		super(parent, style);
		GridLayout layout = new GridLayout();
		this.setLayout(layout);
		// The flag must be assigned before createContents runs, because createContents reads it to
		// decide which widgets to build.
		checkedAble = checked;
		try{
			createContents();
		}catch(Exception e){
			MessageForm.Message("错误信息","初始化界面异常，可能是数据库或网络问题。",SWT.ICON_ERROR);
			getShell().close();
		}
	}

	protected void createContents() {
		// The default format is hex padded to four digits, so version 26 shows as 001a. It is
		// replaced by the configured format whenever a ParameterEditorConfig exists.
		String format = "%04x";
		try {
			paramService = (IParameterService) Application.getService(IParameterService.class);

			ParameterEditorConfig editorConfig = (ParameterEditorConfig) Application.getConfig(ParameterEditorConfig.class);
			
			if(editorConfig != null)
				format = editorConfig.getVersionFormat();
			
			// The ACC level id is the enum ordinal cast to short, so reordering ParameterLevel
			// would change which parameter is loaded.
			EodParameter eodParameter = paramService.getEODParameter((short) ParameterLevel.ACC.ordinal());

			// A missing parameter or missing version leaves the matching field at 0.
			if (eodParameter != null){
				if (eodParameter.getCurrentVersion() != null)
					currentVersion = eodParameter.getCurrentVersion()
							.getVersionNumber();

				if (eodParameter.getFutureVersion() != null)
					futureVersion = eodParameter.getFutureVersion()
							.getVersionNumber();
			}
			
			EnhanceComposite enhanceComposite = new EnhanceComposite(this, SWT.NONE);
			GridData gd_enhanceComposite = new GridData(SWT.FILL, SWT.CENTER, true, false);
			enhanceComposite.setLayoutData(gd_enhanceComposite);
			GridLayout gridLayout_4 = new GridLayout();
			gridLayout_4.verticalSpacing = 0;
			enhanceComposite.setLayout(gridLayout_4);
			
			if(checkedAble){
				Group grpLine = new Group(enhanceComposite, SWT.NONE);
				GridLayout gridLayout = new GridLayout();
				gridLayout.marginTop = 5;
				gridLayout.verticalSpacing = 8;
				gridLayout.marginBottom = 5;
				gridLayout.marginHeight = 0;
				gridLayout.numColumns = 2;
				grpLine.setLayout(gridLayout);
				grpLine.setText("版本信息");
				grpLine.setLayoutData(new GridData(SWT.FILL,SWT.FILL,false,false));
				
				Label cLabel = new Label(grpLine,SWT.NONE);
				GridData gd_cLabel = new GridData(SWT.FILL,SWT.CENTER,false,false);
				cLabel.setLayoutData(gd_cLabel);
				cLabel.setText("当前版本版本号：");
				
				Label currentLabel = new Label(grpLine,SWT.NONE);
				GridData gd_currentLabel = new GridData(SWT.FILL,SWT.CENTER,true,false);
				currentLabel.setLayoutData(gd_currentLabel);
				// A version of 0 shows the placeholder text rather than the formatted 0000.
				currentLabel.setText(currentVersion == 0? "无" : String.format(format, currentVersion));
				
				Label fLabel = new Label(grpLine,SWT.NONE);
				GridData gd_fLabel = new GridData(SWT.FILL,SWT.CENTER,false,false);
				fLabel.setLayoutData(gd_fLabel);
				fLabel.setText("将来版本版本号：");
				
				Label futureLabel = new Label(grpLine,SWT.NONE);
				GridData gd_futureLabel = new GridData(SWT.FILL,SWT.CENTER,true,false);
				futureLabel.setLayoutData(gd_futureLabel);
				futureLabel.setText(futureVersion == 0 ? "无": String.format(format,futureVersion));
			}
			
			Group grpLine = new Group(enhanceComposite, SWT.NONE);
			GridLayout gridLayout = new GridLayout();
			gridLayout.marginTop = 5;
			gridLayout.verticalSpacing = 8;
			gridLayout.marginBottom = 5;
			gridLayout.marginHeight = 0;
			gridLayout.numColumns = 2;
			grpLine.setLayout(gridLayout);
			grpLine.setText("选择节点");
			GridData gridData = new GridData(GridData.FILL_BOTH);
			gridData.heightHint = 270; 
			grpLine.setLayoutData(gridData);
			
			// Only checked mode builds a checkbox tree; getRequest reads checked items in that
			// mode and the selection otherwise.
			if(checkedAble)
				lineTree = new ObjectTree(grpLine, SWT.BORDER|SWT.CHECK);
			else
				lineTree = new ObjectTree(grpLine, SWT.NONE);
			
			GridData gd_stationSelection = new GridData(GridData.FILL_BOTH);
			lineTree.setLayoutData(gd_stationSelection);
			treeProvider = new CommonTreeProvider();
			lineTree.setTreeProvider(treeProvider);
			lineTree.selectAll();
			
			lineTree.layout();
			
		} catch (Exception e) {
			// The failure is logged and rethrown so that the constructor's handler can close the
			// shell.
			logger.error("IParameterService加载失败", e);
			throw new RuntimeException(e);
		}
	}

	@Override
	public Request getRequest() {
		PublishRequest request = new PublishRequest();
		if(checkedAble){
			// If the checked list is null, the request returns with no nodes and no parameter
			// type. Checked objects that are neither MetroLine nor MetroStation are skipped.
			List<Object> list =  lineTree.getChecked();
			if(list == null)
				return request;
			for(Object object:list){
				if(object instanceof MetroLine){
					request.targetNodes.add((MetroLine)object);
				}else if(object instanceof MetroStation){
					request.targetNodes.add((MetroStation)object);
				}
			}
		}else{
			// Uses the first selected item, whose data is a MetroNode; an empty selection yields
			// a request with no target.
			TreeItem[] item = lineTree.getSelection();
			if(item == null || item.length == 0)
				return request;
			MetroNode selcet = (MetroNode) item[0].getData();
			request.targetNodes.add(selcet);
		}
		// The early returns above skip this line, so those requests carry an empty parameterTypes
		// list.
		request.parameterTypes.add((short) ParameterLevel.ACC.ordinal());
		return request;
	}

	public void setDepth(AFCNodeLevel depth){
		// treeProvider is only assigned inside createContents, so this call needs a panel whose
		// construction succeeded.
		treeProvider.setDepth(depth);
	}

	public boolean isCheckedAble() {
		return checkedAble;
	}

	public void setCheckedAble(boolean checkedAble) {
		// Changing the flag after construction only switches the branch in getRequest; the tree
		// and labels already built keep their original style.
		this.checkedAble = checkedAble;
	}
}
