/*
 * Adapts a SurveyActivity to two callback interfaces. Window insets are forwarded to
 * SurveyActivity.applyDisplayCutout and results to SurveyActivity.onSurveyLoaded, with the held
 * activity passed each time. It keeps no state beyond that activity reference.
 */
package unnamed;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

import com.galvano.platform.survey.ui.SurveyActivity;

public final class SurveyCallbacks implements ResultCallback, InsetsHandler {
    public final SurveyActivity activity;

    public SurveyCallbacks(SurveyActivity activity) {
        this.activity = activity;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        return SurveyActivity.applyDisplayCutout(this.activity, v, insets);
    }

    @Override
    public void onResult(AdResultWrapper result) {
        SurveyActivity.onSurveyLoaded(this.activity, result);
    }
}
