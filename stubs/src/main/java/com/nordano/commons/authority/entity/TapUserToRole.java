/*
 * Replacement for the missing framework entity com.nordano.commons.authority.entity.TapUserToRole:
 * a role given to a user (TAP_USER_TO_ROLE).
 */
package com.nordano.commons.authority.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "TAP_USER_TO_ROLE")
public class TapUserToRole implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private String userId;

	@Id
	private Long roleId;
}
