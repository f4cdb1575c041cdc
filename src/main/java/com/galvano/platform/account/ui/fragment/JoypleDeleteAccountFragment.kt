/*
 * Shows an account-deletion screen with the login user key, a copy button, a two-item notice and a
 * delete button, colored from the theme resolved at construction. onCreateView finds each view,
 * sets its text and listeners, and only then calls setTheme. Both buttons share one click listener
 * guarded by flagStartSync. Copying releases the guard at once, while withdrawal releases it only
 * in the Withdraw callback. A successful withdrawal sets result 15004 and closes the fragment, and
 * any failure leaves the screen open.
 */
package com.galvano.platform.account.ui.fragment

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.compose.runtime.internal.StabilityInferred

import com.galvano.platform.Joyple
import com.galvano.platform.account.JoypleThemeType
import com.galvano.platform.account.net.Profile
import com.galvano.platform.account.ui.common.BaseFragment
import com.galvano.platform.account.ui.common.FragmentType
import com.galvano.platform.account.ui.common.JoypleActivity
import com.galvano.platform.account.ui.custom.LocalTextView
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.core.JR
import com.galvano.platform.common.database.LanguageDataAdapter
import com.galvano.platform.common.internal.JoypleDialog
import com.galvano.platform.common.utils.MessageUtils

