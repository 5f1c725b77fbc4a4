/*
 * Builds the authority administration screen: a cool bar of tool buttons above a stacked area
 * holding a user view, a role view and a subsystem view, with one view shown at a time. The
 * constructor creates the built-in buttons, then one button per handler-backed global action from
 * the authority configuration, then the stacked views. Last, it gives the built-in buttons
 * function IDs taken from the global actions that have no handler. A built-in button exists only
 * when AuthorityModule.isContainsInConfig accepts its label. Button listeners open editor dialogs,
 * call the user service and re-run the visible view's query, staying on the current page.
 */
package com.nordano.afc.authority.composite;

import com.nordano.afc.authority.dialog.RoleEditorDialog;
import com.nordano.afc.authority.dialog.UserEditorDialog;
import com.nordano.commons.application.Application;
import com.nordano.commons.authority.AuthorityModule;
import com.nordano.commons.authority.AuthorityRuntime;
import com.nordano.commons.authority.IActionHandler;
import com.nordano.commons.authority.IBusinessLogProvider;
import com.nordano.commons.authority.composite.SubSystemComposite;
import com.nordano.commons.authority.config.AuthorityAction;
import com.nordano.commons.authority.dialog.AlterPSWDialog;
import com.nordano.commons.authority.dialog.ResetPSWDialog;
import com.nordano.commons.authority.entity.TapRole;
import com.nordano.commons.authority.entity.TapUser;
import com.nordano.commons.authority.entity.TapUserToRole;
import com.nordano.commons.ui.MessageForm;
import com.nordano.commons.ui.control.IPageChangedListener;
import com.nordano.commons.ui.control.PageNavigator;
import com.nordano.commons.ui.widgets.CoolBar;
import com.nordano.commons.ui.widgets.CoolItem;
import com.nordano.commons.ui.widgets.EnhanceComposite;
import com.nordano.commons.ui.widgets.TableView;
import com.nordano.commons.ui.widgets.ToolBar;
import com.nordano.commons.ui.widgets.ToolItem;
import com.swtdesigner.SWTResourceManager;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableItem;

/**
 * Every listener is an anonymous class that reads this instance's fields when it is clicked, not
 * when it is created. So the fields assigned after the toolbars are built can safely be used
 * inside the listeners.
 */
public class AuthorityMainComposite extends EnhanceComposite {
	/**
	 * Each label is shown on its button and is also the key passed to
	 * AuthorityModule.isContainsInConfig. checkFunction also matches configured action names
	 * against these labels. Editing a label's text therefore changes whether its button is created
	 * and which function ID it receives.
	 */
	private final String searchUserItemText = "查询用户";
	private final static String newUserItemText = "新建用户";
	private final static String updateUserItemText = "修改用户";
	private final static String delUserItemText = "删除用户";
	private final static String alterPswItemText = "修改密码";
	private final static String resetPswItemText = "重置密码";

	private final static String queryRoleItemText = "查询角色";
	private final static String newRoleItemText = "新建角色";
	private final static String updateRoleItemText = "修改角色";
	private final static String delRoleItemText = "删除角色";

	private final static String subSysItemText = "查看子系统";
	/**
	 * Fetched once when the instance is built. Every listener uses it for both success and error
	 * business logs.
	 */
	private final IBusinessLogProvider businessLog = AuthorityRuntime
			.getBusinessLogProvider();

	/** 主显示区域 */
	private final EnhanceComposite mainComposite;
	/** 查询用户的 Composite */
	private final UserManagementComposite searchUsercomposite;
	/** 查询角色的 Composite */
	private final RoleManagementComposite searchRoleComposite;
	/** 查询子系统的 Composite */
	private final SubSystemComposite ssComposite;
	/** 页面布局功能类 */
	private final StackLayout stackLayout;

	/** 页面布局模式 0 用户管理 1 角色管理 */
	private int layOutMode = 0;

	/** 新建用户按钮 */
	private ToolItem newUserToolItem;
	/**
	 * Each tool item field stays null when its label is not accepted by the configuration check.
	 * checkFunction tests each one for null before reading its text.
	 */
	private ToolItem delUserToolItem;
	private ToolItem updateUserToolItem;

