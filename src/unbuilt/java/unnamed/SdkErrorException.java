package unnamed;

import com.vungle.ads.internal.protos.Sdk$SDKError;

import org.jetbrains.annotations.NotNull;

/** An {@link ApiException3} built from an sdk error code and a message. */
public final class SdkErrorException extends ApiException3 {

    /**
     * No cause is passed; the third super argument is always null.
     */
    public SdkErrorException(@NotNull Sdk$SDKError.b type, @NotNull String str) {
        super(type, str, null);
    }
}
