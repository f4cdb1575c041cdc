/*
 * Unchecked exception that passes itself to JoypleAccountLogger.clientErrorToServer as the last
 * step of every constructor, so each instance reaches the logger on creation even if it is never
 * thrown. It can carry a JoypleExceptionType that supplies the code and message.
 */
package com.galvano.platform.account.exception;

import com.galvano.platform.account.exception.type.JoypleExceptionType;
import com.galvano.platform.account.internal.JoypleAccountLogger;

public class JoypleRuntimeException extends RuntimeException implements JoypleAbstractException {
    private JoypleExceptionType errorType;

    public JoypleRuntimeException(String message) {
        super(message);
        JoypleAccountLogger.clientErrorToServer(this);
    }

    public JoypleRuntimeException(String message, Exception e) {
        super(message, e);
        JoypleAccountLogger.clientErrorToServer(this);
    }

    /**
     * Leaves the superclass message null, so getMessage depends on errorType being set.
     */
    public JoypleRuntimeException(JoypleExceptionType errorType) {
        this.errorType = errorType;
        JoypleAccountLogger.clientErrorToServer(this);
    }

    public void setErrorType(JoypleExceptionType errorType) {
        this.errorType = errorType;
    }

    @Override
    public int getErrorCode() {
        return this.errorType.getErrorCode();
    }

    @Override
    public String getMessage() {
        return this.errorType == null ? super.getMessage() : this.errorType.getErrorMessage();
    }
}
