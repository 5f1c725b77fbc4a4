/*
 * Replacement for the missing framework class com.nordano.commons.authority.entity.TapUsrMngt: the
 * authority file (SYSROLE00.xxxx, root element UsrMngt) that the line centre publishes to the
 * stations: the roles with their functions and deployment points, and the users with their roles.
 * It is written and read with com.nordano.afc.util.XMLBeanUtil: that writes every declared field
 * (so the file's beans have no static fields) and reads each element back into the field of its
 * name (so wrapper and element names equal the field names). Dates go into the file as text
 * (yyyy-MM-dd HH:mm:ss), since XMLBeanUtil reads back only text and numbers.
 *
 * <UsrMngt>
 *   <roleGroup><role roleId=".." roleName=".." ..><functions><function roleId funcCode/>..</functions>
 *     <deploys><deploy roleId deployId/>..</deploys></role>..</roleGroup>
 *   <userGroup><user userId=".." ..><roles><role userId roleId/>..</roles></user>..</userGroup>
 * </UsrMngt>
 */
package com.nordano.commons.authority.entity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlList;

public class TapUsrMngt {

	@XmlList
	@XmlElementWrapper(name = "roleGroup")
	@XmlElement(name = "role", type = TapRoleGroup.class)
	private List<TapRoleGroup> roleGroup = new ArrayList<TapRoleGroup>();

	@XmlList
	@XmlElementWrapper(name = "userGroup")
	@XmlElement(name = "user", type = TapUserGroup.class)
	private List<TapUserGroup> userGroup = new ArrayList<TapUserGroup>();

	public List<TapRoleGroup> getRoleGroup() {
		return roleGroup;
	}

	public void setRoleGroup(List<TapRoleGroup> roleGroup) {
		this.roleGroup = roleGroup;
	}

	public List<TapUserGroup> getUserGroup() {
		return userGroup;
	}

	public void setUserGroup(List<TapUserGroup> userGroup) {
		this.userGroup = userGroup;
	}

	/** A date as the file holds it; "" for none. */
	static String formatDate(Date date) {
		return null == date ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	/** A date of the file; null for none. */
	static Date parseDate(String text) {
		if (null == text || text.trim().isEmpty()) {
			return null;
		}
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text.trim());
		} catch (ParseException e) {
			throw new IllegalArgumentException("Bad date in the authority file: " + text, e);
		}
	}

	/** A text for the file, where XMLBeanUtil would write null as "null"; "" for none. */
	static String text(String value) {
		return null == value ? "" : value;
	}

	/** A text of the file; null for none. */
	static String value(String text) {
		return null == text || text.isEmpty() ? null : text;
	}
}
