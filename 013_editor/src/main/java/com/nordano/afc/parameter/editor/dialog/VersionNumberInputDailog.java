/*
 * Builds a modal SWT dialog where the user types version numbers for a MasterControlData and its
 * components, then writes them back into that object. The constructor lays out every field at
 * once, and open() then runs its own event loop until the shell is disposed. A parameter-version
 * field is added only when the parameter config reports a master file. After it comes one numeric
 * field per component, and each component is attached to its Text with setData. The confirm
 * handler parses the fields, stores the versions, marks the master data as the current version and
 * closes the shell; cancel just closes it.
 */
package com.nordano.afc.parameter.editor.dialog;

import com.nordano.afc.parameter.config.IParameterConfig;
import com.nordano.afc.parameter.define.ParameterLevel;
import com.nordano.afc.parameter.define.ParameterStatus;
import com.nordano.afc.parameter.factory.MasterControlDataFactory;
import com.nordano.afc.parameter.model.ComponentControlData;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.commons.ui.FormUtil;
import com.nordano.commons.ui.widgets.EnhanceComposite;
import com.nordano.commons.ui.widgets.Text;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * 类VersionNumberInputDailog - 版本号编辑框 .
 */
public class VersionNumberInputDailog extends Dialog {
	protected Shell shell;
	/**
	 * Starts false and is set true only by the confirm handler, so closing the window from its
	 * title bar makes open() return false.
	 */
	private boolean isConfirm;
	/**
	 * 参数版本号
	 */
	private Text parameterVERText;

	/**
	 * 组件版本号集合
	 */
	private List<Text> componentTexts = new ArrayList<Text>();
	/**
	 * 参数版本号
	 */
	private long parameterVER;
	/**
	 * 总控数据
	 */
	private MasterControlData masterData;

	/**
	 * masterData is assigned before createContents() because building the rows reads its component
	 * list and file type. The 400x280 size is used only to work out the centred location; pack()
	 * then sizes the shell to fit its contents.
	 */
	public VersionNumberInputDailog(Shell parent, int style, MasterControlData masterData) {
		super(parent, style);

		// The style argument goes only to the Dialog superclass; this shell always uses dialog
		// trim with application-modal blocking.
		this.shell = new Shell(this.getParent(), (SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL));
		GridLayout titleLayout = new GridLayout();
		titleLayout.verticalSpacing = 0;
		titleLayout.marginWidth = 0;
		titleLayout.marginHeight = 0;
		titleLayout.horizontalSpacing = 0;
		this.shell.setLayout(titleLayout);
		int width = 400;
		int height = 280;
		this.shell.setLocation(FormUtil.getCenterLocation(width, height));

		this.masterData = masterData;
		createContents();
		shell.pack();
	}

	public VersionNumberInputDailog(Shell parent, MasterControlData masterData) {
		this(parent, 0, masterData);
	}

	/**
	 * Blocks the caller by dispatching events until the shell is disposed, which happens when
	 * either button calls close(). It then reports whether confirm was pressed.
	 */
	public boolean open() {
		shell.open();
		shell.layout();
		Display display = getParent().getDisplay();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		return this.isConfirm;
	}

