/*
 * Provides a modal SWT dialog for creating, editing or viewing a role and the function codes it
 * grants. The constructor builds the shell, with a header, a form editor bound to the runtime's
 * role form, a check-box function tree and two buttons. Callers set the mode and, for edit or
 * view, the role, then call open, which blocks in an event loop until the shell is disposed.
 * Pressing submit validates the form and tree, writes the role and its functions through the user
 * service, logs the outcome and closes the shell. open returns the saved role, or null if nothing
 * was saved.
 */
package com.nordano.afc.authority.dialog;

import com.nordano.commons.authority.AuthorityModule;
import com.nordano.commons.authority.AuthorityRuntime;
import com.nordano.commons.authority.IBusinessLogProvider;
import com.nordano.commons.authority.ITapRoleForm;
import com.nordano.commons.authority.control.FunctionTree;
import com.nordano.commons.authority.entity.TapRole;
import com.nordano.commons.authority.entity.TapRoleToFunc;
import com.nordano.commons.framework.function.form.Form;
import com.nordano.commons.framework.view.form.FormEditor;
import com.nordano.commons.ui.FormUtil;
import com.nordano.commons.ui.MessageForm;
import com.nordano.commons.ui.control.DialogHeaderComposite;
import com.nordano.commons.ui.widgets.Button;
import com.nordano.commons.ui.widgets.EnhanceComposite;
import com.swtdesigner.SWTResourceManager;

import java.util.Date;
import java.util.List;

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
import org.eclipse.swt.widgets.Shell;

public class RoleEditorDialog extends Dialog {

    private final Log logger = LogFactory.getLog(RoleEditorDialog.class);
    
    private final IBusinessLogProvider businessLog = AuthorityRuntime.getBusinessLogProvider();
    /**
     * Stays null unless a save succeeds, so open returns null after cancel, close or a failed
     * save.
     */
    protected Object result;
    protected Shell shell;
    private FunctionTree functionTree;
    /**
     * Holds a clone of the role given to setTapRole; in edit mode its id, not the form's, is the
     * id written back and the one excluded from the duplicate-name check.
     */
    private TapRole tapRole;
    /**
     * Only stored and returned by its accessors; nothing in the dialog reads it.
     */
    private short versionType;
    /**
     * Starts at 0, the value setEditorMode treats as the create layout.
     */
    private int editorMode = 0;
    private DialogHeaderComposite nordanoLogoComposite;
    private FormEditor<ITapRoleForm> editor;
    private Button submitButton;
    private Button cancelButton;
    
