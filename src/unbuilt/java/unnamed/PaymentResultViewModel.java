/*
 * Holds two observable states for a payment screen: a processing flag that starts false and a
 * result that starts null, both created with the structural equality policy. Each event handler
 * packs an Intent with extras into a PaymentResult, stores it as the result, and then clears the
 * processing flag.
 */
package unnamed;

import android.content.Intent;

import androidx.compose.runtime.ParcelableSnapshotMutableState;

import kotlin.Unit;

public final class PaymentResultViewModel extends BaseViewModel {

    public final ParcelableSnapshotMutableState isProcessing$delegate;

    public final ParcelableSnapshotMutableState result$delegate;

    public PaymentResultViewModel() {
        EqualityPolicy policy = EqualityPolicy.STRUCTURAL;
        this.isProcessing$delegate = StateFactory.mutableStateOf(Boolean.FALSE, policy);
        this.result$delegate = StateFactory.mutableStateOf(null, policy);
    }

    public final void onCancel() {
        Intent intent = new Intent();
        // A cancel result carries code 15022 with error extras; a UI event result instead carries
        // code 15011 and the event's name.
        intent.putExtra("error_code", -501);
        intent.putExtra("error_msg", "User canceled");
        Unit unit = Unit.INSTANCE;
        this.result$delegate.setValue(new PaymentResult(15022, intent));
        this.isProcessing$delegate.setValue(Boolean.FALSE);
    }

    public final void onPaymentUiEvent(PaymentUiEvent event) {
        Intent intent = new Intent();
        intent.putExtra("payment_ui_event", event.name());
        Unit unit = Unit.INSTANCE;
        this.result$delegate.setValue(new PaymentResult(15011, intent));
        this.isProcessing$delegate.setValue(Boolean.FALSE);
    }
}