@StabilityInferred(parameters = 0)
class JoypleDeleteAccountFragment(joypleActivity: JoypleActivity) : BaseFragment(
    joypleActivity,
    FragmentType.JOYPLE_DELETE_ACCOUNT,
    JR.layout("fragment_joyple_delete_account")
) {
    /**
     * View references stay null until onCreateView finds them, so every use goes through a safe
     * call.
     */
    private var _btnMain: RelativeLayout? = null

    private var _btnUserKeyCopy: RelativeLayout? = null

    /**
     * This view only gets the themed button background; the inner _btnDelete carries the click
     * listener.
     */
    private var _btnDeleteLayout: RelativeLayout? = null

    private var _btnDelete: RelativeLayout? = null

    private var _txtUserKey: LocalTextView? = null
    private var _txtUserKeyCopy: LocalTextView? = null
    private var _txtUserKeyLab: LocalTextView? = null
    private var _txtDesc: LocalTextView? = null
    private var _txtDelete: LocalTextView? = null
    private var _viewDivider: View? = null

    /**
     * Colors are resolved once, when the fragment is constructed, from the theme in the current
     * auth info, so a later theme change does not reach this instance.
     */
    private val theme = JoypleThemeType.getThemeColors(
        JoypleGameInfoManager.GetInstance().joypleAuthInfo.theme,
        joypleActivity
    )

    /**
     * Must run after the view lookups; called earlier, every safe call would skip and nothing
     * would be colored.
     */
    private fun setTheme() {
        _btnMain?.setBackgroundColor(theme.bgColor)
        _viewDivider?.setBackgroundColor(theme.dividerColor)
        _btnDeleteLayout?.setBackgroundColor(theme.normalButton)
        _txtUserKey?.setTextColor(theme.textColor)
        _txtDesc?.setTextColor(theme.textColor)
        _txtUserKeyCopy?.setTextColor(theme.textColor)
        _txtUserKeyLab?.setTextColor(theme.textColor)
        _txtDelete?.setTextColor(theme.normalButtonTextColor)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // The root view is read after the base call; if it is still null, the fragment closes
        // itself and returns no view.
        if (getRootView() == null) {
            finish()
            return null
        }

        _btnMain =
            getRootView()?.findViewById(JR.id("joyple_delete_main"))
        _btnUserKeyCopy =
            getRootView()?.findViewById(JR.id("joyple_delete_account_userkey_btn"))
        _btnDeleteLayout =
            getRootView()?.findViewById(JR.id("joyple_delete_account_delete_btn_layout"))
        _btnDelete =
            getRootView()?.findViewById(JR.id("joyple_delete_account_delete_btn"))

        _viewDivider = getRootView()?.findViewById(JR.id("joyple_delete_account_line"))
        _txtUserKey = getRootView()?.findViewById(JR.id("joyple_delete_account_userkey_text"))
        _txtDesc = getRootView()?.findViewById(JR.id("joyple_delete_account_desc_text"))
        _txtUserKeyCopy = getRootView()?.findViewById(JR.id("joyple_delete_account_userkey_copy_text"))
        _txtUserKeyLab = getRootView()?.findViewById(JR.id("joyple_delete_account_number_label"))
        _txtDelete = getRootView()?.findViewById(JR.id("joyple_txt_delete"))

        _txtUserKey?.setLocalText(Profile.getLoginUserKey())
        val localizeStringCopy = LanguageDataAdapter.GetInstance().getLocalizeString("ui_profile_copy")
        val spannableString = SpannableString(localizeStringCopy)
        // The underline covers the whole copy label, and an empty localized string just gives a
        // 0..0 span.
        spannableString.setSpan(UnderlineSpan(), 0, spannableString.length, 0)
        _txtUserKeyCopy?.setLocalText(spannableString)
        _txtUserKeyLab?.setLocalText(LanguageDataAdapter.GetInstance().getLocalizeString("ui_profile_userkey_label_title"))
        val desc = "\n* " + LanguageDataAdapter.GetInstance().getLocalizeString("ui_possible_contact_custmer_support") +
            "\n            \n* " + LanguageDataAdapter.GetInstance().getLocalizeString("errorui_if_you_unregister_need_wait_seven_days") +
            "\n            "
        // trimIndent drops the leading newline and the trailing whitespace line, and since the
        // bullet lines start at column 0 no indent is cut; for strings A and B the text becomes "*
        // A", a whitespace-only line, then "* B".
        _txtDesc?.setLocalText(desc.trimIndent())
        _btnUserKeyCopy?.setOnClickListener(_onClickListener)
        _btnDelete?.setOnClickListener(_onClickListener)
        // Gives press feedback on the copy text: ACTION_DOWN switches to policyRequiredTextColor,
        // ACTION_UP or ACTION_CANCEL restores textColor, and other actions leave it as it is.
        _btnUserKeyCopy?.setOnTouchListener { _, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    _txtUserKeyCopy?.setTextColor(theme.policyRequiredTextColor)
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    _txtUserKeyCopy?.setTextColor(theme.textColor)
                }
            }
            // Returning false leaves the event unconsumed, so the shared click listener still
            // receives the tap.
            return@setOnTouchListener false
        }
        setTheme()
        return getRootView()
    }

    private val _onClickListener: View.OnClickListener = View.OnClickListener {
        // A failed flagStartSync drops the click; each of the two button branches below pairs it
        // with a flagEndSync.
        if (!flagStartSync()) {
            return@OnClickListener
        }
        if (it.id == _btnUserKeyCopy?.id) {
            // The guard is released before the key is placed on the clipboard as plain text and a
            // localized toast is shown.
            flagEndSync()
            val userKey: String = Profile.getLoginUserKey()
            val clipboard = joypleActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData: ClipData = ClipData.newPlainText("Joyple UserKey Copy", userKey)
            clipboard.setPrimaryClip(clipData)

            val localizeString: String = LanguageDataAdapter.GetInstance().getLocalizeString(
                "ui_profile_copy"
            )
            MessageUtils.toast(joypleActivity, localizeString, true)
            return@OnClickListener
        } else if (it.id == _btnDelete?.id) {
            // flagEndSync waits for this callback, so the guard stays held while the withdrawal
            // request is in flight.
            Joyple.Auth.Withdraw(joypleActivity) { result ->
                flagEndSync()
                if (result.isSuccess == false) {
                    // Error code -421 is the only failure shown as a dialog, and every other code
                    // goes to showErrorToast; both paths return without finishing.
                    if (result.errorCode == -421) {
                        val dialog = JoypleDialog.Builder(getActivity())
                            .setTitle(
                                LanguageDataAdapter.GetInstance().getLocalizeString(
                                    "alert_duplication_account_head_label_title"
                                )
                            )
                            .setMainContent(
                                LanguageDataAdapter.GetInstance().getLocalizeString(
                                    "alert_withdraw_subscription_title"
                                )
                            )
                            .create()
                        dialog.show()
                        return@Withdraw
                    }
                    MessageUtils.showErrorToast(
                        getActivity(),
                        result.errorCode
                    )
                    return@Withdraw
                }
                // Only a successful withdrawal reaches here, setting result 15004 before finish()
                // closes the fragment.
                setResult(15004)
                finish()
            }
        }
    }
}
