/*
 * Replacement for the missing framework entity com.nordano.commons.authority.entity.TapRole: a role
 * (TAP_ROLE), a set of functions (TapRoleToFunc) that users are given (TapUserToRole). roleType is
 * the role's version type: the authority file that the line centre publishes holds the roles of
 * type 2. lineId and stationId name where the role was made (0 for the line centre).
 */
package com.nordano.commons.authority.entity;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "TAP_ROLE")
public class TapRole implements Cloneable {

	@Id
	private Long roleId;

	private String roleName;

	private String roleEnName;

	private Short roleType;

	private Date expirationDateTime;

	private String roleDesc;

	private Short lineId;

	private Integer stationId;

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

	public Short getLineId() {
		return lineId;
	}

	public void setLineId(Short lineId) {
		this.lineId = lineId;
	}

	public Integer getStationId() {
		return stationId;
	}

	public void setStationId(Integer stationId) {
		this.stationId = stationId;
	}

	/** A copy of the role; the expiration date is copied too. */
	@Override
	public Object clone() throws CloneNotSupportedException {
		TapRole copy = (TapRole) super.clone();
		copy.expirationDateTime = null == expirationDateTime ? null : (Date) expirationDateTime.clone();
		return copy;
	}
}
