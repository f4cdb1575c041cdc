/*
 * A fixed exception for a busy ad server. It carries the retry-after SDK error, a fixed message
 * and null as the third argument.
 */
package unnamed;

import com.vungle.ads.internal.protos.Sdk$SDKError;

public final class RetryAfterException extends ApiException3 {
    public RetryAfterException() {
        super(Sdk$SDKError.b.AD_RESPONSE_RETRY_AFTER, "Ads retry-after: Server is busy", null);
    }
}
