/*
 * An SWT modal dialog for creating, modifying or viewing one user, with a header, a form editor on
 * the left and role and station check trees on the right. The constructor builds every widget; the
 * caller then calls setEditorMode and setTapUser, then open, which blocks in the event loop until
 * the shell is disposed and returns result. On OK, SaveSelectionAdapter reads the form entity,
 * validates it, collects the checked role and deployment ids and saves through the user service,
 * writing a business log entry. setTapUser in alter mode installs a filled form, so calling
 * setEditorMode afterwards would replace the editor's Form again.
 */
package com.nordano.afc.authority.dialog;

import com.nordano.afc.authority.tree.AuthorityStationTreeProvider;
import com.nordano.afc.authority.tree.RoleTreeProvider;
import com.nordano.afc.topology.MetroStation;
import com.nordano.afc.topology.MetroStationId;
import com.nordano.commons.application.Application;
import com.nordano.commons.authority.AuthorityModule;
import com.nordano.commons.authority.AuthorityRuntime;
import com.nordano.commons.authority.BackgroundUser;
import com.nordano.commons.authority.IBusinessLogProvider;
import com.nordano.commons.authority.ITapUserForm;
import com.nordano.commons.authority.entity.TapRole;
import com.nordano.commons.authority.entity.TapUser;
import com.nordano.commons.authority.entity.TapUserToDeploy;
import com.nordano.commons.authority.entity.TapUserToRole;
import com.nordano.commons.codec.md5.MD5Util;
import com.nordano.commons.framework.function.form.Form;
import com.nordano.commons.framework.view.form.FormEditor;
import com.nordano.commons.ui.FormUtil;
import com.nordano.commons.ui.MessageForm;
import com.nordano.commons.ui.control.DialogHeaderComposite;
import com.nordano.commons.ui.widgets.Button;
import com.nordano.commons.ui.widgets.EnhanceComposite;
import com.nordano.commons.ui.widgets.TableView;
import com.nordano.commons.util.lang.DateTimeUtil;
import com.swtdesigner.SWTResourceManager;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;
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
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;

/**
 * 用户编辑器
 */
public class UserEditorDialog extends  Dialog {

	private final Log logger = LogFactory.getLog(UserEditorDialog.class);
	/**
	 * 返回值
	 */
	private Object result;

	/**
	 * Created in the constructor by createContents, so the setters can use the widgets before open
	 * is called.
	 */
	private Shell shell;
	/**
	 * 编辑模式
	 */
	private int editorMode = 0;

	/**
	 * In non-new modes the save copies this user's password onto the edited user.
	 */
	private TapUser tapUser;// 编辑的用户信息

	private DialogHeaderComposite nordanoLogoComposite;
 
	/**
	 * 默认密码
	 */
	private String defaultPsw = null;

	/**
	 * Check trees whose selected deployment and role ids are passed to the user service on save.
	 */
	private AuthorityStationTreeProvider stationTree;
	private RoleTreeProvider roleTree;

	private TableView tableView;

	private Menu tableMemu;

	private FormEditor<ITapUserForm> editor;

	private Button submitButton;

	private Button cancelButton;

	private Button addButton;

	/**
	 * Data keys that newRow uses to attach the station and the role objects to each table row.
	 */
	private static final String STATION_KEY = "stationkey";

	private static final String ROLE_KEY = "rolekey";

	/**
	 * Looked up once when the dialog is constructed and reused for every log entry.
	 */
	private final IBusinessLogProvider businessLog = AuthorityRuntime
			.getBusinessLogProvider();

	/**
	 * Filled by setTapUser with every role from the user service, keyed by the int value of the
	 * role id.
	 */
	private Map<Integer, TapRole> roleMap = new HashMap<Integer, TapRole>();

	/**
	 * Rebuilt by setTapUser from application data key 102000 plus a synthetic entry under key 0.
	 */
	private Map<Integer, MetroStation> stationMap = new HashMap<Integer, MetroStation>();

