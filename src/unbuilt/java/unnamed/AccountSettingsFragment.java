/*
 * Builds an account settings screen. The constructor picks a color scheme from the configured
 * theme and creates the touch and click listeners bound to this fragment. onCreateView then looks
 * up the labels, buttons, layouts and scroll view in the root view, fills in localized and
 * underlined texts, attaches the shared listeners, shows the user key, hides the password-change
 * link, posts a task and recolors the views from the theme. onResume posts a second task onto the
 * scroll view. A view field stays null when its lookup finds nothing, so every use below checks
 * for null first.
 */
package unnamed;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvano.platform.account.ui.JoypleMainActivity;
import com.galvano.platform.account.ui.custom.LocalTextView;
import com.galvano.platform.account.ui.custom.LockableScrollView;

public final class AccountSettingsFragment extends BaseFragment {
    public LocalTextView changePasswordText;
    public LinearLayout connectLayout;
    public LocalTextView deleteText;
    public LinearLayout addLayout;
    /**
     * A single instance built with index 2 serves the copy button, the delete button and the
     * password-change text, so it has to tell those views apart itself.
     */
    public final IndexedClickListener clickListener;
    public String placeholderText = "";
    /**
     * Shared in the same way as clickListener: the same three views get this one touch listener.
     */
    public final TouchFeedbackListener touchListener;
    /**
     * Set once in the constructor; onCreateView colors its views from a second scheme it builds
     * with the same mapping, not from this field.
     */
    public final ColorScheme theme;
    public LocalTextView numberLabel;
    public LockableScrollView scrollView;
    public LocalTextView userKeyValue;
    public View divider;
    public LocalTextView userKeyLabel;
    public RelativeLayout deleteButton;
    public RelativeLayout userKeyCopyButton;
    public LocalTextView connectLabel;
    public LocalTextView addLabel;

