/*
 * Modal SWT dialog that searches parameter versions with historical or voided status and hands the
 * chosen ones back to the caller. open builds the widgets, runs the event loop until the shell is
 * disposed, then returns the result map. The query button checks the version number, status and
 * date inputs in queryAction and stores them in fields. fillTree then fetches one page from
 * IParameterService on a worker thread and posts the rows and paging state back with
 * Display.asyncExec. Page changes rerun fillTree with the stored filters. The view button re-reads
 * each checked row from the database, groups the records by status into result and closes the
 * shell.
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
import com.nordano.commons.ui.widgets.Combo;
import com.nordano.commons.ui.widgets.DatePicker;
import com.nordano.commons.ui.widgets.EnhanceComposite;
import com.nordano.commons.ui.widgets.IControl;
import com.nordano.commons.ui.widgets.Label;
import com.nordano.commons.ui.widgets.Shell;
import com.nordano.commons.ui.widgets.Text;
import com.nordano.commons.ui.widgets.Tree;
import com.nordano.commons.util.lang.DateTimeUtil;
import com.swtdesigner.SWTResourceManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TreeItem;

public class ParameterHistoryQueryDialog extends Dialog {

	 /**
	  * Status codes used only to label result rows; getStatus narrows the stored int to short, so
	  * BOTH gives 99 and the other two keep their listed values.
	  */
	 public enum QueryParamStatus {
		    BOTH(99),INVALID((short)0), HISTORYVERSION((short)4);
		    private int status;

		    private QueryParamStatus(int status) {  
		      this.status = status;  
		    }  
		    public short getStatus() {  
		      return (short) status;  
		    }  
		  }

	/**
	 * Sentinel put into the status combo for the combined choice; fillTree turns it into a filter
	 * on both the invalid and the historical status.
	 */
	private final int NULL = -1;
	/**
	 * Pattern for String.format on the version number; replaced from ParameterEditorConfig in the
	 * constructor and again for every row built, whenever that config is present.
	 */
	private String formatVersionNumber = "%05d";
	/**
	 * logger
	 */
	private static Log logger=LogFactory.getLog(ParameterHistoryQueryDialog.class);
	/**
	 * 参数相关的Service
	 */
	private IParameterService parameterService;
	/**
	 * 控制器结果集表格。
	 */
	private Tree treeTable;
	/**
	 * 查询结果。
	 */
	protected Map<Short,List<MasterControlData>> result;
	
	/**
	 * Created by createContents; open needs it, and async callbacks check it for null or disposal
	 * before touching widgets.
	 */
	protected Shell shell;
	/**
	 * 版本类型(备状态)
	 */
	private short paraStatus;
	/**
	 * 参数类型。
	 */
	private Short paraType;
	/**
	 * 分页显示控件
	 */
	private PageNavigator pageNavigator;
	/**
	 * 版本号。
	 */
	private Text versionNumberText;
	/**
	 * 开始日期。
	 */
	private DatePicker startDatePiker;
	/**
	 * 结束日期。
	 */
	private DatePicker endDatePiker;
	/**
	 * 版本号。
	 */
	private Long versionNumber = null;
	/**
	 * 开始日期。
	 */
	private Date startDate;
	/**
	 * 结束日期。
	 */
	private Date endDate;
	/**
	 * 分页面单页显示的数量。
	 */
	private int PAGE_SIZE = 20;
	
	/**
	 * 重置按钮。
	 */
	private Button resetButton;
	/**
	 * 查询按钮。
	 */
	private Button queryButton;
	/**
	 * 查看按钮。
	 */
	private Button viewButton;
	/**
	 * 生效时间选择框。
	 */
	private Button DatePikerButton;
	
	/**
	 * Check box that enables versionNumberText; unchecking also clears the text, so queryAction
	 * then sees blank input and drops the version filter.
	 */
	private Button versionNumberButton;
	/**
	 * 版本类型。
	 */
	private Label versionStatusButton;
	/**
	 * 版本类型。
	 */
	private Combo versionStatusCombo;
	/**
	 * Unlike the constructors taking an SWT shell, this one does no service lookup or config read,
	 * so parameterService stays null and formatVersionNumber keeps its default.
	 */
	public ParameterHistoryQueryDialog(Shell parent, int style) {
		super(parent, style);
	}
	/**
	 * Create the dialog.
	 * @param parent
	 */
	public ParameterHistoryQueryDialog(org.eclipse.swt.widgets.Shell parent){
		this(parent,SWT.NONE);
	}
	/**
	 * Create the dialog.
	 * @param parent
	 * @param style
	 */
	public ParameterHistoryQueryDialog(org.eclipse.swt.widgets.Shell parent, int style) {
		super(parent, style);
		// If the lookup fails the stack trace is printed and parameterService stays null; the
		// constructor taking a service can supply one instead.
		try {
			parameterService = (IParameterService) Application.getService(IParameterService.class);
		} catch (ServiceException e) {
			e.printStackTrace();
		}
		// Without this config the default pattern is kept.
		ParameterEditorConfig parameterEditorConfig =  (ParameterEditorConfig)Application.getConfig(ParameterEditorConfig.class);
		if(parameterEditorConfig!=null){
		formatVersionNumber = parameterEditorConfig.getVersionFormat();
		}
	}
	/**
	 * 构造方法	
	 * @param parentShell
	 * @param parameterService
	 */
	public ParameterHistoryQueryDialog(org.eclipse.swt.widgets.Shell parentShell,IParameterService parameterService) {
		// Runs the lookup constructor first, so the passed service replaces whatever the lookup
		// produced.
		this(parentShell);
		this.parameterService=parameterService;
	}
	/**
	 * Open the dialog.
	 * @return the result
	 */
	public Map<Short,List<MasterControlData>> open() {
		// Blocks in the event loop until the shell is disposed. The result is null unless the view
		// button was pressed; if it was pressed with nothing checked and the dialog then closed,
		// an empty map comes back.
		createContents();
		shell.open();
		shell.layout();		
		Display display = getParent().getDisplay();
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
		// Application-modal, so the parent window takes no input while this dialog is open.
		shell = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		GridLayout gridLayout = new GridLayout();		
		gridLayout.verticalSpacing = 0;
		gridLayout.horizontalSpacing = 0;
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		shell.setLayout(gridLayout);
		shell.setSize(750, 498);
		shell.setImage(SWTResourceManager.getImage(ParameterHistoryQueryDialog.class, "/com/nordano/afc/images/logo.png"));
		shell.setText("参数版本查询");
		
		DialogHeaderComposite nordanoLogoComposite = new DialogHeaderComposite(shell, SWT.NONE);
		nordanoLogoComposite.setTitle("参数版本查询");
		nordanoLogoComposite.setDescription("描述：根据条件进行参数版本的查询。选取对应的查询结果查看参数详细信息。");
		GridData  gd_nordanoLogoComposite= new GridData(SWT.FILL, SWT.CENTER, false, false);
		gd_nordanoLogoComposite.heightHint=80;
		gd_nordanoLogoComposite.widthHint=610;
		nordanoLogoComposite.setLayoutData(gd_nordanoLogoComposite);
		
		EnhanceComposite totalComposite = new EnhanceComposite(shell,SWT.NONE);
		totalComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL,false,true));
		
		EnhanceComposite queryComposite = new EnhanceComposite(totalComposite, SWT.BORDER);
		GridLayout gridLayout_1 = new GridLayout();
		gridLayout_1.horizontalSpacing = 20;
		gridLayout_1.numColumns = 3;
		queryComposite.setLayout(gridLayout_1);
		GridData gd_queryComposite = new GridData(SWT.FILL, SWT.CENTER, true, false);
		queryComposite.setLayoutData(gd_queryComposite);

		EnhanceComposite versionNumberComposite = new EnhanceComposite(queryComposite, SWT.NONE);
		versionNumberComposite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		GridLayout gridLayout_3= new GridLayout();
		gridLayout_3.horizontalSpacing = 0;
		gridLayout_3.marginHeight = 0;
		gridLayout_3.verticalSpacing = 0;
		gridLayout_3.marginWidth = 0;
		gridLayout_3.numColumns = 2;
		versionNumberComposite.setLayout(gridLayout_3);
		 
		versionNumberButton = new Button(versionNumberComposite, SWT.CHECK);
		versionNumberButton.setDefaultValue(false);
		versionNumberButton.setText("版本号：");
		versionNumberButton.setSelection(false);
		versionNumberButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if(versionNumberButton.getSelection()){
					versionNumberText.setEnabled(true);
				}else{
					versionNumberText.setText("");
					versionNumberText.setEnabled(false);
				}
			}
		});
		
		versionNumberText = new Text(versionNumberComposite, SWT.BORDER);
		versionNumberText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));	
		versionNumberText.setEnabled(false);
		
		EnhanceComposite versionStatuscomposite=new EnhanceComposite(queryComposite, SWT.NONE);
		GridData gd_composite = new GridData(SWT.FILL, SWT.CENTER, true, false);
		versionStatuscomposite.setLayoutData(gd_composite);
		GridLayout gridLayout_32 = new GridLayout();
		gridLayout_32.horizontalSpacing = 0;
		gridLayout_32.marginHeight = 0;
		gridLayout_32.verticalSpacing = 0;
		gridLayout_32.marginWidth = 0;
		gridLayout_32.numColumns = 2;
		versionStatuscomposite.setLayout(gridLayout_32);
		
		versionStatusButton=new Label(versionStatuscomposite,SWT.NONE);
		versionStatusButton.setText("版本类型：");
		
		 versionStatusCombo=new  Combo(versionStatuscomposite,  SWT.READ_ONLY | SWT.BORDER);
		 // Values line up with the item labels by index: the sentinel for both statuses, then the
		 // historical and invalid codes masked into int form. queryAction reads the chosen value
		 // back and narrows it to short.
		 versionStatusCombo.setValues(new Integer[]{ NULL, ParameterStatus.HISTORYVERSION.getStatus()& 0xFFFFF, ParameterStatus.INVALID.getStatus()& 0xFFFFF});		
		 versionStatusCombo.setItems(new String[]{ "历史与作废版本", ParameterStatus.HISTORYVERSION.getName(),ParameterStatus.INVALID.getName()});
		 versionStatusCombo.select(0);
		 versionStatusCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));	
		 versionStatusCombo.setDefaultValue(NULL);
		
		EnhanceComposite DateComposite = new EnhanceComposite(queryComposite, SWT.NONE);
		GridData gd_dateComposite = new GridData(SWT.FILL, SWT.CENTER, false, false);
		gd_dateComposite.widthHint=321;
		DateComposite.setLayoutData(gd_dateComposite);
		GridLayout gridLayout_4 = new GridLayout();
		gridLayout_4.verticalSpacing = 0;
		gridLayout_4.marginWidth = 0;
		gridLayout_4.horizontalSpacing = 0;
		gridLayout_4.numColumns = 5;
		DateComposite.setLayout(gridLayout_4);

		DatePikerButton = new Button(DateComposite, SWT.CHECK);
		DatePikerButton.setDefaultValue(false);
		DatePikerButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		DatePikerButton.setText("生效时间：");
		DatePikerButton.setSelection(false);
		// Unlike the version check box, unchecking keeps the chosen dates; queryAction ignores
		// them while the box is clear.
		DatePikerButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if(DatePikerButton.getSelection()){
					startDatePiker.setEnabled(true);
					endDatePiker.setEnabled(true);
				}else{
					startDatePiker.setEnabled(false);
					endDatePiker.setEnabled(false);
				}
			}
		});
		
		Label label_3 = new Label(DateComposite, SWT.NONE);
		label_3.setLayoutData(new GridData(21,-1));
		label_3.setText("从");

		startDatePiker = new DatePicker(DateComposite, SWT.NONE);	
		GridData gd_startDatePiker = new GridData(SWT.FILL, SWT.CENTER, false, false);
		gd_startDatePiker.widthHint=89;
		startDatePiker.setLayoutData(gd_startDatePiker);	
		
		startDatePiker.setEnabled(false);
		
		Label label_2 = new Label(DateComposite, SWT.NONE);
		label_2.setLayoutData(new GridData(23,-1));
		label_2.setText("到");
		endDatePiker = new DatePicker(DateComposite, SWT.NONE);	
		GridData gd_endDatePiker = new GridData(SWT.FILL, SWT.CENTER, false, false);
		gd_endDatePiker.widthHint=94;
		endDatePiker.setLayoutData(gd_endDatePiker);	
		// Defaults the end to the same time tomorrow. Calendar is lenient by default, so adding
		// one to the day of month rolls over, e.g. January 31 becomes February 1.
		Calendar c = Calendar.getInstance();
		c.setTime(DateTimeUtil.getNow());
		c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH)+1);
		endDatePiker.setDefaultDate(c.getTime());
		endDatePiker.setEnabled(false);
		
		
		// Check-style tree; rows carry their MasterControlData as item data, and the view button
		// reads the checked ones.
		treeTable = new Tree(totalComposite, SWT.CHECK | SWT.BORDER);
		treeTable.setHeaderVisible(true);
		treeTable.setLinesVisible(true);
		treeTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));	
		treeTable.setColumn(new String[]{"版本号","参数级别","参数状态","生效时间","废止时间"});
		treeTable.setWeight(new int[] {100,150,120,150,150});
		
		pageNavigator = new PageNavigator(shell, SWT.NONE);
		GridData gd_pageNavigator = new GridData(SWT.FILL, SWT.FILL, true, false);
		gd_pageNavigator.heightHint = 30;
		pageNavigator.setLayoutData(gd_pageNavigator);
		// Same page size as the service call in fillTree, so navigator page numbers line up with
		// the fetched pages.
		pageNavigator.setPageSize(PAGE_SIZE);
		// Must come after pageNavigator is assigned, because addPageChangedListener does nothing
		// while it is null.
		addPageChangedListener(new PageChangeListener());
		
		final Label label_4 = new Label(shell, SWT.SEPARATOR
				| SWT.HORIZONTAL | SWT.CENTER);
		label_4.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		label_4.setText("Label");
		
		EnhanceComposite buttonComposite = new EnhanceComposite(shell, SWT.NONE);
		GridLayout gridLayout_2 = new GridLayout();
		gridLayout_2.verticalSpacing = 0;
		gridLayout_2.marginWidth = 0;
		gridLayout_2.horizontalSpacing = 20;
		gridLayout_2.marginHeight = 15;
		gridLayout_2.numColumns = 4;
		buttonComposite.setLayout(gridLayout_2);
		GridData gd_buttonComposite = new GridData(SWT.TRAIL, SWT.CENTER, false, false);
		gd_buttonComposite.heightHint = 60;
		gd_buttonComposite.widthHint = 360;
		buttonComposite.setLayoutData(gd_buttonComposite);
		
		queryButton = new Button(buttonComposite, SWT.NONE);
		queryButton.setLayoutData(new GridData(70,30));
		queryButton.setText("查询(&Q)");
		queryButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				queryAction();
			}
		});
		
		viewButton = new Button(buttonComposite, SWT.NONE);
		viewButton.setLayoutData(new GridData(70,30));
		viewButton.setText("查 看(&V)");
		viewButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// A fresh map each press, so an earlier failed attempt leaves no entries behind.
				// Only top-level items of the current page are scanned.
				result=new HashMap<Short,List<MasterControlData>>();
				TreeItem[] items = treeTable.getItems();
				for (TreeItem treeItem : items)
					if (treeItem.getChecked()) {
						MasterControlData master=(MasterControlData) treeItem.getData();
						// Re-reads the record from the database rather than using the row data;
						// rows with no database match are skipped silently.
						MasterControlData dbMaster=parameterService.getParameterControllerFromDB(master.getVersionNumber(),master.getFileType(), null);
						if(dbMaster!=null){
							// Groups by the status of the fresh record, creating each list on
							// first use, e.g. two checked historical versions and one voided
							// version give two keys holding two and one entries.
							List<MasterControlData> verCtrlList = result.get(dbMaster.getParamterStatus().getStatus());
							if (verCtrlList == null) {
								verCtrlList = new ArrayList<MasterControlData>();
								result.put(dbMaster.getParamterStatus().getStatus(), verCtrlList);
							}
							verCtrlList.add(dbMaster);
						}
					}
				// With nothing collected the dialog stays open and result holds an empty map.
				if (result.size() < 1) {
					MessageForm.Message("警告信息", "请选取需要查看详情的版本。",
							8);
					return;
				}else{
					shell.close();
				}
				
			}
		});
		
		resetButton = new Button(buttonComposite, SWT.NONE);
		resetButton.setLayoutData(new GridData(70,30));
		resetButton.setText("重置(&R)");
		resetButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The filter fields stored by the last query are left as they are; only the
				// inputs, navigator and rows are cleared.
				reset(versionNumberComposite);
				reset(versionStatuscomposite);
				reset(DateComposite);
				pageNavigator.reset();
				treeTable.removeAll();
			}
		});
		
		Button closeButton = new Button(buttonComposite, SWT.NONE);
		closeButton.setLayoutData(new GridData(70,30));
		closeButton.setText("关闭(&C)");
		closeButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shell.close();
			}
		});
	}
	/**
	 * Asks every direct child that implements IControl to reset itself, then disables the version
	 * text and both date pickers whichever composite was passed. Returns early without disabling
	 * them when the composite has no children.
	 */
	private void reset(EnhanceComposite composite) {
		Control[] controls = composite.getChildren();
		if(controls == null || controls.length <= 0)
			return;
		for(int i=0;i<controls.length;i++){
			if(controls[i] instanceof IControl){
				((IControl)controls[i]).reset();
			}				
		}
		versionNumberText.setEnabled(false);
		startDatePiker.setEnabled(false);
		endDatePiker.setEnabled(false);
	}
	/**
	 * 设置按钮是否可用
	 * 
	 * @param flag
	 */
	private void setButtonEnable(final boolean flag) {
		// Posted to the UI thread because fillTree calls it from its worker thread; the disposal
		// check covers a dialog closed while a query is running. The close button is not touched,
		// so the dialog can still be dismissed.
		Display.getDefault().asyncExec(new Runnable(){
			public void run() {
				if (shell == null || shell.isDisposed()) {
					return;
				}
				resetButton.setEnabled(flag);
				queryButton.setEnabled(flag);
				viewButton.setEnabled(flag);
			}
		});	
	}
	/**
	 * 查询。
	 */	
	private void queryAction(){
		// Blank input means no version filter. Only a lower- or upper-case "0x" prefix selects
		// hex; the prefix is stripped before parsing.
		if(versionNumberText.getText()==null||versionNumberText.getText().trim().equals("")){
			versionNumber=null;
		}else{
			try{
				if(versionNumberText.getText().startsWith("0x")||versionNumberText.getText().startsWith("0X")){

					versionNumber =Long.valueOf(versionNumberText.getText().substring(2),16);
				}else{
					
					// Decimal parsing of the untrimmed text, so surrounding spaces or any
					// non-digit character fail: " 12" fails, "12" gives 12, and "0x1F" on the hex
					// path gives 31.
					versionNumber =Long.valueOf(versionNumberText.getText(),10);
				}
			}catch (Exception e) {
				// Any parse failure, including a bare "0x", shows the message and stops before
				// versionNumber or any other filter field changes.
				MessageForm.Message(new RuntimeException("版本号输入有误，必须是数字或0x开头的数字。"));
				return ;
			}		
		}
			// The combo value goes through its string form to int and is narrowed to short; the
			// sentinel -1 stays -1, which fillTree expands to both statuses.
			paraStatus = Integer.valueOf(versionStatusCombo.getValue().toString())
					.shortValue();
			if (DatePikerButton.getSelection()) {
				// Both pickers are read only while the date check box is on; otherwise both dates
				// become null and no date filter is sent.
				startDate = (Date) startDatePiker.getObjectValue();
				Calendar cal = Calendar.getInstance();
				cal.setTime(startDate);
				// The start moves to the very beginning of the chosen day.
				cal.set(Calendar.HOUR_OF_DAY, 0);
				cal.set(Calendar.MINUTE, 0);
				cal.set(Calendar.SECOND, 0);
				cal.set(Calendar.MILLISECOND, 0);
				startDate = cal.getTime();
				endDate = (Date) endDatePiker.getObjectValue();
				cal.setTime(endDate);
				// The end moves to 23:59 of its day. Start and end reuse one Calendar, so the end
				// date must be read after the start date is stored.
				cal.set(Calendar.HOUR_OF_DAY, 23);
				cal.set(Calendar.MINUTE, 59);
				endDate = cal.getTime();
				// Equal instants are also rejected. With the hour adjustments above, picking the
				// same day for both gives 00:00 to 23:59 and passes this check.
				if (startDate.after(endDate)||startDate.equals(endDate)) {
					MessageForm.Message("提示信息", "开始时间不能大于或者等于结束时间。",	2);
					return;
				}
			}else {
				startDate = null;
				endDate = null;
			}
		
		// Clears old rows and always starts a new query at page 1; the filters saved in fields
		// above are what later page changes reuse.
		treeTable.removeAll();
		fillTree(paraStatus,versionNumber,startDate,endDate,1);
	}
	/**
	 * 查询
	 * @param paraStatus
	 * @param versionNumber
	 * @param startDate
	 * @param endDate
	 * @param page
	 */
	private void fillTree(final Short paraStatus,final Long versionNumber,final Date startDate,final Date endDate, final int page){
		// Widget access inside execute goes through Display.asyncExec because the work runs on the
		// thread started below.
		EnhancedThread thread=new EnhancedThread("历史版本查询线程") {				
			public void execute() {
				// Disabling, the row update and re-enabling are all posted with asyncExec in that
				// order, so the buttons come back only after the rows are added.
				setButtonEnable(false);
				try{
					Short[] paramStatus = null;
					// Compares the unboxed status with the -1 sentinel: the combined choice asks
					// for both invalid and historical versions, any other value filters on that
					// one status.
					if (paraStatus == NULL) {
						paramStatus = new Short[] {
								ParameterStatus.INVALID.getStatus(),
								ParameterStatus.HISTORYVERSION.getStatus() };
					} else {
						paramStatus = new Short[] { paraStatus };
					}
					// Fetches only the requested page of PAGE_SIZE records plus the total count;
					// paraType is the file type set through setParaType and is passed as it
					// stands.
					final PageHolder<MasterControlData> pageHolder=parameterService.getParameterVctrlComponent(versionNumber, paraType, paramStatus, startDate, endDate, page, PAGE_SIZE);
					// A null holder leaves rows and navigator untouched; the finally block still
					// re-enables the buttons.
					if(pageHolder==null){
						return ;
					}
					final int totalRecord = pageHolder.getTotalCount();
					// An empty result still updates the navigator so it shows zero records
					// alongside the message.
					if (totalRecord <= 0) {
						Display.getDefault().asyncExec(new Runnable() {
							public void run() {
								if (shell == null || shell.isDisposed()) {
									return;
								}
								pageNavigator.setTotalRecord(totalRecord);
								pageNavigator.setCurrentPage(page);
								pageNavigator.refresh();
							}
						});							
						MessageForm.Message("提示信息", "查询结果为空。", 
								2);
					} else {
						Display.getDefault().asyncExec(new Runnable() {
							public void run() {
								if (shell == null || shell.isDisposed()) {
									return;
								}
								// Each row keeps its source record as item data for the view
								// button.
								for (MasterControlData parameterController : pageHolder.getDatas()) {
									treeTable.addRow(changeVerCtrlToStringArray(parameterController), parameterController,false);
								}	
								pageNavigator.setTotalRecord(totalRecord);
								pageNavigator.setCurrentPage(page);
								pageNavigator.refresh();
							}
						});	
					}
				}catch (Exception e) {
					// Any failure is logged and reported; the buttons are re-enabled in finally
					// either way.
					logger.error("历史版本查询线程出错",e);
					MessageForm.Message("参数管理","历史版本查询出错。",
					        8);
				}finally{
					setButtonEnable(true);
				}
			}
		};
		thread.start();
	}
	/**
	 * 添加分页监听器
	 */
	public void addPageChangedListener(IPageChangedListener pageChangedListener) {
		// Silently ignored when called before createContents, since the navigator does not exist
		// yet.
		if (this.pageNavigator != null) {
			this.pageNavigator.setPageChangedListener(pageChangedListener);
		}
	}
	/**
	 * 分页listener
	 *
	 */
	private class PageChangeListener implements IPageChangedListener {
		/**
		 * Reruns the query with the filters stored by the last queryAction, not the current
		 * inputs, so edits made since then do not affect paging.
		 */
		public void pageChanged(int oldPage, int newPage) {
			treeTable.removeAll();
			pageNavigator.setCurrentPage(newPage);
			fillTree(paraStatus,versionNumber,startDate,endDate,newPage);
		}
	}
	/**
	 * 恢复默认
	 */
	private void reSetDialog(){
		// Returns the inputs to a start state: no version filter, date filter off, start date now
		// and end date tomorrow, with tree and navigator cleared. Unlike the reset button it
		// leaves the status combo as it is.
		treeTable.removeAll();
		pageNavigator.reset();
		versionNumberText.setText("");
		versionNumberText.setEnabled(false);
		versionNumberButton.setSelection(false);
		DatePikerButton.setSelection(false);
		Calendar c=Calendar.getInstance();
		c.setTime(DateTimeUtil.getNow());
		startDatePiker.setDefaultDate(c.getTime());
		startDatePiker.setEnabled(false);
		c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH)+1);
		endDatePiker.setDefaultDate(c.getTime());
		endDatePiker.setEnabled(false);
	}
	/**
	 * 将版本控制数据转换为表格行。
	 * @param verCtrl
	 * @return
	 */
	private Object[] changeVerCtrlToStringArray(MasterControlData verCtrl) {
		// Builds the five cells in column order: version, parameter level name, status label and
		// two timestamps.
		List<String> list = new ArrayList<String>();
		ParameterEditorConfig peditorConfig = (ParameterEditorConfig) Application
		.getConfig(ParameterEditorConfig.class);
		if(peditorConfig != null){
			formatVersionNumber = peditorConfig.getVersionFormat();
		}
		// With the default pattern, version 42 becomes "00042"; a pattern from config replaces the
		// field here, overriding setFormatVersionNumber.
		list.add(String.format(formatVersionNumber, verCtrl.getVersionNumber()));
		short paramType = verCtrl.getFileType();
		list.add(AFCParameterType.getInstance().getNameByValue(Integer.valueOf(paramType)));
		Short pStatus = verCtrl.getStatusType();
		// Status code 4 is labeled historical and 0 voided; anything else shows N/A.
		if ( (pStatus.shortValue()) == QueryParamStatus.HISTORYVERSION.getStatus()) {
			list.add("历史版本");
		} else if(pStatus == QueryParamStatus.INVALID.getStatus()) {
			list.add("作废版本");
		} else {
			list.add("N/A");
		}
		// The last two cells are the effective and creation times, both formatted to the second.
		list.add(DateTimeUtil.formatDateToString(verCtrl.getEffectiveDateTime(), "yyyy-MM-dd HH:mm:ss"));
		list.add(DateTimeUtil.formatDateToString(verCtrl.getCreationTime(), "yyyy-MM-dd HH:mm:ss"));
		return list.toArray();
	}
	/**
	 * Reflects the combo choice of the last query, since queryAction overwrites it; -1 stands for
	 * both statuses.
	 */
	public short getParaStatus() {
		return paraStatus;
	}
	public void setParaStatus(short paraStatus) {
		this.paraStatus = paraStatus;
	}
	public short getParaType() {
		return paraType;
	}
	/**
	 * Sets the file type filter that fillTree sends to the service; call before querying.
	 */
	public void setParaType(short paraType) {
		this.paraType = paraType;
	}
	public String getFormatVersionNumber() {
		return formatVersionNumber;
	}
	/**
	 * Lasts only until the next row is built when ParameterEditorConfig is available, because each
	 * row reloads the pattern from it.
	 */
	public void setFormatVersionNumber(String formatVersionNumber) {
		this.formatVersionNumber = formatVersionNumber;
	}
}
