package unnamed;

import android.os.Bundle;

import com.google.android.gms.internal.play_billing.zzab;
import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zzdm;
import com.google.android.gms.internal.play_billing.zzjd;
import com.google.android.gms.internal.play_billing.zzjk;
import com.galvano.platform.billing.pg.google.GoogleIabService;

import java.util.concurrent.ExecutorService;

/**
 * A callbackType of 0 handles billing program reporting details and is logged under 35. Every
 * other value handles program availability and is logged under 33.
 */
public final class DelegateToBackendCallback extends zzab {
    public final Object payload;
    public final BillingLogger listener;
    public final ExecutorService executor;
    public final int requestId;
    public final int callbackType;

    public DelegateToBackendCallback(Object payload, int mode, BillingHolder holder, int requestId, ExecutorService executor, int callbackType) {
        this.callbackType = callbackType;
        this.payload = payload;
        this.listener = holder;
        this.requestId = requestId;
        this.executor = executor;
    }

    @Override
    public final void onDelegateToBackendResponse(Bundle bundle) {
        int type = this.callbackType;
        BillingLogger logger = this.listener;
        int id = this.requestId;
        Object data = this.payload;
        switch (type) {
            // Billing program reporting details
            case 0:
                ReportingDetailsRequest reportingRequest = (ReportingDetailsRequest) data;
                // With no bundle there is nothing to parse, so the caller still gets a result:
                // ERROR with no token.
                if (bundle == null) {
                    ColorUtils.logBillingFailure(zzjd.NULL_BUNDLE_FROM_DELEGATE_TO_BACKEND_SERVICE_CALL, BillingResponses.ERROR, logger, 35, id);
                    GoogleIabService.onExternalTransactionTokenResult(reportingRequest.service, reportingRequest.request, reportingRequest.callback, BillingResponses.ERROR, null);
                    return;
                }
                String tag = "CreateBillingProgramReportingDetailsDelegateToBackendCallback";
                BillingResponse response = HexUtils.parseResponse(bundle, tag, 35, logger, id);
                if (reportingRequest == null) {
                    ColorUtils.logBillingFailure(zzjd.NULL_LISTENER_IN_DELEGATE_TO_BACKEND_CALLBACK, response, logger, 35, id);
                    return;
                }
                ResultCallback resultCallback = reportingRequest.callback;
                RequestItem requestItem = reportingRequest.request;
                GoogleIabService googleIabService = reportingRequest.service;
                int code = response.responseCode;
                // A non-zero response code is passed on unchanged, with no token and no attempt to
                // read RESPONSE_DATA.
                if (code != 0) {
                    GoogleIabService.onExternalTransactionTokenResult(googleIabService, requestItem, resultCallback, response, null);
                    return;
                }
                Token token;
                try {
                    // A missing payload is thrown so it takes the same log-and-ERROR path as a
                    // decode failure.
                    byte[] byteArray = bundle.getByteArray("RESPONSE_DATA");
                    if (byteArray == null) {
                        throw new Exception("Response data is null");
                    }
                    zzdm responseData = zzdm.zzb(byteArray);
                    token = new Token(responseData.zzc().zzc());
                } catch (Exception e) {
                    // The caller sees ERROR here, not the parsed response, because the token could
                    // not be built.
                    zzc.zzo(tag, "Got a JSON exception trying to decode billing program reporting details.");
                    ((BillingHolder) logger).log(BillingEvents.createFailure(zzjd.ERROR_DECODING_DELEGATE_TO_BACKEND_RESPONSE_DATA, 35, BillingResponses.ERROR, BillingEvents.describeException(e), zzjk.BROADCAST_ACTION_UNSPECIFIED), id);
                    GoogleIabService.onExternalTransactionTokenResult(googleIabService, requestItem, resultCallback, BillingResponses.ERROR, null);
                    return;
                }
                // Only this path delivers a token, and only when the response code was 0 and
                // decoding succeeded.
                GoogleIabService.onExternalTransactionTokenResult(googleIabService, requestItem, resultCallback, response, token);
                return;
            // Billing program availability
            default:
                ProgramAvailabilityListener availabilityListener = (ProgramAvailabilityListener) data;
                // This details object is created empty and reaches the listener unchanged on every
                // path. Only the response carries the outcome.
                ProgramAvailabilityDetails availabilityDetails = new ProgramAvailabilityDetails();
                if (bundle == null) {
                    ColorUtils.logBillingFailure(zzjd.NULL_BUNDLE_FROM_DELEGATE_TO_BACKEND_SERVICE_CALL, BillingResponses.ERROR, logger, 33, id);
                    // As in the reporting branch, a null bundle still reaches the listener, as
                    // ERROR.
                    availabilityListener.onResult(BillingResponses.ERROR, availabilityDetails);
                    return;
                }
                BillingResponse availabilityResponse = HexUtils.parseResponse(bundle, "IsBillingProgramAvailableDelegateToBackendCallback", 33, logger, id);
                if (availabilityListener != null) {
                    availabilityListener.onResult(availabilityResponse, availabilityDetails);
                    return;
                } else {
                    // With no listener the result cannot be delivered, so it is only logged.
                    ColorUtils.logBillingFailure(zzjd.NULL_LISTENER_IN_DELEGATE_TO_BACKEND_CALLBACK, availabilityResponse, logger, 33, id);
                    return;
                }
        }
    }
}
