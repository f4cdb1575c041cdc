/*
 * Deferred call that hands a relation code, URI, verification flag and extras bundle to the
 * callback held by its CallbackStub. The stub's callback field is read when run executes, not at
 * construction, so whichever callback is set at that moment receives the result.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

public final class RelationshipValidationRunnable implements Runnable {
    public final CallbackStub owner;
    public final int relation;
    public final Uri uri;
    public final boolean requireVerification;
    public final Bundle extras;

    public RelationshipValidationRunnable(CallbackStub callback, int relation, Uri uri, boolean z, Bundle bundle) {
        this.owner = callback;
        this.relation = relation;
        this.uri = uri;
        this.requireVerification = z;
        this.extras = bundle;
    }

    @Override
    public final void run() {
        this.owner.callback.onRelationshipValidationResult(this.relation, this.uri, this.requireVerification, this.extras);
    }
}
