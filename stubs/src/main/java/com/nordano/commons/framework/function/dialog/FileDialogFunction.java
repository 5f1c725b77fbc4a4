/*
 * Replacement for the missing framework class
 * com.nordano.commons.framework.function.dialog.FileDialogFunction: a file chooser; its close
 * action runs with the chosen path as the request's value.
 */
package com.nordano.commons.framework.function.dialog;

public class FileDialogFunction extends DialogFunction {

	public enum FileDialogType {
		OPEN_FILE
	}

	private FileDialogType dialogType = FileDialogType.OPEN_FILE;

	public FileDialogType getDialogType() {
		return dialogType;
	}

	public void setDialogType(FileDialogType dialogType) {
		this.dialogType = dialogType;
	}
}
