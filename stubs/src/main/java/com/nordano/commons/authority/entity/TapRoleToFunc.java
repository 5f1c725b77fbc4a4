/*
 * Replacement for the missing framework entity com.nordano.commons.authority.entity.TapRoleToFunc:
 * a function (right) that a role allows (TAP_ROLE_TO_FUNC). It also goes into the authority file
 * (TapRoleGroup), written by com.nordano.afc.util.XMLBeanUtil, which writes every declared field:
 * hence no serialVersionUID.
 */
package com.nordano.commons.authority.entity;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlAttribute;

@Entity
@Table(name = "TAP_ROLE_TO_FUNC")
@SuppressWarnings("serial")
public class TapRoleToFunc implements Serializable {

	@Id
	@XmlAttribute
	private Long roleId;

	@Id
	@XmlAttribute
	private Integer funcCode;

	public TapRoleToFunc() {
	}

	public TapRoleToFunc(Long roleId, Integer funcCode) {
		this.roleId = roleId;
		this.funcCode = funcCode;
	}

	public Long getRoleId() {
		return roleId;
	}

	public Integer getFuncCode() {
		return funcCode;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof TapRoleToFunc && Objects.equals(roleId, ((TapRoleToFunc) other).roleId)
				&& Objects.equals(funcCode, ((TapRoleToFunc) other).funcCode);
	}

	@Override
	public int hashCode() {
		return Objects.hash(roleId, funcCode);
	}
}