	private ToolItem newRoleToolItem;
	private ToolItem delRoleToolItem;
	private ToolItem updateRoleToolItem;

	private ToolItem searchUserToolItem;
	private ToolItem resetrPswToolItem;
	private ToolItem alterPswToolItem;
	private ToolItem queryroleToolItem;

	private ToolItem subSysToolItem;

	/**
	 * The order of statements matters. checkFunction must run last, because it reads the tool item
	 * fields created by createBasicToolBar. It also calls setFunctionID on the user and role
	 * views, which are only assigned after the cool bar is built.
	 */
	public AuthorityMainComposite(Composite parent, int style) {
		super(parent, style);
		// Spacing and the top and bottom margins are zeroed, so the cool bar sits directly above
		// the stacked view area.
		GridLayout layout = new GridLayout();
		layout.horizontalSpacing = 0;
		layout.verticalSpacing = 0;
		layout.marginBottom = 0;
		layout.marginTop = 0;
		layout.marginHeight = 0;
		setLayout(layout);

		GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
		setLayoutData(layoutData);
		CoolBar coolBar = new CoolBar(this, SWT.NONE);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		coolBar.setLayoutData(gd);
		/**
		 * api中的工具条
		 */
		createBasicToolBar(coolBar);
		/**
		 * 用户定义的工具条
		 */
		createUserDefinedToolBar(coolBar);
		// Called after both the built-in and the configured toolbars are added, so the cool bar is
		// sized to include all of their buttons.
		coolBar.packSize(true);
		mainComposite = new EnhanceComposite(this, SWT.NONE);
		mainComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// A StackLayout shows only its topControl. Switching views means assigning topControl and
		// then calling layout() on mainComposite, as the view listeners do.
		stackLayout = new StackLayout();
		mainComposite.setLayout(stackLayout);
		searchUsercomposite = new UserManagementComposite(mainComposite,
				SWT.NONE);
		searchRoleComposite = new RoleManagementComposite(mainComposite,
				SWT.NONE);
		ssComposite = new SubSystemComposite(mainComposite, SWT.NONE);
		// The user view is shown first, matching the search-user radio button, which is created
		// already selected.
		stackLayout.topControl = searchUsercomposite;
		checkFunction();
	}

	/**
	 * Adds one push button for each global action that has a name and a handler class name that is
	 * neither null nor empty. Actions with a null handler are skipped here and handled by
	 * checkFunction instead.
	 */
	private void createUserDefinedToolBar(final CoolBar coolBar) {
		CoolItem communicationItem = new CoolItem(coolBar, SWT.NONE);
		final ToolBar communicationToolBar = new ToolBar(coolBar, SWT.NONE);
		communicationItem.setControl(communicationToolBar);

		List<AuthorityAction> globleActions = AuthorityRuntime
				.getAuthorityConfig().getGlobleActions();
		if (null != globleActions && !globleActions.isEmpty()) {
			for (AuthorityAction authorityAction : globleActions) {
				if (null == authorityAction.getName() || authorityAction.getHandler() == null
						|| authorityAction.getHandler().equals("")) {
					continue;
				}
				// The button is created before its handler is loaded. If the class cannot be
				// found, instantiated or cast to IActionHandler, the exception is logged. The
				// button still gets its text and function ID, but no selection listener, so
				// clicking it does nothing.
				final ToolItem customBtn = new ToolItem(communicationToolBar,
						SWT.PUSH);
				customBtn.setImage(SWTResourceManager.getImage(
						AuthorityMainComposite.class, authorityAction.getImage()));

				// 处理器类
				Object obj;
				try {
					// The handler class needs an accessible no-argument constructor. One handler
					// instance is created per button and reused on every click.
					obj = Class.forName(authorityAction.getHandler())
							.newInstance();
					final IActionHandler handler = (IActionHandler) obj;
					customBtn.addSelectionListener(new SelectionAdapter() {
						public void widgetSelected(SelectionEvent e) {
							coolBar.checkSelection(customBtn);
							handler.execute();
						}
					});
				} catch (Exception e1) {
					businessLog.doBizErrorLog(authorityAction.getName()
							+ "的处理类：" + authorityAction.getHandler() + " 不存在",
							e1);
				}
				customBtn.setText(authorityAction.getName());
				customBtn.setFunctionID(authorityAction.getFunctionID());
			}
		}
	}

