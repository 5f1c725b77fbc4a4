/*
 * Builds a user search screen: an optional deployment tree, a search form with query and reset
 * buttons, a user table and a page navigator. The query listener reads the form entity and the
 * chosen deployment points, fetches matching users from the user service, keeps those deployed at
 * a chosen point, and stores them in tapUserList. fillTable then shows the first page, and
 * PageChangeListener redraws the table from a slice of that same list on each page change.
 * Double-clicking a row opens the user editor and redraws that row from the returned user.
 * Right-click menu items for password change and reset are rebuilt per row by popUp_Menu.
 */
package com.nordano.afc.authority.composite;

import com.nordano.afc.authority.dialog.UserEditorDialog;
import com.nordano.commons.application.Application;
import com.nordano.commons.authority.AuthorityModule;
import com.nordano.commons.authority.AuthorityRuntime;
import com.nordano.commons.authority.IBusinessLogProvider;
import com.nordano.commons.authority.IDeploymentProvider;
import com.nordano.commons.authority.ITapUserForm;
import com.nordano.commons.authority.dialog.AlterPSWDialog;
import com.nordano.commons.authority.dialog.ResetPSWDialog;
import com.nordano.commons.authority.entity.TapRole;
import com.nordano.commons.authority.entity.TapUser;
import com.nordano.commons.authority.entity.TapUserToDeploy;
import com.nordano.commons.authority.utils.XMLTreeUtils;
import com.nordano.commons.exception.ApplicationException;
import com.nordano.commons.framework.function.form.Form;
import com.nordano.commons.framework.view.form.FormEditor;
import com.nordano.commons.ui.MessageForm;
import com.nordano.commons.ui.control.IPageChangedListener;
import com.nordano.commons.ui.control.PageNavigator;
import com.nordano.commons.ui.widgets.Button;
import com.nordano.commons.ui.widgets.EnhanceComposite;
import com.nordano.commons.ui.widgets.TableView;
import com.nordano.commons.ui.widgets.Tree;
import com.nordano.commons.util.lang.DateTimeUtil;
import com.swtdesigner.SWTResourceManager;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.TableItem;

public class UserManagementComposite extends EnhanceComposite { 
	/**
	 * The runtime value is read twice. When it is 0 the page size falls back to 20; any other
	 * value is used as returned.
	 */
	private static final int DEFAULT_USER_TABLE_SIZE = 0 == AuthorityRuntime.getUserTableRow("UserTableRow") ? 20 
			: AuthorityRuntime.getUserTableRow("UserTableRow");
	private final Log logger = LogFactory.getLog(UserManagementComposite.class);	
	
	private TableView tableView;
	private IDeploymentProvider deploymentTree;
	private PageNavigator pageNavigator;
	/**
	 * Holds the whole result of the last query. The table only ever shows one page-sized slice of
	 * it, so paging depends on this list staying unchanged between queries.
	 */
	private List<TapUser> tapUserList = new ArrayList<TapUser>();
	private Menu tableMemu;
	private IPageChangedListener pageChangeListener = new PageChangeListener();
	private FormEditor formEditor;
	private Button searchButton;
	private final IBusinessLogProvider businessLog = AuthorityRuntime.getBusinessLogProvider();
	/**
	 * Updated only by the table's selection listener, so it stays null until the user first
	 * selects a row.
	 */
	private TableItem[] selectedTableItems;
	
	/**
	 * Create the composite.
	 * @param parent
	 * @param style
	 */
	public UserManagementComposite(Composite parent, int style) {
		super(parent, style);
		
		setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		GridLayout layout = new GridLayout();
		layout.horizontalSpacing = 0;
		layout.verticalSpacing = 0;
		layout.marginBottom = 0;
		layout.marginTop = 0;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		setLayout(layout);
		GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, true);		
		setLayoutData(layoutData);

		// 部署树，未提供时只初始化部署信息
		
