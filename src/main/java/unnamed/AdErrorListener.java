/*
 * A two-outcome ad callback: success carries no data, and failure carries the Google Mobile Ads
 * AdError.
 */
package unnamed;

import com.google.android.gms.ads.AdError;

/**
 * 광고 결과를 전달하기 위한 인터페이스
 */
public interface AdErrorListener {
    void onSuccess();
    void onFailure(AdError error);
}