	/**
	 * 
	 * 创建工具条
	 * 
	 * @param coolBar
	 */
	private void createBasicToolBar(final CoolBar coolBar) {
		// Three cool items are built in order: user buttons, then role buttons, then the subsystem
		// button. Each cool item and its toolbar are created even when none of its buttons passes
		// the configuration check, so an empty toolbar can appear.
		CoolItem userItem = new CoolItem(coolBar, SWT.NONE);
		ToolBar userToolBar = new ToolBar(coolBar, SWT.NONE);
		GridData userGd = new GridData(SWT.CENTER,
				SWT.CENTER, true, false);
		userToolBar.setLayoutData(userGd);
		userItem.setControl(userToolBar);

		if (AuthorityModule.isContainsInConfig(searchUserItemText)) {
			// The three radio items sit in three separate toolbars, and SWT groups radio items
			// only within a single toolbar. Each view listener therefore also passes its own item
			// to coolBar.checkSelection.
			searchUserToolItem = new ToolItem(userToolBar, SWT.RADIO);
			searchUserToolItem.setWidth(28);
			searchUserToolItem.setText(searchUserItemText);
			// 默认使用用户管理的View
			searchUserToolItem.setSelection(true);
			searchUserToolItem
					.setImage(SWTResourceManager.getImage(
							AuthorityMainComposite.class,
							"/com/nordano/commons/authority/images/searchparameter.gif"));
			searchUserToolItem.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					// 重置角色和用户表格
					resetBoth();
					coolBar.checkSelection(searchUserToolItem);
					stackLayout.topControl = searchUsercomposite;
					mainComposite.layout();
					// Mode 0 lets the reset-password and alter-password listeners prefill the user
					// ID from the selected row of the user table.
					layOutMode = 0;
				}
			});

		}
		if (AuthorityModule.isContainsInConfig(newUserItemText)) {
			newUserToolItem = new ToolItem(userToolBar, SWT.PUSH);
			newUserToolItem.setWidth(28);
			newUserToolItem.setText(newUserItemText);
			newUserToolItem
					.setImage(SWTResourceManager.getImage(
							AuthorityMainComposite.class,
							"/com/nordano/commons/authority/images/addparameter.gif"));
			newUserToolItem.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					// The dialog gets a fresh TapUser in ADD mode. A null result from open() means
					// nothing is refreshed.
					try {
						TapUser tempUser = new TapUser();
						UserEditorDialog ueDialog = new UserEditorDialog(
								getShell(), SWT.NONE);
						ueDialog.setEditorMode(AuthorityModule.EDITOR_MODE.ADD
								.getModeType());
						ueDialog.setTapUser(tempUser, AuthorityModule.EDITOR_MODE.ADD
								.getModeType());
						Object obj = ueDialog.open();
						if (null != obj) {
							PageNavigator pageNav = searchUsercomposite
									.getPageNavigator();
							// 获取当前页,设置页面
							int currentPage = pageNav.getCurrentPage();
							// 表格有查询结果时才重新查询
							if (searchUsercomposite.getTableView().getItemCount() > 0) {
								searchUsercomposite.getSearchButton()
										.notifyListeners(SWT.Selection, null);
							}
							// Both checks stop pageChanged from running when nothing is paged. For
							// example, with page size 10 and 3 total pages while page 2 was shown,
							// this calls pageChanged(2, 2) to reload page 2.
							if (pageNav.getPageSize() != 0
									&& pageNav.getTotalPage().longValue() != 0) {
								IPageChangedListener pageChangeListener = searchUsercomposite
										.getPageChangeListener();
								pageChangeListener.pageChanged(currentPage,
										currentPage);
							}
							searchUsercomposite.getPageNavigator().refresh();
						}
					} catch (Exception ex) {
						// Any exception from the dialog or the refresh steps ends up here. It is
						// logged and reported as a generic failure to create the user.
						businessLog.doBizErrorLog("新建用户时出错", ex);
						MessageForm
								.Message("错误信息", "新建用户失败。", SWT.ICON_ERROR);
					}

				}
			});
		}

		if (AuthorityModule.isContainsInConfig(delUserItemText)) {
			delUserToolItem = new ToolItem(userToolBar, SWT.PUSH);
			delUserToolItem.setWidth(28);
			delUserToolItem.setText(delUserItemText);
			delUserToolItem
					.setImage(SWTResourceManager.getImage(
							AuthorityMainComposite.class,
							"/com/nordano/commons/authority/images/delparameter.gif"));
			delUserToolItem.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					TableView tableView = searchUsercomposite.getTableView();
					// Only the first selected row is used, even when several rows are selected.
					if (tableView.getSelection().length > 0) {
						if (MessageForm.Query("确认信息", "确定要删除用户？",
								SWT.YES | SWT.NO | SWT.ICON_QUESTION) == SWT.YES) {
							try {
								TableItem item = tableView.getSelection()[0];
								TapUser tempUser = (TapUser) item.getData();
								// The logged-in user's own account cannot be removed. This check
								// runs after the confirmation, and the early return skips the
								// service call, the refresh and the log entry.
								if (tempUser.getUserId().equals(
										Application.getUser().getUserID())) {
									MessageForm.Message("警告信息",
											"正在登录的用户不可删除。",
											SWT.ICON_WARNING);
									return;
								}
								// 删除用户
								AuthorityModule.getUserService()
										.removeUserByUserId(tempUser.getUserId());
								PageNavigator pageNav = searchUsercomposite
										.getPageNavigator();
								// 获取当前页,设置页面
								int currentPage = pageNav.getCurrentPage();
								// Unlike the new-user path, the search is always fired again here,
								// whether or not the table has rows. The recorded page is then
								// requested again under the same page-size and total-page checks.
								searchUsercomposite.getSearchButton()
										.notifyListeners(SWT.Selection, null);
								if (pageNav.getPageSize() != 0
										&& pageNav.getTotalPage()
												.longValue() != 0) {
									IPageChangedListener pageChangeListener = searchUsercomposite
											.getPageChangeListener();
									pageChangeListener.pageChanged(
											currentPage, currentPage);
								}
								searchUsercomposite.getPageNavigator()
										.refresh();
								// The success log is written only after the removal and the table
								// refresh both finish without an exception. Any exception skips it
								// and shows the failure message instead.
								businessLog.doBizLog("删除用户[ID："
										+ tempUser.getUserId() + "，名称："
										+ tempUser.getUserName() + "]操作成功");
								MessageForm.Message("提示信息", "删除用户成功。",
										SWT.ICON_INFORMATION);
							} catch (Exception ex) {
								businessLog.doBizErrorLog("删除用户操作出错",
										ex);
								MessageForm.Message("错误信息", "删除用户失败。",
										SWT.ICON_ERROR);
							}
						}
					} else {
						MessageForm.Message("提示信息", "请选择要删除的用户。",
								SWT.ICON_INFORMATION);
					}
				}
			});
		}

		if (AuthorityModule.isContainsInConfig(updateUserItemText)) {
			updateUserToolItem = new ToolItem(userToolBar, SWT.PUSH);
			updateUserToolItem.setWidth(28);
			updateUserToolItem.setText(updateUserItemText);
			updateUserToolItem
					.setImage(SWTResourceManager.getImage(
							AuthorityMainComposite.class,
							"/com/nordano/commons/authority/images/aleparameter.gif"));
			updateUserToolItem.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					try {
						final TableView tableView = searchUsercomposite
								.getTableView();
						if (tableView.getSelection().length > 0) {
							TableItem item = tableView.getSelection()[0];
							// The row's data object is handed to the dialog in ALTER mode. A
							// non-null result replaces that one row in place through refreahItem,
							// without re-running the query, so the paging is untouched.
							TapUser tempUser = (TapUser) item.getData();
							UserEditorDialog ueDialog = new UserEditorDialog(
									getShell(), SWT.NONE);
							ueDialog.setEditorMode(AuthorityModule.EDITOR_MODE.ALTER
									.getModeType());
							ueDialog.setTapUser(tempUser, AuthorityModule.EDITOR_MODE.ALTER
									.getModeType());
							Object obj = ueDialog.open();
							if (null != obj) {
								searchUsercomposite.refreahItem(
										(TapUser) obj, item);
							}
						} else {
							MessageForm.Message("提示信息", "请选择要修改的用户。",
									SWT.ICON_INFORMATION);
						}

					} catch (Exception ex) {
						businessLog.doBizErrorLog("修改用户信息时出错",
								ex);
						MessageForm.Message("错误信息", "修改用户信息失败。",
								SWT.ICON_ERROR);
					}
				}
			});
		}

		if (AuthorityModule.isContainsInConfig(resetPswItemText)) {
			resetrPswToolItem = new ToolItem(userToolBar, SWT.PUSH);
			resetrPswToolItem.setWidth(28);
			resetrPswToolItem.setText(resetPswItemText);
			resetrPswToolItem
					.setImage(SWTResourceManager.getImage(
							AuthorityMainComposite.class,
							"/com/nordano/commons/authority/images/pswReset.gif"));
			resetrPswToolItem.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					ResetPSWDialog rpDialog = new ResetPSWDialog(getShell(),
							SWT.NONE);
					// The user ID is prefilled only in mode 0 and only when a row is selected. In
					// the role or subsystem view, or with nothing selected, the dialog opens
					// without a user ID.
					if (layOutMode == 0) {
						TableView tableView = searchUsercomposite
								.getTableView();
						if (tableView.getSelection().length > 0) {
							TableItem item = tableView.getSelection()[0];
							TapUser obj = (TapUser) item.getData();
							rpDialog.setUserIdText(obj.getUserId().toString());
						}
					}
					// A non-null result is treated as a successful reset. Null shows no message.
					Object result = rpDialog.open();
					if (null != result) {
						MessageForm.Message("用户管理", "密码重置成功。",
								SWT.ICON_INFORMATION);
					}
				}
			});
		}
		if (AuthorityModule.isContainsInConfig(alterPswItemText)) {
			alterPswToolItem = new ToolItem(userToolBar, SWT.PUSH);
			alterPswToolItem.setWidth(28);
			alterPswToolItem.setText(alterPswItemText);
			alterPswToolItem
					.setImage(SWTResourceManager.getImage(
							AuthorityMainComposite.class,
							"/com/nordano/commons/authority/images/alertPsw.gif"));
			alterPswToolItem.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					AlterPSWDialog apDialog = new AlterPSWDialog(getShell(),
							SWT.NONE);
					if (layOutMode == 0) {
						TableView tableView = searchUsercomposite
								.getTableView();
						if (tableView.getSelection().length > 0) {
							TableItem item = tableView.getSelection()[0];
							TapUser obj = (TapUser) item.getData();
							// 标识为修改用户密码
							apDialog.setTextEnable(true);
							apDialog.setUserIdText(obj.getUserId().toString());
						}
					}
					Object result = apDialog.open();
					if (null != result) {
						MessageForm.Message("提示信息", "密码修改成功。",
								SWT.ICON_INFORMATION);
					}
				}
			});
		}
		// The role toolbar is built the same way as the user toolbar: a radio button to switch
		// views, then push buttons, each added only if its label is accepted by the configuration
		// check.
		CoolItem roleItem = new CoolItem(coolBar, SWT.NONE);
		ToolBar roleToolBar = new ToolBar(coolBar, SWT.NONE);
		GridData roleGd = new GridData(SWT.FILL,
				SWT.CENTER, false, false);
		roleToolBar.setLayoutData(roleGd);
		roleItem.setControl(roleToolBar);
		if (AuthorityModule.isContainsInConfig(queryRoleItemText)) {
			queryroleToolItem = new ToolItem(roleToolBar, SWT.RADIO);
			queryroleToolItem.setWidth(28);
			queryroleToolItem.setText(queryRoleItemText);
			queryroleToolItem
					.setImage(SWTResourceManager.getImage(
							AuthorityMainComposite.class,
							"/com/nordano/commons/authority/images/roleManage.gif"));
			queryroleToolItem.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					resetBoth();
					coolBar.checkSelection(queryroleToolItem);
					stackLayout.topControl = searchRoleComposite;
					mainComposite.layout();
					// Mode 1 stops the password listeners from reading the user table's selection,
					// even though those buttons stay enabled.
					layOutMode = 1;
				}

			});

		}

		if (AuthorityModule.isContainsInConfig(newRoleItemText)) {

			newRoleToolItem = new ToolItem(roleToolBar, SWT.PUSH);
			newRoleToolItem.setWidth(28);
			newRoleToolItem.setText(newRoleItemText);
			newRoleToolItem
					.setImage(SWTResourceManager.getImage(
							AuthorityMainComposite.class,
							"/com/nordano/commons/authority/images/addparameter.gif"));
			newRoleToolItem.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					try {
						RoleEditorDialog ueDialog = new RoleEditorDialog(
								getShell(), SWT.NONE);
						// The dialog's load step runs before open(). Unlike the user dialog, no
						// editor mode and no entity are set for a new role.
						ueDialog.loadXMLTreeByVersionType();
						Object obj = ueDialog.open();
						if (null != obj) {
							PageNavigator pageNav = searchRoleComposite
									.getPageNavigator();
							// 获取当前页,设置页面
							int currentPage = pageNav.getCurrentPage();
							// Unlike the new-user path, the role query is fired again whether or
							// not the table already has rows. The recorded page is then requested
							// again.
							searchRoleComposite.getQueryButton()
									.notifyListeners(SWT.Selection, null);
							if (pageNav.getPageSize() != 0
									&& pageNav.getTotalPage().longValue() != 0) {
								IPageChangedListener pageChangeListener = searchRoleComposite
										.getPageChangeListener();
								pageChangeListener.pageChanged(currentPage,
										currentPage);
							}
							searchRoleComposite.getPageNavigator().refresh();
						}
					} catch (Exception ex) {
						businessLog.doBizErrorLog("新建角色出错", ex);
						MessageForm
								.Message("错误信息", "新建角色失败。", SWT.ICON_ERROR);
					}
				}
			});
		}

		if (AuthorityModule.isContainsInConfig(delRoleItemText)) {
			// 加入 删除角色操作
			delRoleToolItem = new ToolItem(roleToolBar, SWT.PUSH);
			delRoleToolItem.setWidth(28);
			delRoleToolItem.setText(delRoleItemText);
			delRoleToolItem
					.setImage(SWTResourceManager.getImage(
							AuthorityMainComposite.class,
							"/com/nordano/commons/authority/images/delparameter.gif"));
			delRoleToolItem.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					TableView tableView = searchRoleComposite.getTableView();
					if (tableView.getSelection().length > 0) {
						// Declining the confirmation returns before any service call.
						if (MessageForm.Query("角色管理", "确定要删除角色？", SWT.YES
								| SWT.NO | SWT.ICON_QUESTION) != SWT.YES) {
							return;
						}
						try {
							TableItem item = tableView.getSelection()[0];
							TapRole tempRole = (TapRole) item.getData();
							// 先判断该角色是否已赋予用户
							List<TapUserToRole> tempList = AuthorityModule.getUserService()
									.getTapUserToRoleByRoleId(tempRole.getRoleId());
							if (tempList.isEmpty() != true) {
								MessageForm.Message("警告信息",
										"该角色已赋予用户使用，不能进行删除。",
										SWT.ICON_WARNING);
								return;
							}

							AuthorityModule.getUserService().removeRoleByRoleId(
									tempRole.getRoleId());
							PageNavigator pageNav = searchRoleComposite
									.getPageNavigator();
							int currentPage = pageNav.getCurrentPage();

							IPageChangedListener pageChangeListener = searchRoleComposite.getPageChangeListener();
							searchRoleComposite.getQueryButton()
									.notifyListeners(SWT.Selection, null);
							if (pageNav.getPageSize() != 0
									&& pageNav.getTotalPage().longValue() != 0) {
								pageChangeListener.pageChanged(currentPage,
										currentPage);
							}
							searchRoleComposite.getPageNavigator().refresh();
							MessageForm.Message("提示信息", "删除角色成功。",
									SWT.ICON_INFORMATION);
							businessLog.doBizLog("删除角色"
									+ tempRole.getRoleName() + "成功");
						} catch (Exception ex) {
							businessLog.doBizErrorLog("角色删除时出错",
									ex);
							MessageForm.Message("错误信息", "角色删除失败。",
									SWT.ICON_ERROR);
						}
					} else {
						MessageForm.Message("提示信息", "请选择要删除的角色。",
								SWT.ICON_INFORMATION);
					}
				}
			});
		}

		if (AuthorityModule.isContainsInConfig(updateRoleItemText)) {
			// 加入 修改角色操作
			updateRoleToolItem = new ToolItem(roleToolBar, SWT.PUSH);
			updateRoleToolItem.setWidth(28);
			updateRoleToolItem.setText(updateRoleItemText);
			updateRoleToolItem
					.setImage(SWTResourceManager.getImage(
							AuthorityMainComposite.class,
							"/com/nordano/commons/authority/images/aleparameter.gif"));
			updateRoleToolItem.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					try {
						TableView tableView = searchRoleComposite
								.getTableView();
						if (tableView.getSelection().length > 0) {
							TableItem item = tableView.getSelection()[0];
							TapRole tempRole = (TapRole) item.getData();
							RoleEditorDialog ueDialog = new RoleEditorDialog(
									getShell(), SWT.NONE);
							// The order of calls is: set ALTER mode, run the load step, then pass
							// the selected role. A non-null result updates the selected row in
							// place through refreshItem.
							ueDialog.setEditorMode(AuthorityModule.EDITOR_MODE.ALTER
									.getModeType());
							ueDialog.loadXMLTreeByVersionType();
							// 赋值
							ueDialog.setTapRole(tempRole);
							Object obj = ueDialog.open();
							if (null != obj) {
								searchRoleComposite
										.refreshItem((TapRole) obj, item);
							}
						} else {
							MessageForm.Message("提示信息", "请选择要修改的角色。",
									SWT.ICON_INFORMATION);
						}

					} catch (Exception ex) {
						businessLog.doBizErrorLog("角色修改时出错",
								ex);
						MessageForm.Message("错误信息", "角色修改失败。",
								SWT.ICON_ERROR);
					}
				}
			});
		}

		// The subsystem cool item and toolbar are always created. Its single radio button is added
		// only if its label passes the configuration check.
		CoolItem subSysItem = new CoolItem(coolBar, SWT.NONE);
		ToolBar subSysToolBar = new ToolBar(coolBar, SWT.NONE);
		GridData subSysGd = new GridData(SWT.FILL,
				SWT.CENTER, false, false);
		subSysToolBar.setLayoutData(subSysGd);
		subSysItem.setControl(subSysToolBar);
		if (AuthorityModule.isContainsInConfig(subSysItemText)) {
			subSysToolItem = new ToolItem(subSysToolBar, SWT.RADIO);
			subSysToolItem.setWidth(28);
			subSysToolItem.setText(subSysItemText);
			subSysToolItem
					.setImage(SWTResourceManager.getImage(
							AuthorityMainComposite.class,
							"/com/nordano/commons/authority/images/viewSubSys.gif"));
			subSysToolItem.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					resetBoth();
					coolBar.checkSelection(subSysToolItem);
					stackLayout.topControl = ssComposite;
					mainComposite.layout();
					// The subsystem view also sets mode 1, so only the user view enables the
					// password prefill.
					layOutMode = 1;
				}
			});
		}

	}

	/**
	 * 重新加载角色和用户
	 */
	private void resetBoth() {
		// Called by all three view-switch listeners before topControl changes.
		searchRoleComposite.resetTable();
		searchUsercomposite.resetTable();
	}

	/**
	 * 重新加载角色和用户
	 */
	private void resetRole() {
		searchRoleComposite.resetTable();
		searchUsercomposite.resetTable();
	}

	/**
	 * 重新加载角色和用户
	 */
	private void resetUser() {
		searchRoleComposite.resetTable();
		searchUsercomposite.resetTable();
	}

	/**
	 * 加载xml中的全局Action，解析，获取权限信息
	 */
	private void checkFunction(){
		// Only actions whose handler is null are used here, the reverse of
		// createUserDefinedToolBar. An action whose handler is an empty string is skipped by both
		// methods and gets no button or function ID.
		List<AuthorityAction> globleActions = AuthorityRuntime.getAuthorityConfig()
				.getGlobleActions();
		if(null != globleActions && !globleActions.isEmpty()){
			for(AuthorityAction authorityAction : globleActions){
				if(authorityAction.getHandler() != null ){//当Handler不为空时忽略
					continue;
				}
				String actionName = authorityAction.getName();
				// Matching is by substring: a button matches when its label contains the action
				// name. The first matching branch in this order wins and continue moves to the
				// next action. So an action name contained in several labels sets only the first
				// of those buttons' IDs, and a second action matching the same button overwrites
				// its ID.
				if(null != newUserToolItem && newUserToolItem.getText().contains(actionName)){
					newUserToolItem.setFunctionID(authorityAction.getFunctionID());
					continue;
				} else if (null != delUserToolItem && delUserToolItem.getText().contains(actionName)) {
					delUserToolItem.setFunctionID(authorityAction.getFunctionID());
					continue;
				} else if (null != updateUserToolItem && updateUserToolItem.getText().contains(actionName)) {
					updateUserToolItem.setFunctionID(authorityAction.getFunctionID());
					continue;
				} else if (null != searchUserToolItem && searchUserToolItem.getText().contains(actionName)) {
					searchUserToolItem.setFunctionID(authorityAction.getFunctionID());
					// The search-user and query-role branches also pass the ID to their views as
					// an int. Integer.parseInt throws NumberFormatException for a non-numeric ID,
					// and nothing catches it, so it escapes checkFunction and the constructor.
					searchUsercomposite.setFunctionID(Integer.parseInt(authorityAction.getFunctionID()));
					continue;
				} else if (null != resetrPswToolItem && resetrPswToolItem.getText().contains(actionName)) {
					resetrPswToolItem.setFunctionID(authorityAction.getFunctionID());
					continue;
				} else if (null != alterPswToolItem && alterPswToolItem.getText().contains(actionName)) {
					alterPswToolItem.setFunctionID(authorityAction.getFunctionID());
					continue;
				} else if (null != newRoleToolItem && newRoleToolItem.getText().contains(actionName)) {
					newRoleToolItem.setFunctionID(authorityAction.getFunctionID());
					continue;
				} else if (null != delRoleToolItem && delRoleToolItem.getText().contains(actionName)) {
					delRoleToolItem.setFunctionID(authorityAction.getFunctionID());
					continue;
				} else if (null != updateRoleToolItem && updateRoleToolItem.getText().contains(actionName)) {
					updateRoleToolItem.setFunctionID(authorityAction.getFunctionID());
					continue;
				} else if (null != queryroleToolItem && queryroleToolItem.getText().contains(actionName)) {
					queryroleToolItem.setFunctionID(authorityAction.getFunctionID());
					searchRoleComposite.setFunctionID(Integer.parseInt(authorityAction.getFunctionID()));
					continue;
				} else if (null != subSysToolItem && subSysToolItem.getText().contains(actionName)) {
					// The subsystem button receives its function ID here, but the subsystem view
					// does not, unlike the user and role views.
					subSysToolItem.setFunctionID(authorityAction.getFunctionID());
					continue;
				}
			}
		}
	}
}
