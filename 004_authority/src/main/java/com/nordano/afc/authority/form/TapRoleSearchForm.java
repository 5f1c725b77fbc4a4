/*
 * Holds two role search criteria and turns them into a TapRole carrying only an id and a name;
 * isNull tells whether either criterion is given.
 */
package com.nordano.afc.authority.form;

import com.nordano.commons.authority.ITapRoleForm;
import com.nordano.commons.authority.entity.TapRole;
import com.nordano.commons.ui.anotation.Validation;
import com.nordano.commons.ui.anotation.View;

public class TapRoleSearchForm implements ITapRoleForm {

	@View(label="角色编号",checkable=true,regexp="\\d{1,10}")
	@Validation(length=10,describ="角色名称不合法")
	private Long roleId;
	
	@View(label="角色名称", checkable=true,regexp="^[\\u4e00-\\u9fa5,\\w]{0,10}$")
	@Validation(length=20,describ="角色名称不合法")
	private String roleName;

	@Override
	public TapRole toTapRole() {
		TapRole tapRole = new TapRole();
		tapRole.setRoleId(roleId);
		tapRole.setRoleName(roleName);
		return tapRole;
	}
	
	@Override
	public void fromTapRole(TapRole tapRole) {
		
		this.roleId = tapRole.getRoleId();
		this.roleName = tapRole.getRoleName();
	}

	public Long getRoleId() {
		return roleId;
	}

	public void setRoleId(Long roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	@Override
	public String toString() {
		return super.toString();
	}

	@Override
	public boolean isNull() {
		boolean isNull = false;
		if (null == roleId && (null == roleName || roleName.trim()
				.equals("")))
			isNull = true;
		return isNull;
	}
}
