/*
 * Shows a form that collects a name and an ID number for real-name verification. onCreate exits
 * early when the SDK has no context; otherwise it restores the recorded system UI flags, inflates
 * the layout and binds views by resource name. It then attaches shared click, text-change and
 * focus listeners, along with an editor action and a name input filter. The confirm button starts
 * disabled. checkRealName registers the name and ID number through JoypleChinaImpl, first checking
 * the ID number is not taken when the game asks for that check. Success returns result 15015;
 * closing or pressing back returns 15016.
 */
package com.galvano.platform.account.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.galvano.platform.account.china.JoypleChinaImpl;
import com.galvano.platform.account.ui.custom.LocalTextView;
import com.galvano.platform.common.JoypleGameInfoManager;
import com.galvano.platform.common.core.ActivityResultHelper;
import com.galvano.platform.common.core.JR;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.common.utils.JoypleUtil;

import unnamed.LogTagFactory;

public class JoypleChineseRealNameActivity extends FragmentActivity {
    static {
        // Builds the class's log tag; the result is not kept
        LogTagFactory.createTag(JoypleChineseRealNameActivity.class);
    }
    /**
     * Each listener is created once and shared by both buttons or both edit fields, so one
     * instance handles events from either view; each one receives this activity.
     */
    public final View.OnClickListener clickListener = view -> {
        // Close returns 15016 without verifying; the confirm button submits both fields.
        if (view == this.closeBtn) {
            setResult(ActivityResultHelper.UI_JOYPLE_CHINESE_REALNAME_FAIL);
            finish();
            return;
        }
        checkRealName(this, this.nameEdit.getText().toString(), this.idNumberEdit.getText().toString());
    };
    /**
     * The confirm button is enabled, and its disabled cover hidden, only while both fields hold
     * text.
     */
    public final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            boolean filled = nameEdit.getText().length() > 0 && idNumberEdit.getText().length() > 0;
            confirmBtn.setEnabled(filled);
            disableBtn.setVisibility(filled ? View.GONE : View.VISIBLE);
        }
    };
    /**
     * The orange line under a field shows while that field has focus.
     */
    public final View.OnFocusChangeListener focusListener = (view, hasFocus) ->
            (view == this.nameEdit ? this.nameFocus : this.idNumberFocus).setVisibility(hasFocus ? View.VISIBLE : View.GONE);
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
        if (JoypleGameInfoManager.GetInstance().getMainContext() == null) {
            JoypleLogger.log("Galvano.getStaticContext() is null");
            finish();
            return;
        }

        decorView = getWindow().getDecorView();
        // The flags are read before the content view is set and are reused unchanged on every
        // later focus gain.
        uiVisibility = getWindow().getDecorView().getSystemUiVisibility();
        JoypleUtil.hideSoftHomeKey(decorView, uiVisibility);
        // Layouts and view IDs are looked up by name at runtime through JR rather than through
        // compile-time resource constants.
        setContentView(JR.layout("joyple_chinese_realname"));

        closeBtn = findViewById(JR.id("joyple_chinese_realname_close_btn"));
        confirmBtn = findViewById(JR.id("joyple_chinese_realname_confirm_btn"));
        disableBtn = findViewById(JR.id("joyple_chinese_realname_disable_btn"));
        nameEdit = findViewById(JR.id("joyple_chinese_realname_name_edit"));
        idNumberEdit = findViewById(JR.id("joyple_chinese_realname_idnumber_edit"));
        nameFocus = findViewById(JR.id("joyple_chinese_realname_name_focus"));
        idNumberFocus = findViewById(JR.id("joyple_chinese_realname_idnumber_focus"));
        errText = findViewById(JR.id("joyple_chinese_realname_err_text"));

        closeBtn.setOnClickListener(clickListener);
        confirmBtn.setOnClickListener(clickListener);
        // Nothing in onCreate enables the confirm button again, so it stays off until one of the
        // registered handlers turns it on.
        confirmBtn.setEnabled(false);

        nameEdit.addTextChangedListener(textWatcher);
        idNumberEdit.addTextChangedListener(textWatcher);

        nameEdit.setOnFocusChangeListener(focusListener);
        idNumberEdit.setOnFocusChangeListener(focusListener);

        // Done on the ID number submits the form once the confirm button is enabled.
        idNumberEdit.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE && confirmBtn.isEnabled()) {
                clickListener.onClick(confirmBtn);
                return true;
            }
            return false;
        });
        // setFilters replaces any filters set in the layout, leaving this filter, which drops
        // spaces and digits, as the only one on the name field.
        nameEdit.setFilters(new InputFilter[] { (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (!Character.isWhitespace(c) && !Character.isDigit(c)) kept.append(c);
            }
            return kept.length() == end - start ? null : kept;
        } });
    }

    /**
     * With the duplicate check on, the ID number is first checked and a taken one is reported;
     * then the name and ID number are registered. Success closes with 15015; a failure shows its
     * message under the fields and keeps the form open.
     */
    public static void checkRealName(JoypleChineseRealNameActivity activity, String name, String idNumber) {
        JoypleChinaImpl china = new JoypleChinaImpl();
        if (JoypleGameInfoManager.GetInstance().isEnableChineseRelaNameDuplicate()) {
            china.checkDuplicateExistChineseIDNumber(activity, idNumber, result -> {
                if (!result.isSuccess()) {
                    activity.showError(result.getErrorMessage());
                } else if (result.getContent() != null && result.getContent().isExist()) {
                    activity.showError(JR.getString("ui_chinese_realname_duplicate"));
                } else {
                    register(activity, china, name, idNumber);
                }
                return null;
            });
        } else {
            register(activity, china, name, idNumber);
        }
    }

    static void register(JoypleChineseRealNameActivity activity, JoypleChinaImpl china, String name, String idNumber) {
        china.addChineseRealName(activity, name, idNumber, result -> {
            if (result.isSuccess()) {
                activity.setResult(ActivityResultHelper.UI_JOYPLE_CHINESE_REALNAME_SUCCESS);
                activity.finish();
            } else {
                activity.showError(result.getErrorMessage());
            }
            return null;
        });
    }

    void showError(String message) {
        JoypleUtil.runUIThread(() -> errText.setLocalText(message));
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            JoypleUtil.hideSoftHomeKey(decorView, uiVisibility);
        }
    }

    @Override
    public final void onBackPressed() {
        // Back returns result code 15016 to the caller, not the default cancelled result.
        setResult(ActivityResultHelper.UI_JOYPLE_CHINESE_REALNAME_FAIL);
        finish();
    }
}
