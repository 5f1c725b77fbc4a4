/*
 * Replacement for the missing framework's user service: IUserService over Hibernate, on the tables
 * TAP_USER, TAP_USER_TO_ROLE and TAP_ROLE_TO_FUNC.
 */
package com.nordano.commons.authority.service;

import com.nordano.commons.authority.entity.TapUser;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.SessionFactory;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public class UserService implements IUserService {

	private SessionFactory sessionFactory;

	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	public TapUser getUserByUserId(String userId, boolean forUpdate) {
		return (TapUser) sessionFactory.getCurrentSession().get(TapUser.class, userId,
				forUpdate ? LockMode.UPGRADE : LockMode.NONE);
	}

	@SuppressWarnings("unchecked")
	public List<Integer> getFunctionList(String userId) {
		return sessionFactory.getCurrentSession()
				.createQuery("select distinct f.funcCode from TapRoleToFunc f, TapUserToRole u"
						+ " where u.roleId = f.roleId and u.userId = ? order by f.funcCode")
				.setParameter(0, userId).list();
	}
}
