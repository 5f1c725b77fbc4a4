/*
 * Asks the user for the effective time of a parameter switch and returns it wrapped in an
 * ActionResult. The constructor builds the shell and all widgets right away; open() only shows the
 * shell and runs the event loop until it is disposed. Confirm rejects a time earlier than now.
 * When not local, it also looks up future versions of the same file type and asks before
 * continuing. Cancel or closing the window returns null.
 */
package com.nordano.afc.parameter.editor.dialog;

import com.nordano.afc.parameter.define.ParameterStatus;
import com.nordano.afc.parameter.editor.IParameterEditorService;
import com.nordano.afc.parameter.editor.action.ActionResult;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.commons.editorframework.ActionTreeView;
import com.nordano.commons.ui.FormUtil;
import com.nordano.commons.ui.MessageForm;
import com.nordano.commons.ui.control.DialogHeaderComposite;
import com.nordano.commons.ui.widgets.DateTimePicker;
import com.nordano.commons.ui.widgets.EnhanceComposite;
import com.swtdesigner.SWTResourceManager;

import java.util.Calendar;
import java.util.Date;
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
 * 
 * @ClassName: SwitchDetailsDialog
 * @Description: 参数切换
 */
public class SwitchDetailsDialog extends Dialog {
	/**
	 * Used only in the confirm handler, to find existing future versions of the edited version's
	 * file type.
	 */
	private final IParameterEditorService versionBuilder;
	protected Shell shell;
	/**
	 * When true, confirm skips the future-version lookup and its replace question.
	 */
	private boolean isLocal = false;
	/**
	 * Set only by a successful confirm; cancel sets it back to null, and closing the window leaves
	 * it unset.
	 */
	private ActionResult<Date> result;
	
	public SwitchDetailsDialog(IParameterEditorService versionBuilder,
			Shell parent, int style, ActionTreeView view, MasterControlData version, boolean isLocal) {
		super(parent, style);
		this.versionBuilder = versionBuilder;
		this.isLocal = isLocal;

		shell = new Shell(getParent(), SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM);
		GridLayout gridLayout = new GridLayout();
		gridLayout.verticalSpacing = 0;
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		gridLayout.horizontalSpacing = 0;
		shell.setLayout(gridLayout);
		int width = 400;
		int height =280;
		// The position is centred for a 400 by 280 box, while pack() below sets the real size from
		// the widgets, so the centring is only approximate.
		shell.setLocation(FormUtil.getCenterLocation(width, height));

		// Contents are built here rather than in open(), so open() only has to show the shell and
		// wait.
		createContents(view, version);

		shell.pack();
	}

	public SwitchDetailsDialog(IParameterEditorService versionBuilder,
			Shell parent, ActionTreeView view, MasterControlData version,
			boolean isLocal) {
		this(versionBuilder, parent, SWT.NONE, view, version, isLocal);
	}

	/**
	 * 对话框打开
	 * 
	 * @return
	 */
	public ActionResult<Date> open() {
		shell.open();
		shell.layout();

		Display display = getParent().getDisplay();

		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		return result;
	}

	/**
	 * 创建对话框内容
	 * 
	 * @param view
	 * @param version
	 */
	protected void createContents(ActionTreeView view, final MasterControlData version) {
		final DialogHeaderComposite logoComposite = new DialogHeaderComposite(shell, SWT.NONE);

		shell.setImage(SWTResourceManager.getImage(SwitchDetailsDialog.class, "/com/nordano/afc/images/logo.png"));
		shell.setText("参数转化信息设置");
		logoComposite.setDescription("");
		logoComposite.setTitle("参数转化信息设置");
		logoComposite.setDescription("描述：设置生效时间。");
		GridData gd_logoComposite = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gd_logoComposite.heightHint = 73;
		logoComposite.setLayoutData(gd_logoComposite);

		final EnhanceComposite composite = new EnhanceComposite(shell, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 10;
		gridLayout.marginWidth = 10;
		gridLayout.marginHeight = 20;
		gridLayout.horizontalSpacing = 30;
		composite.setLayout(gridLayout);
		
		GridData compositeGD = new GridData(SWT.FILL, SWT.CENTER, true, false);
		compositeGD.heightHint = 73;
		composite.setLayoutData(compositeGD);

		// 生效起始日期
		final Label effectiveDateTimeLabel = new Label(composite, SWT.NONE);
		effectiveDateTimeLabel.setText("生效时间：");

		final DateTimePicker dateTimePicker = new DateTimePicker(composite, SWT.NONE);
		Calendar cal = Calendar.getInstance();
		// The picker starts one minute after now, e.g. opened at 10:00:00 it shows 10:01:00, so
		// confirming within that minute passes the time check.
		cal.add(Calendar.MINUTE, 1);
		dateTimePicker.setObjectValue(cal.getTime());
		
		Label sep=new Label(shell, SWT.SEPARATOR|SWT.HORIZONTAL);
		sep.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		// 按钮组合框
		EnhanceComposite buttonComposite = new EnhanceComposite(shell, SWT.NONE);
		GridLayout glButtonComposite = new GridLayout();
		glButtonComposite.verticalSpacing = 0;
		glButtonComposite.marginWidth = 20;
		glButtonComposite.marginHeight = 15;
		glButtonComposite.horizontalSpacing = 20;
		glButtonComposite.numColumns = 2;
		buttonComposite.setLayout(glButtonComposite);
		
		GridData gdButtonComposite = new GridData(SWT.END, SWT.FILL, true, false);
		gdButtonComposite.heightHint = 60;
		
		buttonComposite.setLayoutData(gdButtonComposite);

		// 确定按钮
		final Button confirm = new Button(buttonComposite, SWT.NONE);
		confirm.setLayoutData(new GridData(70, 25));
		confirm.setText("确定");
		confirm.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				super.widgetSelected(event);
				// 生效日期
				final Date effectiveDateTime = (Date) dateTimePicker.getObjectValue();
				// Rejects any time earlier than the moment of clicking; a time equal to now still
				// passes, because after() is false for equal dates.
				if (new Date().after(effectiveDateTime)) {
					MessageForm
							.Message("提示信息", "生效时间必须大于当前时间。");
					return;
				}
				// Only the non-local case checks existing future versions of this version's file
				// type.
				if (!isLocal) {
					List<MasterControlData> futureParameterControllers = versionBuilder
							.getParameterVctrlComponent(version.getFileType(),
									ParameterStatus.FUTUREVERSION.getStatus());
					if (futureParameterControllers != null
							&& futureParameterControllers.size() > 0) {
						int resultc = MessageForm.Query("提示信息",
								"数据库中已存在将来版本，是否替换？\n\n（注：替换后，原来的将来版本转为作废版本。）",
								SWT.YES | SWT.NO | SWT.ICON_QUESTION);
						// Answering No leaves the dialog open with result unchanged, so the user
						// can pick another time or cancel.
						if (resultc != SWT.YES) {
							return;
						}
					}
				}

				// The chosen time is returned only inside an ActionResult, which lets the caller
				// tell a confirmed time from a cancel (null).
				result = new ActionResult<Date>();
				result.result = effectiveDateTime;
				shell.close();
			}
		});
		Button cancel = new Button(buttonComposite, SWT.NONE);
		cancel.setLayoutData(new GridData(70, 25));
		cancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				super.widgetSelected(event);
				// Explicitly cleared so that cancel always returns null.
				result = null;
				shell.close();
			}
		});
		cancel.setText("取消");
	}
}
