/*
 * Non-cancelable loading dialog that shows an animated spinner image whose drawable follows the
 * configured theme. onCreate removes the title, makes the window background transparent and
 * inflates the custom_progress layout. It then picks a dark or light drawable through ColorScheme
 * before starting the animation. show keeps the window unfocusable while it opens. When
 * syncSystemUi is set, show copies the host activity's system UI visibility and then makes the
 * window focusable again.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.galvano.gw.R;

public final class ProgressDialog extends Dialog {
    public final Context context;
    /**
     * When true, context must be an Activity, because show casts it to read that activity's decor
     * view flags.
     */
    public final boolean syncSystemUi;

    public ProgressDialog(Context context, boolean syncSystemUi) {
        super(context);
        this.context = context;
        this.syncSystemUi = syncSystemUi;
        setCancelable(false);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(AndroidUtils.getResourceId("custom_progress", "layout"));
        ImageView imageView = (ImageView) findViewById(AndroidUtils.getResourceId("iv_progress", "id"));
        ThemeMode themeMode = ConfigDefaults.DEFAULT_CONFIG.uiConfig.themeMode;
        Context context = getContext();
        ColorScheme theme;
        // Theme ordinal 0 maps to ColorScheme kind 4 and ordinal 1 maps to kind 6. Any other
        // ordinal calls throwUnreachable and returns before the spinner is set up.
        switch (themeMode.ordinal()) {
            case 0:
                theme = new ColorScheme(context, 4);
                break;
            case 1:
                theme = new ColorScheme(context, 6);
                break;
            default:
                ErrorHandler2.throwUnreachable();
                return;
        }

        int backgroundRes;
        // Only kind 4 gets the progress drawable, so kind 6 from ordinal 1 falls through to
        // progress_light.
        switch (theme.kind) {
            case 4:
                backgroundRes = R.drawable.progress;
                break;
            default:
                backgroundRes = R.drawable.progress_light;
                break;
        }

        imageView.setBackgroundResource(backgroundRes);
        imageView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.progress_style));
    }

    @Override
    public final void show() {
        Window window = getWindow();

        // With no window there are no flags to set, so the dialog is shown as is.
        if (window == null) {
            super.show();
            return;
        }

        // The window stays unfocusable while it appears, so it takes no input focus; the flag
        // remains set unless syncSystemUi clears it below.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();

        if (syncSystemUi) {
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(((Activity) context).getWindow().getDecorView().getSystemUiVisibility());
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }
}
