/*
 * Replacement for the missing framework class com.nordano.commons.authority.AuthorityRuntime: what
 * the authority module's settings (AuthorityConfig, an item of the program's settings file) give
 * the screens: the business log, table sizes, the deployment tree, the forms, the function codes of
 * the buttons and the default password. Without the settings item every answer is empty.
 */
package com.nordano.commons.authority;

import com.nordano.commons.application.Application;
import com.nordano.commons.authority.config.AuthorityAction;
import com.nordano.commons.authority.config.AuthorityConfig;
import com.nordano.commons.authority.utils.XMLTreeUtils;
import com.nordano.commons.exception.ApplicationException;

import java.lang.reflect.Constructor;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.widgets.Composite;

public class AuthorityRuntime {

	private static final Log logger = LogFactory.getLog(AuthorityRuntime.class);

	/** The function tree's file when the settings name none. */
	private static final String DEFAULT_FUNCTION_CONFIG_PATH = "AuthorityFunction.xml";

	private static IBusinessLogProvider businessLogProvider;

	/** The settings businessLogProvider was made from: settings loaded again make it again. */
	private static AuthorityConfig businessLogProviderConfig;

	/** The settings item, or an empty one when the settings hold none. */
	public static AuthorityConfig getAuthorityConfig() {
		AuthorityConfig config = Application.getConfig(AuthorityConfig.class);
		return null == config ? new AuthorityConfig() : config;
	}

	/**
	 * The business log of the settings, made once for them with its (String) constructor; without
	 * one, or when it cannot be made, a log to commons-logging.
	 */
	public static synchronized IBusinessLogProvider getBusinessLogProvider() {
		AuthorityConfig config = getAuthorityConfig();
		String className = config.getBusinessLogProvider();
		if (null == businessLogProvider || config != businessLogProviderConfig) {
			businessLogProviderConfig = config;
			businessLogProvider = null;
			if (null != className) {
				try {
					businessLogProvider = (IBusinessLogProvider) Class.forName(className).getConstructor(String.class)
							.newInstance("权限管理");
				} catch (ReflectiveOperationException | ClassCastException e) {
					logger.error("业务日志类无法创建：" + className, e);
				}
			}
			if (null == businessLogProvider) {
				businessLogProvider = new CommonsLogProvider();
			}
		}
		return businessLogProvider;
	}

	/** The rows a page of the table ("UserTableRow" or "RoleTableRow"), 0 when not set. */
	public static int getUserTableRow(String key) {
		if ("UserTableRow".equals(key)) {
			return getAuthorityConfig().getUserTableRow();
		}
		if ("RoleTableRow".equals(key)) {
			return getAuthorityConfig().getRoleTableRow();
		}
		return 0;
	}

	/** The (Composite, int) constructor of the deployment tree of the settings, null for none. */
	public static Constructor<?> getDeploymentTreeProviderConstructor() {
		String className = getAuthorityConfig().getDeploymentTreeProvider();
		if (null == className || className.trim().isEmpty()) {
			return null;
		}
		try {
			return Class.forName(className.trim()).getConstructor(Composite.class, int.class);
		} catch (ReflectiveOperationException e) {
			throw new ApplicationException("部署树类无法使用：" + className, e);
		}
	}

	/** Whether the user search shows the deployment tree (the name is the tree's). */
	public static boolean isTreeVisiable() {
		return getAuthorityConfig().isTreeVisible();
	}

	public static XMLTreeUtils getDeploymentTreeUtil() {
		return XMLTreeUtils.getInstace();
	}

	/** Whether a double click on a table row only shows the user or role. */
	public static boolean isDoubleClickTable4View() {
		return getAuthorityConfig().isDoubleClickTable4View();
	}

	/** Whether a user search without deployment tree covers every deployment point. */
	public static boolean isDefaultSelectedAllDeployments() {
		return getAuthorityConfig().isDefaultSelectedAllDeployments();
	}

	/** A new user search form, null when the settings name none. */
	public static ITapUserForm getTapUserSearchForm() {
		return newForm(getAuthorityConfig().getUserSearchForm(), ITapUserForm.class);
	}

	/** A new user form of this name (the simple or full class name), null when the settings name none. */
	public static ITapUserForm getTapUserForm(String name) {
		for (String className : getAuthorityConfig().getUserForms()) {
			String trimmed = className.trim();
			if (trimmed.equals(name) || trimmed.endsWith("." + name)) {
				return newForm(trimmed, ITapUserForm.class);
			}
		}
		return null;
	}

	/** A new role search form, null when the settings name none. */
	public static ITapRoleForm getTapRoleSearchForm() {
		return newForm(getAuthorityConfig().getRoleSearchForm(), ITapRoleForm.class);
	}

	/** A new role form, null when the settings name none. */
	public static ITapRoleForm getTapRoleForm() {
		return newForm(getAuthorityConfig().getRoleForm(), ITapRoleForm.class);
	}

	/** The function code of the button of this name (AuthorityAction), null for none. */
	public static String getFunctionIdByName(String name) {
		for (AuthorityAction action : getAuthorityConfig().getGlobleActions()) {
			if (null != name && name.equals(action.getName())) {
				return action.getFunctionID();
			}
		}
		return null;
	}

	/** A new user's and a reset password, null when not set. */
	public static String getDefaultUserPassword() {
		return getAuthorityConfig().getDefaultUserPassword();
	}

	/** The function tree's file (a file, else a class-path resource). */
	public static String getFunctionConfigPath() {
		String path = getAuthorityConfig().getFunctionConfigPath();
		return null == path || path.trim().isEmpty() ? DEFAULT_FUNCTION_CONFIG_PATH : path.trim();
	}

	private static <T> T newForm(String className, Class<T> type) {
		if (null == className || className.trim().isEmpty()) {
			return null;
		}
		try {
			return type.cast(Class.forName(className.trim()).getDeclaredConstructor().newInstance());
		} catch (ReflectiveOperationException | ClassCastException e) {
			throw new ApplicationException("表单类无法创建：" + className, e);
		}
	}

	/** The business log when the settings name none: commons-logging. */
	private static class CommonsLogProvider implements IBusinessLogProvider {

		private final Log log = LogFactory.getLog(IBusinessLogProvider.class);

		public void doBizLog(String description) {
			log.info(description);
		}

		public void doBizWarningLog(String description) {
			log.warn(description);
		}

		public void doBizWarningLog(String description, Throwable e) {
			log.warn(description, e);
		}

		public void doBizErrorLog(String description) {
			log.error(description);
		}

		public void doBizErrorLog(String description, Throwable e) {
			log.error(description, e);
		}
	}
}
