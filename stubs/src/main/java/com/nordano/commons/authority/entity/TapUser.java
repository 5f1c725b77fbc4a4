/*
 * Replacement for the missing framework entity com.nordano.commons.authority.entity.TapUser: a user
 * of the workstation (TAP_USER). userPassWord holds the MD5 of the password (MD5Util); ifValid 0
 * means enabled; validityPeriod is when the user expires, effectDateTime when its password takes
 * effect; userIdCard is the staff card number, remark a free description.
 */
package com.nordano.commons.authority.entity;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "TAP_USER")
public class TapUser implements Cloneable {

	@Id
	private String userId;

	private String userName;

	private String userPassWord;

	private String userIdCard;

	private Short ifValid;

	private Date effectDateTime;

	private Date validityPeriod;

	private String remark;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPassWord() {
		return userPassWord;
	}

	public void setUserPassWord(String userPassWord) {
		this.userPassWord = userPassWord;
	}

	public String getUserIdCard() {
		return userIdCard;
	}

	public void setUserIdCard(String userIdCard) {
		this.userIdCard = userIdCard;
	}

	public Short getIfValid() {
		return ifValid;
	}

	public void setIfValid(Short ifValid) {
		this.ifValid = ifValid;
	}

	public Date getEffectDateTime() {
		return effectDateTime;
	}

	public void setEffectDateTime(Date effectDateTime) {
		this.effectDateTime = effectDateTime;
	}

	public Date getValidityPeriod() {
		return validityPeriod;
	}

	public void setValidityPeriod(Date validityPeriod) {
		this.validityPeriod = validityPeriod;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/** A copy of the user; the dates are copied too, so changing them leaves this user alone. */
	@Override
	public Object clone() throws CloneNotSupportedException {
		TapUser copy = (TapUser) super.clone();
		copy.effectDateTime = null == effectDateTime ? null : (Date) effectDateTime.clone();
		copy.validityPeriod = null == validityPeriod ? null : (Date) validityPeriod.clone();
		return copy;
	}
}
