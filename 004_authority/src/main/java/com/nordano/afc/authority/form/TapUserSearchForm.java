/*
 * Holds up to four user search criteria and converts them to and from a TapUser; isNull reports
 * whether none of them is set. Unlike the user edit forms, it carries no dates or comments, and it
 * does not put userId in place of a missing card number.
 */
package com.nordano.afc.authority.form;

import com.nordano.commons.authority.ITapUserForm;
import com.nordano.commons.authority.entity.TapUser;
import com.nordano.commons.ui.anotation.DataSource;
import com.nordano.commons.ui.anotation.Validation;
import com.nordano.commons.ui.anotation.View;

public class TapUserSearchForm implements ITapUserForm {

	@View(label="用户编号",checkable=true,regexp="\\d{1,8}")
	@Validation(length=8,describ="用户编号不合法，只能是小于10位的数字")
	private String userId;
	
	@View(label="用户名称",checkable=true,regexp="^[\\u4e00-\\u9fa5,\\w]{0,12}$")
	@Validation(length=16,describ="用户名称不合法")
	private String userName;
	
	@View(label="员工卡号",checkable=true,regexp="\\d{1,32}")
	@Validation(length=32,describ="员工卡号不合法")
	private String userIdCard;
	
	/**
	 * The first listed choice stores 0 in ifValid and the second stores 1.
	 */
	@View(label="启用标志",type="RadioBox",checkable=true)
	@DataSource(list={"是","否"},values={"0","1"})
	private Short ifValid;

	@Override
	public void fromTpaUser(TapUser tapUser) {
		
		this.setUserId(tapUser.getUserId());
		this.setUserName(tapUser.getUserName());
		this.setUserIdCard(tapUser.getUserIdCard());
		this.setIfValid(tapUser.getIfValid());
	}

	@Override
	public TapUser toTapUser() {
		
		TapUser tapUser = new TapUser();
		
		tapUser.setUserId(userId);
		
		tapUser.setUserName(userName);
		
		tapUser.setUserIdCard(userIdCard);
		
		tapUser.setIfValid(ifValid);
		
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

	@Override
	public boolean isNull() {
		if(null!=userId)return false;
		if(null!=userName) return false;
		if(null!=userIdCard) return false;
		if(null!=ifValid) return false;
		return true;
	}
}
