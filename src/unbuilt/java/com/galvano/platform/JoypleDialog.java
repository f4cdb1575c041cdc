/*
 * Shows a message dialog with a title, main and sub text and one or two buttons; instances are
 * built only through the nested Builder. create() copies the builder's settings into the dialog.
 * The views are looked up in onCreate, which runs on first show, and init() then applies the text,
 * colors and button layout. One shared click handler routes button taps to the positive or
 * negative listener and dismisses first when the dialog is cancelable. show() expects the context
 * to be an Activity and copies that activity's system UI visibility onto the dialog window.
 */
package com.galvano.platform;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvano.android.database.LanguageDataAdapter;

public class JoypleDialog extends Dialog {

    private RelativeLayout _btnCancel2;
    private RelativeLayout _btnConfirm1;
    private RelativeLayout _btnConfirm2;
    private boolean _cancelable;
    /**
     * init shows exactly one of these two layouts: _layoutBtn1 holds the single confirm button,
     * _layoutBtn2 the confirm and cancel pair.
     */
    private RelativeLayout _layoutBtn1;
    private RelativeLayout _layoutBtn2;
    private CharSequence _mainContent;
    private int _mainContentColor;
    private DialogInterface.OnClickListener _negativeListener;
    private DialogInterface.OnClickListener _positiveListener;
    private CharSequence _subContent;
    private int _subContentColor;
    private CharSequence _title;
    private int _titleColor;
    private TextView _txtCancel2;
    private TextView _txtConfirm1;
    private TextView _txtConfirm2;
    private TextView _txtMainContent;
    private CharSequence _txtNegative;
    private CharSequence _txtPositive;
    private TextView _txtSubContent;
    private TextView _txtTitle;
    /**
     * Any view other than _btnCancel2 counts as a confirm. It calls the positive listener with 1,
     * or the negative listener with 0 when only a negative one is set. When _cancelable is false
     * the dialog stays open after any tap, and closing it is left to the listener.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(_cancelable) {
                JoypleDialog.this.dismiss();
            }

            if(view.getId() == _btnCancel2.getId()) {
                if(_negativeListener != null) {
                    _negativeListener.onClick(JoypleDialog.this, 0);
                }
            } else {
                if(_positiveListener != null) {
                    _positiveListener.onClick(JoypleDialog.this, 1);
                } else if(_negativeListener != null) {
                    _negativeListener.onClick(JoypleDialog.this, 0);
                }
            }
        }
    };

    private Context _context;

    /**
     * Collects dialog settings; nothing is inflated or shown until create() and then show().
     * Cancelable defaults to true. A color that is never set stays 0, and init applies it as is,
     * because init skips only -1.
     */
    public static class Builder {

        private boolean _cancelable;
        private Context _context;
        private CharSequence _mainContent;
        private int _mainContentColor;
        private DialogInterface.OnClickListener _negativeListener;
        private DialogInterface.OnClickListener _positiveListener;
        private CharSequence _subContent;
        private int _subContentColor;
        private CharSequence _title;
        private int _titleColor;
        private CharSequence _txtNegativeBtn;
        private CharSequence _txtPositiveBtn;

        public Builder(Context context) {
            _cancelable = true;
            _context = context;
        }

        /**
         * setCancelable here stores the builder's value, but init still forces it to true when
         * neither listener is set.
         */
        public JoypleDialog create() {
            JoypleDialog dialog = new JoypleDialog(_context);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setTitle(_titleColor, _title);
            dialog.setMainContent(_mainContentColor, _mainContent);
            dialog.setSubContent(_subContentColor, _subContent);
            dialog.setCancelable(_cancelable);
            dialog.setPositiveListener(_txtPositiveBtn, _positiveListener);
            dialog.setNegativeListener(_txtNegativeBtn, _negativeListener);
            return dialog;
        }

        public Builder setCancelable(boolean cancelable) {
            _cancelable = cancelable;
            return this;
        }

        public Builder setMainContent(int color, CharSequence content) {
            _mainContentColor = color;
            _mainContent = content;
            return this;
        }

        public Builder setMainContent( CharSequence content) {
            // 0xffffffff is the int -1, which init treats as keep the layout's text color, so the
            // one-argument setters leave the color alone.
            return setMainContent(0xffffffff, content);
        }

        public Builder setNegativeButton(DialogInterface.OnClickListener onClickListener) {
            // A null label keeps the localized default caption that onCreate sets.
            return setNegativeButton(null, onClickListener);
        }

        public Builder setNegativeButton(CharSequence content, DialogInterface.OnClickListener onClickListener) {
            _txtNegativeBtn = content;
            _negativeListener = onClickListener;
            return this;
        }

        public Builder setPositiveButton(DialogInterface.OnClickListener onClickListener) {
            return setPositiveButton(null, onClickListener);
        }

        public Builder setPositiveButton(CharSequence content, DialogInterface.OnClickListener onClickListener) {
            _txtPositiveBtn = content;
            _positiveListener = onClickListener;
            return this;
        }

        public Builder setSubContent(int color, CharSequence content) {
            _subContentColor = color;
            _subContent = content;
            return this;
        }

        public Builder setSubContent(CharSequence content) {
            return setSubContent(0xffffffff, content);
        }

        public Builder setTitle(int color, CharSequence title) {
            _titleColor = color;
            _title = title;
            return this;
        }

        public Builder setTitle(String title) {
            return setTitle(0xffffffff, title);
        }
    }

    /**
     * Private, so instances come only from Builder.create().
     */
    private JoypleDialog(Context context) {
        super(context);
        _context = context;
    }