		Constructor<?> deploymentTreeProviderConstructor = AuthorityRuntime.getDeploymentTreeProviderConstructor();
		// The tree is built only when a provider constructor exists and the tree is set visible.
		// Otherwise deploymentTree stays null, and the reset and query listeners check for that.
		if(null != deploymentTreeProviderConstructor && AuthorityRuntime.isTreeVisiable()){
			try{
				// The provider constructor is called with this composite and a style, so it must
				// take (Composite, int). Any reflection failure is rethrown as
				// ApplicationException, which aborts building the composite.
				deploymentTree = (IDeploymentProvider)deploymentTreeProviderConstructor
						.newInstance(this,SWT.BORDER | SWT.CHECK);
			}catch(Exception e){
				throw new ApplicationException("进行部署点构造时失败。",e);
			}
			
			GridData layoutData1 = new GridData(SWT.LEFT, SWT.FILL, false, true);
			layoutData1.widthHint = 183;
			((Tree)deploymentTree).setLayoutData(layoutData1);
			deploymentTree.initDeploymentTree();
		}else{
			// With no tree shown, the deployment information is still loaded.
			AuthorityRuntime.getDeploymentTreeUtil().initDeploymentInfo();
		}
		
		EnhanceComposite enhanceComposite = new EnhanceComposite(this, SWT.NONE);
		GridLayout layout1 = new GridLayout();
		layout1.horizontalSpacing = 0;
		layout1.marginBottom = 0;
		layout1.marginTop = 0;
		layout1.marginHeight = 0;
		layout1.marginWidth = 0;
		enhanceComposite.setLayout(layout1);
		GridData layoutData1 = new GridData(SWT.FILL, SWT.FILL, true, true);		
		enhanceComposite.setLayoutData(layoutData1);
		
		/**
		 * 查询面板
		 */
		EnhanceComposite searchComposite = new EnhanceComposite(enhanceComposite, SWT.BORDER); 
		searchComposite.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		GridData gd_searchComposite = new GridData(SWT.FILL, SWT.FILL, true, false);
	    searchComposite.setLayoutData(gd_searchComposite);
	    GridLayout gridLayout_1 = new GridLayout();
	    searchComposite.setLayout(gridLayout_1);	    
		