	/**
	 * 创建界面内容.
	 */
	protected void createContents() {
		EnhanceComposite composite = new EnhanceComposite(shell, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.verticalSpacing = 10;
		layout.marginWidth = 10;
		layout.marginHeight = 20;
		layout.horizontalSpacing = 30;
		composite.setLayout(layout);

		// One GridData is reused for every Text, so all fields fill their column with a 150-pixel
		// width hint.
		GridData bData = new GridData();
		bData.horizontalAlignment = GridData.FILL;
		bData.widthHint = 150;

		IParameterConfig paramConfig = MasterControlDataFactory.getMasterNameProvider();
		// The field label depends on the file type's level: ACC gives the "清分中心级" prefix, and any
		// other level gives "线路级". This field takes the initial focus.
		if (paramConfig.hasMasterFile()) {
			boolean isAcc = paramConfig.getParameterLevelByType(masterData.getFileType()) == ParameterLevel.ACC;
			String strVersionType = (isAcc) ? "清分中心级" : "线路级";
			Label parameterVERLabel = new Label(composite, SWT.NONE);
			parameterVERLabel.setText(strVersionType + "参数版本号：");
			parameterVERLabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_BLUE));
			this.parameterVERText = new Text(composite, SWT.BORDER);
			this.parameterVERText.setLayoutData(bData);
			this.parameterVERText.setFocus();
			this.parameterVERText.setDigitalOnly(true, 5);
		}
		List<ComponentControlData> componentList = masterData.getComponentList();
		// Adds one label and one field per component, in list order. setData ties each field to
		// its ComponentControlData so the confirm handler can write back without matching indexes.
		for (ComponentControlData compData : componentList) {
			Label label = new Label(composite, SWT.NONE);
			label.setText(compData.getParameterEntity().getEntityName() + "：");
			Text text = new Text(composite, SWT.BORDER);
			text.setLayoutData(bData);
			text.setDigitalOnly(true, 5);
			text.setData(compData);
			componentTexts.add(text);
		}

		/**
		 * 按钮布局
		 */
		EnhanceComposite buttonComposite = new EnhanceComposite(shell, SWT.NONE);

		// Four columns hold the left spacer, confirm, cancel and right spacer, in creation order.
		GridLayout buttonGL = new GridLayout();
		buttonGL.numColumns = 4;
		buttonGL.verticalSpacing = 10;
		buttonGL.marginWidth = 10;
		buttonGL.marginHeight = 10;
		buttonGL.horizontalSpacing = 30;
		buttonComposite.setLayout(buttonGL);
		buttonComposite.setLayoutData(new GridData(GridData.FILL_VERTICAL));

		Label buttonLeftSpacer = new Label(buttonComposite, SWT.NONE);;
		buttonLeftSpacer.setLayoutData(new GridData(10, 30));
		Button confirm = new Button(buttonComposite, SWT.NONE);
		confirm.setLayoutData(new GridData(90, 30));
		confirm.setText("确定");
		confirm.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				super.widgetSelected(event);
				isConfirm = true;

				// With a master file, the master version comes from its own field; otherwise the
				// first component's field is used. For example, with no master file and components
				// set to 3 and 7, the master version becomes 3.
				if (paramConfig.hasMasterFile()) {
					parameterVER = getVersionNumber(parameterVERText);
				} else {
					parameterVER = getVersionNumber(componentTexts.get(0));
				}
				// Each component gets the number from its own field, so an empty field sets that
				// component's version to 0.
				for (Text text : componentTexts) {
					long ver = getVersionNumber(text);
					ComponentControlData compData = (ComponentControlData) text.getData();
					compData.setVersionNumber(ver);
				}

				// The master version and status are written only after every component has been
				// updated.
				masterData.setVersionNumber(parameterVER);
				// 当前版本
				masterData.setStatusType(ParameterStatus.CURRENTVERSION.getStatus());
				shell.close();
			}
		});
		Button cancel = new Button(buttonComposite, SWT.NONE);
		cancel.setLayoutData(new GridData(90, 30));
		cancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				super.widgetSelected(event);
				isConfirm = false;
				shell.close();
			}
		});
		cancel.setText("取消");
		Label buttonRightSpacer = new Label(buttonComposite, SWT.NONE); ;
		buttonRightSpacer.setLayoutData(new GridData(10, 30));
	}

	/**
	 * An empty field yields 0; any other text is parsed with Long.valueOf, so "12" gives 12.
	 */
	private long getVersionNumber(Text text) {
		long result = 0;
		if (!"".equals(text.getText())) {
			result = Long.valueOf(text.getText());
		}
		return result;
	}
}
