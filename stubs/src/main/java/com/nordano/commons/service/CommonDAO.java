/*
 * Replacement for the missing framework class com.nordano.commons.service.CommonDAO: ICommonDAO over
 * a Hibernate 3 session factory, each call in a transaction; a query form (@QueryClass) is turned
 * into a Criteria of its @Condition fields.
 */
package com.nordano.commons.service;

import com.nordano.commons.annotation.Condition;
import com.nordano.commons.annotation.QueryClass;
import com.nordano.commons.collection.PageHolder;
import com.nordano.commons.lang.DateSpan;
import com.nordano.commons.op.OPException;
import com.nordano.commons.query.QueryCondition;
import com.nordano.commons.query.QueryFilter;
import com.nordano.commons.reflect.BeanUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Example;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.SQLQuery;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public class CommonDAO implements ICommonDAO {

	private SessionFactory sessionFactory;

	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	protected Session session() {
		return sessionFactory.getCurrentSession();
	}

	public PageHolder fetchListByObject(Object example, int pageSize, int page, QueryCondition... conditions)
			throws OPException {
		// A form (Form) queries with the query form or entity it holds.
		example = example.getClass().isAnnotationPresent(QueryClass.class) ? example : mapped(example);
		try {
			Criteria count = criteria(example, conditions).setProjection(Projections.rowCount());
			int total = ((Number) count.uniqueResult()).intValue();
			Criteria criteria = criteria(example, conditions);
			QueryClass query = example.getClass().getAnnotation(QueryClass.class);
			for (String order : null == query ? new String[0] : query.orderby().trim().split("\\s*,\\s*")) {
				String[] words = order.split("\\s+");
				if (!words[0].isEmpty()) {
					criteria.addOrder(words.length > 1 && "desc".equalsIgnoreCase(words[1]) ? Order.desc(words[0]) : Order.asc(words[0]));
				}
			}
			if (pageSize > 0) {
				criteria.setFirstResult(Math.max(0, page - 1) * pageSize).setMaxResults(pageSize);
			}
			return new PageHolder(criteria.list(), total, pageSize);
		} catch (HibernateException e) {
			throw new OPException("Query failed: " + example.getClass().getName(), e);
		}
	}

	/** The example itself when its class is mapped, else the entity it holds (a form's getEntity()). */
	private Object mapped(Object example) {
		if (null != sessionFactory.getClassMetadata(example.getClass())) {
			return example;
		}
		try {
			return example.getClass().getMethod("getEntity").invoke(example);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("Not a mapped class: " + example.getClass().getName(), e);
		}
	}

	/** A query form's query (@QueryClass, its @Condition fields), else the query by example. */
	private Criteria criteria(Object example, QueryCondition... conditions) {
		QueryClass query = example.getClass().getAnnotation(QueryClass.class);
		Criteria criteria;
		if (null == query) {
			Object target = mapped(example);
			criteria = session().createCriteria(target.getClass()).add(Example.create(target));
		} else {
			criteria = session().createCriteria(query.queryClass());
			for (Class<?> type = example.getClass(); type != Object.class; type = type.getSuperclass()) {
				for (Field field : type.getDeclaredFields()) {
					Condition condition = field.getAnnotation(Condition.class);
					Object value = null == condition || Modifier.isStatic(field.getModifiers()) ? null : BeanUtil.getValue(example, field);
					if (null != value) {
						criterion(criteria, condition, value);
					}
				}
			}
		}
		for (QueryCondition condition : conditions) {
			criteria.add(Restrictions.eq(condition.getProperty(), condition.getValue()));
		}
		return criteria;
	}

	/**
	 * A field's condition: a span from its start to its end (either may be missing), "in" the
	 * values of an array or collection, else the compareType with the value; an empty value none.
	 */
	private void criterion(Criteria criteria, Condition condition, Object value) {
		String column = condition.column();
		Object[] values = value instanceof Collection ? ((Collection<?>) value).toArray() : value instanceof Object[] ? (Object[]) value : null;
		if (value instanceof DateSpan) {
			DateSpan span = (DateSpan) value;
			if (null != span.getStartDate()) {
				criteria.add(Restrictions.ge(column, span.getStartDate()));
			}
			if (null != span.getEndDate()) {
				criteria.add(Restrictions.le(column, span.getEndDate()));
			}
		} else if (null != values) {
			if (values.length > 0) {
				criteria.add(Restrictions.in(column, values));
			}
		} else if (!"".equals(value)) {
			criteria.add(switch (condition.compareType()) {
			case ">" -> Restrictions.gt(column, value);
			case ">=" -> Restrictions.ge(column, value);
			case "<" -> Restrictions.lt(column, value);
			case "<=" -> Restrictions.le(column, value);
			case "like" -> Restrictions.like(column, value.toString(), MatchMode.ANYWHERE);
			default -> Restrictions.eq(column, value);
			});
		}
	}

	public void saveObj(Object obj) throws OPException {
		try {
			session().save(obj);
			session().flush();
		} catch (HibernateException e) {
			throw new OPException("saveObj failed", e);
		}
	}

	public void saveOrUpdateObj(Object obj) throws OPException {
		try {
			session().merge(obj);
			session().flush();
		} catch (HibernateException e) {
			throw new OPException("saveOrUpdateObj failed", e);
		}
	}

	/** The BOM's name of saveOrUpdateObj. */
	public void saveAndUpdateObj(Object obj) throws OPException {
		saveOrUpdateObj(obj);
	}

	public void removeObj(Object obj) throws OPException {
		try {
			session().delete(session().merge(obj));
			session().flush();
		} catch (HibernateException e) {
			throw new OPException("removeObj failed", e);
		}
	}

	public void updateObj(Object obj) throws OPException {
		try {
			session().update(obj);
			session().flush();
		} catch (HibernateException e) {
			throw new OPException("updateObj failed", e);
		}
	}

	public void saveObjs(Object[] objs) throws OPException {
		try {
			for (Object obj : objs) {
				session().save(obj);
			}
			session().flush();
		} catch (HibernateException e) {
			throw new OPException("saveObjs failed", e);
		}
	}

	public void removeObjs(List objs) throws OPException {
		try {
			for (Object obj : objs) {
				session().delete(session().merge(obj));
			}
			session().flush();
		} catch (HibernateException e) {
			throw new OPException("removeObjs failed", e);
		}
	}

	public void executeHQLUpdate(String hql, Object[] params) {
		Query query = session().createQuery(hql);
		for (int i = 0; i < params.length; i++) {
			query.setParameter(i, params[i]);
		}
		query.executeUpdate();
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> fetchListByFilter(QueryFilter filter, Class<T> type) throws OPException {
		try {
			Criteria criteria = criteria(filter, type);
			for (Map.Entry<String, Boolean> order : filter.getOrders().entrySet()) {
				criteria.addOrder(order.getValue() ? Order.asc(order.getKey()) : Order.desc(order.getKey()));
			}
			if (filter.getPageSize() > 0) {
				criteria.setFirstResult(Math.max(0, filter.getPageIndex() - 1) * filter.getPageSize())
						.setMaxResults(filter.getPageSize());
			}
			return criteria.list();
		} catch (HibernateException e) {
			throw new OPException("Query failed: " + type.getName(), e);
		}
	}

	public <T> PageHolder<T> fetchPageByFilter(QueryFilter filter, Class<T> type) throws OPException {
		try {
			int total = ((Number) criteria(filter, type).setProjection(Projections.rowCount()).uniqueResult()).intValue();
			return new PageHolder<T>(fetchListByFilter(filter, type), total, filter.getPageSize());
		} catch (HibernateException e) {
			throw new OPException("Query failed: " + type.getName(), e);
		}
	}

	private Criteria criteria(QueryFilter filter, Class<?> type) {
		Criteria criteria = session().createCriteria(type);
		for (QueryFilter.Filter each : filter.getFilters()) {
			if ("in".equals(each.operator)) {
				criteria.add(each.value instanceof Collection ? Restrictions.in(each.property, (Collection<?>) each.value)
						: Restrictions.in(each.property, (Object[]) each.value));
			} else if (">=".equals(each.operator)) {
				criteria.add(Restrictions.ge(each.property, each.value));
			} else if ("<=".equals(each.operator)) {
				criteria.add(Restrictions.le(each.property, each.value));
			} else {
				criteria.add(Restrictions.eq(each.property, each.value));
			}
		}
		return criteria;
	}

	public List getEntityListHQL(String hql, Object... params) throws OPException {
		try {
			Query query = session().createQuery(hql);
			for (int i = 0; i < params.length; i++) {
				query.setParameter(i, params[i]);
			}
			return query.list();
		} catch (HibernateException e) {
			throw new OPException("Query failed: " + hql, e);
		}
	}

	@SuppressWarnings("unchecked")
	public List<Object[]> retrieveEntityListHQL(String hql, int first, int max) {
		Query query = session().createQuery(hql).setFirstResult(Math.max(0, first));
		if (max > 0) {
			query.setMaxResults(max);
		}
		return query.list();
	}

	public List getEntityListSQL(String sql, Object... params) throws OPException {
		return execSqlQuery(sql, params);
	}

	public int execSqlUpdate(String sql, Object... params) throws OPException {
		try {
			SQLQuery query = session().createSQLQuery(sql);
			for (int i = 0; i < params.length; i++) {
				query.setParameter(i, params[i]);
			}
			return query.executeUpdate();
		} catch (HibernateException e) {
			throw new OPException("Update failed: " + sql, e);
		}
	}

	public boolean callProcedure(String call, Object... params) throws OPException {
		call(call.substring(0, call.indexOf('(')).trim(), params);
		return true;
	}

	public Object callProcedureForObject4Oracle(String call, int outSqlType, Object... params) throws OPException {
		return call(call.substring(0, call.indexOf('(')).trim(), params);
	}

	/** Calls the procedure with the parameters; the first value of its result, if it has one. */
	private Object call(String name, Object[] params) throws OPException {
		StringBuilder sql = new StringBuilder("call ").append(name).append('(');
		for (int i = 0; i < params.length; i++) {
			sql.append(i > 0 ? ",?" : "?");
		}
		final String text = sql.append(')').toString();
		try {
			final Object[] value = new Object[1];
			session().doWork(connection -> {
				try (PreparedStatement statement = connection.prepareStatement(text)) {
					for (int i = 0; i < params.length; i++) {
						statement.setObject(i + 1, params[i]);
					}
					if (statement.execute()) {
						try (ResultSet result = statement.getResultSet()) {
							value[0] = result.next() ? result.getObject(1) : null;
						}
					}
				}
			});
			return value[0];
		} catch (HibernateException e) {
			throw new OPException("Call failed: " + text, e);
		}
	}

	public List execSqlQuery(String sql, Object... params) throws OPException {
		try {
			SQLQuery query = session().createSQLQuery(sql);
			for (int i = 0; i < params.length; i++) {
				query.setParameter(i, params[i]);
			}
			return query.list();
		} catch (HibernateException e) {
			throw new OPException("Query failed: " + sql, e);
		}
	}
}
