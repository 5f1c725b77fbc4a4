/*
 * Replacement for the missing framework class com.nordano.commons.ui.ValidationUtil: the checks of
 * an object's inputs as one message.
 */
package com.nordano.commons.ui;

import com.nordano.commons.validator.ValidatorManager;

public class ValidationUtil {

	/** What failed, or null when the object passed. */
	public static String objectValidateMessage(Object object) {
		return ValidatorManager.validateDeep(object).getValidateInfo();
	}
}
