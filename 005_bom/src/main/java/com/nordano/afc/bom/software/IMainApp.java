/*
 * Declares one callback that takes a message string and a close flag; MainApp implements it.
 */
package com.nordano.afc.bom.software;

public interface IMainApp {
	public void controlShell(String labelMessage,boolean closeFlg);
}
