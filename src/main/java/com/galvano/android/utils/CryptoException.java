package com.galvano.android.utils;

/**
 * Thrown by CryptUtil when its text or key is missing.
 */
public class CryptoException extends Exception {
    public CryptoException(String message) {
        super(message);
    }
}
