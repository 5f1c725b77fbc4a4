/*
 * Replacement for the missing framework interface
 * com.nordano.commons.framework.config.IPlatFormBuilder: builds the platform that a workbench
 * window shows.
 */
package com.nordano.commons.framework.config;

import com.nordano.commons.framework.application.UIPlatForm;

public interface IPlatFormBuilder {

	UIPlatForm getPlatForm();
}
