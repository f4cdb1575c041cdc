package com.galvano.platform.common.internal.net.http;

/**
 * Body format of a POST: JSON sends the parameters as one JSON object, FORM_URL_ENCODED as a form.
 */
public enum HttpContentType {
    JSON,
    FORM_URL_ENCODED
}