    /**
     * Needs the view fields that onCreate looks up, so it runs only from there, after they are
     * set.
     */
    private void init() {
        _btnConfirm1.setOnClickListener(onClickListener);
        _btnConfirm2.setOnClickListener(onClickListener);
        _btnCancel2.setOnClickListener(onClickListener);

        if ( TextUtils.isEmpty(_title) ) {
            // An empty title is hidden with INVISIBLE, which keeps its space in the layout; the
            // empty content texts below use GONE and collapse.
            _txtTitle.setVisibility(View.INVISIBLE);
        } else {
            _txtTitle.setText(_title);
            if (_titleColor != -1) {
                _txtTitle.setTextColor(_titleColor);
            }
        }

        if ( TextUtils.isEmpty(_mainContent) ) {
            _txtMainContent.setVisibility(View.GONE);
        } else {
            _txtMainContent.setText(_mainContent);
            if (_mainContentColor != -1) {
                _txtMainContent.setTextColor(_mainContentColor);
            }
        }

        if ( TextUtils.isEmpty(_subContent) ) {
            _txtSubContent.setVisibility(View.GONE);
        } else {
            _txtSubContent.setText(_subContent);
            if (_subContentColor != -1) {
                _txtSubContent.setTextColor(_subContentColor);
            }
        }

        // With no listener at all the dialog is forced cancelable, so its single confirm button
        // always closes it.
        if ( _positiveListener == null && _negativeListener == null ) {
            _cancelable = true;
            _layoutBtn1.setVisibility(View.VISIBLE);
            _layoutBtn2.setVisibility(View.GONE);
        } else {
            // Custom captions replace the localized defaults only when non-empty. The positive
            // text goes on both confirm buttons because either layout may be the one shown.
            if ( !TextUtils.isEmpty(_txtPositive) ) {
                _txtConfirm1.setText(_txtPositive);
                _txtConfirm2.setText(_txtPositive);
            }
            if ( !TextUtils.isEmpty(_txtNegative) ) {
                _txtCancel2.setText(_txtNegative);
            }
            // With exactly one listener, the single confirm button is shown; its click reaches
            // whichever listener is set.
            if ( _positiveListener == null || _negativeListener == null ) {
                _layoutBtn1.setVisibility(View.VISIBLE);
                _layoutBtn2.setVisibility(View.GONE);
            } else {
                _layoutBtn1.setVisibility(View.GONE);
                _layoutBtn2.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setMainContent(int color, CharSequence content) {
        _mainContentColor = color;
        _mainContent = content;
    }

    private void setNegativeListener(CharSequence content, DialogInterface.OnClickListener onClickListener) {
        _txtNegative = content;
        _negativeListener = onClickListener;
    }

    private void setPositiveListener(CharSequence content, DialogInterface.OnClickListener onClickListener) {
        _txtPositive = content;
        _positiveListener = onClickListener;
    }

    private void setSubContent(int color, CharSequence content) {
        _subContentColor = color;
        _subContent = content;
    }

    private void setTitle(int color, CharSequence title) {
        _titleColor = color;
        _title = title;
    }

    /**
     * Runs on first show. It inflates the layout and finds views by names resolved through JR,
     * sets the localized default captions, then calls init() to apply the builder's settings.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        getWindow().setFlags(8, 8);
        setContentView(JR.layout("joyple_dialog"));

        _layoutBtn1 = (RelativeLayout) findViewById(JR.id("joyple_dialog_confirm_1_layout"));
        _layoutBtn2 = (RelativeLayout) findViewById(JR.id("joyple_dialog_confirm_2_layout"));

        _btnConfirm1 = (RelativeLayout) findViewById(JR.id("joyple_dialog_confirm_1_btn"));
        _btnConfirm2 = (RelativeLayout) findViewById(JR.id("joyple_dialog_confirm_2_btn"));
        _btnCancel2 = (RelativeLayout) findViewById(JR.id("joyple_dialog_cancel_2_btn"));

        _txtConfirm1 = (TextView) findViewById(JR.id("joyple_dialog_confirm_1_text"));
        _txtConfirm1.setText(LanguageDataAdapter.getInstance().getLocalizeString("ui_common_confirm_btn_title"));
        _txtConfirm2 = (TextView) findViewById(JR.id("joyple_dialog_confirm_2_text"));
        _txtConfirm2.setText(LanguageDataAdapter.getInstance().getLocalizeString("ui_common_confirm_btn_title"));
        _txtCancel2 = (TextView) findViewById(JR.id("joyple_dialog_cancel_2_text"));
        _txtCancel2.setText(LanguageDataAdapter.getInstance().getLocalizeString("ui_common_cancel_btn_title"));

        _txtTitle = (TextView) findViewById(JR.id("joyple_dialog_title_txt"));
        _txtMainContent = (TextView) findViewById(JR.id("joyple_dialog_main_content_txt"));
        _txtSubContent = (TextView) findViewById(JR.id("joyple_dialog_sub_content_txt"));

        init();
    }

    /**
     * Only stores the flag that the click handler reads; the base Dialog's own cancelable setting
     * is not changed by this override.
     */
    public void setCancelable(boolean cancelable) {
        _cancelable = cancelable;
    }

    /**
     * The window flag is set before super.show() and cleared after it, and the owning activity's
     * system UI visibility is copied onto the dialog's decor view in between. A context that is
     * not an Activity makes the cast throw ClassCastException.
     */
    public void show() {
        getWindow().setFlags(8, 8);
        super.show();
        getWindow().getDecorView().setSystemUiVisibility(((Activity) _context).getWindow().getDecorView().getSystemUiVisibility());
        getWindow().clearFlags(8);
    }
}
