/*
 * Replacement for the missing framework class com.nordano.commons.application.User: the logged-in
 * user and the function codes its roles allow.
 */
package com.nordano.commons.application;

import java.util.ArrayList;
import java.util.List;

public class User implements IUser {

	private final String userID;

	private final String password;

	private final String userName;

	private List<Integer> functionList = new ArrayList<Integer>();

	public User(String userID, String password, String userName) {
		this.userID = userID;
		this.password = password;
		this.userName = userName;
	}

	public String getUserID() {
		return userID;
	}

	public String getUserName() {
		return userName;
	}

	public void setFunctionList(List<Integer> functionList) {
		this.functionList = functionList;
	}

	/** Whether the user's roles allow the function of this code (a decimal string). */
	public boolean hasFunction(String functionId) {
		return functionList.contains(Integer.valueOf(functionId.trim()));
	}

	/** A module is a function code of its own. */
	public boolean hasModule(String moduleId) {
		return hasFunction(moduleId);
	}

	public List<Integer> getFunctionList() {
		return functionList;
	}
}
