/*
 * Saves entity objects through the shared DAO and turns a save failure into a Result telling the
 * caller whether to retry, treat the data as a duplicate, or give up. saveEntity catches
 * OPException and passes it to handleException, which unwraps it with DBExceptionUtil and matches
 * the cause against connection, transaction and integrity exception classes. Failing that,
 * getRootCause digs a SQLException out of the chain, and its vendor error code is compared for the
 * configured data source type.
 */
package com.nordano.afc.fileserver.service.impl;

import com.nordano.afc.fileserver.DataSourceType;
import com.nordano.afc.fileserver.exception.DBExceptionUtil;
import com.nordano.afc.fileserver.service.ICommonDataService;
import com.nordano.commons.fileserver.Result;
import com.nordano.commons.op.OPException;
import com.nordano.commons.service.Service;

import java.sql.SQLException;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;
import org.hibernate.TransactionException;
import org.springframework.dao.DataAccessResourceFailureException;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.transaction.CannotCreateTransactionException;
import org.springframework.transaction.TransactionSystemException;

/**
 * 通用数据保存服务.
 */
public abstract class CommonDataService extends Service implements ICommonDataService {
     
    /**
     * 保存实体对象.
     * @param entities 实体对象
     * @return Result 操作结果
     */
    public Result saveEntity(Object... entities) {
        // Only OPException is caught; any other exception propagates to the caller.
        try {
            getCommonDAO().saveObjs(entities);
        } catch (OPException e) {
            return handleException(entities, e);
        }
        return Result.OK;
    }
    
    /**
     * 处理异常.
     * @param data 异常数据
     * @param e 异常
     * @return 处理结果
     */
    private Result handleException(Object data, Exception e) {
        logger.error("文件处理异常,异常类型: " + e.getCause(), e);
        logger.error("异常数据:" + ReflectionToStringBuilder.toString(data));
        Throwable cause = DBExceptionUtil.unwrap(e);
        // Exact class comparison is used, so subclasses of these exception types do not match and
        // fall through to the later checks.
        if (cause.getClass() == CannotCreateTransactionException.class) {
            logger.error("数据库连接异常,需要重复处理。");
            return Result.RETRY;
        }
        if(cause.getClass() == TransactionSystemException.class  ||
           cause.getClass() == DataAccessResourceFailureException.class  || 
           cause.getClass() == TransactionException.class) {
            logger.error("数据库连接异常,需要重复处理。");
            return Result.RETRY;
        }
        if (cause.getClass() == DataIntegrityViolationException.class) {
            logger.error("保存数据重复。");
            return Result.REPEAT;
        }
        
        // 按数据库类型的主键冲突错误码判断是否为重复数据
        SQLException sqlLException = getRootCause(e);
        // Only the code belonging to the current data source type is compared; another type or a
        // non-matching code ends in FAIL.
        if(null != sqlLException){
            if(getDataSourceType()  == DataSourceType.DB2){
                if(sqlLException.getErrorCode() == -803){
                    return Result.REPEAT;
                }
            }else if(getDataSourceType()  == DataSourceType.ORACLE){
                if(sqlLException.getErrorCode() == 1){
                    return Result.REPEAT;
                }
            }else if(getDataSourceType()  == DataSourceType.MYSQL){
                if(sqlLException.getErrorCode() == 1062){
                    return Result.REPEAT;
                }
            }
        }
        
        logger.error("未知异常。 ", e);
       
        return Result.FAIL;
    }
    
    /**
     * 获取处理异常.
     * @param throwable 异常
     * @return sql异常
     */
    private SQLException getRootCause(Throwable throwable) {
        // Walks the chain recursively, following OPException through getException() and everything
        // else through getCause(); the first SQLException found is returned, and null when the
        // chain ends without one.
        if(null != throwable){
            if (throwable instanceof SQLException) {
                SQLException sqlLException = (SQLException) throwable;
                int errorCode = sqlLException.getErrorCode();
                logger.error("errorCode: " + errorCode);
                return sqlLException;
            } else if (throwable instanceof OPException) {
                OPException opException = (OPException) throwable;
                return getRootCause(opException.getException());
            } else {
                return getRootCause(throwable.getCause());
            }
        }else{
            return null;
        }
    }
}
