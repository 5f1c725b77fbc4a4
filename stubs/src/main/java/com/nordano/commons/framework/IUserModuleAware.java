/*
 * Replacement for the missing framework interface com.nordano.commons.framework.IUserModuleAware: a
 * view that is handed the user module it shows.
 */
package com.nordano.commons.framework;

import com.nordano.commons.framework.extend.UserModule;

public interface IUserModuleAware {

	void setUserModule(UserModule userModule);
}
