/*
 * A modal confirmation dialog whose fields (texts, colors, listeners and layout options) are set
 * before it is created and read once in onCreate. onCreate looks up every view by resource name,
 * routes all clicks through one shared handler, hides parts whose text or listener is missing,
 * chooses one of three button layouts, then colors everything from a theme-based ColorScheme.
 * show() passes the showing step to the UI thread, and showNow shows it without taking focus so
 * the activity's system UI visibility carries over.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galvano.platform.account.ui.custom.LocalTextView;

public final class ConfirmDialog extends Dialog {

    public int cancelBackgroundResource;
    public View confirm3Background;
    public View cancel3Background;
    public CharSequence title;
    public CharSequence message;
    public CharSequence subMessage;
    public String linkTitle;
    public int titleColor;
    public int messageColor;
    public int subMessageColor;
    public CharSequence confirmTitle;
    public String cancelTitle;
    public DialogInterface.OnClickListener confirmListener;
    public DialogInterface.OnClickListener cancelListener;
    public DialogClickListener closeListener;
    public DialogClickListener linkListener;
    public LinearLayout mainLayout;
    public RelativeLayout confirm1Layout;
    public RelativeLayout confirm2Layout;
    public LinearLayout confirm3Layout;
    public RelativeLayout confirm1Button;
    public RelativeLayout confirm2Button;
    public RelativeLayout cancel2Button;
    public RelativeLayout confirm3Button;
    public RelativeLayout cancel3Button;
    public View closeButton;
    public boolean cancelable;
    public ScrollView contentScroll;
    public View headerLine;
    public LinearLayout subContentLayout;
    public LocalTextView titleView;
    public LocalTextView messageView;
    public LocalTextView subMessageView;
    public LocalTextView linkView;
    public LocalTextView confirm1Text;
    public LocalTextView confirm2Text;
    public LocalTextView cancel2Text;
    public LocalTextView confirm3Text;
    public LocalTextView cancel3Text;
    public View cancel2Background;
    public View cancel2BackgroundAlt;
    public boolean backPressEnabled = false;
    public boolean useConfirm3Layout = false;
    public boolean showHeaderLine = false;
    /**
     * One handler instance serves every button and the link; the second argument selects its
     * behavior.
     */
    public final ViewClickHandler clickHandler = new ViewClickHandler(this, 4);
    /**
     * Kept as a field because showNow casts it to Activity, so a dialog shown through showNow
     * needs an Activity context.
     */
    public final Context context;

    // Shows the dialog without focus first so it keeps the activity's system UI visibility.
    public static void showNow(ConfirmDialog dialog) {
        // Flag 8 is FLAG_NOT_FOCUSABLE; while it is set, showing the window does not reset the
        // system UI visibility.
        dialog.getWindow().setFlags(8, 8);
        // Uses super.show() directly, since this class's show() only posts work to the UI thread.
        dialog.superShow();
        // Copies the activity's current system UI flags onto the dialog before focus is allowed
        // back.
        dialog.getWindow().getDecorView().setSystemUiVisibility(((Activity) dialog.context).getWindow().getDecorView().getSystemUiVisibility());
        // Clearing the flag last lets the dialog take input again once its UI flags match the
        // activity's.
        dialog.getWindow().clearFlags(8);
    }

    public ConfirmDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public final void onBackPressed() {
        // Back presses do nothing unless backPressEnabled has been set.
        if (!this.backPressEnabled) {
            return;
        }
        DialogClickListener listener = this.closeListener;
        if (listener != null) {
            // With a close listener the press is reported with which 0 and the dialog is not
            // dismissed by default; without one the normal Dialog back behavior applies.
            listener.onClick(this, 0);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature 1 is FEATURE_NO_TITLE, which must be requested before setContentView.
        requestWindowFeature(1);
        // Not focusable during creation, matching the flag handling in showNow.
        getWindow().setFlags(8, 8);
        // A transparent window background lets the layout's own rounded background show.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.setContentView(AndroidUtils.getResourceId("joyple_dialog", "layout"));
        // Every view is found by resource name at run time, so renaming an id in the layout breaks
        // the lookup and the later calls on that view.
        this.mainLayout = (LinearLayout) this.findViewById(AndroidUtils.getResourceId("joylpe_dialog_main_layout", "id"));
        this.confirm1Layout = (RelativeLayout) this.findViewById(AndroidUtils.getResourceId("joyple_dialog_confirm_1_layout", "id"));
        this.confirm2Layout = (RelativeLayout) this.findViewById(AndroidUtils.getResourceId("joyple_dialog_confirm_2_layout", "id"));
        this.confirm1Button = (RelativeLayout) this.findViewById(AndroidUtils.getResourceId("joyple_dialog_confirm_1_btn", "id"));
        this.confirm2Button = (RelativeLayout) this.findViewById(AndroidUtils.getResourceId("joyple_dialog_confirm_2_btn", "id"));
        this.cancel2Button = (RelativeLayout) this.findViewById(AndroidUtils.getResourceId("joyple_dialog_cancel_2_btn", "id"));
        this.closeButton = this.findViewById(AndroidUtils.getResourceId("joyple_dialog_close_btn", "id"));

        this.confirm1Text = (LocalTextView) this.findViewById(AndroidUtils.getResourceId("joyple_dialog_confirm_1_text", "id"));
        // Default button captions; confirmTitle and cancelTitle replace them further down when
        // set.
        this.confirm1Text.setLocalText(LocalizedStrings.getString("ui_common_confirm_btn_title"));
        this.confirm2Text = (LocalTextView) this.findViewById(AndroidUtils.getResourceId("joyple_dialog_confirm_2_text", "id"));
        this.confirm2Text.setLocalText(LocalizedStrings.getString("ui_common_confirm_btn_title"));
        this.cancel2Text = (LocalTextView) this.findViewById(AndroidUtils.getResourceId("joyple_dialog_cancel_2_text", "id"));
        this.cancel2Text.setLocalText(LocalizedStrings.getString("ui_common_cancel_btn_title"));
        this.cancel2Background = this.findViewById(AndroidUtils.getResourceId("joyple_dialog_cancel_2_bg", "id"));
        this.cancel2BackgroundAlt = this.findViewById(AndroidUtils.getResourceId("joyple_dialog_confirm_2_bg", "id"));
        // Applied before theming; the theme step later sets this view's background again.
        this.cancel2Background.setBackgroundResource(this.cancelBackgroundResource);
        this.confirm3Layout = (LinearLayout) this.findViewById(AndroidUtils.getResourceId("joyple_dialog_confirm_3_layout", "id"));
        this.confirm3Button = (RelativeLayout) this.findViewById(AndroidUtils.getResourceId("joyple_dialog_confirm_3_btn", "id"));
        this.cancel3Button = (RelativeLayout) this.findViewById(AndroidUtils.getResourceId("joyple_dialog_cancel_3_btn", "id"));
        this.confirm3Text = (LocalTextView) this.findViewById(AndroidUtils.getResourceId("joyple_dialog_confirm_3_text", "id"));
        this.confirm3Text.setLocalText(LocalizedStrings.getString("ui_common_confirm_btn_title"));
        this.cancel3Text = (LocalTextView) this.findViewById(AndroidUtils.getResourceId("joyple_dialog_cancel_3_text", "id"));
        this.cancel3Text.setLocalText(LocalizedStrings.getString("ui_common_cancel_btn_title"));
        this.confirm3Background = this.findViewById(AndroidUtils.getResourceId("joyple_dialog_confirm_3_bg", "id"));
        this.cancel3Background = this.findViewById(AndroidUtils.getResourceId("joyple_dialog_cancel_3_bg", "id"));
        this.contentScroll = (ScrollView) this.findViewById(AndroidUtils.getResourceId("joyple_dialog_main_content_scroll", "id"));
        this.headerLine = this.findViewById(AndroidUtils.getResourceId("joyple_dialog_header_line", "id"));
        this.titleView = (LocalTextView) this.findViewById(AndroidUtils.getResourceId("joyple_dialog_title_txt", "id"));
        this.messageView = (LocalTextView) this.findViewById(AndroidUtils.getResourceId("joyple_dialog_main_content_txt", "id"));
        this.subContentLayout = (LinearLayout) this.findViewById(AndroidUtils.getResourceId("joyple_dialog_sub_content_layout", "id"));
        this.subMessageView = (LocalTextView) this.findViewById(AndroidUtils.getResourceId("joyple_dialog_sub_content_txt", "id"));
        this.linkView = (LocalTextView) this.findViewById(AndroidUtils.getResourceId("joyple_dialog_link_txt", "id"));

        ViewClickHandler handler = this.clickHandler;
        // All seven clickable views share one handler, which tells them apart on its own.
        this.linkView.setOnClickListener(handler);
        this.confirm1Button.setOnClickListener(handler);
        this.confirm2Button.setOnClickListener(handler);
        this.cancel2Button.setOnClickListener(handler);
        this.confirm3Button.setOnClickListener(handler);
        this.cancel3Button.setOnClickListener(handler);
        this.closeButton.setOnClickListener(handler);

        DialogClickListener close = this.closeListener;
        View closeButton = this.closeButton;
        // The close button appears only when a close listener exists.
        if (close == null) {
            closeButton.setVisibility(8);
        } else {
            closeButton.setVisibility(0);
        }

        CharSequence titleText = this.title;
        // An empty title uses INVISIBLE rather than GONE, so the title row keeps its space.
        if (TextUtils.isEmpty(titleText)) {
            this.titleView.setVisibility(4);
        } else {
            this.titleView.setLocalText(titleText);
            int color = this.titleColor;
            // -1 means no custom color; any other value is applied here.
            if (color != -1) {
                this.titleView.setTextColor(color);
            }
        }

        // Visibility 0 is VISIBLE and 8 is GONE throughout this method.
        this.headerLine.setVisibility(this.showHeaderLine ? 0 : 8);
        CharSequence messageText = this.message;
        if (TextUtils.isEmpty(messageText)) {
            this.messageView.setVisibility(8);
        } else {
            this.messageView.setLocalText(messageText);
            int color = this.messageColor;
            if (color != -1) {
                this.messageView.setTextColor(color);
            }

            messageText = this.message;
            // Clickable spans in the message only react to touches once LinkMovementMethod is
            // installed, so it is set just when at least one span exists.
            if (messageText instanceof Spannable && (
                    (Spannable) messageText).getSpans(
                    0, messageText.length(), ClickableSpan.class).length > 0) {
                this.messageView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

        CharSequence subMessageText = this.subMessage;
        LocalTextView subMessageView = this.subMessageView;
        if (TextUtils.isEmpty(subMessageText)) {
            // Both the wrapper layout and the text are hidden, so no empty space remains.
            this.subContentLayout.setVisibility(8);
            subMessageView.setVisibility(8);
        } else {
            this.subContentLayout.setVisibility(0);
            subMessageView.setLocalText(subMessageText);
            int color = this.subMessageColor;
            if (color != -1) {
                subMessageView.setTextColor(color);
            }
        }

        // The link needs both a title and a listener; either one missing hides it.
        if (!TextUtils.isEmpty(this.linkTitle) && this.linkListener != null) {
            this.linkView.setLocalText(this.linkTitle);
            TextView link = this.linkView;
            // underline the link
            link.setPaintFlags(link.getPaintFlags() | 8);
            this.linkView.setVisibility(0);
        } else {
            this.linkView.setVisibility(8);
        }

        // With no confirm and no cancel listener only the single confirm button shows and the
        // dialog is marked cancelable.
        if (this.confirmListener == null && this.cancelListener == null) {
            this.cancelable = true;
            this.confirm1Layout.setVisibility(0);
            this.confirm2Layout.setVisibility(8);
            this.confirm3Layout.setVisibility(8);
        } else {
            CharSequence confirmText = this.confirmTitle;
            // Custom captions are written into every layout's text, whichever layout ends up
            // visible.
            if (!TextUtils.isEmpty(confirmText)) {
                this.confirm1Text.setLocalText(confirmText);
                this.confirm2Text.setLocalText(confirmText);
                this.confirm3Text.setLocalText(confirmText);
            }

            String cancelText = this.cancelTitle;
            if (!TextUtils.isEmpty(cancelText)) {
                this.cancel2Text.setLocalText(cancelText);
                this.cancel3Text.setLocalText(cancelText);
            }

            // Two buttons appear only when both listeners exist; useConfirm3Layout picks the third
            // layout over the second. Exactly one listener falls back to the single button.
            if (this.confirmListener != null && this.cancelListener != null) {
                if (this.useConfirm3Layout) {
                    this.confirm1Layout.setVisibility(8);
                    this.confirm2Layout.setVisibility(8);
                    this.confirm3Layout.setVisibility(0);
                } else {
                    this.confirm1Layout.setVisibility(8);
                    this.confirm2Layout.setVisibility(0);
                    this.confirm3Layout.setVisibility(8);
                }
            } else {
                this.confirm1Layout.setVisibility(0);
                this.confirm2Layout.setVisibility(8);
                this.confirm3Layout.setVisibility(8);
            }
        }

        ThemeSettings themeSettings = SdkState.instance.themeSettings;
        Context context = this.context;
        ColorScheme scheme;
        // No theme settings counts as scheme type 4; mode ordinal 0 gives type 4 and ordinal 1
        // gives type 6.
        if (themeSettings == null) {
            scheme = new ColorScheme(context, 4);
        } else {
            int ordinal = themeSettings.mode.ordinal();
            if (ordinal != 0) {
                if (ordinal != 1) {
                    // Any other ordinal reports an unexpected value and returns, leaving every
                    // color and background set below untouched and skipping the deferred task.
                    Errors.unexpectedValue();
                    return;
                }
                scheme = new ColorScheme(context, 6);
            } else {
                scheme = new ColorScheme(context, 4);
            }
        }

        int type = scheme.type;
        int background;
        // Type 4 selects the plain background; every other type, so 6 here, selects the light one.
        switch (type) {
            case 4:
                background = com.galvano.gw.R.drawable.joyple_dialog_bg;
                break;
            default:
                background = com.galvano.gw.R.drawable.joyple_dialog_bg_light;
                break;
        }
        // Runs after the text setup above, so these theme colors replace any custom title, message
        // or sub-message color applied earlier.
        this.mainLayout.setBackgroundResource(background);
        this.titleView.setTextColor(scheme.titleColor());
        this.messageView.setTextColor(scheme.contentColor());
        this.subMessageView.setTextColor(scheme.contentColor());
        TextView link = this.linkView;
        int linkColor;
        switch (type) {
            case 4:
                linkColor = ColorUtil.getColor(scheme.context, com.galvano.gw.R.color.JoypleWhiteText);
                break;
            default:
                linkColor = ColorUtil.getColor(scheme.context, com.galvano.gw.R.color.JoypleDialogTitleColor);
                break;
        }

        link.setTextColor(linkColor);
        this.headerLine.setBackgroundColor(scheme.dividerColor());
        // Primary and secondary button backgrounds come from the scheme, so both button layouts
        // follow the theme.
        this.confirm1Layout.setBackgroundResource(scheme.primaryButtonBackground());
        this.cancel2BackgroundAlt.setBackgroundResource(scheme.primaryButtonBackground());
        this.cancel2Background.setBackgroundResource(scheme.secondaryButtonBackground());
        this.confirm3Background.setBackgroundResource(scheme.primaryButtonBackground());
        this.cancel3Background.setBackgroundResource(scheme.secondaryButtonBackground());
        this.confirm1Text.setTextColor(scheme.primaryButtonTextColor());
        this.confirm2Text.setTextColor(scheme.primaryButtonTextColor());
        TextView cancel2 = this.cancel2Text;
        int cancel2Color;
        // Cancel captions of the second and third layouts pick different colors, each by the same
        // type-4 test.
        switch (type) {
            case 4:
                cancel2Color = ColorUtil.getColor(scheme.context, com.galvano.gw.R.color.JoypleDark_DialogContentColor);
                break;
            default:
                cancel2Color = ColorUtil.getColor(scheme.context, com.galvano.gw.R.color.JoypleDialogContentColor);
                break;
        }

        cancel2.setTextColor(cancel2Color);
        this.confirm3Text.setTextColor(scheme.primaryButtonTextColor());
        TextView cancel3 = this.cancel3Text;
        int cancel3Color;
        switch (type) {
            case 4:
                cancel3Color = ColorUtil.getColor(scheme.context, com.galvano.gw.R.color.White);
                break;
            default:
                cancel3Color = ColorUtil.getColor(scheme.context, com.galvano.gw.R.color.Black);
                break;
        }

        cancel3.setTextColor(cancel3Color);
        if (!this.useConfirm3Layout) {
            return;
        }
        // Only the third layout posts this task; post runs it later on the UI thread, after
        // onCreate has returned.
        this.contentScroll.post(new DialogTask(this, 0));
    }

    @Override
    public final void setCancelable(boolean cancelable) {
        // Stores the flag only; Dialog's own cancelable setting is not passed on here.
        this.cancelable = cancelable;
    }

    @Override
    public final void show() {
        // Showing is always handed to UiThread, so show() can be called from any thread.
        UiThread.run(new DialogTask(this, 1));
    }

    private void superShow() {
        // Gives the posted task and showNow a way to reach Dialog.show() without going back
        // through the overridden show().
        super.show();
    }
}
