/*
 * Replacement for the missing framework entity com.nordano.commons.authority.entity.TapUser: a user
 * of the workstation (TAP_USER). userPassWord holds the MD5 of the password (MD5Util); ifValid 0
 * means enabled; validityPeriod is when the user expires, effectDateTime when its password takes
 * effect.
 */
package com.nordano.commons.authority.entity;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "TAP_USER")
public class TapUser {

	@Id
	private String userId;

	private String userName;

	private String userPassWord;

	private Short ifValid;

	private Date effectDateTime;

	private Date validityPeriod;

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserPassWord() {
		return userPassWord;
	}

	public Short getIfValid() {
		return ifValid;
	}

	public Date getEffectDateTime() {
		return effectDateTime;
	}

	public Date getValidityPeriod() {
		return validityPeriod;
	}
}
