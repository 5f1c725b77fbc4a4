package com.nordano.afc.bom.auth.service;

import com.nordano.commons.application.IService;
import com.nordano.commons.authority.entity.TapUser;

import java.util.List;

/**
 * The lookups by function list and group list take the user id as a String, while getUserByOpId
 * takes a long.
 */
public interface IBOMUserService extends IService {
	
	/**
	 * 根据用户ID获取用户详细信息
	 * @param opId
	 * 用户ID
	 * @return {@link TapUser}
	 */
	public TapUser getUserByOpId(long opId);
	
	/**
	 * 根据用户ID获取其所拥有功能列表
	 * @param opId
	 * 用户ID
	 * @return
	 * 功能ID列表
	 */
	public List<Integer> getFunctionList(String opId);
	
	/**
	 * 根据用户ID获取其所属组列表
	 * @param opId
	 * 用户ID
	 * @return
	 * 组ID列表
	 */
	public List<Long> getGroupList(String opId);
	
}
