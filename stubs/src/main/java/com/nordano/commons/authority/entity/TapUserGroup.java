/*
 * Replacement for the missing framework class com.nordano.commons.authority.entity.TapUserGroup:
 * a user of the authority file (TapUsrMngt), with its password (MD5) and its roles.
 */
package com.nordano.commons.authority.entity;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlList;

public class TapUserGroup {

	@XmlAttribute
	private String userId;

	@XmlAttribute
	private String userName;

	@XmlAttribute
	private String userPassWord;

	@XmlAttribute
	private String userIdCard;

	/** 0 enabled; a user without the flag goes into the file as not enabled (1). */
	@XmlAttribute
	private short ifValid;

	@XmlAttribute
	private String effectDateTime;

	@XmlAttribute
	private String validityPeriod;

	@XmlAttribute
	private String remark;

	@XmlList
	@XmlElementWrapper(name = "roles")
	@XmlElement(name = "role", type = TapUserToRole.class)
	private List<TapUserToRole> roles = new ArrayList<TapUserToRole>();

	/** Takes the user and its roles (null for none). */
	public void setTapUserGroup(TapUser user, List<TapUserToRole> userToRoleList) {
		this.userId = user.getUserId();
		this.userName = TapUsrMngt.text(user.getUserName());
		this.userPassWord = TapUsrMngt.text(user.getUserPassWord());
		this.userIdCard = TapUsrMngt.text(user.getUserIdCard());
		this.ifValid = null == user.getIfValid() ? 1 : user.getIfValid();
		this.effectDateTime = TapUsrMngt.formatDate(user.getEffectDateTime());
		this.validityPeriod = TapUsrMngt.formatDate(user.getValidityPeriod());
		this.remark = TapUsrMngt.text(user.getRemark());
		this.roles = null == userToRoleList ? new ArrayList<TapUserToRole>() : new ArrayList<TapUserToRole>(userToRoleList);
	}

	public TapUser getTapUser() {
		TapUser user = new TapUser();
		user.setUserId(userId);
		user.setUserName(TapUsrMngt.value(userName));
		user.setUserPassWord(TapUsrMngt.value(userPassWord));
		user.setUserIdCard(TapUsrMngt.value(userIdCard));
		user.setIfValid(ifValid);
		user.setEffectDateTime(TapUsrMngt.parseDate(effectDateTime));
		user.setValidityPeriod(TapUsrMngt.parseDate(validityPeriod));
		user.setRemark(TapUsrMngt.value(remark));
		return user;
	}

	public List<TapUserToRole> getTapUserToRoleList() {
		return roles;
	}
}
