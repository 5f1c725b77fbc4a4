/*
 * Replacement for the missing framework interface com.nordano.commons.application.IUser: a user of
 * the program (User is the logged-in one).
 */
package com.nordano.commons.application;

public interface IUser {

	String getUserID();
}
