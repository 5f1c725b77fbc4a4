/*
 * Replacement for the missing framework interface com.nordano.commons.service.ICommonDAO: the
 * program's data access over Hibernate (implemented by CommonDAO).
 */
package com.nordano.commons.service;

import com.nordano.commons.collection.PageHolder;
import com.nordano.commons.op.OPException;
import com.nordano.commons.query.QueryCondition;
import com.nordano.commons.query.QueryFilter;

import java.util.List;

public interface ICommonDAO {

	/**
	 * One page (numbered from 1) of the mapped objects that match the example: its non-null
	 * properties (a form's entity for a form), and the further conditions. A query form
	 * (@QueryClass) gives the class, the order and, by its non-empty @Condition fields, the
	 * conditions.
	 */
	PageHolder fetchListByObject(Object example, int pageSize, int page, QueryCondition... conditions) throws OPException;

	/** The writes below fail with OPException when the database refuses them. */
	void saveObj(Object obj) throws OPException;

	void saveOrUpdateObj(Object obj) throws OPException;

	void saveAndUpdateObj(Object obj) throws OPException;

	void removeObj(Object obj) throws OPException;

	void updateObj(Object obj) throws OPException;

	void saveObjs(Object[] objs) throws OPException;

	void removeObjs(List objs) throws OPException;

	/** Runs an HQL update or delete with positional parameters. */
	void executeHQLUpdate(String hql, Object[] params);

	/** The objects of the class that the filter keeps, in its order, its page only when it has a size. */
	<T> List<T> fetchListByFilter(QueryFilter filter, Class<T> type) throws OPException;

	/** The filter's page of the objects of the class, with their total count. */
	<T> PageHolder<T> fetchPageByFilter(QueryFilter filter, Class<T> type) throws OPException;

	/** The results of an HQL query with positional parameters. */
	List getEntityListHQL(String hql, Object... params) throws OPException;

	/** The rows first (from 0; a negative first starts at 0) to first + max of an HQL query. */
	List<Object[]> retrieveEntityListHQL(String hql, int first, int max);

	/** The rows of a native query with positional parameters: a value per row of one column, else an Object[]. */
	List execSqlQuery(String sql, Object... params) throws OPException;

	/** The same as execSqlQuery. */
	List getEntityListSQL(String sql, Object... params) throws OPException;

	/** Runs a native update with positional parameters; the count of rows it changed. */
	int execSqlUpdate(String sql, Object... params) throws OPException;

	/** Calls a stored procedure, given as NAME(?,...), with its in parameters; true once it ran. */
	boolean callProcedure(String call, Object... params) throws OPException;

	/**
	 * Calls a procedure, given as NAME(?,...,?), whose last parameter is out, of the java.sql.Types
	 * type, and answers its value. H2 has no out parameters: there the procedure is a function of
	 * the in parameters that answers the out value.
	 */
	Object callProcedureForObject4Oracle(String call, int outSqlType, Object... params) throws OPException;
}
