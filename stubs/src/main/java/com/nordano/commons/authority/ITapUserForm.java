/*
 * Replacement for the missing framework interface com.nordano.commons.authority.ITapUserForm: a
 * form that edits or searches users (the settings name the classes, AuthorityRuntime makes them).
 */
package com.nordano.commons.authority;

import com.nordano.commons.authority.entity.TapUser;

public interface ITapUserForm {

	TapUser toTapUser();

	/** Fills the form from the user (the name is the tree's). */
	void fromTpaUser(TapUser tapUser);

	/** Whether the form holds no condition at all. */
	boolean isNull();
}
