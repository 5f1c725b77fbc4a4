package com.nordano.afc.util;

import com.nordano.commons.application.ServiceResult;

import org.hibernate.exception.ConstraintViolationException;
import org.springframework.dao.DataIntegrityViolationException;

/**
 * 异常处理: turns the failure of a service call on an object into its result, REPEAT when the
 * object breaks a unique or primary key (it exists already), else FAIL.
 */
public class ExceptionHandler {

	public static ServiceResult handleServiceException(Object obj, Exception e) {
		// Walks the whole cause chain, since the constraint failure may arrive wrapped in other
		// exceptions.
		for (Throwable cause = e; cause != null; cause = cause.getCause()) {
			if (cause instanceof ConstraintViolationException || cause instanceof DataIntegrityViolationException) {
				return ServiceResult.REPEAT;
			}
		}
		return ServiceResult.FAIL;
	}
}
