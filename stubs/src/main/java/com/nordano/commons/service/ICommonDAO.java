/*
 * Replacement for the missing framework interface com.nordano.commons.service.ICommonDAO: the
 * program's data access over Hibernate (implemented by CommonDAO).
 */
package com.nordano.commons.service;

import com.nordano.commons.collection.PageHolder;
import com.nordano.commons.op.OPException;
import com.nordano.commons.query.QueryCondition;

import java.util.List;

public interface ICommonDAO {

	/**
	 * One page (numbered from 1) of the mapped objects that match the example: its non-null
	 * properties (a form's entity for a form), and the further conditions.
	 */
	PageHolder fetchListByObject(Object example, int pageSize, int page, QueryCondition... conditions);

	void saveObj(Object obj);

	void saveOrUpdateObj(Object obj);

	void removeObj(Object obj);

	/** The results of an HQL query with positional parameters. */
	List getEntityListHQL(String hql, Object... params) throws OPException;

	/** The rows of a native query with positional parameters: a value per row of one column, else an Object[]. */
	List execSqlQuery(String sql, Object... params) throws OPException;
}
