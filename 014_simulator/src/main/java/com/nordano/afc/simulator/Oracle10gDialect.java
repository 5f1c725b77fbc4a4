/*
 * Hibernate Oracle 10g dialect that maps JDBC DATE columns to Hibernate's date type.
 */
package com.nordano.afc.simulator;

import org.hibernate.Hibernate;

public class Oracle10gDialect extends org.hibernate.dialect.Oracle10gDialect {

	public Oracle10gDialect() {
		registerHibernateType(java.sql.Types.DATE, Hibernate.DATE.getName());
	}

}
