/*
 * Replacement for the missing framework interface com.nordano.commons.authority.IActionHandler: what
 * a tool bar button of the authority settings (AuthorityAction.handler) runs.
 */
package com.nordano.commons.authority;

public interface IActionHandler {

	void execute();
}
