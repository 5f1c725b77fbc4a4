/*
 * Replacement for the missing framework interface
 * com.nordano.commons.authority.service.IUserService: users, roles and their rights (UserService).
 * A change that the rules refuse (a duplicate id, card or role name, an empty required field,
 * deleting one's own account or a role that a user still holds) throws ApplicationException.
 */
package com.nordano.commons.authority.service;

import com.nordano.commons.authority.entity.TapRole;
import com.nordano.commons.authority.entity.TapRoleToDeploy;
import com.nordano.commons.authority.entity.TapRoleToFunc;
import com.nordano.commons.authority.entity.TapUser;
import com.nordano.commons.authority.entity.TapUserToDeploy;
import com.nordano.commons.authority.entity.TapUserToRole;

import java.util.List;

public interface IUserService {

	/** The user of this id, or null; forUpdate locks its row until the transaction ends. */
	TapUser getUserByUserId(String userId, boolean forUpdate);

	/** The function codes that the user's roles allow, each once. */
	List<Integer> getFunctionList(String userId);

	/** All users, by id. */
	List<TapUser> getAllTapUser();

	/** The users that match the example's fields that are set: the name in part, the others whole. */
	List<TapUser> getTapUserListByRole(TapUser example);

	/** Creates the user with these roles and deployment points. */
	void saveUserToRoleAndDeploy(TapUser user, List<Long> roleIds, List<Long> deployIds);

	/** Changes the user and replaces its roles and deployment points with these. */
	void updateUserAndRoleRelation(TapUser user, List<Long> roleIds, List<Long> deployIds);

	/** Sets the user's password (its MD5). */
	void updatePassword(String userId, String md5Password);

	/** Deletes the user with its roles and deployment points. */
	void removeUserByUserId(String userId);

	List<TapUserToRole> getTapUserToRoleByUserId(String userId);

	List<TapUserToRole> getTapUserToRoleByRoleId(Long roleId);

	List<TapUserToDeploy> getTapUserToDeployByUserId(String userId);

	/** The roles of the user, by id. */
	List<TapRole> getTapUserRoleByUserId(String userId);

	/** All roles, by id. */
	List<TapRole> getAllTapRole();

	/** The roles of this version type (TapRole.roleType), by id. */
	List<TapRole> getTapRoleByVersionType(short versionType);

	/** The roles that match the example's fields that are set: the names in part, the others whole. */
	List<TapRole> getTapRoleListByRole(TapRole example);

	/** The highest role id, 0 when there is no role. */
	int getRoleMaxRoleId();

	/** Creates the role (its id set) with these function codes. */
	void saveRoleAndFunction(TapRole role, List<Integer> funcCodes);

	/** Changes the role and replaces its function codes with these. */
	void updateRoleAndFunction(TapRole role, List<Integer> funcCodes);

	/** Deletes the role with its functions and deployment points; refused while a user holds it. */
	void removeRoleByRoleId(Long roleId);

	List<TapRoleToFunc> getTapRoleToFuncByRoleId(Long roleId);

	List<TapRoleToDeploy> getTapRoleToDeployByRoleId(Long roleId);

	/**
	 * Replaces the roles (with their functions and deployment points) and the users' roles with
	 * those of an authority file, and stores its users. Users that the file does not hold keep
	 * their row but lose their roles.
	 */
	void SaveUserRoleList(List<TapRole> roles, List<TapRoleToFunc> roleToFuncs, List<TapRoleToDeploy> roleToDeploys,
			List<TapUser> users, List<TapUserToRole> userToRoles);
}