	/**
	 * Create the dialog
	 * 
	 * @param parent
	 * @param style
	 */
	public UserEditorDialog(Shell parent, int style) {

		// Contents are built right away, so setEditorMode and setTapUser can change the header and
		// form before open.
		super(parent, style);
		createContents();
	}

	/**
	 * Create the dialog
	 * 
	 * @param parent
	 */
	public UserEditorDialog(Shell parent) {

		this(parent, SWT.NONE);
	}

	/**
	 * Open the dialog
	 * 
	 * @return the result
	 */
	public Object open() {

		// 显示窗口,大小为800,550
		shell.setSize(shell.computeSize(800, 550));
		// The size is computed from width and height hints of 800 and 550, and the shell is then
		// centred from that size.
		shell.setLocation(FormUtil.getCenterLocation(shell.getSize().x, shell
				.getSize().y));
		shell.open();
		shell.layout();
		Display display = getParent().getDisplay();
		// Blocks until the shell is disposed by Cancel or by a successful save, then returns
		// result, which is null if nothing was saved.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		return result;
	}

	/**
	 * Create contents of the dialog
	 */
	protected void createContents() {

		// APPLICATION_MODAL blocks input to the application's other windows while the dialog is
		// open.
		shell = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		GridLayout gridLayout = new GridLayout();
		gridLayout.verticalSpacing = 0;
		gridLayout.horizontalSpacing = 0;
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		shell.setLayout(gridLayout);
		shell.setImage(SWTResourceManager.getImage(Shell.class,
				"/com/nordano/afc/images/logo.png"));

		// {---------------标题区域----------------------------
		nordanoLogoComposite = new DialogHeaderComposite(shell, SWT.NONE);
		// Placeholder header text; setEditorMode overwrites both the title and the description for
		// the chosen mode.
		nordanoLogoComposite.setDescription("\n进行用户信息的新建，其中蓝色标签的为必填项");
		nordanoLogoComposite.setTitle("用户新建");
		GridData gd_nordanoLogoComposite = new GridData(SWT.FILL, SWT.CENTER,
				true, false);
		gd_nordanoLogoComposite.heightHint = 70;
		nordanoLogoComposite.setLayoutData(gd_nordanoLogoComposite);

		// {------------主体部分区域(表单+角色树+车站树)----------------------------
		EnhanceComposite enhanceComposite = new EnhanceComposite(shell,
				SWT.NONE);
		// The same GridData and GridLayout objects are also applied to rightComposite below, so
		// editing them changes both composites.
		GridData gd_roleComposite = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd_roleComposite.widthHint = 400;
		enhanceComposite.setLayoutData(gd_roleComposite);
		GridLayout gridLayout_4 = new GridLayout();
		gridLayout_4.marginWidth = 5;
		// Two columns place the form on the left and rightComposite on the right; rightComposite
		// reuses this layout to put the role tree and the station tree side by side.
		gridLayout_4.numColumns = 2;
		enhanceComposite.setLayout(gridLayout_4);

		editor = new FormEditor<ITapUserForm>(enhanceComposite, SWT.BORDER);
		GridData gd_compositeMain = new GridData(SWT.FILL, SWT.FILL, true, false);
		gd_compositeMain.horizontalSpan = 1;
		gd_compositeMain.heightHint = 200;
		gd_compositeMain.widthHint = 300;
		editor.setLayoutData(gd_compositeMain);

		editor.layout();
		EnhanceComposite rightComposite = new EnhanceComposite(enhanceComposite,
				SWT.NONE);
		rightComposite.setLayoutData(gd_roleComposite);
		rightComposite.setLayout(gridLayout_4);
		// This one GridData object is shared by both trees.
		GridData gd_tableTree = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd_tableTree.heightHint = 240;
		roleTree = new RoleTreeProvider(rightComposite,SWT.BORDER | SWT.CHECK);
		roleTree.setLayoutData(gd_tableTree);
		stationTree = new AuthorityStationTreeProvider(rightComposite,SWT.BORDER | SWT.CHECK);
		stationTree.setLayoutData(gd_tableTree);
		stationTree.setExpandedAll(true);

		Label label_6 = new Label(shell, SWT.HORIZONTAL | SWT.SEPARATOR);
		label_6.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));

		// {-----------------底部按钮区域------------------------
		EnhanceComposite buttonComposite = new EnhanceComposite(shell,SWT.NONE);
		GridData gd_buttonComposite = new GridData(SWT.RIGHT, SWT.CENTER,
				false, false);
		gd_buttonComposite.heightHint = 60;
		buttonComposite.setLayoutData(gd_buttonComposite);
		GridLayout gridLayout_3 = new GridLayout();
		gridLayout_3.marginHeight = 0;
		gridLayout_3.marginRight = 20;
		gridLayout_3.marginTop = 15;
		gridLayout_3.verticalSpacing = 0;
		gridLayout_3.marginWidth = 0;
		gridLayout_3.horizontalSpacing = 20;
		gridLayout_3.numColumns = 2;
		buttonComposite.setLayout(gridLayout_3);

		submitButton = new Button(buttonComposite, SWT.NONE);
		submitButton.setLayoutData(new GridData(70, 30));
		// As the default button, pressing Enter runs the same save handler as clicking OK.
		shell.setDefaultButton(submitButton);
		submitButton.setText("确定(&O)");
		submitButton.addSelectionListener(new SaveSelectionAdapter());

		cancelButton = new Button(buttonComposite, SWT.NONE);
		cancelButton.setLayoutData(new GridData(70, 30));
		cancelButton.setText("取 消(&C)");
		cancelButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(final SelectionEvent e) {

				// Closing disposes the shell, which ends the loop in open with result unchanged.
				shell.close();
			}
		});
	}

	/**
	 * Adds one row per role and station pair: column 0 reads roleId:roleName (for example
	 * 3:Operator), and column 1 is the station id formatted with the application's station-line
	 * format, a colon and the station name.
	 */
	private void newRow(TapRole group, MetroStation station) {

		TableItem item = new TableItem(tableView, 0);
		item.setText(0, group.getRoleId() + ":" + group.getRoleName());
		item.setText(1, String
				.format(Application.getStationlineIdFormat(), station.getId()
						.getStationId())
				+ ":" + station.getStationName());
		item.setData(STATION_KEY, station);
		item.setData(ROLE_KEY, group);
	}

	/**
	 * 按所选车站和角色添加表格行的事件监听 (暂时不使用)
	 */
	private class AddSelectionAdapter extends SelectionAdapter {

		/**
		 * Mode 2 only closes the shell; otherwise both trees need at least one checked item before
		 * the table is rebuilt.
		 */
		public void widgetSelected(SelectionEvent e) {

			if (editorMode == 2) {
				shell.close();
			}

			// 说明窗口已经关闭了,不能执行后面的方法
			if (shell.isDisposed())
				return;

			List<MetroStation> stationIdList = (List<MetroStation>) stationTree.getValue();
			if (null == stationIdList || stationIdList.size() == 0) {
				MessageForm.Message("提示信息", "请选择车站。", SWT.ICON_INFORMATION);
				return;
			}

			List<TapRole> roleList = (List<TapRole>) roleTree.getValue();
			if (null == roleList || roleList.size() == 0) {
				MessageForm.Message("提示信息", "请选择权限。", SWT.ICON_INFORMATION);
				return;
			}

			boolean result = checkSelectRight();
			if (result) {
				addrow(stationIdList, roleList);
			}
		}

		private void addrow(List<MetroStation> stationIdList,
				List<TapRole> roleList) {

			// The table is cleared first, so each run replaces the rows with the full cross
			// product, for example 2 stations and 3 roles give 6 rows.
			tableView.removeAll();
			for (MetroStation station : stationIdList) {
				for (TapRole group : roleList) {
					newRow(group, station);
				}
			}
		}

		private boolean checkSelectRight() {

			return true;
		}
	}

	/**
	 * 确定按钮的事件
	 * 
	 */
	private class SaveSelectionAdapter extends SelectionAdapter {

		/**
		 * In view mode the shell is closed, and the disposed check below then returns, so nothing
		 * is validated or saved.
		 */
		public void widgetSelected(SelectionEvent e) {

			if (editorMode == AuthorityModule.EDITOR_MODE.VIEW.getModeType()) {
				shell.close();
			}

			// 说明窗口已经关闭了,不能执行后面的方法
			if (shell.isDisposed())
				return;
			// Any exception from the form or the service calls is logged and reported; the dialog
			// stays open so the user can retry.
			try {
				ITapUserForm tapUserForm = (ITapUserForm) editor.getForm().getEntity();

				logger.debug("tapUser-->"
						+ ReflectionToStringBuilder.toString(tapUserForm));
				TapUser tUser = tapUserForm.toTapUser();
				logger.debug("\nsubmitButton----->tUser="
						+ ReflectionToStringBuilder.toString(tUser)
						+ "\ntapUser"
						+ ReflectionToStringBuilder.toString(tapUser));

				// New users are checked in this order: both id and name blank, id blank, the id
				// reserved for BackgroundUser.COMPUTER, name blank, then id already stored. Each
				// check stops at its first failure, so an id of two spaces with an empty name
				// shows only the combined message.
				if (editorMode == 0) {
					if ((null == tUser.getUserId() || tUser.getUserId().trim()
							.equals(""))
							&& (null == tUser.getUserName() || tUser
									.getUserName().trim().equals(""))) {
						MessageForm.Message("提示信息", "请输入用户编号和名称。",
								SWT.ICON_INFORMATION);
						return;

					}
					if (null == tUser.getUserId()
							|| tUser.getUserId().trim().equals("")) {
						MessageForm.Message("提示信息", "请输入用户编号。",
								SWT.ICON_INFORMATION);
						return;

					}
					if (tUser.getUserId().trim().equals(
							BackgroundUser.COMPUTER.getUserId())) {
						MessageForm
								.Message("提示信息", "用户编号\"0\"为\""
										+ BackgroundUser.COMPUTER.getUserName()
										+ "\"专用编号，请输入其它编号。",
										SWT.ICON_INFORMATION);
						return;
					}
					if (null == tUser.getUserName()
							|| tUser.getUserName().trim().equals("")) {
						MessageForm.Message("提示信息", "请输入用户名称。",
								SWT.ICON_INFORMATION);
						return;

					}
					// {------------验证用户ID是否已经存在,若存在,则弹出提示框--------------------///
					TapUser temp = AuthorityModule.getUserService()
							.getUserByUserId(tUser.getUserId(), false);
					if (null != temp) {
						MessageForm.Message("提示信息", "用户编号已存在，请重新输入。",
								SWT.ICON_INFORMATION);
						return;
					}

					// 默认密码
					if (null != defaultPsw) {

						// defaultPsw is set only by setEditorMode(0), and the user gets its MD5
						// hash; otherwise the password from the form is left as it is.
						tUser.setUserPassWord(MD5Util.MD5(defaultPsw));
					}
				} else {
					// Modify and other modes require only a name, because the id is not entered
					// again.
					if (null == tUser.getUserName()
							|| tUser.getUserName().trim().equals("")) {
						MessageForm.Message("提示信息", "请输入用户名称。",
								SWT.ICON_INFORMATION);
						return;

					}
				}
				//{---------------------如果员工卡号相同的话则提示-----------------------------
				List<TapUser> tapUsers = AuthorityModule.getUserService()
						.getAllTapUser();
				// Scans every stored user, skipping any with a null card or id, and flags a card
				// already held under a different user id, so the user's own record never
				// conflicts. For example, existing 1001 with card A7 blocks new user 1002 with
				// card A7.
				boolean flag = false;
				for (TapUser user : tapUsers) {
					if (null != user.getUserIdCard()
							&& null != user.getUserId()) {
						if (user.getUserIdCard()
								.equals(tUser.getUserIdCard())
								&& user.getUserId().compareTo(
										tUser.getUserId()) != 0) {
							flag = true;
							break;
						}
					}
				}
				if (flag) {
					MessageForm.Message("提示信息", "员工卡号已存在，请重新输入。"
							+ "\n（员工卡号输入为空时默认与用户编号相同）", SWT.ICON_INFORMATION);
					return;
				}
				Date validata = tUser.getValidityPeriod();
				// today is midnight of the current date, so a validity date must be strictly after
				// it; a validity of today at 00:00 is rejected.
				Date today = DateTimeUtil.parseStringToDate(DateTimeUtil.getCurrentDateString() , "yyyy-MM-dd");
				if((null!=validata)&&(!validata.after(today)))
				{
					MessageForm.Message("提示信息", "有效期应大于当前时间。" ,SWT.ICON_INFORMATION) ;
					return ;
				}
				Date effectDateTime = tUser.getEffectDateTime();
				// The effect time must be strictly before the validity date; equal times are
				// rejected.
				if((null!=effectDateTime)&&(null!=validata)&&(!effectDateTime.before(validata))){
					MessageForm.Message("提示信息", "生效时间应在有效期之前。",SWT.ICON_INFORMATION);
					return;
				}

				List<Long> roleIdList = roleTree.getSelectedRoleIds();
				List<Long> deploymentIdList = stationTree.getSelectedDeploymentIds();
				if(roleIdList.isEmpty() || deploymentIdList.isEmpty() ){
					// Yes returns so the user can check roles or stations; No saves with the
					// possibly empty lists.
					int response = MessageForm.Query("确认信息","没有添加用户权限,是否进行权限设置？\n选择“是”，添加权限；选择“否”，继续保存。");
					if( response== SWT.YES){
						return ;
					}
				}
				
 
				// 除去两头空格
				tUser.setUserName(tUser.getUserName().trim());
				// Trimming happens after the checks above, so the card comparison used the values
				// as they were entered.
				tUser.setUserIdCard(tUser.getUserIdCard().trim());

				// Mode 0 creates the user with its role and deployment links; other modes update
				// the user and replace its relations.
				if (editorMode == 0) {

					AuthorityModule.getUserService().saveUserToRoleAndDeploy(
							tUser, roleIdList, deploymentIdList);
					businessLog.doBizLog("新建用户[ID：" + tUser.getUserId() + "，名称："
							+ tUser.getUserName() + "]成功");
					MessageForm.Message("提示信息", "新建用户成功。", SWT.ICON_INFORMATION);

				} else {

					// Carries over the password of the user passed to setTapUser.
					tUser.setUserPassWord(tapUser.getUserPassWord());
					AuthorityModule.getUserService()
							.updateUserAndRoleRelation(tUser, roleIdList,
									deploymentIdList);

					businessLog.doBizLog("修改用户[ID：" + tUser.getUserId() + "，名称："
							+ tUser.getUserName() + "] 成功");
					MessageForm.Message("提示信息", "修改用户成功。", SWT.ICON_INFORMATION);
				}

				// result is set only after the service call returns, then closing the shell lets
				// open return it.
				result = tUser;
				shell.close();
			} catch (Exception ex) {
				businessLog.doBizErrorLog("编辑用户信息出错", ex);
				MessageForm.Message("错误信息", "编辑用户信息失败。", SWT.ERROR);
			}
		}
	}

	/**
	 * @return editorMode 返回此变量
	 */
	public int getEditorMode() {

		return editorMode;
	}

	/**
	 * @param editorMode
	 *            要设置的 editorMode
	 */
	public void setEditorMode(int editorMode) {

		// Mode 0 loads the default password and a one-column TapUserForm; mode 1 loads a
		// one-column TapModifyUserForm; any other value is view mode, which hides OK and relabels
		// Cancel as Close. The shell title always copies the header title.
		this.editorMode = editorMode;
		if (editorMode == 0) {
			defaultPsw = AuthorityRuntime.getDefaultUserPassword();
			nordanoLogoComposite.setDescription("描述：进行用户信息的新建"
					+ "(其中带*为必填项)");
			nordanoLogoComposite.setTitle("用户新建");

			Form tapUserForm = new Form(AuthorityRuntime
					.getTapUserForm("TapUserForm"));
			tapUserForm.setColums(1);
			editor.setForm(tapUserForm);

		} else if (editorMode == 1) {

			nordanoLogoComposite.setDescription("描述：进行用户信息的修改"
					+ "(其中带*为必填项)");
			nordanoLogoComposite.setTitle("用户修改");

			Form tapUserForm = new Form(AuthorityRuntime
					.getTapUserForm("TapModifyUserForm"));
			tapUserForm.setColums(1);
			editor.setForm(tapUserForm);

		} else {
			String desc = "";
			// The hint about the modify-role button is added only when double-clicking the table
			// does not open viewing.
			if (!(AuthorityRuntime.isDoubleClickTable4View())) {
				desc = "（注意：进行修改操作请点击“修改角色”按钮）";
			}
			nordanoLogoComposite.setDescription("描述：查看用户信息" + desc);
			nordanoLogoComposite.setTitle("用户查看");

			submitButton.setVisible(false);
			cancelButton.setText("关 闭(&C)");
		}
		shell.setText(nordanoLogoComposite.getTitle());
	}

	/**
	 * @return tapUser 返回此变量
	 */
	public TapUser getTapUser() {

		return tapUser;
	}

	/**
	 * @param tapUser
	 *            要设置的 tapUser
	 */
	public void setTapUser(TapUser tapUser, int authorityModule) {
		// Refreshes the station and role lookups and both trees for every mode, but only alter
		// mode loads the user into the form and checks the user's existing role and deployment
		// links.
		stationMap.clear();
		Map<Integer, MetroStation> tempStationMap = (Map<Integer, MetroStation>) Application
				.getData(102000);
		MetroStation line = new MetroStation();
		MetroStationId stationId = new MetroStationId();
		stationId.setLineId((short) 2);
		stationId.setStationId(0);
		line.setStationName("线路中心");
		line.setId(stationId);
		stationMap.putAll(tempStationMap);
		stationMap.put(0, line);
		stationTree.initDeploymentTree();
		roleTree.initDeploymentTree();
		// {把所有的角色都初始化到roleMap
		List<TapRole> roleList = AuthorityModule.getUserService()
				.getAllTapRole();
		roleMap.clear();
		for (TapRole role : roleList) {
			roleMap.put(role.getRoleId().intValue(), role);
		}

		if (authorityModule == AuthorityModule.EDITOR_MODE.ALTER.getModeType()) {
			try {
				// The field keeps a separate copy where cloning is supported, or the caller's
				// object if clone fails.
				this.tapUser = (TapUser) tapUser.clone();
			} catch (CloneNotSupportedException e) {
				this.tapUser = tapUser;
				logger.error("TapUser clone error...", e);
 			}

			/** 设置表单为修改表单,并设置数据源 **/
			ITapUserForm tapUserForm = (ITapUserForm) AuthorityRuntime
					.getTapUserForm("TapModifyUserForm");

			// The parameter shadows the field here, so the form is filled from the caller's
			// object, not the clone.
			tapUserForm.fromTpaUser(tapUser);

			Form tUserForm = new Form(tapUserForm);

			editor.setForm(tUserForm);
			
			
			// Loads the user's stored role and deployment links so the trees start with them
			// checked.
			List<TapUserToRole> tempList = AuthorityModule.getUserService().getTapUserToRoleByUserId(tapUser.getUserId());
			List<TapUserToDeploy> deployList = AuthorityModule.getUserService().getTapUserToDeployByUserId(tapUser.getUserId());
 			
			roleTree.setTreeItemsChecked(tempList);
			stationTree.setTreeItemsChecked(deployList);
			

			
		}
	}

}
