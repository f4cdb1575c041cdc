package com.galvano.platform.common.internal.net.http;

/**
 * Which credentials HttpRequest.getHeader puts in the Authorization header: NONE sends none,
 * AUTHORIZATION the client secret with the access and refresh tokens, API the secret with the
 * access token, COMMON the secret alone.
 */
public enum HttpRequestType {
    NONE,
    AUTHORIZATION,
    API,
    COMMON
}
