/*
 * Replacement for the missing framework entity com.nordano.commons.authority.entity.TapRoleToFunc:
 * a function (right) that a role allows (TAP_ROLE_TO_FUNC).
 */
package com.nordano.commons.authority.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "TAP_ROLE_TO_FUNC")
public class TapRoleToFunc implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private Long roleId;

	@Id
	private Integer funcCode;
}
