package com.galvano.platform.common.utils;

import com.galvano.android.utils.CryptUtil;

/**
 * Encryption with the server's key (CryptoInfo), done by CryptUtil.
 */
public class CryptoUtil {

    /**
     * AES of the UTF-8 text with the key's cipher type, key and IV; the result in hex.
     */
    public static String AesEncryptWithCryptoInfo(String text, CryptoInfo cryptoInfo) throws Exception {
        synchronized (CryptUtil.class) {
            useKey(cryptoInfo);
            return CryptUtil.aes_encrypt(text, cryptoInfo.getKey(), CryptUtil.encryptType);
        }
    }

    /**
     * The reverse of AesEncryptWithCryptoInfo: hex in, UTF-8 text out.
     */
    public static String AesDecryptWithCryptoInfo(String hex, CryptoInfo cryptoInfo) throws Exception {
        synchronized (CryptUtil.class) {
            useKey(cryptoInfo);
            return CryptUtil.aes_decrypt(hex, cryptoInfo.getKey(), CryptUtil.encryptType);
        }
    }

    /**
     * XOR-decodes hex text with the key string (e.g. the client secret).
     */
    public static String deCrypt(String hex, String key) throws Exception {
        return CryptUtil.deCrypt(hex, key);
    }

    private static void useKey(CryptoInfo cryptoInfo) {
        if (cryptoInfo == null || !cryptoInfo.isValidCrypto()) {
            throw new IllegalArgumentException("invalid crypto info");
        }
        CryptUtil.setIvkey(cryptoInfo.getIv());
        CryptUtil.useEncryptType(cryptoInfo.getType());
    }
}
