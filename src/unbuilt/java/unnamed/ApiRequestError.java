/*
 * Exception tagged with the API request error reason, carrying the caller's message and null as
 * its third constructor argument.
 */
package unnamed;

import com.vungle.ads.internal.protos.Sdk$SDKError;

import org.jetbrains.annotations.NotNull;

public final class ApiRequestError extends ApiException3 {

   public ApiRequestError(@NotNull String message) {

      super(Sdk$SDKError.Reason.API_REQUEST_ERROR, message, null);
   }
}
