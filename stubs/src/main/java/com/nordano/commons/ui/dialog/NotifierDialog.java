/*
 * Replacement for the missing framework class com.nordano.commons.ui.dialog.NotifierDialog: a
 * passing notice, here written to the log.
 */
package com.nordano.commons.ui.dialog;

import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.graphics.Image;

public class NotifierDialog {

	public static void notify(String title, String message, Image image) {
		LogFactory.getLog(NotifierDialog.class).info(title + ": " + message);
	}
}
