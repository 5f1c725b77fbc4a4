/*
 * Shows the parameter versions of one parameter type in a modal dialog, ten per page, and returns
 * the one the user confirms as the template for a new draft. open() builds the widgets, and
 * building them starts the first query. fillTree runs the query on a background thread, then adds
 * rows and updates the page navigator on the UI thread through asyncExec. Page changes clear the
 * tree and fetch the new page. Confirm stores the first selected row's MasterControlData in result
 * and closes the shell. open() returns result after the shell is disposed, so it is null when the
 * dialog is closed without confirming. setParaType should be called before open(), because the
 * query filters on paraType.
 */
package com.nordano.afc.parameter.editor.dialog;

import com.nordano.afc.dic.AFCParameterType;
import com.nordano.afc.parameter.config.ParameterEditorConfig;
import com.nordano.afc.parameter.define.ParameterStatus;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.afc.parameter.service.IParameterService;
import com.nordano.commons.application.Application;
import com.nordano.commons.application.exception.ServiceException;
import com.nordano.commons.collection.PageHolder;
import com.nordano.commons.thread.EnhancedThread;
import com.nordano.commons.ui.MessageForm;
import com.nordano.commons.ui.control.DialogHeaderComposite;
import com.nordano.commons.ui.control.IPageChangedListener;
import com.nordano.commons.ui.control.PageNavigator;
import com.nordano.commons.ui.widgets.Button;
import com.nordano.commons.ui.widgets.EnhanceComposite;
import com.nordano.commons.ui.widgets.Shell;
import com.nordano.commons.ui.widgets.Tree;
import com.nordano.commons.util.lang.DateTimeUtil;
import com.swtdesigner.SWTResourceManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TreeItem;

/**
 * 
 * @ClassName: ParameterVersionSelectionDialog
 * @Description: 用于参数复制（非提升版本）的目标源选择
 */
public class ParameterVersionSelectionDialog extends Dialog {
	/**
	 * Default pattern zero-pads the version number to five digits, e.g. 42 becomes "00042". Every
	 * constructor replaces it with the configured pattern when ParameterEditorConfig is available.
	 */
	private String formatVersionNumber = "%05d";
	private static Log logger = LogFactory.getLog(ParameterHistoryQueryDialog.class);
	private IParameterService parameterService;
	private Tree treeTable;
	/**
	 * Stays null unless the confirm button runs with at least one row selected; open() hands it
	 * back to the caller.
	 */
	protected MasterControlData result;
	protected Shell shell;
	/**
	 * Boxed so that it can be unset; it is passed as the type filter of every page query.
	 */
	private Short paraType;
	/**
	 * When non-null, this text fills the level column of every row instead of the name looked up
	 * from the row's file type.
	 */
	public String paraTypeName;
	private PageNavigator pageNavigator;
	/**
	 * Used both as the query page size and as the navigator page size, so the page count matches
	 * the rows fetched.
	 */
	private final int PAGE_SIZE = 10; // 页显示记录数
	private Button viewButton;

	/**
	 * Takes the project's Shell wrapper and only applies the configured version format. The
	 * service lookup happens in the constructors that take the SWT Shell.
	 */
	public ParameterVersionSelectionDialog(Shell parent, int style) {
		super(parent, style);
		ParameterEditorConfig parameterEditorConfig = Application.getConfig(ParameterEditorConfig.class);
		if (parameterEditorConfig != null) {
			this.formatVersionNumber = parameterEditorConfig.getVersionFormat();
		}
	}
	
	/**
	 * 构造器
	 * @param parent
	 * @wbp.parser.constructor
	 */
	public ParameterVersionSelectionDialog(org.eclipse.swt.widgets.Shell parent) {
		this(parent, 0);
	}
	
	/**
	 * 构造器
	 * @param parent
	 * @param style
	 */
	public ParameterVersionSelectionDialog(org.eclipse.swt.widgets.Shell parent, int style) {
		super(parent, style);
		try {
			// If the lookup throws, the trace is printed and parameterService stays null unless it
			// is passed through the constructor below.
			this.parameterService = (IParameterService) Application.getService(IParameterService.class);
		} catch (ServiceException e) {
			e.printStackTrace();
		}
		ParameterEditorConfig parameterEditorConfig = Application.getConfig(ParameterEditorConfig.class);
		if (parameterEditorConfig != null) {
			this.formatVersionNumber = parameterEditorConfig.getVersionFormat();
		}
	}
	
	public ParameterVersionSelectionDialog(org.eclipse.swt.widgets.Shell parent, IParameterService parameterService) {
		// Runs the lookup constructor first and then overwrites the service, so the instance
		// passed in is the one the queries use.
		this(parent, 0);
		this.parameterService = parameterService;
	}
	
	/**
	 * 对话框打开
	 * @return
	 */
	public MasterControlData open() {
		// Must come before shell.open(): createContents creates the shell itself and starts the
		// first page query.
		createContents();
		
		shell.open();
		shell.layout();
		shell.setText("新建参数");
		
		Display display = getParent().getDisplay();
		
		// Blocks the caller until the shell is disposed by either button or by the window trim,
		// then returns whatever result holds.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		return result;
	}
	
