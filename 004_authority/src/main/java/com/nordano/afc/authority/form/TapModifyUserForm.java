/*
 * Holds the editable fields of an existing user and copies them to and from a TapUser entity.
 * fromTpaUser fills every field from a loaded entity, the fields are then read or changed through
 * the accessors, and toTapUser builds a fresh entity from the current values. There is no
 * constructor, so validityPeriod stays null until fromTpaUser or its setter runs. userId carries
 * modify=false.
 */
package com.nordano.afc.authority.form;

import com.nordano.commons.authority.ITapUserForm;
import com.nordano.commons.authority.entity.TapUser;
import com.nordano.commons.ui.anotation.DataSource;
import com.nordano.commons.ui.anotation.Validation;
import com.nordano.commons.ui.anotation.View;

import java.util.Date;

public class TapModifyUserForm implements ITapUserForm {
	
	@View(label="用户编号",modify=false)
	protected String userId;
	
	@View(label="用户名称(*)",regexp="^[\\u4e00-\\u9fa5,\\w]{0,12}$")
	@Validation(length=16,describ="用户名不合法")
	protected String userName;
	
	@View(label="员工卡号",regexp="\\d{1,32}")
	@Validation(length=32,describ="员工卡号不合法")
	protected String userIdCard;
	
	
	/**
	 * The first listed choice stores 0 in ifValid and the second stores 1.
	 */
	@View(label="启用标志",type="RadioBox")
	@DataSource(list={"是","否"},values={"0","1"})
	protected Short ifValid;
	
	@View(label="生效时间",type="Date",modify=true)
	protected Date effectDateTime;
	
	@View(label="有效期至",type="Date",modify=true)
	protected Date validityPeriod;
	
	@View(label="用户描述",modify=true,wrap=true,heightHint=50,regexp="^[\\u4e00-\\u9fa5,\\w]{0,100}$")
	@Validation(length=100)
	protected String comments;

	@Override
	public void fromTpaUser(TapUser tapUser) {
		
		this.setUserId(tapUser.getUserId());
		this.setUserName(tapUser.getUserName());
		this.setUserIdCard(tapUser.getUserIdCard());
		this.setIfValid(tapUser.getIfValid());
		this.setEffectDateTime(tapUser.getEffectDateTime());
		this.setValidityPeriod(tapUser.getValidityPeriod());
		this.setComments(tapUser.getRemark());
	}

	@Override
	public TapUser toTapUser() {
		
		TapUser tapUser = new TapUser();
		
		tapUser.setUserId(userId);
		
		tapUser.setUserName(userName);
		
		// A null card number falls back to the user id, e.g. userId "1234" with no card gives card
		// "1234"; an empty string is not null and is kept as it is.
		tapUser.setUserIdCard(userIdCard==null?userId:userIdCard);
		
		tapUser.setIfValid(ifValid);
		
		tapUser.setEffectDateTime(effectDateTime);
		
		tapUser.setValidityPeriod(validityPeriod);
		
		tapUser.setRemark(this.getComments());
		
		return tapUser;
	}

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

	public Date getValidityPeriod() {
		return validityPeriod;
	}

	public void setValidityPeriod(Date validityPeriod) {
		this.validityPeriod = validityPeriod;
	}

	public Date getEffectDateTime() {
		return effectDateTime;
	}

	public void setEffectDateTime(Date effectDateTime) {
		this.effectDateTime = effectDateTime;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	@Override
	public boolean isNull() {
		return false;
	}
}
