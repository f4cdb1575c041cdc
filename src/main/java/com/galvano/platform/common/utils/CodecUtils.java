package com.galvano.platform.common.utils;

import android.util.Base64;

import java.io.Closeable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

/**
 * Encoding helpers: URL query strings, SHA-256 digests, Base64.
 */
public class CodecUtils {

    /**
     * "k1=v1&k2=v2", keys and values URL-encoded as UTF-8, values by their toString(). A null
     * value throws NullPointerException.
     */
    public static String EncodeURLParameters(Map<String, Object> parameters) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : parameters.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
        }
        return sb.toString();
    }

    /**
     * Lower-case hex SHA-256 of the UTF-8 text; "" for null or when the digest is unavailable.
     */
    public static String Sha256hash(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Decodes Base64 (standard or URL-safe alphabet) to UTF-8 text.
     */
    public static String DecodeBase64(String encoded) {
        int flags = encoded.indexOf('-') >= 0 || encoded.indexOf('_') >= 0 ? Base64.URL_SAFE : Base64.DEFAULT;
        return new String(Base64.decode(encoded, flags), StandardCharsets.UTF_8);
    }

    /**
     * Closes and ignores any failure; null is allowed.
     */
    public static void CloseQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignore) {
        }
    }
}
