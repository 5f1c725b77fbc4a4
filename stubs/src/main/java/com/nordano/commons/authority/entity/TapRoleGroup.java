/*
 * Replacement for the missing framework class com.nordano.commons.authority.entity.TapRoleGroup:
 * a role of the authority file (TapUsrMngt) with its functions and its deployment points. The
 * role's line is 0 when the role holds on every line.
 */
package com.nordano.commons.authority.entity;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlList;

public class TapRoleGroup {

	@XmlAttribute
	private Long roleId;

	@XmlAttribute
	private String roleName;

	@XmlAttribute
	private String roleEnName;

	@XmlAttribute
	private String expirationDateTime;

	@XmlAttribute
	private String roleDesc;

	@XmlAttribute
	private short lineId;

	@XmlAttribute
	private int stationId;

	@XmlList
	@XmlElementWrapper(name = "functions")
	@XmlElement(name = "function", type = TapRoleToFunc.class)
	private List<TapRoleToFunc> functions = new ArrayList<TapRoleToFunc>();

	@XmlList
	@XmlElementWrapper(name = "deploys")
	@XmlElement(name = "deploy", type = TapRoleToDeploy.class)
	private List<TapRoleToDeploy> deploys = new ArrayList<TapRoleToDeploy>();

	/** Takes the role, its functions and deployment points (null for none), and its line. */
	public void setTapRoleGroup(TapRole role, List<TapRoleToFunc> functionList, List<TapRoleToDeploy> deployList,
			short lineId) {
		this.roleId = role.getRoleId();
		this.roleName = TapUsrMngt.text(role.getRoleName());
		this.roleEnName = TapUsrMngt.text(role.getRoleEnName());
		this.expirationDateTime = TapUsrMngt.formatDate(role.getExpirationDateTime());
		this.roleDesc = TapUsrMngt.text(role.getRoleDesc());
		this.lineId = lineId;
		this.stationId = null == role.getStationId() ? 0 : role.getStationId();
		this.functions = null == functionList ? new ArrayList<TapRoleToFunc>() : new ArrayList<TapRoleToFunc>(functionList);
		this.deploys = null == deployList ? new ArrayList<TapRoleToDeploy>() : new ArrayList<TapRoleToDeploy>(deployList);
	}

	/** The role, as a role of the given version type (TapRole.roleType). */
	public TapRole getTapRole(short versionType) {
		TapRole role = new TapRole();
		role.setRoleId(roleId);
		role.setRoleName(TapUsrMngt.value(roleName));
		role.setRoleEnName(TapUsrMngt.value(roleEnName));
		role.setRoleType(versionType);
		role.setExpirationDateTime(TapUsrMngt.parseDate(expirationDateTime));
		role.setRoleDesc(TapUsrMngt.value(roleDesc));
		role.setLineId(lineId);
		role.setStationId(stationId);
		return role;
	}

	public List<TapRoleToFunc> getTapRoleFunctionList() {
		return functions;
	}

	/** The role's deployment points on that line: all of them, or none when the role is another line's. */
	public List<TapRoleToDeploy> getTapRoleDeployList(short lineId) {
		if (0 != this.lineId && lineId != this.lineId) {
			return new ArrayList<TapRoleToDeploy>();
		}
		return deploys;
	}
}
