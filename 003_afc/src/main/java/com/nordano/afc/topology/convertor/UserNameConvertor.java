package com.nordano.afc.topology.convertor;

import com.nordano.commons.application.Application;
import com.nordano.commons.authority.entity.TapUser;
import com.nordano.commons.authority.service.IUserService;
import com.nordano.commons.ui.anotation.data.ColumnViewData;
import com.nordano.commons.ui.convert.ConvertorAdapter;

/**
 * 用户名称转换: shows a user id as the user's name and id ("name/id"), the id alone for an unknown
 * user.
 */
public class UserNameConvertor extends ConvertorAdapter {

	public String getText(Object rowObject, Object itemObject, int row, int column, ColumnViewData viewData) {
		// An empty cell, not "null".
		if (null == itemObject) {
			return "";
		}
		String id = itemObject.toString();
		try {
			// Looked up again each time a cell's text is asked for.
			TapUser user = Application.getService(IUserService.class).getUserByUserId(id, false);
			return null == user ? id : user.getUserName() + "/" + id;
		} catch (Exception e) {
			return id;
		}
	}
}
