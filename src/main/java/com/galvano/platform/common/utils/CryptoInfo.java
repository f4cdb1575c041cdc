package com.galvano.platform.common.utils;

/**
 * The key of the server's "sdk" block: t is the cipher type (1 = AES/CFB8/NoPadding,
 * 2 = AES/CBC/PKCS5Padding), k the key and i the IV, both in hex.
 */
public class CryptoInfo {
    private final int mType;
    private final String mKey;
    private final String mIv;

    public CryptoInfo(int t, String k, String i) {
        mType = t;
        mKey = k;
        mIv = i;
    }

    public int getType() {
        return mType;
    }

    public String getKey() {
        return mKey;
    }

    public String getIv() {
        return mIv;
    }

    /**
     * Usable only with a known type and a non-empty key and IV.
     */
    public boolean isValidCrypto() {
        return (mType == 1 || mType == 2) && !ObjectUtils.isEmpty(mKey) && !ObjectUtils.isEmpty(mIv);
    }
}
