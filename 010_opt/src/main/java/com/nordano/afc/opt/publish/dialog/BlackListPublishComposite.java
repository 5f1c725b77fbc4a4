/*
 * Builds an SWT panel that shows the current blacklist and waiver parameter versions and reports
 * whether publishing is possible. Construction calls createContents once, after checkedAble is
 * stored. createContents asks IBlkService for the current master control data of the BLK and
 * WAIVER types. If both are absent, publishAble becomes false and no widgets are built. Otherwise,
 * when checkedAble is true, each component's version is listed in a two-column group. getRequest
 * then hands publishAble to whoever collects this panel's request.
 */
package com.nordano.afc.opt.publish.dialog;

import com.nordano.afc.dic.AFCBLKType;
import com.nordano.afc.dic.AFCParameterType;
import com.nordano.afc.opt.service.IBlkService;
import com.nordano.afc.parameter.config.ParameterEditorConfig;
import com.nordano.afc.parameter.model.ComponentControlData;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.commons.application.Application;
import com.nordano.commons.framework.IRequestGenerator;
import com.nordano.commons.framework.IViewComponent;
import com.nordano.commons.framework.Request;
import com.nordano.commons.ui.MessageForm;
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

public class BlackListPublishComposite extends EnhanceComposite implements
		IViewComponent,IRequestGenerator {

	private static Log logger = LogFactory
			.getLog(BlackListPublishComposite.class);

	/**
	 * Looked up from the Application service registry inside createContents and not used after
	 * construction.
	 */
	private IBlkService paramService = null;// 参数服务
	private long currentVersion;// 当前版本
	/**
	 * Starts true and is set false only when neither master record exists; if the service lookup
	 * throws first, it stays true.
	 */
	private boolean publishAble = true;// 下发配置可发布
	/**
	 * Read by createContents during construction to decide whether the version group is built.
	 */
	private boolean checkedAble = true;

	public BlackListPublishComposite(Composite parent, int style) {
		// Defaults to showing the version group.
		this(parent, style, true);
	}

	public BlackListPublishComposite(Composite parent, int style,
			boolean checked) {
		super(parent, style);
		GridLayout layout = new GridLayout();
		this.setLayout(layout);
		// Must be assigned before createContents runs, because that method reads it.
		this.checkedAble = checked;
		try {
			createContents();
		} catch (Exception e) {
			// The last argument 1 is passed to MessageForm as is; after the message the enclosing
			// shell is closed, so the dialog does not open half-built.
			MessageForm.Message("错误信息", "初始化界面异常，可能是数据库或网络问题。", 1);
			this.getShell().close();
		}

	}

	protected void createContents() {
		// Default version format is four-digit zero-padded lowercase hex, so version 26 is shown
		// as "001a".
		String format="%04x";
		try {
			ParameterEditorConfig parameterEditorConfig=Application.getConfig(ParameterEditorConfig.class);
			if(null!=parameterEditorConfig){
				// A configured format replaces the default and is applied to every version label
				// below.
				format=parameterEditorConfig.getVersionFormat();
			}
			paramService = (IBlkService) Application
					.getService(IBlkService.class);
			MasterControlData blkMaster = paramService
					.getCurrentMasterContralDataByType(AFCParameterType.BLK_TYPE
							.shortValue());
			MasterControlData WaiverMaster = paramService
					.getCurrentMasterContralDataByType(AFCParameterType.WAIVER_TYPE
							.shortValue());
			// With no current blacklist or waiver master, publishing is disabled and the panel
			// stays empty.
			if (blkMaster == null && WaiverMaster == null) {
				publishAble = false;
				return;
			}
			EnhanceComposite enhanceComposite = new EnhanceComposite(this,SWT.NONE);
			GridData gd_enhanceComposite=new GridData(SWT.FILL,SWT.CENTER,true,false);
			enhanceComposite.setLayoutData(gd_enhanceComposite);
			GridLayout gridLayout_4=new GridLayout();
			gridLayout_4.verticalSpacing=0;
			enhanceComposite.setLayout(gridLayout_4);
			if(checkedAble){
				Group grpLine=new Group(enhanceComposite,SWT.NONE);
				GridLayout gridLayout=new GridLayout();
				gridLayout.marginTop=5;
				gridLayout.verticalSpacing=8;
				gridLayout.marginBottom=5;
				gridLayout.marginHeight=0;
				// Each row pairs a name label in column one with a version label in column two.
				gridLayout.numColumns=2;
				grpLine.setLayout(gridLayout);
				grpLine.setText("版本信息");
				grpLine.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
				if (blkMaster != null) {
					List<ComponentControlData> blkCom = blkMaster.getComponentList();
					for (ComponentControlData componentControlData : blkCom) {
						// The display name comes from the component's EOD type value via
						// AFCBLKType.
						String comName = AFCBLKType.getInstance().getNameByValue(
								componentControlData.getEodComponentType().intValue());
						Label fLabel = new Label(grpLine,SWT.NONE);
						GridData gd_fLabel=new GridData(SWT.FILL,SWT.CENTER,false,false);
						fLabel.setLayoutData(gd_fLabel);
						fLabel.setText(comName+"：");
						
						Label futureLabel = new Label(grpLine,SWT.NONE);
						GridData gd_futureLabel=new GridData(SWT.FILL,SWT.CENTER,true,false);
						futureLabel.setLayoutData(gd_futureLabel);
						futureLabel
								.setText(String.format(format,componentControlData
										.getVersionNumber()));
					}
				}
				if (WaiverMaster != null) {
					List<ComponentControlData> waiverCom = WaiverMaster
							.getComponentList();
					for (ComponentControlData componentControlData : waiverCom) {
						// Waiver components all share this fixed label instead of a per-type name.
						String comName = "履历模式：";
						Label fLabel = new Label(grpLine,SWT.NONE);
						GridData gd_fLabel=new GridData(SWT.FILL,SWT.CENTER,false,false);
						fLabel.setLayoutData(gd_fLabel);
						fLabel.setText(comName);
						
						Label futureLabel = new Label(grpLine,SWT.NONE);
						GridData gd_futureLabel=new GridData(SWT.FILL,SWT.CENTER,true,false);
						futureLabel.setLayoutData(gd_futureLabel);
						futureLabel
								.setText(String.format(format,componentControlData
										.getVersionNumber()));
					}
				}
			}

		} catch (Exception e) {
			// Errors are logged and swallowed, so the constructor's own catch does not see
			// failures raised here.
			logger.error("IBlkService加载失败",e);
		}
	}

	@Override
	public Request getRequest() {
		Request req = new Request();
		req.setValue(publishAble);
		return req;
	}

	public boolean isCheckedAble() {
		return checkedAble;
	}

	/**
	 * Only stores the flag; contents already built are not rebuilt.
	 */
	public void setCheckedAble(boolean checkedAble) {
		this.checkedAble = checkedAble;
	}
}