    private final class SaveSelectionListener extends SelectionAdapter {
        @Override
        public void widgetSelected(SelectionEvent e) {
        	// Closing the shell disposes it, so in view mode the disposed check below returns
        	// before any validation or save.
        	if (RoleEditorDialog.this.editorMode == AuthorityModule.EDITOR_MODE.VIEW.getModeType()) {
                RoleEditorDialog.this.shell.close();
            }
        	if (shell.isDisposed()){
        		return;
        	}
            try {
                ITapRoleForm tapRoleForm = RoleEditorDialog.this.editor.getForm().getEntity();
                TapRole tapRole = tapRoleForm.toTapRole();
                // Line and station ids are forced to 0 on every save, whatever the form held.
                tapRole.setLineId((short) 0);
                tapRole.setStationId(0);
                logger.debug("tapRole=" + ReflectionToStringBuilder.toString(tapRole));
                List<Integer> functinosList = functionTree.getFunctions();
                // The checks run in order and each failure shows a message and returns with the
                // dialog still open, so the user can correct the input.
                if (null == tapRole.getRoleName() || tapRole.getRoleName().trim().equals("")) {
                    MessageForm.Message("提示信息", "请输入角色名称。", 2);
                    return;
                }
                // The expiry must be strictly later than the current time; a time equal to now is
                // rejected.
                if (!tapRole.getExpirationDateTime().after(new Date())) {
                    MessageForm.Message("提示信息", "角色过期时间应大于当前时间。", 2);
                    return;
                }
                // Only a null list is rejected here; an empty list of function codes passes and is
                // saved.
                if (null == functinosList) {
                    MessageForm.Message("提示信息", "角色权限未分配。", 2);
                    return;
                }
                // The role type is set from the boxed value 0, so every saved role gets type 0.
                Object value = 0;
                if (null != value) {
                    tapRole.setRoleType(Short.valueOf(value.toString()));
                }
                // The name is trimmed before the duplicate check, as it is stored.
                tapRole.setRoleName(tapRole.getRoleName().trim());
                // Runs after the trim above, so " Admin " and "Admin" count as the same name.
                boolean flag = isHasSameRoleName(tapRole);
                if (flag) {
                    MessageForm.Message("警告信息", "角色名称重复。", 8);
                    return;
                }
                if (editorMode == AuthorityModule.EDITOR_MODE.ADD.getModeType()) {
                    // The new id is the current maximum plus one, e.g. a maximum of 41 gives role
                    // id 42.
                    int number = AuthorityModule.getUserService().getRoleMaxRoleId();
                    long roleId = Long.parseLong("" + (number + 1));
                    tapRole.setRoleId(roleId);
                    AuthorityModule.getUserService().saveRoleAndFunction(tapRole, functinosList);
                    MessageForm.Message("提示信息", "新建角色成功。", 2);
                    businessLog.doBizLog("新建角色信息" + tapRole.getRoleName() +"保存成功");
                    result = tapRole;
                } else {
                	// The form entity has no trusted id, so the id of the role loaded through
                	// setTapRole is copied in before the update.
                	tapRole.setRoleId(RoleEditorDialog.this.tapRole.getRoleId());
                    AuthorityModule.getUserService().updateRoleAndFunction(tapRole, functinosList);
                    MessageForm.Message("提示信息", "修改角色成功。", 2);
                    businessLog.doBizLog("修改角色信息"+tapRole.getRoleName() +"保存成功");
                    result = tapRole;
                }
                // Reached only after a successful save; this close disposes the shell and ends the
                // loop in open.
                RoleEditorDialog.this.shell.close();
            } catch (Exception ex) {
            	businessLog.doBizErrorLog("角色保存时失败", ex);
                MessageForm.Message("错误信息", "角色保存失败。", 1);
            }
        }
    }
    
    /**
     * Scans every stored role for an exact, case-sensitive name match. In create mode any match is
     * a duplicate. In edit mode a match counts only if its id differs from the edited role, e.g.
     * editing role 5 named "A" passes against role 5 "A" but fails against role 7 "A". In any
     * other mode it returns false.
     */
    private boolean isHasSameRoleName(TapRole tempRole) {
        boolean flag = false;
        List<TapRole> tempList = AuthorityModule.getUserService().getAllTapRole();
        // A null role list means nothing to compare against, so the name is accepted.
        if (null == tempList) {
            return false;
        }
        for (TapRole role : tempList) {
            String name = role.getRoleName();
            if (editorMode == AuthorityModule.EDITOR_MODE.ADD.getModeType() 
                    && name.equals(tempRole.getRoleName())) {
                flag = true;
                break;
            }
            if (editorMode == AuthorityModule.EDITOR_MODE.ALTER.getModeType() 
                    && name.equals(tempRole.getRoleName()) && !tapRole.getRoleId().equals(role.getRoleId())) {
                flag = true;
                break;
            }
        }
        return flag;
    }
    
    /**
     * Create the dialog.
     * @param parent
     * @param style
     */
    public RoleEditorDialog(Shell parent, int style) {
        super(parent, style);
        // Builds all widgets at once, so setEditorMode and setTapRole can be called right after
        // construction, before open.
        createContents();
    }
    
    /**
     * Create the dialog.
     * @param parent
     */
    public RoleEditorDialog(Shell parent) {
        this(parent, SWT.NONE);
    }
    
