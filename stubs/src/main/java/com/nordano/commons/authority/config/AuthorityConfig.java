/*
 * Replacement for the missing framework's settings of the authority module, one item of the
 * program's settings file (Application.getConfig), read by AuthorityRuntime and AuthorityModule:
 *
 * <AuthorityConfig>
 *   <Action name="查询用户" functionID="1001"/>   the tool bar buttons (AuthorityAction), in order
 *   <userTableRow>20</userTableRow>               rows a page of the user table (0: 20)
 *   <roleTableRow>20</roleTableRow>               rows a page of the role table (0: 20)
 *   <deploymentTreeProvider>class</deploymentTreeProvider>   an IDeploymentProvider tree, (Composite, int)
 *   <treeVisible>false</treeVisible>              whether the user search shows that tree
 *   <defaultSelectedAllDeployments>true</defaultSelectedAllDeployments>   no tree: search every point
 *   <doubleClickTable4View>false</doubleClickTable4View>   a double click views (true) or changes
 *   <userForm>class</userForm>                    the user forms (ITapUserForm), found by simple name
 *   <userSearchForm>class</userSearchForm>        <roleForm>class</roleForm>  <roleSearchForm>class</roleSearchForm>
 *   <businessLogProvider>class</businessLogProvider>   an IBusinessLogProvider with a (String) constructor
 *   <defaultUserPassword>123456</defaultUserPassword>   a new user's and a reset password
 *   <functionConfigPath>AuthorityFunction.xml</functionConfigPath>   the function tree of the role editor
 * </AuthorityConfig>
 */
package com.nordano.commons.authority.config;

import com.nordano.commons.config.ConfigurationItem;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("AuthorityConfig")
public class AuthorityConfig extends ConfigurationItem {

	@XStreamImplicit(itemFieldName = "Action")
	private List<AuthorityAction> globleActions;

	private int userTableRow;

	private int roleTableRow;

	private String deploymentTreeProvider;

	private boolean treeVisible;

	private boolean defaultSelectedAllDeployments;

	private boolean doubleClickTable4View;

	@XStreamImplicit(itemFieldName = "userForm")
	private List<String> userForms;

	private String userSearchForm;

	private String roleForm;

	private String roleSearchForm;

	private String businessLogProvider;

	private String defaultUserPassword;

	private String functionConfigPath;

	/** The tool bar buttons (the name is the tree's). */
	public List<AuthorityAction> getGlobleActions() {
		return null == globleActions ? new ArrayList<AuthorityAction>() : globleActions;
	}

	public int getUserTableRow() {
		return userTableRow;
	}

	public int getRoleTableRow() {
		return roleTableRow;
	}

	public String getDeploymentTreeProvider() {
		return deploymentTreeProvider;
	}

	public boolean isTreeVisible() {
		return treeVisible;
	}

	public boolean isDefaultSelectedAllDeployments() {
		return defaultSelectedAllDeployments;
	}

	public boolean isDoubleClickTable4View() {
		return doubleClickTable4View;
	}

	public List<String> getUserForms() {
		return null == userForms ? new ArrayList<String>() : userForms;
	}

	public String getUserSearchForm() {
		return userSearchForm;
	}

	public String getRoleForm() {
		return roleForm;
	}

	public String getRoleSearchForm() {
		return roleSearchForm;
	}

	public String getBusinessLogProvider() {
		return businessLogProvider;
	}

	public String getDefaultUserPassword() {
		return defaultUserPassword;
	}

	public String getFunctionConfigPath() {
		return functionConfigPath;
	}
}
