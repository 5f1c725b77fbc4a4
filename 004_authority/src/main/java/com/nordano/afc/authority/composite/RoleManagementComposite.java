/*
 * An SWT panel for searching roles, showing them in a paged table and editing one by double-click.
 * The query button turns the search form into a TapRole, asks the user service for matches and
 * keeps the whole result in roleTempList; fillTable then shows the first page. The page
 * navigator's listener later draws other pages by slicing that same list, so the list must be
 * filled before any page change. A double-click opens RoleEditorDialog on the row's role and
 * writes the returned role back into that row.
 */
package com.nordano.afc.authority.composite;

import com.nordano.afc.authority.dialog.RoleEditorDialog;
import com.nordano.commons.authority.AuthorityModule;
import com.nordano.commons.authority.AuthorityRuntime;
import com.nordano.commons.authority.IBusinessLogProvider;
import com.nordano.commons.authority.ITapRoleForm;
import com.nordano.commons.authority.entity.TapRole;
import com.nordano.commons.framework.function.form.Form;
import com.nordano.commons.framework.view.form.FormEditor;
import com.nordano.commons.ui.MessageForm;
import com.nordano.commons.ui.control.IPageChangedListener;
import com.nordano.commons.ui.control.PageNavigator;
import com.nordano.commons.ui.widgets.Button;
import com.nordano.commons.ui.widgets.EnhanceComposite;
import com.nordano.commons.ui.widgets.TableView;
import com.swtdesigner.SWTResourceManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;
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
import org.eclipse.swt.widgets.TableItem;

public class RoleManagementComposite extends EnhanceComposite {
    /**
     * 当没有设定值时，用该值作为默认用户表格记录数
     */
    private final static int DEFAULT_ROLE_TABLE_SIZE = (0 == AuthorityRuntime.getUserTableRow("RoleTableRow")) ? 20 : AuthorityRuntime.getUserTableRow("RoleTableRow");

    private final Log logger = LogFactory.getLog(RoleManagementComposite.class);

    private Button queryButton;

    private TableView tableView;

    private PageNavigator pageNavigator;

    /**
     * Full result of the last query; paging reads slices of it. It is cleared by the query and
     * reset buttons.
     */
    private List<TapRole> roleTempList = new ArrayList<>();

    private IPageChangedListener pageChangeListener;

    private FormEditor formEditor;

    /**
     * Used only when editing a role by double-click fails.
     */
    private final IBusinessLogProvider businessLog = AuthorityRuntime.getBusinessLogProvider();

    /**
     * Last selection reported by the table's selection listener; null until the user selects a
     * row.
     */
    private TableItem[] selectedTableItems;

