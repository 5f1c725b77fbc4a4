/*
 * Carries a role's fields between a form and a TapRole entity. The constructor presets
 * expirationDateTime, fromTapRole then replaces all six fields from a loaded role, and toTapRole
 * builds a new entity from whatever the fields hold at that moment.
 */
package com.nordano.afc.authority.form;

import com.nordano.commons.authority.ITapRoleForm;
import com.nordano.commons.authority.entity.TapRole;
import com.nordano.commons.ui.anotation.Validation;
import com.nordano.commons.ui.anotation.View;

import java.util.Calendar;
import java.util.Date;

public class TapRoleForm implements ITapRoleForm {

	private Long roleId;
	
	@View(label="角色名称(*)",regexp="^[\\u4e00-\\u9fa5,\\w]{0,10}$")
	@Validation(length=16,describ="角色名称不合法")
	private String roleName;
	
	@View(label="角色英文名称",regexp="\\w{0,32}")
	@Validation(length=32,describ="角色英文名称不合法")
	private String roleEnName;
	
	
	private Short roleType;
	
	@View(label="角色过期时间",type="DateTime")
	private Date expirationDateTime;
	
	@View(label="角色描述",regexp="^[\\u4e00-\\u9fa5,\\w]{0,50}$", wrap=true,heightHint=50)
	@Validation(length=150)
	private String roleDesc;
	
	/**
	 * Defaults the expiry to ten calendar years after the moment of construction, in the default
	 * time zone that Calendar.getInstance uses.
	 */
	public TapRoleForm(){
		Calendar calender = Calendar.getInstance();
		calender.setTime(new Date());
		calender.add(Calendar.YEAR, 10);
		this.setExpirationDateTime(calender.getTime());
	}

	@Override
	public TapRole toTapRole() {
		TapRole tapRole = new TapRole();
		tapRole.setRoleId(roleId);
		tapRole.setRoleName(roleName);
		tapRole.setRoleEnName(roleEnName);
		tapRole.setRoleType(roleType);
		tapRole.setExpirationDateTime(expirationDateTime);
		tapRole.setRoleDesc(roleDesc);
		return tapRole;
	}
	@Override
	public void fromTapRole(TapRole tapRole) {
		
		this.roleId = tapRole.getRoleId();
		this.roleName = tapRole.getRoleName();
		this.roleEnName = tapRole.getRoleEnName();
		this.roleType = tapRole.getRoleType();
		this.expirationDateTime = tapRole.getExpirationDateTime();
		this.roleDesc = tapRole.getRoleDesc();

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

	public String getRoleEnName() {
		return roleEnName;
	}

	public void setRoleEnName(String roleEnName) {
		this.roleEnName = roleEnName;
	}

	public Short getRoleType() {
		return roleType;
	}

	public void setRoleType(Short roleType) {
		this.roleType = roleType;
	}

	public Date getExpirationDateTime() {
		return expirationDateTime;
	}

	public void setExpirationDateTime(Date expirationDateTime) {
		this.expirationDateTime = expirationDateTime;
	}

	public String getRoleDesc() {
		return roleDesc;
	}

	public void setRoleDesc(String roleDesc) {
		this.roleDesc = roleDesc;
	}

	@Override
	public boolean isNull() {
		return false;
	}
}
