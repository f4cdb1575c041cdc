package com.galvano.platform.common.internal.net;

/**
 * The service kind an error reply names in its error_type; it maps the reply's raw error_code to
 * the code reported. No kind is known to remap its codes, so each reports the code as it came.
 */
public enum ServiceErrorType {
    UNKNOWN;

    public static ServiceErrorType getServerErrorType(String errorType) {
        for (ServiceErrorType type : values()) {
            if (type.name().equalsIgnoreCase(errorType)) {
                return type;
            }
        }
        return UNKNOWN;
    }

    public int getErrorCode(int errorCode) {
        return errorCode;
    }
}
