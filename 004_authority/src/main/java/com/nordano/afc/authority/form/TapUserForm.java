/*
 * Backs the form for a new user and converts between its fields and a TapUser entity. The
 * constructor presets validityPeriod, fromTpaUser can then overwrite every field from a stored
 * user, and toTapUser builds a fresh entity from the fields. It matches TapModifyUserForm field by
 * field, except that here userId has a digit pattern and key=true instead of modify=false,
 * effectDateTime is marked modify=false, and comments has a length of 350.
 */
package com.nordano.afc.authority.form;

import com.nordano.commons.authority.ITapUserForm;
import com.nordano.commons.authority.entity.TapUser;
import com.nordano.commons.ui.anotation.DataSource;
import com.nordano.commons.ui.anotation.Validation;
import com.nordano.commons.ui.anotation.View;

import java.util.Calendar;
import java.util.Date;

public class TapUserForm implements ITapUserForm {
	
	@View(label="用户编号(*)",regexp="\\d{1,8}")
	@Validation(length=8,key=true,describ="用户编号不合法，只能是小于8位的数字")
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
	
	@View(label="生效时间",type="Date",modify=false)
	protected Date effectDateTime;
	
	@View(label="有效期至",type="Date",modify=true)
	protected Date validityPeriod;
	
	@View(label="用户描述",regexp="^[\\u4e00-\\u9fa5,\\w]{0,100}$",modify=true,wrap=true,heightHint=50)
	@Validation(length=350)
	protected String comments;
	
	/**
	 * Defaults validityPeriod to ten calendar years after construction, in Calendar's default time
	 * zone; effectDateTime is left null.
	 */
	public TapUserForm(){
		Calendar calender = Calendar.getInstance();
		calender.setTime(new Date());
		calender.add(Calendar.YEAR, 10);
		this.setValidityPeriod(calender.getTime());
	}
	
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
		
		// A null card falls back to userId, e.g. userId "42" with no card stores card "42"; an
		// empty string is kept as it is.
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
