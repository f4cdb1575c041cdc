/*
 * Shows a form that collects a name and an ID number for real-name verification. onCreate exits
 * early when AppContextHolder has no static context; otherwise it restores the recorded system UI
 * flags, inflates the layout and binds views by resource name. It then attaches shared click,
 * text-change and focus listeners, along with an editor-action handler and a name input filter.
 * The confirm button starts disabled. checkRealName picks between two RealNameClient requests
 * using a config flag. Pressing back returns result 15016.
 */
package com.galvano.platform.account.ui;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.galvano.platform.account.ui.custom.LocalTextView;
import com.galvano.platform.common.log.JoypleLogger;

import unnamed.SnackActionListener;
import unnamed.VerificationCallback;
import unnamed.TextChangeHandler;
import unnamed.RealNameClient;
import unnamed.LogTagFactory;
import unnamed.ClickHandler;
import unnamed.EditorActionHandler;
import unnamed.NameInputFilter;
import unnamed.FocusChangeHandler;
import unnamed.AppContextHolder;
import unnamed.ResourceHelper;
import unnamed.TokenVerificationCallback;

public class JoypleChineseRealNameActivity extends FragmentActivity {
    static {
        // Builds the class's log tag; the result is not kept
        LogTagFactory.createTag(JoypleChineseRealNameActivity.class);
    }
    /**
     * Each listener is created once and shared by both buttons or both edit fields, so one
     * instance handles events from either view; each one receives this activity.
     */
    public final ClickHandler clickListener = new ClickHandler(this, 2);
    public final TextChangeHandler textWatcher = new TextChangeHandler(this, 1);
    public final FocusChangeHandler focusListener = new FocusChangeHandler(this, 0);
    /**
     * decorView and uiVisibility are recorded in onCreate and applied again in
     * onWindowFocusChanged.
     */
    public View decorView;
    public int uiVisibility;

    public RelativeLayout closeBtn;
    public RelativeLayout confirmBtn;
    public EditText nameEdit;
    public EditText idNumberEdit;

    public View nameFocus;
    public View idNumberFocus;

    public LocalTextView errText;

    public RelativeLayout disableBtn;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppContextHolder.config.staticContext == null) {
            JoypleLogger.log("Galvano.getStaticContext() is null");
            finish();
            return;
        }

        decorView = getWindow().getDecorView();
        // The flags are read before the content view is set and are reused unchanged on every
        // later focus gain.
        uiVisibility = getWindow().getDecorView().getSystemUiVisibility();
        LogTagFactory.applySystemUiVisibility(uiVisibility, decorView);
        // Layouts and view IDs are looked up by name at runtime through ResourceHelper rather than
        // through compile-time resource constants.
        setContentView(ResourceHelper.getIdentifier("joyple_chinese_realname", "layout"));

        closeBtn = findViewById(ResourceHelper.getIdentifier("joyple_chinese_realname_close_btn", "id"));
        confirmBtn = findViewById(ResourceHelper.getIdentifier("joyple_chinese_realname_confirm_btn", "id"));
        disableBtn = findViewById(ResourceHelper.getIdentifier("joyple_chinese_realname_disable_btn", "id"));
        nameEdit = findViewById(ResourceHelper.getIdentifier("joyple_chinese_realname_name_edit", "id"));
        idNumberEdit = findViewById(ResourceHelper.getIdentifier("joyple_chinese_realname_idnumber_edit", "id"));
        nameFocus = findViewById(ResourceHelper.getIdentifier("joyple_chinese_realname_name_focus", "id"));
        idNumberFocus = findViewById(ResourceHelper.getIdentifier("joyple_chinese_realname_idnumber_focus", "id"));
        errText = findViewById(ResourceHelper.getIdentifier("joyple_chinese_realname_err_text", "id"));

        closeBtn.setOnClickListener(clickListener);
        confirmBtn.setOnClickListener(clickListener);
        // Nothing in onCreate enables the confirm button again, so it stays off until one of the
        // registered handlers turns it on.
        confirmBtn.setEnabled(false);

        nameEdit.addTextChangedListener(textWatcher);
        idNumberEdit.addTextChangedListener(textWatcher);

        nameEdit.setOnFocusChangeListener(focusListener);
        idNumberEdit.setOnFocusChangeListener(focusListener);

        idNumberEdit.setOnEditorActionListener(new EditorActionHandler(this, 0));
        // setFilters replaces any filters set in the layout, leaving NameInputFilter as the only
        // filter on the name field.
        nameEdit.setFilters(new InputFilter[] { new NameInputFilter() });
    }

    /**
     * Wraps the activity and both strings in one SnackActionListener. If chineseRealname is set,
     * both code and token are read back from that listener's fields and sent to
     * requestVerification. Otherwise only the token goes to requestTokenVerification. In both
     * cases the callback wraps the same listener.
     */
    public static void checkRealName(JoypleChineseRealNameActivity activity, String auth_code, String auth_token) {
        SnackActionListener gbCallback = new SnackActionListener(activity, auth_code, auth_token, false, 10);
        if (AppContextHolder.config.chineseRealname) {
            RealNameClient.requestVerification((JoypleChineseRealNameActivity) gbCallback.owner, (String) gbCallback.firstText, (String) gbCallback.secondText, new VerificationCallback(gbCallback, 14));
        } else {
            RealNameClient.requestTokenVerification(activity, auth_token, new TokenVerificationCallback(gbCallback, 13));
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            LogTagFactory.applySystemUiVisibility(uiVisibility, decorView);
        }
    }

    @Override
    public final void onBackPressed() {
        // Back returns result code 15016 to the caller, not the default cancelled result.
        setResult(15016);
        finish();
    }
}