    /**
     * Create the composite.
     * @param parent
     * @param style
     */
    public RoleManagementComposite(Composite parent, int style) {
        super(parent, style);

        // Created before the navigator exists; it is attached at the end of the constructor, once
        // pageNavigator is set.
        this.pageChangeListener = new PageChangeListener();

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

        // Single-column grid (GridLayout defaults to one column), so the query area, table and
        // navigator stack top to bottom.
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

        //查询条件布局
        final EnhanceComposite queryConditionComposite = new EnhanceComposite(enhanceComposite, SWT.BORDER);
        queryConditionComposite.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
        queryConditionComposite.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        GridLayout gridLayout_2 = new GridLayout();
        queryConditionComposite.setLayout(gridLayout_2);

        formEditor = new FormEditor(queryConditionComposite, SWT.NONE);
        formEditor.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
        GridLayout gridLayout2 = new GridLayout();
        gridLayout2.numColumns = 2;
        gridLayout2.horizontalSpacing = 20;
        gridLayout2.verticalSpacing = 10;
        formEditor.setLayout(gridLayout2);
        GridData gd_compositeMain = new GridData(SWT.FILL, SWT.FILL, true, false);
        formEditor.setLayoutData(gd_compositeMain);

        // The query handler later casts formEditor.getForm() back to Form<ITapRoleForm>, so this
        // form must wrap an ITapRoleForm.
        formEditor.setForm(new Form<>(AuthorityRuntime.getTapRoleSearchForm()));
        formEditor.layout();

        final EnhanceComposite buttonComposite = new EnhanceComposite(queryConditionComposite, SWT.NONE);
        buttonComposite.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
        final GridLayout gridLayout_3 = new GridLayout();
        gridLayout_3.verticalSpacing = 0;
        gridLayout_3.marginHeight = 0;
        gridLayout_3.horizontalSpacing = 20;
        gridLayout_3.marginWidth = 10;
        gridLayout_3.marginTop = 5;
        gridLayout_3.numColumns = 2;
        buttonComposite.setLayout(gridLayout_3);

        final GridData gd_buttonComposite = new GridData(SWT.RIGHT, SWT.FILL, false, false);
        gd_buttonComposite.heightHint = 50;
        buttonComposite.setLayoutData(gd_buttonComposite);

        queryButton = new Button(buttonComposite, SWT.NONE);
        queryButton.setLayoutData(new GridData(70, 30));
        queryButton.setText("查询(&Q)");

        queryButton.addSelectionListener(new SelectionAdapter() {
            @SuppressWarnings("unchecked")
            @Override
            public void widgetSelected(SelectionEvent e) {
                try {
                    // Clearing before the service call means a failed query leaves an empty table,
                    // not the rows of an earlier search.
                    roleTempList.clear();
                    tableView.removeAll();

                    Form<ITapRoleForm> tapRoleSearchForm = (Form<ITapRoleForm>) formEditor.getForm();
                    TapRole tapRole = tapRoleSearchForm.getEntity().toTapRole();
                    // A null result is treated the same as an empty list below.
                    List<TapRole> roleList = AuthorityModule.getUserService().getTapRoleListByRole(tapRole);

                    logger.debug("tapRole=" + ReflectionToStringBuilder.toString(tapRole) + " roleList=" + roleList);

                    if (null != roleList) {
                        roleTempList.addAll(roleList);
                    }

                    // No rows: the navigator is reset and fillTable is skipped, so the table stays
                    // empty.
                    if (roleTempList.isEmpty()) {
                        pageNavigator.reset();
                        MessageForm.Message("提示信息", "查询结果为空。", SWT.ICON_INFORMATION);
                        return;
                    }

                    fillTable(roleTempList);

                } catch (Exception e1) {
                    logger.error("权限查询失败。", e1);
                    MessageForm.Message("错误信息", "权限设置异常。", SWT.ICON_ERROR);
                }
            }
        });

        Button resetButton = new Button(buttonComposite, SWT.NONE);
        resetButton.setLayoutData(new GridData(70, 30));
        resetButton.setText("重置(&R)");

        resetButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Clears the form, the cached result, the table and the paging state together, so
                // none of them refers to an old search.
                formEditor.reset();

                roleTempList.clear();
                tableView.removeAll();
                pageNavigator.reset();
            }
        });

        // SWT.MULTI allows several selected rows, but the double-click handler only edits the
        // first one.
        tableView = new TableView(enhanceComposite, SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI);

        //表格列
        tableView.setColumn(new String[] { "角色编号", "角色名称", "角色英文名称", "有效期至", "角色描述" });
        //表格列宽度
        tableView.setWeight(new int[] { 80, 100, 150, 150, 250 });
        tableView.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        tableView.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent arg0) {
                // Kept so getSelectedTableItems can return it without reading the table again.
                selectedTableItems = tableView.getSelection();
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent arg0) {
            }
        });

        tableView.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseDoubleClick(MouseEvent e) {
                try {
                    // The role shown in a row comes from item data, which newRow and refreshItem
                    // set.
                    if (tableView.getSelection().length > 0) {
                        TableItem item = tableView.getSelection()[0];
                        TapRole tempRole = (TapRole) item.getData();

                        RoleEditorDialog reDialog = new RoleEditorDialog(getShell(), SWT.NONE);
                        // A runtime flag chooses whether the double-click opens the dialog
                        // read-only (view) or for editing (alter).
                        reDialog.setEditorMode((AuthorityRuntime.isDoubleClickTable4View()) ? AuthorityModule.EDITOR_MODE.VIEW.getModeType() : AuthorityModule.EDITOR_MODE.ALTER.getModeType());
                        reDialog.loadXMLTreeByVersionType();
                        reDialog.setTapRole(tempRole);
                        Object obj = reDialog.open();

                        // A non-null result is taken as the edited role. Only the table row is
                        // rewritten. roleTempList keeps its old entry, so moving to another page
                        // and back rebuilds the row from the list.
                        if (null != obj) {
                            refreshItem((TapRole) obj, item);
                        }

                    }
                } catch (Exception e2) {
                    businessLog.doBizErrorLog("修改角色信息出错", e2);
                    MessageForm.Message("错误信息", "权限管理异常。", SWT.ICON_ERROR);
                }
            }
        });

        pageNavigator = new PageNavigator(enhanceComposite, SWT.NONE);

        final GridData gd_pageNavigator = new GridData(SWT.LEFT, SWT.FILL, true, false);
        pageNavigator.setLayoutData(gd_pageNavigator);

        // addPageChangedListener does nothing while pageNavigator is null, so this call must come
        // after the navigator is built.
        addPageChangedListener(pageChangeListener);

    }

    /**
     * Rebuilds the table for the chosen page from roleTempList. With page size 20 and newPage 3,
     * begin is 40 and end is 60. With 45 roles, only indices 40 to 44 pass the size check, so five
     * rows are shown.
     */
    private class PageChangeListener implements IPageChangedListener {
        @Override
        public void pageChanged(int oldPage, int newPage) {

            tableView.removeAll();
            pageNavigator.setCurrentPage(newPage);
            int begin = (newPage - 1) * pageNavigator.getPageSize();
            int end = newPage * pageNavigator.getPageSize();

            for (int i = begin; i < end; i++) {
                if (i < roleTempList.size()) {
                    TapRole tapRole = roleTempList.get(i);
                    newRow(tapRole);
                }
            }
            pageNavigator.refresh();
        }
    }

    /**
     * 设定分页控件修改监听器
     * @param pageChangedListener
     */
    public void addPageChangedListener(IPageChangedListener pageChangedListener) {
        // Called from the constructor before the navigator exists it would be a no-op, hence the
        // null check.
        if (pageNavigator != null) {
            this.pageNavigator.setPageChangedListener(pageChangedListener);
        }
    }

    /**
     * 查询结果放在表中
     * @param roleList
     */
    public void fillTable(List<TapRole> roleList) {

        // Shows only the first page of roleList. Later pages come from PageChangeListener, which
        // reads roleTempList, so callers pass that list for paging to match.
        tableView.removeAll();
        if (roleList.size() > 0) {
            //先设置分页总记录数、分页大小，再设置分页当前页
            pageNavigator.setTotalRecord(roleList.size());
            // The constant is the runtime "RoleTableRow" setting, or 20 when that setting is 0.
            pageNavigator.setPageSize(DEFAULT_ROLE_TABLE_SIZE);

            // The page size is read back and set again, along with the total, after
            // setCurrentPage(1); refresh then redraws the navigator with these values.
            int pageSize = pageNavigator.getPageSize();
            pageNavigator.setCurrentPage(1);
            pageNavigator.setPageSize(pageSize);
            pageNavigator.setTotalRecord(roleList.size());
            pageNavigator.refresh();

            // Draws min(pageSize, size) rows. With 45 roles and page size 20, rows 0 to 19 are
            // drawn; with 12 roles, all 12 are drawn.
            if (pageSize < roleList.size()) {
                for (int i = 0; i < pageSize; i++) {
                    TapRole temp = roleList.get(i);
                    newRow(temp);
                }
            } else {
                for (int i = 0; i < roleList.size(); i++) {
                    TapRole temp = roleList.get(i);
                    newRow(temp);
                }
            }
        } else {
            // An empty list draws nothing and clears the paging state.
            pageNavigator.reset();
        }
    }

    //填充表格
    public void newRow(TapRole temp) {

        // Role id and expiration time must be non-null, since they are dereferenced below. A null
        // English name, or a null or empty description, is shown as "无".
        TableItem item = new TableItem(tableView, SWT.NONE);

        item.setText(0, temp.getRoleId().toString());
        item.setText(1, temp.getRoleName());
        item.setText(2, (null != temp.getRoleEnName()) ? temp.getRoleEnName() : "无");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        item.setText(3, format.format(temp.getExpirationDateTime()));
        item.setText(4, (null != temp.getRoleDesc()) && (temp.getRoleDesc().length() != 0) ? temp.getRoleDesc() : "无");

        // A role whose expiration time is not after now, including one equal to it, is drawn in
        // gray as expired.
        if (temp.getExpirationDateTime().after(new Date())) {
            item.setForeground(SWTResourceManager.getColor(SWT.COLOR_WIDGET_FOREGROUND));
        } else {
            item.setForeground(SWTResourceManager.getColor(SWT.COLOR_GRAY));
        }

        // The double-click handler reads the role back from here, so every row must carry its
        // TapRole.
        item.setData(temp);
    }

    public TableView getTableView() {
        return tableView;
    }

    public void setTableView(TableView tableView) {
        this.tableView = tableView;
    }

    /**
     * Clears the form, table and navigator. Unlike the reset button, it uses tableView.reset() and
     * leaves roleTempList holding the last result.
     */
    public void resetTable() {
        formEditor.reset();
        tableView.reset();
        pageNavigator.reset();
    }

    public TableItem[] getSelectedTableItems() {
        return selectedTableItems;
    }

    public void refreshItem(TapRole temp, TableItem item) {

        // Same column and color rules as newRow, applied to an existing row; a change to one
        // should be made to both.
        item.setText(0, temp.getRoleId().toString());
        item.setText(1, temp.getRoleName());
        item.setText(2, (null != temp.getRoleEnName()) ? temp.getRoleEnName() : "无");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        item.setText(3, format.format(temp.getExpirationDateTime()));
        item.setText(4, (null != temp.getRoleDesc()) && (temp.getRoleDesc().length() != 0) ? temp.getRoleDesc() : "无");

        if (temp.getExpirationDateTime().after(new Date())) {
            item.setForeground(SWTResourceManager.getColor(SWT.COLOR_WIDGET_FOREGROUND));
        } else {
            item.setForeground(SWTResourceManager.getColor(SWT.COLOR_GRAY));
        }

        item.setData(temp);
    }

    public PageNavigator getPageNavigator() {
        return pageNavigator;
    }

    /**
     * The page listener is attached only in the constructor. A navigator set here gets none unless
     * addPageChangedListener is called with it.
     */
    public void setPageNavigator(PageNavigator pageNavigator) {
        this.pageNavigator = pageNavigator;
    }

    public IPageChangedListener getPageChangeListener() {
        return pageChangeListener;
    }

    /**
     * Only stores the listener; it reaches the navigator only through addPageChangedListener.
     */
    public void setPageChangeListener(IPageChangedListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    public void setFunctionID(Integer functionID) {
        // functionID must be non-null. It is handed to the query button as a string.
        this.queryButton.setFunctionID(functionID.toString());
    }

    public Button getQueryButton() {
        return queryButton;
    }

}
