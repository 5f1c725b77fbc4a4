/*
 * Replacement for the missing framework class com.nordano.commons.authority.AuthorityModule: the
 * authority module's editor modes, its user service, which built-in buttons the settings show, and
 * the names of the deployment points (XMLTreeUtils).
 */
package com.nordano.commons.authority;

import com.nordano.commons.application.Application;
import com.nordano.commons.application.exception.ServiceException;
import com.nordano.commons.authority.config.AuthorityAction;
import com.nordano.commons.authority.entity.TapUser;
import com.nordano.commons.authority.entity.TapUserToDeploy;
import com.nordano.commons.authority.service.IUserService;
import com.nordano.commons.authority.utils.XMLTreeUtils;
import com.nordano.commons.exception.ApplicationException;

public class AuthorityModule {

	/** The mode of the user and role editors. */
	public enum EDITOR_MODE {
		ADD(0), ALTER(1), VIEW(2);

		private final int modeType;

		private EDITOR_MODE(int modeType) {
			this.modeType = modeType;
		}

		public int getModeType() {
			return modeType;
		}
	}

	/**
	 * The file of the role editor's function tree (the name is the tree's), from the settings
	 * (AuthorityConfig.functionConfigPath) as they are when this class is first used.
	 */
	public static String FUNTION_CONFIG_PATH = AuthorityRuntime.getFunctionConfigPath();

	/** The program's user service. */
	public static IUserService getUserService() {
		try {
			return Application.getService(IUserService.class);
		} catch (ServiceException e) {
			throw new ApplicationException("用户服务无法获得。", e);
		}
	}

	/** Whether the settings show the built-in button of this text (an AuthorityAction of that name). */
	public static boolean isContainsInConfig(String text) {
		for (AuthorityAction action : AuthorityRuntime.getAuthorityConfig().getGlobleActions()) {
			if (null != text && text.equals(action.getName())) {
				return true;
			}
		}
		return false;
	}

	/** The names of the deployment types, "/" between them. */
	public static String getDeploymentTypeNamesWithSeparator() {
		return String.join("/", XMLTreeUtils.getInstace().getDeploymentTypeNames());
	}

	/** The names of the places where the user may log in, each followed by ";". */
	public static String getDeploymentNamesByUser(TapUser user) {
		StringBuilder names = new StringBuilder();
		for (TapUserToDeploy deploy : getUserService().getTapUserToDeployByUserId(user.getUserId())) {
			names.append(XMLTreeUtils.getInstace().getDeploymentName(deploy.getDeployId())).append(';');
		}
		return names.toString();
	}
}
