/*
 * Ads SDK exception fixed to the API_REQUEST_ERROR reason. It carries only the given message and
 * passes null as the third argument.
 */
package unnamed;

import com.vungle.ads.internal.protos.Sdk$SDKError;

import org.jetbrains.annotations.NotNull;

public final class ApiRequestException extends AdsSdkException {
    public ApiRequestException(@NotNull String message) {
        super(Sdk$SDKError.Reason.API_REQUEST_ERROR, message, null);
    }
}