    /**
     * The layout is resolved by name at runtime. Theme ordinal 0 gives ColorScheme(host, 4),
     * ordinal 1 gives ColorScheme(host, 6), and any other ordinal goes to UnreachableBranch.fail,
     * so a new Theme constant without a case here makes construction fail.
     */
    public AccountSettingsFragment(JoypleMainActivity baseAccountActivity, FragmentArgs bundle) {
        super(baseAccountActivity, bundle, AndroidUtils.getResourceId("fragment_joyple_account_settings", "layout"));
        Theme currentTheme = ConfigDefaults.DEFAULT_CONFIG.uiSettings.theme;
        BaseAccountActivity host = this.host;
        int ordinal = currentTheme.ordinal();
        ColorScheme colorScheme;
        if (ordinal != 0) {
            if (ordinal != 1) {
                // If fail() returns normally, throw null raises a NullPointerException, so the
                // constructor never finishes without a scheme.
                UnreachableBranch.fail();
                throw null;
            }
            colorScheme = new ColorScheme(host, 6);
        } else {
            colorScheme = new ColorScheme(host, 4);
        }
        this.theme = colorScheme;
        this.touchListener = new TouchFeedbackListener(this, 2);
        this.clickListener = new IndexedClickListener(this, 2);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            handleMissingView();
            return null;
        }
        // rootView was checked just above, so this lookup has no guard. The lookups that follow
        // re-read the field each time and check it again.
        this.scrollView = (LockableScrollView) this.rootView.findViewById(AndroidUtils.getResourceId("joyple_account_setting_scroll", "id"));
        View view2 = this.rootView;
        this.userKeyLabel = view2 != null ? (LocalTextView) view2.findViewById(AndroidUtils.getResourceId("joyple_account_setting_userkey", "id")) : null;
        View view3 = this.rootView;
        this.userKeyValue = view3 != null ? (LocalTextView) view3.findViewById(AndroidUtils.getResourceId("joyple_account_setting_userkey_text", "id")) : null;
        View view4 = this.rootView;
        this.deleteText = view4 != null ? (LocalTextView) view4.findViewById(AndroidUtils.getResourceId("joyple_account_setting_delete_text", "id")) : null;
        View view5 = this.rootView;
        this.changePasswordText = view5 != null ? (LocalTextView) view5.findViewById(AndroidUtils.getResourceId("joyple_account_connect_email_change_pwd", "id")) : null;
        View view6 = this.rootView;
        this.userKeyCopyButton = view6 != null ? (RelativeLayout) view6.findViewById(AndroidUtils.getResourceId("joyple_account_setting_userkey_copy_btn", "id")) : null;
        View view7 = this.rootView;
        this.deleteButton = view7 != null ? (RelativeLayout) view7.findViewById(AndroidUtils.getResourceId("joyple_account_setting_delete_btn", "id")) : null;
        View view8 = this.rootView;
        this.connectLayout = view8 != null ? (LinearLayout) view8.findViewById(AndroidUtils.getResourceId("joyple_account_setting_connect_layout", "id")) : null;
        View view9 = this.rootView;
        this.addLayout = view9 != null ? (LinearLayout) view9.findViewById(AndroidUtils.getResourceId("joyple_account_setting_add_layout", "id")) : null;
        // The per-provider views below are looked up here but not kept.
        View view10 = this.rootView;
        if (view10 != null) {
            RelativeLayout layout = (RelativeLayout) view10.findViewById(AndroidUtils.getResourceId("joyple_account_connect_google_layout", "id"));
        }
        View view11 = this.rootView;
        if (view11 != null) {
            RelativeLayout layout = (RelativeLayout) view11.findViewById(AndroidUtils.getResourceId("joyple_account_connect_facebook_layout", "id"));
        }
        View view12 = this.rootView;
        if (view12 != null) {
            RelativeLayout layout = (RelativeLayout) view12.findViewById(AndroidUtils.getResourceId("joyple_account_connect_apple_layout", "id"));
        }
        View view13 = this.rootView;
        if (view13 != null) {
            RelativeLayout layout = (RelativeLayout) view13.findViewById(AndroidUtils.getResourceId("joyple_account_connect_vtc_layout", "id"));
        }
        View view14 = this.rootView;
        if (view14 != null) {
            RelativeLayout layout = (RelativeLayout) view14.findViewById(AndroidUtils.getResourceId("joyple_account_connect_line_layout", "id"));
        }
        View view15 = this.rootView;
        if (view15 != null) {
            RelativeLayout layout = (RelativeLayout) view15.findViewById(AndroidUtils.getResourceId("joyple_account_connect_x_layout", "id"));
        }
        View view16 = this.rootView;
        if (view16 != null) {
            RelativeLayout layout = (RelativeLayout) view16.findViewById(AndroidUtils.getResourceId("joyple_account_connect_discord_layout", "id"));
        }
        View view17 = this.rootView;
        if (view17 != null) {
            RelativeLayout layout = (RelativeLayout) view17.findViewById(AndroidUtils.getResourceId("joyple_account_connect_email_layout", "id"));
        }
        View view18 = this.rootView;
        if (view18 != null) {
            RelativeLayout layout = (RelativeLayout) view18.findViewById(AndroidUtils.getResourceId("joyple_account_add_google_layout", "id"));
        }
        View view19 = this.rootView;
        if (view19 != null) {
            RelativeLayout layout = (RelativeLayout) view19.findViewById(AndroidUtils.getResourceId("joyple_account_add_apple_layout", "id"));
        }
        View view20 = this.rootView;
        if (view20 != null) {
            RelativeLayout layout = (RelativeLayout) view20.findViewById(AndroidUtils.getResourceId("joyple_account_add_vtc_layout", "id"));
        }
        View view21 = this.rootView;
        if (view21 != null) {
            RelativeLayout layout = (RelativeLayout) view21.findViewById(AndroidUtils.getResourceId("joyple_account_add_line_layout", "id"));
        }
        View view22 = this.rootView;
        if (view22 != null) {
            RelativeLayout layout = (RelativeLayout) view22.findViewById(AndroidUtils.getResourceId("joyple_account_add_x_layout", "id"));
        }
        View view23 = this.rootView;
        if (view23 != null) {
            RelativeLayout layout = (RelativeLayout) view23.findViewById(AndroidUtils.getResourceId("joyple_account_add_discord_layout", "id"));
        }
        View view24 = this.rootView;
        if (view24 != null) {
            RelativeLayout layout = (RelativeLayout) view24.findViewById(AndroidUtils.getResourceId("joyple_account_add_email_layout", "id"));
        }
        View view25 = this.rootView;
        if (view25 != null) {
            RelativeLayout layout = (RelativeLayout) view25.findViewById(AndroidUtils.getResourceId("joyple_account_add_google_btn", "id"));
        }
        View view26 = this.rootView;
        if (view26 != null) {
            RelativeLayout layout = (RelativeLayout) view26.findViewById(AndroidUtils.getResourceId("joyple_account_add_apple_btn", "id"));
        }
        View view27 = this.rootView;
        if (view27 != null) {
            RelativeLayout layout = (RelativeLayout) view27.findViewById(AndroidUtils.getResourceId("joyple_account_add_vtc_btn", "id"));
        }
        View view28 = this.rootView;
        if (view28 != null) {
            RelativeLayout layout = (RelativeLayout) view28.findViewById(AndroidUtils.getResourceId("joyple_account_add_line_btn", "id"));
        }
        View view29 = this.rootView;
        if (view29 != null) {
            RelativeLayout layout = (RelativeLayout) view29.findViewById(AndroidUtils.getResourceId("joyple_account_add_x_btn", "id"));
        }
        View view30 = this.rootView;
        if (view30 != null) {
            RelativeLayout layout = (RelativeLayout) view30.findViewById(AndroidUtils.getResourceId("joyple_account_add_discord_btn", "id"));
        }
        View view31 = this.rootView;
        if (view31 != null) {
            RelativeLayout layout = (RelativeLayout) view31.findViewById(AndroidUtils.getResourceId("joyple_account_add_email_btn", "id"));
        }
        View view32 = this.rootView;
        if (view32 != null) {
            LocalTextView accountText = (LocalTextView) view32.findViewById(AndroidUtils.getResourceId("joyple_account_connect_google_account", "id"));
        }
        View view33 = this.rootView;
        if (view33 != null) {
            LocalTextView accountText = (LocalTextView) view33.findViewById(AndroidUtils.getResourceId("joyple_account_connect_facebook_account", "id"));
        }
        View view34 = this.rootView;
        if (view34 != null) {
            LocalTextView accountText = (LocalTextView) view34.findViewById(AndroidUtils.getResourceId("joyple_account_connect_apple_account", "id"));
        }
        View view35 = this.rootView;
        if (view35 != null) {
            LocalTextView accountText = (LocalTextView) view35.findViewById(AndroidUtils.getResourceId("joyple_account_connect_vtc_account", "id"));
        }
        View view36 = this.rootView;
        if (view36 != null) {
            LocalTextView accountText = (LocalTextView) view36.findViewById(AndroidUtils.getResourceId("joyple_account_connect_line_account", "id"));
        }
        View view37 = this.rootView;
        if (view37 != null) {
            LocalTextView accountText = (LocalTextView) view37.findViewById(AndroidUtils.getResourceId("joyple_account_connect_x_account", "id"));
        }
        View view38 = this.rootView;
        if (view38 != null) {
            LocalTextView accountText = (LocalTextView) view38.findViewById(AndroidUtils.getResourceId("joyple_account_connect_discord_account", "id"));
        }
        View view39 = this.rootView;
        if (view39 != null) {
            LocalTextView accountText = (LocalTextView) view39.findViewById(AndroidUtils.getResourceId("joyple_account_connect_email_account", "id"));
        }
        // These three labels and the divider get localized text and theme colors further down.
        View view40 = this.rootView;
        this.numberLabel = view40 != null ? (LocalTextView) view40.findViewById(AndroidUtils.getResourceId("joyple_account_setting_number_label", "id")) : null;
        View view41 = this.rootView;
        this.addLabel = view41 != null ? (LocalTextView) view41.findViewById(AndroidUtils.getResourceId("joyple_account_setting_add_label", "id")) : null;
        View view42 = this.rootView;
        this.connectLabel = view42 != null ? (LocalTextView) view42.findViewById(AndroidUtils.getResourceId("joyple_account_setting_connect_label", "id")) : null;
        View view43 = this.rootView;
        this.divider = view43 != null ? view43.findViewById(AndroidUtils.getResourceId("joyple_account_setting_line", "id")) : null;
        // Scrolling is switched on explicitly each time the view is created.
        LockableScrollView lockableScrollView = this.scrollView;
        if (lockableScrollView != null) {
            lockableScrollView.setScrollingEnabled(true);
        }
        // Each title comes from a localization key applied through Conversion with the shared
        // LocalizationConfig.
        LocalTextView localTextView = this.numberLabel;
        if (localTextView != null) {
            Conversion.setLocalText(LocalizationConfig.INSTANCE, "ui_profile_userkey_label_title", localTextView);
        }
        LocalTextView localTextView2 = this.addLabel;
        if (localTextView2 != null) {
            Conversion.setLocalText(LocalizationConfig.INSTANCE, "ui_link_link_now", localTextView2);
        }
        LocalTextView localTextView3 = this.connectLabel;
        if (localTextView3 != null) {
            Conversion.setLocalText(LocalizationConfig.INSTANCE, "ui_link_already_linked", localTextView3);
        }
        // The localized copy text gets an UnderlineSpan from 0 to its length with flags 0, so the
        // whole string is underlined. A 4-character string gets a span from 0 to 4, and an empty
        // string gets a zero-length span. The text goes into userKeyValue, while userKeyLabel
        // receives the key itself further down.
        String copyText = LocalizedStrings.get("ui_profile_copy");
        SpannableString spannableString = new SpannableString(copyText);
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
        LocalTextView localTextView4 = this.userKeyValue;
        if (localTextView4 != null) {
            localTextView4.setLocalText(spannableString);
        }
        // The delete text is underlined over its full length in the same way.
        String withdrawText = LocalizedStrings.get("ui_withdraw_withdraw_top_title");
        SpannableString spannableString2 = new SpannableString(withdrawText);
        spannableString2.setSpan(new UnderlineSpan(), 0, spannableString2.length(), 0);
        LocalTextView localTextView5 = this.deleteText;
        if (localTextView5 != null) {
            localTextView5.setLocalText(spannableString2);
        }
        // The password-change text is underlined in the same way, even though the view is hidden a
        // few steps later.
        String changePasswordLabel = LocalizedStrings.get("ui_email_change_password");
        SpannableString spannableString3 = new SpannableString(changePasswordLabel);
        spannableString3.setSpan(new UnderlineSpan(), 0, spannableString3.length(), 0);
        LocalTextView localTextView6 = this.changePasswordText;
        if (localTextView6 != null) {
            localTextView6.setLocalText(spannableString3);
        }
        // Touch listeners are attached first and click listeners after, and each of the three
        // views gets both.
        View view60 = this.userKeyCopyButton;
        if (view60 != null) {
            view60.setOnTouchListener(this.touchListener);
        }
        View view61 = this.deleteButton;
        if (view61 != null) {
            view61.setOnTouchListener(this.touchListener);
        }
        LocalTextView localTextView7 = this.changePasswordText;
        if (localTextView7 != null) {
            localTextView7.setOnTouchListener(this.touchListener);
        }
        // The same click listener is attached to all three views, so any per-view behavior depends
        // on which view it is handed.
        View view62 = this.userKeyCopyButton;
        if (view62 != null) {
            view62.setOnClickListener(this.clickListener);
        }
        View view63 = this.deleteButton;
        if (view63 != null) {
            view63.setOnClickListener(this.clickListener);
        }
        LocalTextView localTextView8 = this.changePasswordText;
        if (localTextView8 != null) {
            localTextView8.setOnClickListener(this.clickListener);
        }
        // The user key from LocaleUtil is shown in the field named userKeyLabel.
        LocalTextView localTextView9 = this.userKeyLabel;
        if (localTextView9 != null) {
            localTextView9.setLocalText(LocaleUtil.getUserKey());
        }
        // 8 is View.GONE, so the link takes no layout space. Its text and listeners stay attached
        // in case it is made visible again.
        LocalTextView localTextView10 = this.changePasswordText;
        if (localTextView10 != null) {
            localTextView10.setVisibility(8);
        }
        // Queues an AccountSettingsTask with index 0. onResume queues the same task type with
        // index 1.
        ClassTagUtils.post(new AccountSettingsTask(this, 0));
        String tag = ServerConfig.TAG;
        // Same ordinal mapping as the constructor. Here an unknown theme makes onCreateView return
        // null after fail() instead of throwing.
        Theme currentTheme = ConfigDefaults.DEFAULT_CONFIG.uiSettings.theme;
        BaseAccountActivity host = this.host;
        int ordinal = currentTheme.ordinal();
        ColorScheme colorScheme2;
        if (ordinal != 0) {
            if (ordinal != 1) {
                UnreachableBranch.fail();
                // Returning null here skips the coloring steps below and the return of rootView.
                return null;
            }
            colorScheme2 = new ColorScheme(host, 6);
        } else {
            colorScheme2 = new ColorScheme(host, 4);
        }
        // Seven text views take the scheme's text color, the divider takes its line color and the
        // scroll view takes its background color.
        TextView textView = this.numberLabel;
        if (textView != null) {
            textView.setTextColor(colorScheme2.getTextColor());
        }
        TextView textView2 = this.addLabel;
        if (textView2 != null) {
            textView2.setTextColor(colorScheme2.getTextColor());
        }
        TextView textView3 = this.connectLabel;
        if (textView3 != null) {
            textView3.setTextColor(colorScheme2.getTextColor());
        }
        TextView textView4 = this.changePasswordText;
        if (textView4 != null) {
            textView4.setTextColor(colorScheme2.getTextColor());
        }
        TextView textView5 = this.userKeyLabel;
        if (textView5 != null) {
            textView5.setTextColor(colorScheme2.getTextColor());
        }
        TextView textView6 = this.userKeyValue;
        if (textView6 != null) {
            textView6.setTextColor(colorScheme2.getTextColor());
        }
        TextView textView7 = this.deleteText;
        if (textView7 != null) {
            textView7.setTextColor(colorScheme2.getTextColor());
        }
        View view64 = this.divider;
        if (view64 != null) {
            view64.setBackgroundColor(colorScheme2.getLineColor());
        }
        View view65 = this.scrollView;
        if (view65 != null) {
            view65.setBackgroundColor(colorScheme2.getBackgroundColor());
        }
        // This is the view the superclass set; every lookup above was made inside it.
        return this.rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // View.post queues the task on the UI thread, so it runs after this resume pass. Nothing
        // is posted if the scroll view was never found.
        LockableScrollView lockableScrollView = this.scrollView;
        if (lockableScrollView != null) {
            lockableScrollView.post(new AccountSettingsTask(this, 1));
        }
    }
}
