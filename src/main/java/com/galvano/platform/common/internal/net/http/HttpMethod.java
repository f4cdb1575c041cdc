package com.galvano.platform.common.internal.net.http;

/**
 * HTTP method of a request. Only POST carries a body; every other method sends its parameters in
 * the query string.
 */
public enum HttpMethod {
    GET,
    POST
}
