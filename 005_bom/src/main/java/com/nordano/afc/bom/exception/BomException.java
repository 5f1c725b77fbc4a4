package com.nordano.afc.bom.exception;

import com.nordano.commons.exception.ApplicationException;

/**
 * BOM系统异常
 */
public class BomException extends ApplicationException
{
    /**
     * Fixed serial version keeps serialized instances compatible as long as the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = -9145027457118097064L;

    public BomException()
    {
    }

    /**
     * @param errorCode
     *            errorCode
     * @param msg
     *            msg
     * @param e
     *            e
     */
    public BomException(int errorCode, String msg, Throwable e)
    {
        // All constructors only delegate to ApplicationException; the error code, message and
        // cause are held there.
        super(errorCode, msg, e);
    }

    /**
     * @param errorCode
     *            errorCode
     * @param msg
     *            msg
     */
    public BomException(int errorCode, String msg)
    {
        super(errorCode, msg);
    }

    /**
     * @param msg
     *            msg
     * @param cause
     *            cause
     */
    public BomException(String msg, Throwable cause)
    {
        super(msg, cause);
    }

    /**
     * @param msg
     *            msg
     */
    public BomException(String msg)
    {
        super(msg);
    }

    /**
     * @param cause
     *            cause
     */
    public BomException(Throwable cause)
    {
        super(cause);
    }

}
