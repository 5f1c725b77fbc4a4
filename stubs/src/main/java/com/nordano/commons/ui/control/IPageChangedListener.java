/*
 * Replacement for the missing framework interface
 * com.nordano.commons.ui.control.IPageChangedListener: told when the page navigator moves to
 * another page (pages counted from 1).
 */
package com.nordano.commons.ui.control;

public interface IPageChangedListener {

	void pageChanged(int oldPage, int newPage);
}
