/*
 * Replacement for the missing framework class com.nordano.commons.service.CommonDAO: ICommonDAO over
 * a Hibernate 3 session factory, each call in a transaction.
 */
package com.nordano.commons.service;

import com.nordano.commons.collection.PageHolder;
import com.nordano.commons.op.OPException;
import com.nordano.commons.query.QueryCondition;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Example;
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

	public PageHolder fetchListByObject(Object example, int pageSize, int page, QueryCondition... conditions) {
		Object target = mapped(example);
		Criteria count = criteria(target, conditions).setProjection(Projections.rowCount());
		int total = ((Number) count.uniqueResult()).intValue();
		Criteria criteria = criteria(target, conditions);
		if (pageSize > 0) {
			criteria.setFirstResult(Math.max(0, page - 1) * pageSize).setMaxResults(pageSize);
		}
		return new PageHolder(criteria.list(), total, pageSize);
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

	private Criteria criteria(Object example, QueryCondition... conditions) {
		Criteria criteria = session().createCriteria(example.getClass()).add(Example.create(example));
		for (QueryCondition condition : conditions) {
			criteria.add(Restrictions.eq(condition.getProperty(), condition.getValue()));
		}
		return criteria;
	}

	public void saveObj(Object obj) {
		session().save(obj);
		session().flush();
	}

	public void saveOrUpdateObj(Object obj) {
		session().merge(obj);
		session().flush();
	}

	public void removeObj(Object obj) {
		session().delete(session().merge(obj));
		session().flush();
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
