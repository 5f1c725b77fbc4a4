/*
 * Lists every role from the user service as a flat, checkable tree and converts the checks to and
 * from TapRole records and role ids. initDeploymentTree fills one root item per role, with the
 * role id under "Id" and the TapRole under "Info". The other methods read or set checks on those
 * items.
 */
package com.nordano.afc.authority.tree;

import com.nordano.commons.authority.AuthorityModule;
import com.nordano.commons.authority.IDeploymentProvider;
import com.nordano.commons.authority.entity.TapRole;
import com.nordano.commons.authority.entity.TapUserToRole;
import com.nordano.commons.ui.widgets.Tree;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TreeItem;

public class RoleTreeProvider extends Tree implements IDeploymentProvider {
    private final String DEPLOY_POINT_DATA_ID = "Id";
    private final String DEPLOY_POINT_DATA = "Info";


    public RoleTreeProvider(Composite parent, int style) {
        super(parent, style);
    }

    public void deChecked() {
        clearCheck();
    }

    /**
     * Clears all checks, then checks each item whose "Id" data equals an element of the list by
     * equals; a null or non-List value leaves everything unchecked.
     */
    public void setValue(Object value) {

        clearCheck();

        if (null != value && value instanceof List) {
            List<String> list = (List<String>) value;
            for (TreeItem item : this.getItems()) {
                setCheckedItem(list, item);
            }
        }
    }

    /**
     * Gathers the TapRole of every checked item, in tree order.
     */
    public Object getValue() {
        List<TapRole> result = new ArrayList<TapRole>();
        for (TreeItem item : this.getItems()) {
            getSubValues(result, item);
        }
        return result;
    }


    /**
     * Returns how many items in this subtree were checked; setValue ignores the count.
     */
    private int setCheckedItem(List<String> valueList, TreeItem item) {
        int i = 0;
        Object dId = item.getData(this.DEPLOY_POINT_DATA_ID);
        if (valueList.contains(dId)) {
            item.setChecked(true);
            i++;
        }

        TreeItem[] subItems = item.getItems();
        if (null != subItems) {
            for (TreeItem element : subItems) {
                i += setCheckedItem(valueList, element);
            }
        }

        return i;
    }

    private void getSubValues(List<TapRole> valueList, TreeItem item) {

        //当前节点
        Object dId = item.getData(this.DEPLOY_POINT_DATA);
        if (null != dId && !"".equals(dId)) {
            if (item.getChecked()) {
                valueList.add((TapRole) dId);
            }
        }

        TreeItem[] subItems = item.getItems();
        if (null != subItems) {
            for (TreeItem element : subItems) {
                getSubValues(valueList, element);
            }
        }
    }


    /**
     * Expects an empty tree; each call appends one root item per role returned by the service.
     */
    public void initDeploymentTree() {
        List<TapRole> roleList = AuthorityModule.getUserService().getAllTapRole();

        for (TapRole role : roleList) {
            TreeItem item = new TreeItem(this, SWT.NONE);
            item.setText(role.getRoleName());
            item.setData(DEPLOY_POINT_DATA_ID, role.getRoleId());
            item.setData(DEPLOY_POINT_DATA, role);
        }
    }

    /**
     * 获取所有被选中的 权限ID（Long）
     */
    public List<Long> getSelectedRoleIds() {

        List<Long> roleIdList = new ArrayList<>();
        for (TreeItem item : this.getItems()) {
            if (item.getChecked()) {
                TapRole role = (TapRole) item.getData(DEPLOY_POINT_DATA);
                roleIdList.add(role.getRoleId());
            }
        }

        //去重
        HashSet<Long> set = new HashSet<Long>(roleIdList);
        roleIdList.clear();
        roleIdList.addAll(set);

        return roleIdList;
    }

    /**
     * 选中相应的子节点
     * @param userToRoleList 拥有权限的用户-权限 列表
     */
    public void setTreeItemsChecked(List<TapUserToRole> userToRoleList) {

        for (TreeItem item : this.getItems()) {
            // Every root must carry a TapRole under "Info", as initDeploymentTree ensures;
            // otherwise the cast or the getRoleId call fails.
            Long roleId = ((TapRole) item.getData(DEPLOY_POINT_DATA)).getRoleId();

            for(TapUserToRole tapUserToRole : userToRoleList){
                // compareTo compares the Long values, so two distinct Long objects holding 200
                // still match, where == would compare references.
                if(tapUserToRole.getRoleId().compareTo(roleId)==0){
                    item.setChecked(true);
                    setItemSelected(item);
                    break;
                }
            }
        }

    }

    /**
     * 该方法尚未实现
     */
    @Override
    public Map<String, List<String>> getDeploymentPoints() {
        return null;
    }
}