    public Object open() {
        // Centers the shell using its fixed 750 by 550 size set in createContents.
        shell.setLocation(FormUtil.getCenterLocation(shell.getSize().x, shell.getSize().y));
        shell.open();
        shell.layout();
        Display display = getParent().getDisplay();
        // Blocks the caller by pumping events until the shell is disposed by either button or the
        // window close box.
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch())
                display.sleep();
        }
        return result;
    }
    
    /**
     * Create contents of the dialog.
     */
    protected void createContents() {
        // APPLICATION_MODAL blocks input to the application's other windows while the dialog is
        // open.
        shell = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
        GridLayout gridLayout = new GridLayout();
        gridLayout.verticalSpacing = 0;
        gridLayout.horizontalSpacing = 0;
        gridLayout.marginWidth = 0;
        gridLayout.marginHeight = 0;
        shell.setLayout(gridLayout);
        shell.setSize(750, 550);
        shell.setImage(SWTResourceManager.getImage(Shell.class, "/com/nordano/afc/images/logo.png"));
        shell.setText("角色新建");
        
        nordanoLogoComposite = new DialogHeaderComposite(shell, SWT.NONE);
        nordanoLogoComposite.setTitle("角色新建");
        nordanoLogoComposite.setDescription("描述：请根据岗位权限建立相应的角色（其中带*为必填项）");
        GridData gd_nordanoLogoComposite = new GridData(SWT.FILL, SWT.CENTER, true, false);
        gd_nordanoLogoComposite.heightHint = 70;
        nordanoLogoComposite.setLayoutData(gd_nordanoLogoComposite);
        EnhanceComposite roleComposite = new EnhanceComposite(shell, SWT.BORDER);
        GridData gd_roleComposite = new GridData(SWT.FILL, SWT.FILL, true, true);
        roleComposite.setLayoutData(gd_roleComposite);
        GridLayout roleLayout = new GridLayout();
        roleLayout.marginWidth = 5;
        roleLayout.numColumns = 2;
        roleComposite.setLayout(roleLayout);
        
        editor = new FormEditor<ITapRoleForm>(roleComposite, SWT.BORDER);
        Form<ITapRoleForm> tapRoleForm = new Form<ITapRoleForm>(AuthorityRuntime.getTapRoleForm());
        // A single column keeps the role fields stacked on the left, beside the function tree in
        // the second grid column.
        tapRoleForm.setColums(1);
        // 添加对象模型
        editor.setForm(tapRoleForm);
        GridData gd_compositeMain = new GridData(SWT.FILL, SWT.FILL, false, false);
        editor.setLayoutData(gd_compositeMain);
        editor.layout();
        
        
        EnhanceComposite selectionComposite = new EnhanceComposite(roleComposite, SWT.NONE);
        selectionComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        GridLayout selectionLayout = new GridLayout();
        selectionLayout.makeColumnsEqualWidth = true;
        selectionLayout.marginHeight = 0;
        selectionLayout.marginWidth = 0;
        selectionLayout.numColumns = 1;
        selectionComposite.setLayout(selectionLayout);
        // SWT.CHECK gives each node a check box; getFunctions on this tree supplies the codes
        // saved with the role.
        functionTree = new FunctionTree(selectionComposite, SWT.CHECK | SWT.BORDER);
        functionTree.setBackground(SWTResourceManager.getColor(255, 255, 255));
        GridData gd_functionTree = new GridData(SWT.FILL, SWT.FILL, true, true);
        functionTree.setLayoutData(gd_functionTree);
        
        Label separatorLabel = new Label(shell, SWT.SEPARATOR | SWT.HORIZONTAL);
        separatorLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
        EnhanceComposite buttonComposite = new EnhanceComposite(shell, SWT.NONE);
        GridLayout buttonLayout = new GridLayout();
        buttonLayout.marginHeight = 0;
        buttonLayout.marginRight = 20;
        buttonLayout.marginWidth = 0;
        buttonLayout.marginTop = 15;
        buttonLayout.horizontalSpacing = 20;
        buttonLayout.numColumns = 2;
        buttonComposite.setLayout(buttonLayout);
        GridData gd_buttonComposite = new GridData(SWT.END, SWT.CENTER, false, false);
        gd_buttonComposite.heightHint = 60;
        buttonComposite.setLayoutData(gd_buttonComposite);
        submitButton = new Button(buttonComposite, SWT.NONE);
        submitButton.setLayoutData(new GridData(70, 30));
        // Pressing Enter in the dialog fires the save listener.
        shell.setDefaultButton(submitButton);
        submitButton.setText("确定(&O)");
        submitButton.addSelectionListener(new SaveSelectionListener());
        
        cancelButton = new Button(buttonComposite, SWT.NONE);
        cancelButton.setLayoutData(new GridData(70, 30));
        cancelButton.setText("取消(&C)");
        // Cancel only closes the shell, leaving result unchanged.
        cancelButton.addSelectionListener(new SelectionAdapter(){
            @Override
            public void widgetSelected(SelectionEvent e) {
                shell.close();
            }
        });
    }

    /**
     * Fills the function tree from the configured path; the version type field plays no part in
     * what is loaded.
     */
    public void loadXMLTreeByVersionType() {
        //加载功能配置文件，转换成对应的节点树
        functionTree.loadConfigXML(AuthorityModule.FUNTION_CONFIG_PATH);
    }
    
    public FunctionTree getFunctionTree() {
        return functionTree;
    }

    public void setFunctionTree(FunctionTree functionTree) {
        this.functionTree = functionTree;
    }
    
    public int getEditorMode() {
        return editorMode;
    }

    /**
     * 0 and 1 pick the create and edit header texts, and any other value gives the view layout,
     * hiding submit and relabeling cancel as close. The shell title is then copied from the header
     * so both match. The view hint about the edit button is added only when the runtime does not
     * open views by double-clicking the table.
     */
    public void setEditorMode(int editorMode) {
        this.editorMode = editorMode;
        if (editorMode == 0) {
            nordanoLogoComposite.setTitle("角色新建");
            nordanoLogoComposite.setDescription("描述：请根据岗位权限建立相应的角色（其中带*为必填项）");
        } else if (editorMode == 1) {
            nordanoLogoComposite.setTitle("角色修改");
            nordanoLogoComposite.setDescription("描述：修改角色信息（其中带*为必填项）");
        } else {
            nordanoLogoComposite.setTitle("角色查看");
            String desc = "";
            if (!AuthorityRuntime.isDoubleClickTable4View()) {
                desc = "（注意：进行修改操作请点击“修改角色”按钮）";
            }
            nordanoLogoComposite.setDescription("描述：查看角色信息" + desc);
            submitButton.setVisible(false);
            cancelButton.setText("关 闭(&C)");
        }
        shell.setText(nordanoLogoComposite.getTitle());
    }

    public short getVersionType() {
        return versionType;
    }

    public void setVersionType(short versionType) {
        this.versionType = versionType;
    }

    public TapRole getTapRole() {
        return tapRole;
    }

    /**
     * Keeps a clone so form edits do not touch the caller's object; if cloning fails the original
     * is kept and the error logged. The form is filled from the argument, and the tree is checked
     * with the role's stored function codes.
     */
    public void setTapRole(TapRole tapRole) {
        try {
			this.tapRole = (TapRole) tapRole.clone();
		} catch (CloneNotSupportedException e) {
			this.tapRole = tapRole;
			logger.error("TapRole clone error...", e);
		}
        ITapRoleForm roleForm = AuthorityRuntime.getTapRoleForm();
        // Without a form instance the editor and tree keep their previous state, though the role
        // field has already been replaced.
        if (null == roleForm) {
        	businessLog.doBizErrorLog("角色信息编辑出错");
            MessageForm.Message("错误信息", "角色信息编辑失败。", 1);
            return;
        }
        roleForm.fromTapRole(tapRole);
        Form<ITapRoleForm> rForm = new Form<ITapRoleForm>(roleForm);
        editor.setForm(rForm);
        setControlCheckStatus(tapRole);
    }

    /**
     * Only sets check marks for codes stored for this role's id; it clears nothing already checked
     * in the tree.
     */
    private void setControlCheckStatus(TapRole tapRole) {
        List<TapRoleToFunc> funcList = AuthorityModule.getUserService().getTapRoleToFuncByRoleId(tapRole.getRoleId());
        for (TapRoleToFunc tempOne : funcList) {
            Integer i = tempOne.getFuncCode();
            functionTree.setChecked(i);
        }
    }
    
    /**
     * Opens an empty dialog in the default create mode on a new top-level shell, with no role or
     * tree configuration loaded.
     */
    public static void main(String[] args) {
        RoleEditorDialog diaolog = new RoleEditorDialog(new Shell());
        diaolog.open();
    }
}
