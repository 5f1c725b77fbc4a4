/*
 * Modal choice dialog shown at the end of a shift that offers pause or sign-out as two radio
 * buttons and returns the choice from open. open builds the shell through createContents, then
 * runs the event loop until the shell is disposed and returns the result field. The opExit flag
 * decides which radio starts selected. The shared radioCheck listener then keeps opExit in step
 * with the user's later choice.
 */
package com.nordano.afc.bom.view.framework.dialog;

import com.nordano.commons.ui.FormUtil;
import com.nordano.commons.ui.control.DialogHeaderComposite;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * 登出程序选择窗口框，是否锁定和注销登出程序
 */
public class ExitConfirmDialog extends Dialog {
	private final static Log s_log = LogFactory.getLog(ExitConfirmDialog.class);

	public static final int EXIT = 1;//退出程序

	public static final int LOCK = 2;//锁定程序

	public static final int LOGINOUT = 3;//注销程序

	public static final String lock = "lock";

	public static final String loginOut = "loginOut";

	/**
	 * Stays 0 until OK is pressed. Cancel or closing the window leaves whatever value it already
	 * had.
	 */
	protected int result;

	protected Shell shell;
	
	private Button btnLock;
	
	private Button btnLoginOut;
	
	/**
	 * true preselects the sign-out radio and false the pause radio. The two constructors without
	 * this flag leave it false.
	 */
	private boolean opExit;

	/**
	 * Create the dialog.
	 * 
	 * @param parent
	 * @param style
	 */
	public ExitConfirmDialog(Shell parent, int style) {
		super(parent, style);
	}
	
	public ExitConfirmDialog(Shell parent, int style, boolean opExit) {
		super(parent, style);
		this.opExit = opExit;
	}

	public ExitConfirmDialog(Shell parent) {
		this(parent, 0);
	}

	/**
	 * Open the dialog.
	 * 
	 * @return the result
	 */
	public Object open() {
		createContents();
		shell.open();
		shell.layout();
		Display display = getParent().getDisplay();
		// Blocks the caller while dispatching events. Closing the shell from either button
		// disposes it and ends the loop.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return result;
	}

	/**
	 * Create contents of the dialog.
	 */
	protected void createContents() {
		shell = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		GridLayout gridLayout = new GridLayout();
		gridLayout.verticalSpacing = 0;
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		gridLayout.horizontalSpacing = 0;
		shell.setLayout(gridLayout);
		// These width and height values feed only the centering calculation; the shell's own size
		// is set separately.
		int width = 400;
		int height = 280;
		shell.setSize(389, 272);
		shell.setLocation(FormUtil.getCenterLocation(width, height));
		shell.setText("操作选择");

		DialogHeaderComposite logoComposite = new DialogHeaderComposite(shell, SWT.NONE);
		GridData gd_logoComposite = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gd_logoComposite.heightHint = 70;
		logoComposite.setLayoutData(gd_logoComposite);
		logoComposite.setDescription("轮班结束");
		logoComposite.setTitle("轮班结束");

		
		Composite compMiddle = new Composite(shell, SWT.NONE);
		final GridLayout gridLayout_2 = new GridLayout();
		gridLayout_2.numColumns = 2;
		gridLayout_2.marginLeft = 10;
		gridLayout_2.verticalSpacing =20;
		gridLayout_2.marginWidth = 50;
		gridLayout_2.marginHeight = 20;
		gridLayout_2.horizontalSpacing = 50;
		compMiddle.setLayout(gridLayout_2);

		final GridData gridGroup = new GridData(SWT.FILL, SWT.FILL, false, false);
		gridGroup.heightHint = 112;
		compMiddle.setLayoutData(gridGroup);

		// Both radios share compMiddle, so SWT lets only one be selected. The empty label fills
		// the second column, so sign-out starts a new row.
		btnLock = new Button(compMiddle, SWT.RADIO);
		btnLock.setLayoutData(new GridData());
		btnLock.setText("暂  停");
		new Label(compMiddle, SWT.NONE);
		btnLock.addSelectionListener(radioCheck);

		btnLock.setSelection(!opExit);
		
		// 注销按钮

		
		btnLoginOut = new Button(compMiddle, SWT.RADIO);
		// This call is overridden two lines later by setSelection(opExit), which sets the initial
		// state together with btnLock's !opExit.
		btnLoginOut.setSelection(true);
		btnLoginOut.setText("签  退");
		btnLoginOut.addSelectionListener(radioCheck);
		
		btnLoginOut.setSelection(opExit);
		

		Label label = new Label(shell, SWT.SEPARATOR | SWT.HORIZONTAL);
		label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Composite composite_1 = new Composite(shell, SWT.NONE);
		GridData gd_composite_1 = new GridData(SWT.RIGHT, SWT.FILL, false, false);
		gd_composite_1.widthHint = 168;
		gd_composite_1.heightHint = 50;
		composite_1.setLayoutData(gd_composite_1);
		GridLayout gridLayout_1 = new GridLayout();
		gridLayout_1.numColumns = 2;
		composite_1.setLayout(gridLayout_1);

		Button btOK = new Button(composite_1, SWT.NONE);
		btOK.setLayoutData(new GridData(73, 30));
		btOK.setText("确 定 (&O)");
		btOK.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				// Sign-out is checked first and gives LOGINOUT (3), and pause gives LOCK (2). The
				// result is 0 only if neither radio is selected.
				if (btnLoginOut.getSelection()) {//是否选中注销
					result = LOGINOUT;
				} else if (btnLock.getSelection()) {//是否选中锁定
					result = LOCK;
				} else {
					result = 0;
				}
				shell.close();
			}
		});

		Button btnCancel = new Button(composite_1, SWT.NONE);// 取消
		btnCancel.setLayoutData(new GridData(73, 30));
		btnCancel.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent event) {
				s_log.debug("系统登出！");
				shell.close();
			}
		});
		btnCancel.setText("取  消 (&C)");

	};
	
	/**
	 * This listener is created by a field initializer during construction, so it already exists
	 * when createContents attaches it to both radios.
	 */
	SelectionAdapter radioCheck = new SelectionAdapter(){
		public void widgetSelected(SelectionEvent event) {
			if(btnLoginOut.getSelection()){
				opExit = true;
			}
			if(btnLock.getSelection()){
				opExit = false;
			}
		};
	};

}
