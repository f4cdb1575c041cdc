/*
 * Checked exception that carries a numeric response code, read back through getResponseCode.
 */
package com.lanrania.sdk.iap;

public class IapException extends Exception {
    private int responseCode;

    public int getResponseCode() {
        return responseCode;
    }

    public IapException(int responseCode) {
        this.responseCode = responseCode;
    }
}