		// 查询区面板
		formEditor = new FormEditor(searchComposite, SWT.NONE);  
		formEditor.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));		
        GridLayout gridLayout2 = new GridLayout();  
        gridLayout2.numColumns = 2;  
        gridLayout2.horizontalSpacing = 20;  
        gridLayout2.verticalSpacing = 10;  
        formEditor.setLayout(gridLayout2);    
        GridData gd_compositeMain = new GridData(SWT.FILL, SWT.FILL, true, false);
        formEditor.setLayoutData(gd_compositeMain);
        
		// The form's entity type is ITapUserForm. The query listener later turns it into a TapUser
		// filter and tests whether it is empty.
		formEditor.setForm(new Form<ITapUserForm>(AuthorityRuntime.getTapUserSearchForm()));
		formEditor.layout();
		// 按钮
		EnhanceComposite searchButtonComposite = new EnhanceComposite(searchComposite, SWT.NONE); 
		searchButtonComposite.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));	
	    
		GridLayout gridLayout_3 = new GridLayout();
		gridLayout_3.verticalSpacing = 0;
	    gridLayout_3.marginHeight = 0;
	    gridLayout_3.horizontalSpacing = 20;
	    gridLayout_3.marginWidth = 10;
	    gridLayout_3.marginTop = 5;
	    gridLayout_3.numColumns = 2;
	    searchButtonComposite.setLayout(gridLayout_3);
	    
		GridData gd_buttonComposite = new GridData(SWT.RIGHT, SWT.FILL, false, false);  
		gd_buttonComposite.heightHint = 50;
		searchButtonComposite.setLayoutData(gd_buttonComposite);
		
		searchButton = new Button(searchButtonComposite, SWT.NONE);
		searchButton.setLayoutData(new GridData(70, 30));
		searchButton.setText("查询(&Q)");
		searchButton.addSelectionListener(new QuerySelectionListener());
		
		Button resetbutton = new Button(searchButtonComposite, SWT.NONE);
		resetbutton.setLayoutData(new GridData(70, 30));
		resetbutton.setText("重置(&R)");
		// Reset clears the form, the tree's checks, the visible rows and the navigator.
		// tapUserList keeps the last result until the next query clears it.
		resetbutton.addSelectionListener(new SelectionAdapter(){

			public void widgetSelected(SelectionEvent e) {
				formEditor.reset(); 	
				if(null != deploymentTree){
					deploymentTree.deChecked();
				}                                           
				tableView.removeAll();			
				pageNavigator.reset();
			}					
		});
		
		tableView = new TableView(enhanceComposite, SWT.FULL_SELECTION | SWT.BORDER);		   
		String[] columns = new String[] { "用户编号", "用户名称", "员工卡号", "有效期至", "可登录"+AuthorityModule.getDeploymentTypeNamesWithSeparator(),"具有角色", 
				"启用标志","用户描述" };
		tableView.setColumn(columns);
		// Eight weights, one for each of the eight columns above, in the same order.
		tableView.setWeight(new int[] { 80, 100, 150, 100, 200, 340, 70, 120 });		
		GridData gd_tableView = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd_tableView.heightHint = 191;
		tableView.setLayoutData(gd_tableView);
		
		tableView.addSelectionListener(new SelectionListener(){

			@Override
			public void widgetDefaultSelected(SelectionEvent arg0) {
				
			}

			@Override
			public void widgetSelected(SelectionEvent arg0) {
				// Caches the selection so getSelectedTableItems can return it without touching the
				// table.
				selectedTableItems = tableView.getSelection();				
			}		
			
		});
		
		// 双击之后修改或查看
		tableView.addMouseListener(new MouseAdapter() {
			public void mouseDoubleClick(MouseEvent e) {
				try {
					// A double click with no selected row does nothing.
					if (tableView.getSelectionCount() <= 0) 
						return;
					TableItem item = tableView.getSelection()[0];
					TapUser tempUser = (TapUser)item.getData();
					UserEditorDialog ueDialog = new UserEditorDialog(getShell(), SWT.NONE);												 
					// The dialog opens in view mode or alter mode depending on the runtime flag.
					// The user itself is always handed over with the alter mode value.
					ueDialog.setEditorMode(AuthorityRuntime.isDoubleClickTable4View()?AuthorityModule.EDITOR_MODE.VIEW.getModeType()
							:AuthorityModule.EDITOR_MODE.ALTER.getModeType()) ;
					ueDialog.setTapUser(tempUser, AuthorityModule.EDITOR_MODE.ALTER.getModeType());
					Object obj = ueDialog.open();
					// A null result means the dialog closed without returning a user. Otherwise
					// the returned user replaces the row's text, colour and data in place.
					if (null != obj) {
						refreahItem((TapUser)obj, item);
					}
				} catch (Exception e2) {
					businessLog.doBizErrorLog((AuthorityRuntime.isDoubleClickTable4View()?"查看":"修改")+"用户信息失败",e2);
					MessageForm.Message("错误信息", "查看用户信息失败。", SWT.ERROR);					
				}				
			}			
		});
		
		// The menu starts empty. popUp_Menu fills it with the items for one table row.
		tableMemu = new Menu(tableView);
		tableView.setMenu(tableMemu);
		
		pageNavigator = new PageNavigator(enhanceComposite, SWT.NONE);
		GridData gd_pageNavigator = new GridData(SWT.LEFT, SWT.CENTER, true, false);
		pageNavigator.setLayoutData(gd_pageNavigator);
		
		addPageChangedListener(pageChangeListener);		
		
	}
	/**
	 * 添加右键修改密码和重置密码
	 * @param item
	 */
	protected void popUp_Menu(TableItem item) {
		// The row's TapUser is captured as final so both menu listeners can read its user id
		// later.
		final TapUser obj = (TapUser)item.getData();
		
		// Disposes the previous row's items so the menu never holds more than the two built below.
		for(MenuItem temp : tableMemu.getItems())			
			temp.dispose();
		
		/**
		 * 修改密码菜单
		 */
		com.nordano.commons.ui.widgets.MenuItem menuAlterPsw = new com.nordano.commons.ui.widgets.MenuItem(tableMemu, SWT.NONE);
		String alterPswfunctionName = "修改密码";
		menuAlterPsw.setText(alterPswfunctionName+"(&A)");
		// A function id is attached only when the runtime can map the menu's name to one. A null
		// lookup leaves the item without an id.
		String alterPswFunctionId = AuthorityRuntime.getFunctionIdByName(alterPswfunctionName);
		if(null != alterPswFunctionId)
			menuAlterPsw.setFunctionID(alterPswFunctionId);
		menuAlterPsw.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				
				AlterPSWDialog apDialog = new AlterPSWDialog(getShell(),
						SWT.NONE);
				apDialog.setTextEnable(true);
				apDialog.setUserIdText(obj.getUserId().toString());
				Object result = apDialog
						.open();
				// The dialog returns non-null only on completion, and only then is success shown.
				if (null != result)
					MessageForm.Message("提示信息", "修改密码成功。", SWT.ICON_INFORMATION);
				
			}

		});
		
		/**
		 * 重置密码菜单
		 */
		com.nordano.commons.ui.widgets.MenuItem menuResetPsw = new com.nordano.commons.ui.widgets.MenuItem(tableMemu, SWT.NONE);
		String resetPswfunctionName = "重置密码";
		menuResetPsw.setText(resetPswfunctionName+"(&R)");
		String resetPswFunctionId = AuthorityRuntime.getFunctionIdByName(resetPswfunctionName);
		if(null != resetPswFunctionId)
			menuResetPsw.setFunctionID(resetPswFunctionId);
		menuResetPsw.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				
				ResetPSWDialog rpDialog = new ResetPSWDialog(getShell(),
						SWT.NONE);				
				rpDialog.setUserIdText(obj.getUserId().toString());	
				Object result = rpDialog.open();
				if (null != result)
					MessageForm.Message("提示信息",
					"重置密码成功。", SWT.ICON_INFORMATION);				
			}
		});
	}
	
	/**
	 * Replaces any listener already on the navigator. The constructor calls this after the
	 * navigator exists, so the null check matters only if the navigator is later set to null.
	 */
	public void addPageChangedListener(IPageChangedListener pageChangedListener) {
		if (pageNavigator != null)
			pageNavigator.setPageChangedListener(pageChangedListener);
	}
	
	/**
	 * Pages are numbered from 1. With page size 20, page 3 gives begin 40 and end 60. With 45
	 * users, only indices 40 to 44 pass the size check, so 5 rows are drawn.
	 */
	private class PageChangeListener implements IPageChangedListener {
		public void pageChanged(int oldPage, int newPage) {
			try {				
				tableView.removeAll(); // 先清除表格		
				pageNavigator.setCurrentPage(newPage);
				int begin = (newPage - 1) * pageNavigator.getPageSize();
				int end = newPage * pageNavigator.getPageSize();
				for (int i = begin; i < end; i++) {
					if(i < tapUserList.size()){
						newRow(tapUserList.get(i));
					}					
				}
				pageNavigator.refresh();
			} catch (Exception ex) {				
				MessageForm.Message(ex);
			}
		}
	}
	
	/**
	 * 查询按钮的监听器
	 */
	private final class QuerySelectionListener extends SelectionAdapter {

		/**
		 * Clears both the table and tapUserList first, so a failed or empty query leaves nothing
		 * from the previous one.
		 */
		public void widgetSelected(SelectionEvent e) {
			try {
				tableView.removeAll(); // 先清除表格
				tapUserList.clear();						 
				Form<ITapUserForm> tapUserSearchForm = formEditor.getForm();   
				Map<String, List<String>> deploymentPointMap = null;
				// Without a tree, all deployment points are used only when the default-select-all
				// flag is set. With a tree, its checked points are used. In every other case the
				// map stays null.
				if(null == deploymentTree && AuthorityRuntime.isDefaultSelectedAllDeployments()){
					deploymentPointMap = XMLTreeUtils.getInstace().getDeploymentPoints();
				}else if(null != deploymentTree){
					deploymentPointMap = deploymentTree.getDeploymentPoints();
				}
				
				// The search is refused only when both the form entity is empty and there is no
				// deployment map. A non-null map lets an otherwise empty search through.
				if((tapUserSearchForm.getEntity()).isNull() 
						&& null == deploymentPointMap){
					MessageForm.Message("警告信息", "查询条件不能为空。", SWT.ICON_WARNING);
					return;
				}				
				// 汇总所选的部署点
				List<String> selectedDeployList = new ArrayList<String>();
				// Flattens the points of every deployment type into one list, so a point matches
				// regardless of its type.
				if(null != deploymentPointMap){
					for(String deployType : deploymentPointMap.keySet()){						
						selectedDeployList.addAll(deploymentPointMap.get(deployType));
					}
				}
					
				TapUser tapUser = (tapUserSearchForm.getEntity()).toTapUser();
				// The service is queried with only the form's filter. Deployment filtering happens
				// afterwards, on the returned list.
				List<TapUser> userList = AuthorityModule.getUserService().getTapUserListByRole(tapUser);
				if (null != userList) {
					// With selected deployments, only the users deployed at one of them are kept.
					if(selectedDeployList.isEmpty()){
						tapUserList.addAll(userList);
					}else{
						for (TapUser user : userList) {
							// Fetches one user's deployments per iteration. The break adds each
							// user at most once, even when several of its deployments match.
							for (TapUserToDeploy deploy : AuthorityModule.getUserService().getTapUserToDeployByUserId(user.getUserId())) {
								// The deploy id is formatted with the application's station-line
								// format, so it takes the same string form as the entries in
								// selectedDeployList.
								if (selectedDeployList.contains(String.format(Application.getStationlineIdFormat(), deploy.getDeployId()))) {
									tapUserList.add(user);
									break;
								}
							}
						}
					}					
				}
				
				// An empty result also resets the navigator, so no stale page count is shown.
				if (tapUserList.isEmpty()) {
					pageNavigator.reset();
					MessageForm.Message("提示信息", "查询结果为空。", SWT.ICON_INFORMATION);
					return;
				}
				fillTable(tapUserList);
			} catch (Exception e1) {
				logger.error("用户查询失败。", e1);
				MessageForm.Message("错误信息","用户查询失败。",SWT.ERROR);
			}
		}

	}
	
	/**
	 * Draws only the first page and sets up the navigator for paging through userList. With 45
	 * users and page size 20, 20 rows are drawn and later pages come from PageChangeListener. With
	 * 12 users, all 12 are drawn.
	 */
	public void fillTable(List<TapUser> userList){
		tableView.removeAll();
		try {
			if (userList.size() > 0) {								
				pageNavigator.setTotalRecord(userList.size());				
				// The page size is read back from the navigator after being set, and that value
				// decides how many rows are drawn.
				pageNavigator.setPageSize(DEFAULT_USER_TABLE_SIZE);				
				int pageSize = pageNavigator.getPageSize();
				pageNavigator.setCurrentPage(1);		
				pageNavigator.setPageSize(pageSize);				
				pageNavigator.setTotalRecord(userList.size());				
				pageNavigator.refresh();
				
				if(pageSize < userList.size()){
					for (int i = 0; i < pageSize; i++) {					 				
						newRow(userList.get(i));
					}
					return;
				}				
				for (int i = 0; i < userList.size(); i++) {					 				
					newRow(userList.get(i));
				}								
			} else {
				// An empty list clears the navigator and leaves the table empty.
				pageNavigator.reset();
				return;
			}

		} catch (Exception e) {			
			MessageForm.Message("错误信息", "用户查询失败。", SWT.ERROR);
			logger.error("查询出错。", e);			
			return;
		}
	}
	/**
	 * Appends one row for the user and stores the user as the item's data, which the double-click
	 * and menu code read back. A failure loading roles is rethrown as ApplicationException,
	 * stopping the row.
	 */
	public void newRow(TapUser user) {
		List<TapRole> roleList = null;
		try {
			roleList = AuthorityModule.getUserService().getTapUserRoleByUserId(user.getUserId());
		} catch (Exception e) {
			throw new ApplicationException(e);
		}

		TableItem item = new TableItem(tableView, SWT.NONE);
		item.setText(0, user.getUserId().toString());
		item.setText(1, user.getUserName());
		item.setText(2, null == user.getUserIdCard() ? "无" : user.getUserIdCard());
		String dateStr = "";
		if(null != user.getValidityPeriod()){
			dateStr = DateTimeUtil.formatDateToString(user.getValidityPeriod(), "yyyy-MM-dd");
		}
		item.setText(3, dateStr);
		
		// Role names are joined with a trailing semicolon; roles A and B give "A;B;".
		StringBuffer deployNames = new StringBuffer();
		StringBuffer roleNames = new StringBuffer();

		// 要显示可登录的部署点+具有的角色名称
		for (TapRole role : roleList) {
			roleNames.append(role.getRoleName());
			roleNames.append(";");
		}
		String deploymentName = AuthorityModule.getDeploymentNamesByUser(user);
		if(!deployNames.toString().contains(deploymentName))
			deployNames.append(deploymentName);
		item.setText(4, deployNames.toString());
		item.setText(5, roleNames.toString());
		
		/**
		 *  启用标志
		 */				
		short ifValid = user.getIfValid(); 
		// ifValid 0 is shown as enabled. Such a row turns gray when its validity date has passed
		// or its effective date is still in the future. Any other ifValid value is shown as
		// disabled and always gray.
		if (ifValid == 0) {			
			item.setText(6, "是");
			if(null != user.getValidityPeriod()){
				// 当前时间与有效期的时间比较，在有效期之前不变色，之后变灰
				if (user.getValidityPeriod().before(new Date())) {
					item.setForeground(SWTResourceManager
							.getColor(SWT.COLOR_GRAY));
				}								
			}			
			if(null != user.getEffectDateTime()){
				if (user.getEffectDateTime().after(new Date())) {
					item.setForeground(SWTResourceManager
							.getColor(SWT.COLOR_GRAY));
				}
			}
		} else
		{
			item.setText(6, "否");
			item.setForeground(SWTResourceManager.getColor(SWT.COLOR_GRAY));	
			
		}
		item.setText(7, user.getRemark() == null ? "" : user.getRemark());
		item.setData(user);		
	}
	
	/**
	 * Rewrites an existing row the same way newRow fills a new one, apart from the colour. Colour
	 * is reset explicitly, because the item may already be gray from before.
	 */
	public void refreahItem(TapUser user, TableItem item) {
		
		List<TapRole> roleList = null;
		try {
			roleList = AuthorityModule.getUserService().getTapUserRoleByUserId(user.getUserId());
		} catch (Exception e) {
			throw new ApplicationException(e);
		}
		
		item.setText(0, user.getUserId().toString());
		item.setText(1, user.getUserName());
		item.setText(2, null == user.getUserIdCard() ? "无" : user.getUserIdCard());
		String dateStr = "";
		if(null != user.getValidityPeriod()){
			dateStr = DateTimeUtil.formatDateToString(user.getValidityPeriod(), "yyyy-MM-dd");
		}
		item.setText(3, dateStr);
		StringBuffer deployNames = new StringBuffer();
		StringBuffer roleNames = new StringBuffer();		

		// 要显示可登录的部署点+具有的角色名称
		for (TapRole role : roleList) {
			roleNames.append(role.getRoleName());
			roleNames.append(";");
		}
		String deploymentName = AuthorityModule.getDeploymentNamesByUser(user);
		if(!deployNames.toString().contains(deploymentName))
			deployNames.append(deploymentName);
		item.setText(4, deployNames.toString());
		item.setText(5, roleNames.toString());
		
		/**
		 *  启用标志
		 */				
		short ifValid = user.getIfValid(); 
		// For an enabled user, a validity date in the future restores the normal foreground and
		// any other date gives gray. The effective date is not consulted here, and with no
		// validity date the old colour stays.
		if (ifValid == 0) {			
			item.setText(6, "是");
			if(null != user.getValidityPeriod()){
				// 当前时间与有效期的时间比较，在有效期之前不变色，之后变灰
				if (user.getValidityPeriod().after(new Date())) {							 

					item.setForeground(SWTResourceManager
							.getColor(SWT.COLOR_WIDGET_FOREGROUND));
				} else {
					item.setForeground(SWTResourceManager
							.getColor(SWT.COLOR_GRAY));
				}				
			}			
		} else{
			item.setText(6, "否");
			item.setForeground(SWTResourceManager.getColor(SWT.COLOR_GRAY));				
			
		}

		item.setText(7, user.getRemark() == null ? "" : user.getRemark());
		item.setData(user);
	}
	
	/**
	 * Clears the form and navigator and calls the table's own reset instead of removeAll. The
	 * tree's checks and tapUserList are left as they are.
	 */
	public void resetTable()  
    {  
        formEditor.reset();  
        tableView.reset(); 
        pageNavigator.reset();
    } 
	
	/**
	 * Returns null until a row has been selected.
	 */
	public TableItem[] getSelectedTableItems() {
		return selectedTableItems;
	}
	public TableView getTableView() {
		return tableView;
	}
	public void setTableView(TableView tableView) {
		this.tableView = tableView;
	}
	public List<TapUser> getTapUserList() {
		return tapUserList;
	}
	/**
	 * The page listener reads this field on every page change, so a list set here is what later
	 * pages are sliced from.
	 */
	public void setTapUserList(List<TapUser> tapUserList) {
		this.tapUserList = tapUserList;
	}
	public PageNavigator getPageNavigator() {
		return pageNavigator;
	}
	public void setPageNavigator(PageNavigator pageNavigator) {
		this.pageNavigator = pageNavigator;
	}
	public IPageChangedListener getPageChangeListener() {
		return pageChangeListener;
	}
	public void setPageChangeListener(IPageChangedListener pageChangeListener) {
		this.pageChangeListener = pageChangeListener;
	}
	
	/**
	 * Passes the id to the search button as a string. A null functionID makes toString throw.
	 */
	public void setFunctionID(Integer functionID){
		this.searchButton.setFunctionID(functionID.toString());
	}
	
	public Button getSearchButton() {
		return searchButton;
	}	

}
