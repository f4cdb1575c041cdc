/*
 * SDK error for a failed JavaScript evaluation: the message goes to the superclass with the
 * EVALUATE_JAVASCRIPT_FAILED code and null.
 */
package unnamed;

import com.vungle.ads.internal.protos.Sdk$SDKError;

import org.jetbrains.annotations.NotNull;

public final class JsEvaluationException extends SdkErrorException {
   public JsEvaluationException(@NotNull String message) {
      super(Sdk$SDKError.b.EVALUATE_JAVASCRIPT_FAILED, message, null);
   }
}
