/*
 * Replacement for the missing framework entity com.nordano.commons.authority.entity.TapRoleToDeploy:
 * a place (deployment point: the station number, the line centre's being its line number) where
 * a role is in force (TAP_ROLE_TO_DEPLOY). It also goes into the authority file (TapRoleGroup),
 * written by com.nordano.afc.util.XMLBeanUtil, which writes every declared field: hence no
 * serialVersionUID.
 */
package com.nordano.commons.authority.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlAttribute;

@Entity
@Table(name = "TAP_ROLE_TO_DEPLOY")
@SuppressWarnings("serial")
public class TapRoleToDeploy implements Serializable {

	@Id
	@XmlAttribute
	private long roleId;

	@Id
	@XmlAttribute
	private long deployId;

	public TapRoleToDeploy() {
	}

	public TapRoleToDeploy(long roleId, long deployId) {
		this.roleId = roleId;
		this.deployId = deployId;
	}

	public long getRoleId() {
		return roleId;
	}

	public long getDeployId() {
		return deployId;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof TapRoleToDeploy && roleId == ((TapRoleToDeploy) other).roleId
				&& deployId == ((TapRoleToDeploy) other).deployId;
	}

	@Override
	public int hashCode() {
		return (int) (roleId * 31 + deployId);
	}
}
