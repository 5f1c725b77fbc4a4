/*
 * Form bean holding the single clearing date to redo, which the redo handler's open action
 * prefills.
 */
package com.nordano.afc.daily.form;

import com.nordano.commons.ui.anotation.View;

import java.util.Date;

public class ClearRedoInfo {
	
	@View(label = "清算日期", type="Date")
	private Date clearDate;

	public Date getClearDate() {
		return clearDate;
	}

	public void setClearDate(Date clearDate) {
		this.clearDate = clearDate;
	}

}
