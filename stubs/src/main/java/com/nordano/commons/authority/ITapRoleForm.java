/*
 * Replacement for the missing framework interface com.nordano.commons.authority.ITapRoleForm: a
 * form that edits or searches roles (the settings name the classes, AuthorityRuntime makes them).
 */
package com.nordano.commons.authority;

import com.nordano.commons.authority.entity.TapRole;

public interface ITapRoleForm {

	TapRole toTapRole();

	void fromTapRole(TapRole tapRole);

	/** Whether the form holds no condition at all. */
	boolean isNull();
}
