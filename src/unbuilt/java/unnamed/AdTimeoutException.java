/*
 * An ad SDK error preset to the AD_RESPONSE_TIMED_OUT code with a network-timeout message.
 */
package unnamed;

import com.vungle.ads.internal.protos.Sdk$SDKError;

public final class AdTimeoutException extends AdSdkException {

    public AdTimeoutException() {
        super(Sdk$SDKError.b.AD_RESPONSE_TIMED_OUT, "Ads: Network Timeout", null);
    }
}
