/*
 * Replacement for the missing framework class com.nordano.commons.ui.dialog.FileDialog: the file
 * chooser, here the folder chooser's window, where a file's path is typed as well.
 */
package com.nordano.commons.ui.dialog;

import org.eclipse.swt.widgets.Shell;

public class FileDialog extends DirectoryDialog {

	public FileDialog(Shell parent, int style) {
		super(parent, style);
	}
}
