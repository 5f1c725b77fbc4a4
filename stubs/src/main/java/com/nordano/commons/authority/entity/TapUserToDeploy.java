/*
 * Replacement for the missing framework entity com.nordano.commons.authority.entity.TapUserToDeploy:
 * a place (deployment point: the station number, the line centre's being its line number) where a
 * user may log in (TAP_USER_TO_DEPLOY).
 */
package com.nordano.commons.authority.entity;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "TAP_USER_TO_DEPLOY")
@SuppressWarnings("serial")
public class TapUserToDeploy implements Serializable {

	@Id
	private String userId;

	@Id
	private Long deployId;

	public TapUserToDeploy() {
	}

	public TapUserToDeploy(String userId, Long deployId) {
		this.userId = userId;
		this.deployId = deployId;
	}

	public String getUserId() {
		return userId;
	}

	public Long getDeployId() {
		return deployId;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof TapUserToDeploy && Objects.equals(userId, ((TapUserToDeploy) other).userId)
				&& Objects.equals(deployId, ((TapUserToDeploy) other).deployId);
	}

	@Override
	public int hashCode() {
		return Objects.hash(userId, deployId);
	}
}
