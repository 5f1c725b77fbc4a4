/*
 * Replacement for the missing framework's user service: IUserService over Hibernate, on the tables
 * TAP_USER, TAP_ROLE, TAP_USER_TO_ROLE, TAP_USER_TO_DEPLOY, TAP_ROLE_TO_FUNC and
 * TAP_ROLE_TO_DEPLOY. Each method is one transaction: a refused change (ApplicationException)
 * leaves the tables as they were.
 */
package com.nordano.commons.authority.service;

import com.nordano.commons.application.Application;
import com.nordano.commons.authority.entity.TapRole;
import com.nordano.commons.authority.entity.TapRoleToDeploy;
import com.nordano.commons.authority.entity.TapRoleToFunc;
import com.nordano.commons.authority.entity.TapUser;
import com.nordano.commons.authority.entity.TapUserToDeploy;
import com.nordano.commons.authority.entity.TapUserToRole;
import com.nordano.commons.exception.ApplicationException;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.LockMode;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public class UserService implements IUserService {

	private SessionFactory sessionFactory;

	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	public TapUser getUserByUserId(String userId, boolean forUpdate) {
		return (TapUser) session().get(TapUser.class, userId, forUpdate ? LockMode.UPGRADE : LockMode.NONE);
	}

	@SuppressWarnings("unchecked")
	public List<Integer> getFunctionList(String userId) {
		return session()
				.createQuery("select distinct f.funcCode from TapRoleToFunc f, TapUserToRole u"
						+ " where u.roleId = f.roleId and u.userId = ? order by f.funcCode")
				.setParameter(0, userId).list();
	}

	@SuppressWarnings("unchecked")
	public List<TapUser> getAllTapUser() {
		return session().createQuery("from TapUser order by userId").list();
	}

	@SuppressWarnings("unchecked")
	public List<TapUser> getTapUserListByRole(TapUser example) {
		Criteria criteria = session().createCriteria(TapUser.class);
		if (!isBlank(example.getUserId())) {
			criteria.add(Restrictions.eq("userId", example.getUserId().trim()));
		}
		if (!isBlank(example.getUserName())) {
			criteria.add(Restrictions.like("userName", example.getUserName().trim(), MatchMode.ANYWHERE));
		}
		if (!isBlank(example.getUserIdCard())) {
			criteria.add(Restrictions.eq("userIdCard", example.getUserIdCard().trim()));
		}
		if (null != example.getIfValid()) {
			criteria.add(Restrictions.eq("ifValid", example.getIfValid()));
		}
		return criteria.addOrder(Order.asc("userId")).list();
	}

	public void saveUserToRoleAndDeploy(TapUser user, List<Long> roleIds, List<Long> deployIds) {
		checkUser(user);
		if (null != session().get(TapUser.class, user.getUserId())) {
			throw new ApplicationException("用户编号已存在：" + user.getUserId());
		}
		session().save(user);
		saveUserLinks(user.getUserId(), roleIds, deployIds);
	}

	public void updateUserAndRoleRelation(TapUser user, List<Long> roleIds, List<Long> deployIds) {
		checkUser(user);
		TapUser stored = (TapUser) session().get(TapUser.class, user.getUserId());
		if (null == stored) {
			throw new ApplicationException("用户不存在：" + user.getUserId());
		}
		if (null == user.getUserPassWord()) {
			user.setUserPassWord(stored.getUserPassWord());
		}
		session().merge(user);
		deleteWhere("TapUserToRole", "userId", user.getUserId());
		deleteWhere("TapUserToDeploy", "userId", user.getUserId());
		saveUserLinks(user.getUserId(), roleIds, deployIds);
	}

	public void updatePassword(String userId, String md5Password) {
		TapUser user = (TapUser) session().get(TapUser.class, userId);
		if (null == user) {
			throw new ApplicationException("用户不存在：" + userId);
		}
		user.setUserPassWord(md5Password);
	}

	public void removeUserByUserId(String userId) {
		if (null != Application.getUser() && Application.getUser().getUserID().equals(userId)) {
			throw new ApplicationException("正在登录的用户不可删除。");
		}
		deleteWhere("TapUserToRole", "userId", userId);
		deleteWhere("TapUserToDeploy", "userId", userId);
		deleteWhere("TapUser", "userId", userId);
	}

	@SuppressWarnings("unchecked")
	public List<TapUserToRole> getTapUserToRoleByUserId(String userId) {
		return session().createQuery("from TapUserToRole where userId = ? order by roleId").setParameter(0, userId)
				.list();
	}

	@SuppressWarnings("unchecked")
	public List<TapUserToRole> getTapUserToRoleByRoleId(Long roleId) {
		return session().createQuery("from TapUserToRole where roleId = ? order by userId").setParameter(0, roleId)
				.list();
	}

	@SuppressWarnings("unchecked")
	public List<TapUserToDeploy> getTapUserToDeployByUserId(String userId) {
		return session().createQuery("from TapUserToDeploy where userId = ? order by deployId").setParameter(0, userId)
				.list();
	}

	@SuppressWarnings("unchecked")
	public List<TapRole> getTapUserRoleByUserId(String userId) {
		return session().createQuery("select r from TapRole r, TapUserToRole u where u.roleId = r.roleId"
				+ " and u.userId = ? order by r.roleId").setParameter(0, userId).list();
	}

	@SuppressWarnings("unchecked")
	public List<TapRole> getAllTapRole() {
		return session().createQuery("from TapRole order by roleId").list();
	}

	@SuppressWarnings("unchecked")
	public List<TapRole> getTapRoleByVersionType(short versionType) {
		return session().createQuery("from TapRole where roleType = ? order by roleId")
				.setParameter(0, Short.valueOf(versionType)).list();
	}

	@SuppressWarnings("unchecked")
	public List<TapRole> getTapRoleListByRole(TapRole example) {
		Criteria criteria = session().createCriteria(TapRole.class);
		if (null != example.getRoleId()) {
			criteria.add(Restrictions.eq("roleId", example.getRoleId()));
		}
		if (!isBlank(example.getRoleName())) {
			criteria.add(Restrictions.like("roleName", example.getRoleName().trim(), MatchMode.ANYWHERE));
		}
		if (!isBlank(example.getRoleEnName())) {
			criteria.add(Restrictions.like("roleEnName", example.getRoleEnName().trim(), MatchMode.ANYWHERE));
		}
		if (null != example.getRoleType()) {
			criteria.add(Restrictions.eq("roleType", example.getRoleType()));
		}
		if (null != example.getLineId()) {
			criteria.add(Restrictions.eq("lineId", example.getLineId()));
		}
		if (null != example.getStationId()) {
			criteria.add(Restrictions.eq("stationId", example.getStationId()));
		}
		return criteria.addOrder(Order.asc("roleId")).list();
	}

	public int getRoleMaxRoleId() {
		Number max = (Number) session().createQuery("select max(roleId) from TapRole").uniqueResult();
		return null == max ? 0 : max.intValue();
	}

	public void saveRoleAndFunction(TapRole role, List<Integer> funcCodes) {
		if (null == role.getRoleId()) {
			throw new ApplicationException("角色编号为空。");
		}
		checkRole(role);
		if (null != session().get(TapRole.class, role.getRoleId())) {
			throw new ApplicationException("角色编号已存在：" + role.getRoleId());
		}
		session().save(role);
		saveFunctions(role.getRoleId(), funcCodes);
	}

	public void updateRoleAndFunction(TapRole role, List<Integer> funcCodes) {
		checkRole(role);
		if (null == role.getRoleId() || null == session().get(TapRole.class, role.getRoleId())) {
			throw new ApplicationException("角色不存在：" + role.getRoleId());
		}
		session().merge(role);
		deleteWhere("TapRoleToFunc", "roleId", role.getRoleId());
		saveFunctions(role.getRoleId(), funcCodes);
	}

	public void removeRoleByRoleId(Long roleId) {
		if (!getTapUserToRoleByRoleId(roleId).isEmpty()) {
			throw new ApplicationException("该角色已赋予用户使用，不能进行删除。");
		}
		deleteWhere("TapRoleToFunc", "roleId", roleId);
		deleteWhere("TapRoleToDeploy", "roleId", roleId);
		deleteWhere("TapRole", "roleId", roleId);
	}

	@SuppressWarnings("unchecked")
	public List<TapRoleToFunc> getTapRoleToFuncByRoleId(Long roleId) {
		return session().createQuery("from TapRoleToFunc where roleId = ? order by funcCode").setParameter(0, roleId)
				.list();
	}

	@SuppressWarnings("unchecked")
	public List<TapRoleToDeploy> getTapRoleToDeployByRoleId(Long roleId) {
		return session().createQuery("from TapRoleToDeploy where roleId = ? order by deployId")
				.setParameter(0, roleId.longValue()).list();
	}

	public void SaveUserRoleList(List<TapRole> roles, List<TapRoleToFunc> roleToFuncs,
			List<TapRoleToDeploy> roleToDeploys, List<TapUser> users, List<TapUserToRole> userToRoles) {
		for (String entity : new String[] { "TapUserToRole", "TapRoleToFunc", "TapRoleToDeploy", "TapRole" }) {
			session().createQuery("delete from " + entity).executeUpdate();
		}
		// The lists may name a row twice: each row is stored once.
		Map<Long, TapRole> roleById = new LinkedHashMap<Long, TapRole>();
		for (TapRole role : roles) {
			roleById.put(role.getRoleId(), role);
		}
		for (Collection<?> rows : Arrays.asList(roleById.values(), new LinkedHashSet<TapRoleToFunc>(roleToFuncs),
				new LinkedHashSet<TapRoleToDeploy>(roleToDeploys), new LinkedHashSet<TapUserToRole>(userToRoles))) {
			for (Object row : rows) {
				session().save(row);
			}
		}
		for (TapUser user : users) {
			session().merge(user);
		}
	}

	/** Refuses a user without id or name, or with the staff card of another user. */
	private void checkUser(TapUser user) {
		if (isBlank(user.getUserId()) || isBlank(user.getUserName())) {
			throw new ApplicationException("用户编号和名称不能为空。");
		}
		if (!isBlank(user.getUserIdCard())) {
			Number count = (Number) session()
					.createQuery("select count(*) from TapUser where userIdCard = ? and userId <> ?")
					.setParameter(0, user.getUserIdCard()).setParameter(1, user.getUserId()).uniqueResult();
			if (count.intValue() > 0) {
				throw new ApplicationException("员工卡号已存在：" + user.getUserIdCard());
			}
		}
	}

	/** Refuses a role without name, or with the name of another role. */
	private void checkRole(TapRole role) {
		if (isBlank(role.getRoleName())) {
			throw new ApplicationException("角色名称不能为空。");
		}
		Number count = (Number) session().createQuery("select count(*) from TapRole where roleName = ? and roleId <> ?")
				.setParameter(0, role.getRoleName()).setParameter(1, null == role.getRoleId() ? -1L : role.getRoleId())
				.uniqueResult();
		if (count.intValue() > 0) {
			throw new ApplicationException("角色名称重复：" + role.getRoleName());
		}
	}

	private void saveUserLinks(String userId, List<Long> roleIds, List<Long> deployIds) {
		if (null != roleIds) {
			for (Long roleId : new LinkedHashSet<Long>(roleIds)) {
				session().save(new TapUserToRole(userId, roleId));
			}
		}
		if (null != deployIds) {
			for (Long deployId : new LinkedHashSet<Long>(deployIds)) {
				session().save(new TapUserToDeploy(userId, deployId));
			}
		}
	}

	private void saveFunctions(Long roleId, List<Integer> funcCodes) {
		if (null != funcCodes) {
			for (Integer funcCode : new LinkedHashSet<Integer>(funcCodes)) {
				session().save(new TapRoleToFunc(roleId, funcCode));
			}
		}
	}

	private void deleteWhere(String entity, String property, Object value) {
		session().createQuery("delete from " + entity + " where " + property + " = ?").setParameter(0, value)
				.executeUpdate();
	}

	private static boolean isBlank(String text) {
		return null == text || text.trim().isEmpty();
	}
}