	/**
	 * 创建内容
	 * 
	 */
	protected void createContents() {
		shell = new Shell(getParent(), SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM);
		GridLayout gridLayout = new GridLayout();
		gridLayout.verticalSpacing = 0;
		gridLayout.horizontalSpacing = 0;
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		shell.setLayout(gridLayout);
		
		shell.setSize(750, 498);
		
		shell.setImage(SWTResourceManager.getImage(ParameterVersionSelectionDialog.class, "/com/nordano/afc/images/logo.png"));
		//========控制组合框,标题部分=========//
		DialogHeaderComposite nordanoLogoComposite = new DialogHeaderComposite(shell, SWT.NONE);
		nordanoLogoComposite.setTitle("新建参数模板选择");
		nordanoLogoComposite.setDescription("根据选择的版本，作为新建草稿版本的模板。");
		GridData gd_nordanoLogoComposite = new GridData(SWT.FILL, SWT.CENTER, false, false);
		gd_nordanoLogoComposite.heightHint = 80;
		gd_nordanoLogoComposite.widthHint = 610;
		nordanoLogoComposite.setLayoutData(gd_nordanoLogoComposite);
		
		//========列表组合框=============//
		EnhanceComposite totalComposite = new EnhanceComposite(shell, SWT.NONE);
		totalComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));

		treeTable = new Tree(totalComposite, SWT.BORDER | SWT.FULL_SELECTION | SWT.RESIZE);
		treeTable.setHeaderVisible(true);
		treeTable.setLinesVisible(true);
		treeTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		treeTable.setColumn(new String[] { "     版本号", "参数级别", "参数状态", "生效时间", "创建时间" });
		treeTable.setWeight(new int[] { 120, 120, 120, 150, 150 });
		
		pageNavigator = new PageNavigator(shell, SWT.NONE);
		GridData gd_pageNavigator = new GridData(SWT.FILL, SWT.FILL, true, false);
		gd_pageNavigator.heightHint = 30;
		pageNavigator.setLayoutData(gd_pageNavigator);
		pageNavigator.setPageSize(PAGE_SIZE);
		// addPageChangedListener registers nothing while pageNavigator is null, so this call has
		// to come after the navigator is created above.
		addPageChangedListener(new PageChangeListener());
		
		Label label_4 = new Label(shell, SWT.SEPARATOR | SWT.HORIZONTAL | SWT.CENTER);
		label_4.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		label_4.setText("Label");
		
		//========按钮组合框==============//
		
		EnhanceComposite buttonComposite = new EnhanceComposite(shell, SWT.NONE);
		GridLayout gridLayout_2 = new GridLayout();
		gridLayout_2.verticalSpacing = 0;
		gridLayout_2.marginWidth = 0;
		gridLayout_2.horizontalSpacing = 20;
		gridLayout_2.marginHeight = 15;
		gridLayout_2.numColumns = 2;
		buttonComposite.setLayout(gridLayout_2);
		GridData gd_buttonComposite = new GridData(SWT.END, SWT.CENTER, false, false);
		gd_buttonComposite.heightHint = 60;
		gd_buttonComposite.widthHint = 180;
		buttonComposite.setLayoutData(gd_buttonComposite);

		viewButton = new Button(buttonComposite, SWT.NONE);
		viewButton.setLayoutData(new GridData(70, 30));
		viewButton.setText("确认(&O)");

		Button closeButton = new Button(buttonComposite, SWT.NONE);
		closeButton.setLayoutData(new GridData(70, 30));
		closeButton.setText("关闭(&C)");

		// 绑定事件
		viewButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Every selected item is collected, but only the first one becomes the result.
				TreeItem[] items = treeTable.getSelection();
				// 得到要操作的Parameter
				List<MasterControlData> verCtrlList = new ArrayList<MasterControlData>();
				for (TreeItem treeItem : items) {
					verCtrlList.add((MasterControlData) treeItem.getData());
				}

				// With no selection the dialog stays open and result keeps its previous value.
				if (verCtrlList.isEmpty()) {
					MessageForm.Message("提示信息", "请选取需要复制的版本。", 
							SWT.ICON_INFORMATION);
					return;
				}
				result = (MasterControlData) verCtrlList.get(0);
				shell.close();
			}
		});

		closeButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// 关闭对话框
				shell.close();
			}
		});
		// 执行查询
		queryAction();
	}
	
	/**
	 * 查询action
	 */
	private void queryAction() {
		// Clears old rows and loads page 1; fillTree only appends rows, so without the clear
		// earlier rows would remain.
		treeTable.removeAll();
		// 查询第一页
		fillTree(1);
	}
	
	/**
	 * 填充表格
	 * 
	 * @param page 页码
	 */
	private void fillTree(final int page) {
		// Runs the service call off the UI thread. Widgets are touched only inside the asyncExec
		// Runnable below.
		EnhancedThread thread = new EnhancedThread("历史版本查询线程") {
			public void execute() {
				try {
					// Asks for versions with the invalid, current, future and history statuses
					// only; rows with other statuses are not fetched.
					Short[] paramStatus = new Short[] { ParameterStatus.INVALID.getStatus(), ParameterStatus.CURRENTVERSION.getStatus(), ParameterStatus.FUTUREVERSION.getStatus(), ParameterStatus.HISTORYVERSION.getStatus() };
					final PageHolder<MasterControlData> pageHolder = parameterService.getParameterVctrlComponent(null,
							paraType, paramStatus, null,
							null, page, PAGE_SIZE);
					// A null page leaves the tree empty and the navigator unchanged.
					if (pageHolder == null) {
						return;
					}
					final int totalRecord = pageHolder.getTotalCount();

					Display.getDefault().asyncExec(new Runnable() {
						public void run() {
							// The user may close the dialog while the query runs; a disposed shell
							// means the rows and navigator are no longer updated.
							if (shell == null || shell.isDisposed()) {
								return;
							}
							// 填充表格数据
							for (MasterControlData parameterController : pageHolder.getDatas()) {
								treeTable.addRow(changeVerCtrlToStringArray(parameterController), parameterController,false);
							}
							// The navigator is refreshed with the server's total count and the
							// requested page, so its page numbers follow the data actually shown.
							pageNavigator.setTotalRecord(totalRecord);

							pageNavigator.setCurrentPage(page);
							pageNavigator.setPageSize(PAGE_SIZE);
							pageNavigator.refresh();
						}
					});

				} catch (Exception e) {
					// Any failure in the query is logged and also reported to the user in a
					// warning message.
					logger.error("历史版本查询线程出错。", e);
					MessageForm.Message("参数管理", "历史版本查询出错。", SWT.ICON_WARNING);
				}
			}
		};
		thread.start();
	}

	public void addPageChangedListener(IPageChangedListener pageChangedListener) {
		if (pageNavigator != null) {
			pageNavigator.setPageChangedListener(pageChangedListener);
		}
	}
	
	/**
	 * 分页控制器的响应监听器实现
	 * 
	 */
	private class PageChangeListener implements IPageChangedListener {
		@Override
		public void pageChanged(int oldPage, int newPage) {
			// Clears the current rows before fetching, because fillTree appends the new page's
			// rows to whatever the tree already holds.
			treeTable.removeAll();
			pageNavigator.setCurrentPage(newPage);
			fillTree(newPage);
		}
	}
	
	/**
	 * 对目标表格填充数据化
	 * 
	 * @param verCtrl
	 * @return
	 */
	private Object[] changeVerCtrlToStringArray(MasterControlData verCtrl) {
		List<String> list = new ArrayList<String>();
		// Column order here must match the headers set in createContents: version, level, status,
		// effective time, creation time.
		list.add(String.format(this.formatVersionNumber,verCtrl.getVersionNumber()));
		
		// 参见 AFCParameterType
		short paramType = verCtrl.getFileType();
		// The level name comes from the AFCParameterType lookup on the row's file type only when
		// no fixed paraTypeName was set.
		if (paraTypeName == null)
			list.add(AFCParameterType.getInstance().getNameByValue(Integer.valueOf(paramType)));
		else
			list.add(paraTypeName);

		// 参见 ParameterStatus
		Short pStatus = verCtrl.getStatusType();
		// Each of the four queried statuses maps to its own label; any other status value is shown
		// as "N/A".
		if (pStatus == ParameterStatus.CURRENTVERSION.getStatus()) {
			list.add("当前版本");
		} else if (pStatus == ParameterStatus.FUTUREVERSION.getStatus()) {
			list.add("将来版本");
		} else if (pStatus == ParameterStatus.HISTORYVERSION.getStatus()) {
			list.add("历史版本");
		} else if (pStatus == ParameterStatus.INVALID.getStatus()) {
			list.add("作废版本");
		} else {
			list.add("N/A");
		}
		// Both times use the same 24-hour pattern, e.g. 2:05 pm is written as "14:05:00".
		list.add(DateTimeUtil.formatDateToString(verCtrl.getEffectiveDateTime(), "yyyy-MM-dd HH:mm:ss"));
		list.add(DateTimeUtil.formatDateToString(verCtrl.getCreationTime(), "yyyy-MM-dd HH:mm:ss"));
		return list.toArray();
	}

	/**
	 * Unboxes paraType, so it needs setParaType to have been called first.
	 */
	public short getParaType() {
		return paraType;
	}

	public void setParaType(short paraType) {
		this.paraType = paraType;
	}
	
	public String getFormatVersionNumber() {
		return formatVersionNumber;
	}

	public void setFormatVersionNumber(String formatVersionNumber) {
		this.formatVersionNumber = formatVersionNumber;
	}
	
}
