/*
 * Replacement for the missing framework interface
 * com.nordano.commons.authority.service.IUserService: users and their rights (UserService).
 */
package com.nordano.commons.authority.service;

import com.nordano.commons.authority.entity.TapUser;

import java.util.List;

public interface IUserService {

	/** The user of this id, or null; forUpdate locks its row until the transaction ends. */
	TapUser getUserByUserId(String userId, boolean forUpdate);

	/** The function codes that the user's roles allow, each once. */
	List<Integer> getFunctionList(String userId);
}
