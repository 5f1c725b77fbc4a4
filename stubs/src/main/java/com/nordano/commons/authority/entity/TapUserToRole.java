/*
 * Replacement for the missing framework entity com.nordano.commons.authority.entity.TapUserToRole:
 * a role given to a user (TAP_USER_TO_ROLE). It also goes into the authority file (TapUserGroup),
 * written by com.nordano.afc.util.XMLBeanUtil, which writes every declared field: hence no
 * serialVersionUID.
 */
package com.nordano.commons.authority.entity;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlAttribute;

@Entity
@Table(name = "TAP_USER_TO_ROLE")
@SuppressWarnings("serial")
public class TapUserToRole implements Serializable {

	@Id
	@XmlAttribute
	private String userId;

	@Id
	@XmlAttribute
	private Long roleId;

	public TapUserToRole() {
	}

	public TapUserToRole(String userId, Long roleId) {
		this.userId = userId;
		this.roleId = roleId;
	}

	public String getUserId() {
		return userId;
	}

	public Long getRoleId() {
		return roleId;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof TapUserToRole && Objects.equals(userId, ((TapUserToRole) other).userId)
				&& Objects.equals(roleId, ((TapUserToRole) other).roleId);
	}

	@Override
	public int hashCode() {
		return Objects.hash(userId, roleId);
	}
}
