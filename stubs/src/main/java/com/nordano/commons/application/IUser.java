/*
 * Replacement for the missing framework interface com.nordano.commons.application.IUser: a user of
 * the program (User is the logged-in one).
 */
package com.nordano.commons.application;

public interface IUser {

	String getUserID();

	String getUserName();

	/** Whether the user's roles allow the function of this code (a decimal string). */
	boolean hasFunction(String functionId);

	/** Whether the user's roles allow the module of this code (a decimal string). */
	boolean hasModule(String moduleId);

	/** The function codes that the user's roles allow. */
	java.util.List<Integer> getFunctionList();
}
