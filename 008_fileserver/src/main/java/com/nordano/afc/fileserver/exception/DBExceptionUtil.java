/*
 * Sorts a failed database save into a retry, duplicate or fail outcome. The failure is first
 * unwrapped from an OPException and matched by exact class against transaction and connection
 * exceptions, then against Spring's integrity violation. Otherwise the cause chain is searched for
 * an SQLException, whose vendor error code is read according to the data source type.
 */
package com.nordano.afc.fileserver.exception;

import com.nordano.afc.fileserver.DataSourceType;
import com.nordano.commons.fileserver.Result;
import com.nordano.commons.op.OPException;

import java.sql.SQLException;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.TransactionException;
import org.springframework.dao.DataAccessResourceFailureException;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.transaction.CannotCreateTransactionException;
import org.springframework.transaction.TransactionSystemException;

public class DBExceptionUtil {
	private static Log logger = LogFactory.getLog(DBExceptionUtil.class);
	
	public static Result handleException(Object data, Exception e,DataSourceType dataSourceType) {
		Result result;
		
		// Both log lines run before classification, so every call records the exception and a
		// reflective dump of the data, whatever the outcome.
		logger.error("文件处理异常,异常类型: " + e.getCause(), e);
		logger.error("异常数据:" + ReflectionToStringBuilder.toString(data));
		
		Throwable cause = unwrap(e);
		// Exact class comparison means subclasses of these exceptions do not match here and fall
		// through to the error-code check.
		if (cause.getClass() == CannotCreateTransactionException.class
				|| cause.getClass() == TransactionSystemException.class
				|| cause.getClass() == DataAccessResourceFailureException.class
				|| cause.getClass() == TransactionException.class) {
			result = Result.RETRY;
			logger.error("数据库连接异常,需要重复处理。");
		} else if (cause.getClass() == DataIntegrityViolationException.class) {
			result = Result.REPEAT;
			logger.error("保存数据重复。");
		} else {
			// Searches from the original e, not the unwrapped cause, because getRootCause steps
			// through OPException itself. For example, an OPException holding a wrapper whose
			// cause is an SQLException with code 1062 gives REPEAT on MYSQL.
			SQLException throwable = getRootCause(e);
			if(throwable != null){
				if (dataSourceType == DataSourceType.DB2) {
					// -803, 1 and 1062 are the duplicate-key codes checked for DB2, Oracle and
					// MySQL in turn.
					if (throwable.getErrorCode() == -803)
						result = Result.REPEAT;
					else
						result = Result.FAIL;
				} else if (dataSourceType == DataSourceType.ORACLE) {
					if (throwable.getErrorCode() == 1)
						result = Result.REPEAT;
					else
						result = Result.FAIL;
				}else if (dataSourceType == DataSourceType.MYSQL) {
					if (throwable.getErrorCode() == 1062)
						result = Result.REPEAT;
					else
						result = Result.FAIL;
				} else 
					result = Result.FAIL;
			}else 
				result = Result.FAIL;
			// Only the fail branch logs the full stack a second time; retry and repeat log their
			// own message above.
			if (result == Result.FAIL)
				logger.error("未知异常。 ",e );
		}

		return result;
	}
	
	/** The exception an OPException wraps, or e itself, so its class can be compared. */
	public static Throwable unwrap(Exception e) {
		if (e instanceof OPException && ((OPException) e).getException() != null) {
			return ((OPException) e).getException();
		}
		return e;
	}

	/**
	 * 取异常的根子异常
	 * 
	 * @return 异常根子异常
	 */
	private static SQLException getRootCause( Throwable throwable ) 
	{
		// Reaching the end of the cause chain without finding an SQLException returns null, which
		// the caller treats as FAIL.
		if (throwable == null)  
			return null;
		if ( throwable instanceof SQLException )  {
			SQLException sqlLException = (SQLException) throwable; 
			int errorCode = sqlLException.getErrorCode();
			logger.error("errorCode: "+errorCode);
			return sqlLException;
		} else if (throwable instanceof OPException ) {
			OPException opException = (OPException) throwable;
			// For an OPException the search follows its wrapped exception from getException, not
			// getCause.
			return getRootCause(opException.getException());
		}
		
		return getRootCause( throwable.getCause() );
	} 
	
}
