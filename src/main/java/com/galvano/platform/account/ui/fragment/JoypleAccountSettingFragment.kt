/*
 * Builds an account settings screen that shows the logged-in user key, lets the user copy it,
 * opens account deletion or password change, and lists sign-in services split into an
 * already-linked list and a linkable list. onCreateView looks up views by name through JR, then
 * viewInit fills localized labels, attaches the shared touch and click listeners, and calls
 * setAccountsInfo and setTheme. setAccountsInfo rebuilds both lists from the game's configured
 * login types, and addConnectLayout inflates one row per type and places it by the linked flag
 * that Profile reports. A linkable row's button asks the SDK to link that service; on success the
 * profile is reloaded and the lists are rebuilt, and on failure checkError chooses between a
 * dialog, a toast or an activity result. Clicks go ahead only when flagStartSync returns true, and
 * several paths call flagEndSync afterwards.
 */
package com.galvano.platform.account.ui.fragment

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat

import com.galvano.platform.Joyple
import com.galvano.platform.R
import com.galvano.platform.account.JoypleThemeType
import com.galvano.platform.account.net.Profile
import com.galvano.platform.account.ui.common.BaseFragment
import com.galvano.platform.account.ui.common.FragmentType
import com.galvano.platform.account.ui.common.JoypleActivity
import com.galvano.platform.account.ui.custom.LocalTextView
import com.galvano.platform.account.ui.custom.LockableScrollView
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.core.AuthType
import com.galvano.platform.common.core.JR
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.database.LanguageDataAdapter
import com.galvano.platform.common.internal.JoypleDialog
import com.galvano.platform.common.utils.JoypleUtil
import com.galvano.platform.common.utils.MessageUtils

import org.json.JSONObject

/**
 * Hosted by a JoypleActivity. The layout is chosen by name through JR and passed to BaseFragment,
 * and onCreateView searches the root view that BaseFragment provides.
 */
@StabilityInferred(parameters = 0)
class JoypleAccountSettingFragment(joypleActivity: JoypleActivity, fragmentType: FragmentType) :
    BaseFragment(joypleActivity, fragmentType, JR.layout("fragment_joyple_account_settings")) {
    /**
     * Scrolling is enabled in viewInit, the background comes from the theme, and onResume resets
     * the position to the top.
     */
    private var _scrollView: LockableScrollView? = null
    /**
     * The visibility of the add and linked labels follows whether their lists received any rows in
     * setAccountsInfo.
     */
    private var _txtAccountSettingNumLab: LocalTextView? = null
    private var _txtAccountSettingAddLab: LocalTextView? = null
    private var _txtAccountSettingConnectLab: LocalTextView? = null

    /**
     * Shows Profile.getLoginUserKey(), the same value the copy button puts on the clipboard.
     */
    private var _txtUserKey: LocalTextView? = null
    private var _txtUserKeyCopy: LocalTextView? = null
    private var _txtDelete: LocalTextView? = null
    /**
     * Works as both a label and a clickable link. viewInit hides it, and addConnectLayout shows it
     * only when the EMAIL service is linked.
     */
    private var _txtChangePassword: LocalTextView? = null
    /**
     * Containers for the dynamically inflated rows; setAccountsInfo empties and refills both on
     * every call.
     */
    private var _layoutConnect: LinearLayout? = null
    private var _layoutAdd: LinearLayout? = null

    /**
     * The ids of these views are what the touch and click listeners compare against to decide
     * which action runs.
     */
    private var _btnUserkeyCopy: RelativeLayout? = null
    private var _btnDelete: RelativeLayout? = null

    // 연결됨 버튼
    private var _layoutConnectGoogle: RelativeLayout? = null
    private var _layoutConnectFacebook: RelativeLayout? = null
    private var _layoutConnectApple: RelativeLayout? = null
    private var _layoutConnectVTC: RelativeLayout? = null
    private var _layoutConnectLine: RelativeLayout? = null
    private var _layoutConnectX: RelativeLayout? = null
    private var _layoutConnectDiscord: RelativeLayout? = null
    private var _layoutConnectEmail: RelativeLayout? = null

    // connect 버튼이 아닐 경우 add 버튼이 생김(layout)
    private var _layoutAddGoogle: RelativeLayout? = null
    private var _layoutAddApple: RelativeLayout? = null
    private var _layoutAddVTC: RelativeLayout? = null
    private var _layoutAddLine: RelativeLayout? = null
    private var _layoutAddX: RelativeLayout? = null
    private var _layoutAddDiscord: RelativeLayout? = null
    private var _layoutAddEmail: RelativeLayout? = null

    // add 버튼
    private var _btnAddGoogle: RelativeLayout? = null
    private var _btnAddApple: RelativeLayout? = null
    private var _btnAddVTC: RelativeLayout? = null
    private var _btnAddLine: RelativeLayout? = null
    private var _btnAddX: RelativeLayout? = null
    private var _btnAddDiscord: RelativeLayout? = null
    private var _btnAddEmail: RelativeLayout? = null

    // connect 명 텍스트뷰
    private var _txtConnectGoogleAccount: LocalTextView? = null
    private var _txtConnectFacebookAccount: LocalTextView? = null
    private var _txtConnectAppleAccount: LocalTextView? = null
    private var _txtConnectVTCAccount: LocalTextView? = null
    private var _txtConnectLineAccount: LocalTextView? = null
    private var _txtConnectXAccount: LocalTextView? = null
    private var _txtConnectDiscordAccount: LocalTextView? = null
    private var _txtConnectEmailAccount: LocalTextView? = null
    private var _isSettingFacebook = false

    /**
     * Colored with the theme's divider color in setTheme.
     */
    private var _viewAccountSettingDivider: View? = null

    /**
     * Set by addConnectLayout to the linked EMAIL service id and passed to the change-password
     * screen. It stays empty when email is not linked, and in that case the change-password link
     * is hidden.
     */
    private var _emailAccount = ""

    /**
     * Resolved once when the fragment is constructed, from the configured theme. The touch
     * listener reads it for its pressed and normal text colors.
     */
    private val theme = JoypleThemeType.getThemeColors(
        JoypleGameInfoManager.GetInstance().joypleAuthInfo.theme,
        getJoypleActivity()
    )

    /**
     * Gives press feedback: on ACTION_DOWN the matching text turns the theme's
     * policyRequiredTextColor, and on ACTION_UP or ACTION_CANCEL it returns to textColor. Any
     * other action returns false at once without recoloring.
     */
    @SuppressLint("ClickableViewAccessibility")
    private val _onTouchListener = View.OnTouchListener { v, event ->
        val color: Int = when (event.action) {
            MotionEvent.ACTION_DOWN -> theme.policyRequiredTextColor
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> theme.textColor
            else -> return@OnTouchListener false
        }
        // For the copy and delete buttons, the text view inside the button is recolored rather
        // than the touched container itself.
        val id = v.id
        when {
            (id == _btnUserkeyCopy?.id) -> _txtUserKeyCopy?.setTextColor(color)
            (id == _btnDelete?.id) -> _txtDelete?.setTextColor(color)
            (id == _txtChangePassword?.id) -> _txtChangePassword?.setTextColor(color)
        }
        // Returning false leaves the event unconsumed, so the view's normal click handling and
        // _onClickListener still run.
        false
    }

    /**
     * One listener serves the copy, delete and change-password controls. Nothing happens unless
     * flagStartSync grants the start.
     */
    private val _onClickListener = View.OnClickListener { v ->
        if(!flagStartSync())
            return@OnClickListener

        val id = v.id
        when {
            (id == _btnUserkeyCopy?.id) -> {
                // The clipboard service is taken from the hosting activity.
                val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Copies the login user key as plain text, then shows a localized confirmation
                // toast.
                val clip = ClipData.newPlainText("Joyple UserKey Copy", Profile.getLoginUserKey())
                clipboard.setPrimaryClip(clip)
                MessageUtils.toast(
                    activity, LanguageDataAdapter.GetInstance().getLocalizeString("ui_profile_copy"), true
                )
                // This branch stays on this screen, so it calls flagEndSync itself once the copy
                // is done.
                flagEndSync()
            }
            (id == _btnDelete?.id) -> {
                // Replaces this screen with the account deletion fragment.
                fragmentSwitch(JoypleDeleteAccountFragment(getJoypleActivity()))
            }
            (id == _txtChangePassword?.id) -> {
                // _emailAccount is filled here because the link is visible only after
                // addConnectLayout has stored a linked email id.
                fragmentSwitch(JoypleChangePasswordFragment(getJoypleActivity(), _emailAccount))
            }
        }
    }

    /**
     * Inflates one row for a login type, styles its background, logo and label per type, and adds
     * it to the linked or linkable container. Types without a branch in the when return before
     * anything is added.
     */
    private fun addConnectLayout(connectType: AuthType) {
        val inflater = layoutInflater
        // The row is inflated with a null parent, so the root's XML layout parameters are not
        // applied until addView attaches it.
        val connectLayout = inflater.inflate(JR.layout("joyple_connect_item"), null)
        val connectLayoutView = connectLayout.findViewById<RelativeLayout>(JR.id("joyple_connect_layout"))
        val connectImgView = connectLayout.findViewById<ImageView>(JR.id("joyple_connect_img"))
        val connectText = connectLayout.findViewById<LocalTextView>(JR.id("joyple_connect_text"))
        val connectBtn = connectLayout.findViewById<RelativeLayout>(JR.id("joyple_connect_btn"))
        // Looks up the user's record for this login type. A missing record leaves service null,
        // and the row is then treated as unlinked.
        val service = Profile.getServices(connectType.loginType)
        // A row counts as linked only when isConnected equals exactly 1; 0, any other value or a
        // null service counts as unlinked.
        val isConnect = service?.isConnected == 1
        var serviceID = service?.serviceId
        // A null or empty service id is replaced with a localized placeholder, so a linked row
        // never shows blank text.
        if (serviceID.isNullOrEmpty()) {
            serviceID = LanguageDataAdapter.GetInstance().getLocalizeString("ui_profile_no_info")
        }
        when(connectType) {
            AuthType.GOOGLE -> {
                connectLayoutView.setBackgroundResource(R.drawable.joyple_google_btn)
                connectImgView.setBackgroundResource(R.drawable.logo_google)
                connectText.setTextColor(ContextCompat.getColor(getJoypleActivity(), R.color.JoypleGoogleTextColor))
                connectText.text = LanguageDataAdapter.GetInstance().getLocalizeString("ui_profile_sign_in_google")
            }
            AuthType.FACEBOOK -> {
                connectLayoutView.setBackgroundResource(R.drawable.joyple_facebook_btn)
                connectImgView.setBackgroundResource(R.drawable.logo_facebook)
                connectText.text = LanguageDataAdapter.GetInstance().getLocalizeString("ui_profile_sign_in_facebook")
            }
            AuthType.APPLE -> {
                connectLayoutView.setBackgroundResource(R.drawable.joyple_apple_btn)
                connectImgView.setBackgroundResource(R.drawable.logo_apple)
                connectText.setTextColor(ContextCompat.getColor(getJoypleActivity(), R.color.Black))
                connectText.text = LanguageDataAdapter.GetInstance().getLocalizeString("ui_profile_sign_in_apple")
            }
            AuthType.LINE -> {
                connectLayoutView.setBackgroundResource(R.drawable.joyple_line_btn)
                connectImgView.setBackgroundResource(R.drawable.logo_line_divider)
                connectText.text = LanguageDataAdapter.GetInstance().getLocalizeString("ui_profile_sign_in_line")
            }
            AuthType.X -> {
                connectLayoutView.setBackgroundResource(R.drawable.joyple_x_btn)
                connectImgView.setBackgroundResource(R.drawable.logo_x)
                connectText.text = LanguageDataAdapter.GetInstance().getLocalizeString("ui_profile_sign_in_x")
            }
            AuthType.DISCORD -> {
                connectLayoutView.setBackgroundResource(R.drawable.joyple_discord_btn)
                connectImgView.setBackgroundResource(R.drawable.logo_discord)
                connectText.text = LanguageDataAdapter.GetInstance().getLocalizeString("ui_profile_sign_in_discord")
            }
            AuthType.VTC -> {
                connectLayoutView.setBackgroundResource(R.drawable.joyple_vtc_btn)
                connectImgView.setBackgroundResource(R.drawable.logo_vtc)
                // Unlike the other types, this label is a fixed literal and is not looked up
                // through LanguageDataAdapter.
                connectText.text = "Sign in with GoPlayID"
            }
            AuthType.EMAIL -> {
                connectLayoutView.setBackgroundResource(R.drawable.joyple_email_btn)
                connectImgView.setBackgroundResource(R.drawable.logo_email)
                connectText.text = LanguageDataAdapter.GetInstance().getLocalizeString("ui_profile_sign_in_email")
                // Side effect of a linked EMAIL row: it reveals the change-password link and
                // remembers the email id for that screen. viewInit hides the link first, so an
                // unlinked email leaves it hidden.
                if (isConnect) {
                    _txtChangePassword?.visibility = View.VISIBLE
                    _emailAccount = serviceID ?: ""
                }
            }
            else -> return
        }

        // A linked row replaces the sign-in label with the account id, and its button gets no
        // click listener.
        if (isConnect) {
            connectText.text = serviceID
            _layoutConnect?.addView(connectLayout)
        } else if(connectType != AuthType.FACEBOOK) {
            _layoutAdd?.addView(connectLayout)
            // An EMAIL row opens the enrollment fragment. Every other type starts a third-party
            // link through requestThirdPartyConnect.
            connectBtn.setOnClickListener {
                if(!flagStartSync())
                    return@setOnClickListener

                when(connectType) {
                    AuthType.EMAIL -> {
                        fragmentSwitch(JoypleRegisterNEnrollFragment(getJoypleActivity(), FragmentType.JOYPLE_ENROLL))
                    }
                    else -> {
                        requestThirdPartyConnect(connectType)
                    }
                }
            }
        }
    }

    /**
     * Links the chosen service through the SDK. The callback first releases the sync flag. A
     * failure goes to checkError; a success reloads the profile and rebuilds both lists so the row
     * moves to the linked list.
     */
    private fun requestThirdPartyConnect(connectType: AuthType) {
        Joyple.Auth.LinkServiceWithAuthType(getJoypleActivity(), connectType) { joypleResult ->
            flagEndSync()
            // 서드파티 연동 성공/실패 (실패시 errorCode)

            // 리스트 갱신
            if (!joypleResult.isSuccess) {
                checkError(joypleResult)
            } else {
                Joyple.User.RequestProfile(getJoypleActivity()) { joypleResult ->
                    if (!joypleResult.isSuccess) {
                        // If the profile reload fails, the lists are left as they were before the
                        // link.
                        return@RequestProfile
                    }
                    // setAccountsInfo posts its work through JoypleUtil.runUIThread, so calling it
                    // from this callback is fine whichever thread the callback runs on.
                    setAccountsInfo()
                }
            }
        }
    }

    /**
     * Maps a failed link result to UI. -501 shows nothing. -122 and -121 go through
     * duplicate-account handling that branches on two JoypleGameInfoManager flags. Every other
     * code falls through to a generic error toast that includes the code.
     */
    private fun checkError(errorResult: JoypleResult<Void>) {
        when (errorResult.errorCode) {
            -501 -> {
                // no message is shown for this error
                return
            }

            -122, -121 -> {
                // When isUIAccountLinkByDuplicate is false, the code and message are packed into a
                // Bundle under "error", set as result 15019, and the screen closes so the caller
                // handles the failure.
                if (!JoypleGameInfoManager.GetInstance().isUIAccountLinkByDuplicate) {
                    val resultData = Intent()
                    val bundle = Bundle()
                    bundle.putInt("errorCode", errorResult.errorCode)
                    bundle.putString("errorMsg", errorResult.errorMessage)

                    resultData.putExtra("error", bundle)
                    setResult(15019, resultData)
                    finish()
                } else {
                    // With UI duplicate handling on but isEnableDuplicate off, only an
                    // informational dialog is shown and the screen stays open.
                    if (!JoypleGameInfoManager.GetInstance().isEnableDuplicate) {
                        JoypleDialog.Builder(activity)
                            .setTitle(LanguageDataAdapter.GetInstance().getLocalizeString("alert_duplication_account_head_label_title"))
                            .setMainContent(LanguageDataAdapter.GetInstance().getLocalizeString("errorui_account_connected_label_title"))
                            .create()
                            .show()
                    } else {
                        // With both flags on, the account is verified. A failure with -699 shows a
                        // dialog, other failures show an error toast, and a success opens the link
                        // dialog only when dup_type is 2.
                        Joyple.Auth.RequestVerifyAccount(getJoypleActivity()) { joypleResult ->
                            if (!joypleResult.isSuccess) {
                                if (joypleResult.errorCode == -699) {
                                    JoypleDialog.Builder(activity)
                                        .setTitle(LanguageDataAdapter.GetInstance().getLocalizeString("alert_duplication_account_head_label_title"))
                                        .setMainContent(LanguageDataAdapter.GetInstance().getLocalizeString("facebook_sign_in_termination_already_another_link_title"))
                                        .create()
                                        .show()
                                } else {
                                    MessageUtils.showErrorToast(
                                        getJoypleActivity(),
                                        LanguageDataAdapter.GetInstance().getLocalizeString("joyple_alert_server_status"),
                                        joypleResult.errorCode
                                    )
                                }
                            } else {
                                val jsonData = joypleResult.content
                                // The safe call skips null content, and optInt yields 0 for a
                                // missing key. For example, content without dup_type gives 0, so
                                // no dialog appears.
                                if (jsonData?.optInt("dup_type") == 2) {
                                    showLinkDialog(joypleResult.content)
                                }
                            }
                        }
                    }
                }
                // Returning here keeps the duplicate codes from also reaching the generic toast
                // below.
                return
            }
        }

        // Fallback for every code not handled above.
        MessageUtils.showErrorToast(
            getJoypleActivity(),
            LanguageDataAdapter.GetInstance().getLocalizeString("joyple_alert_server_status"),
            errorResult.errorCode
        )
    }

    /**
     * Rebuilds both lists from the login types configured in joypleAuthInfo.ui. For example, with
     * GOOGLE linked and EMAIL unlinked, hasConnected and hasAddable both become true, the Google
     * row goes to the linked list and the Email row to the add list.
     */
    private fun setAccountsInfo() {
        JoypleUtil.runUIThread {
            // Clearing first keeps repeated calls, such as after a successful link, from stacking
            // duplicate rows.
            _layoutConnect?.removeAllViews()
            _layoutAdd?.removeAllViews()
            var hasConnected = false
            var hasAddable = false
            for (info in JoypleGameInfoManager.GetInstance().joypleAuthInfo.ui) {
                val service = Profile.getServices(info.loginTypeCode)
                val isConnect = service?.isConnected == 1
                val connectType = AuthType.valueOf(info.loginTypeCode)
                // A GUEST entry counts toward hasAddable even when it is linked.
                if (isConnect && connectType != AuthType.GUEST) {
                    hasConnected = true
                } else {
                    hasAddable = true
                }

                addConnectLayout(connectType)
            }

            // A section and its label are hidden together when the loop found nothing for that
            // section.
            _layoutConnect?.visibility = if (hasConnected) View.VISIBLE else View.GONE
            _txtAccountSettingConnectLab?.visibility = if (hasConnected) View.VISIBLE else View.GONE
            _layoutAdd?.visibility = if (hasAddable) View.VISIBLE else View.GONE
            _txtAccountSettingAddLab?.visibility = if (hasAddable) View.VISIBLE else View.GONE
        }
    }

    /**
     * Re-reads the configured theme and applies text, divider and background colors to the static
     * views. Rows inflated by addConnectLayout keep the colors set there.
     */
    private fun setTheme() {
        val theme = JoypleThemeType.getThemeColors(
            JoypleGameInfoManager.GetInstance().joypleAuthInfo.theme, getJoypleActivity()
        )
        _txtAccountSettingNumLab?.setTextColor(theme.textColor)
        _txtAccountSettingAddLab?.setTextColor(theme.textColor)
        _txtAccountSettingConnectLab?.setTextColor(theme.textColor)
        _txtChangePassword?.setTextColor(theme.textColor)
        _txtUserKey?.setTextColor(theme.textColor)
        _txtUserKeyCopy?.setTextColor(theme.textColor)
        _txtDelete?.setTextColor(theme.textColor)
        _viewAccountSettingDivider?.setBackgroundColor(theme.dividerColor)
        _scrollView?.setBackgroundColor(theme.bgColor)
    }

    /**
     * Offers linking to the duplicate account reported by verification. The message joins three
     * localized strings with blank lines, and trimIndent drops the leading newline and the
     * trailing whitespace-only line.
     */
    private fun showLinkDialog(jsonData: JSONObject?) {
        val msg = ("\n" +
            LanguageDataAdapter.GetInstance().getLocalizeString("alert_duplication_account_guide_label_text") + "\n" +
            LanguageDataAdapter.GetInstance().getLocalizeString("alert_duplication_account_select_label_text") + "\n             \n" +
            LanguageDataAdapter.GetInstance().getLocalizeString("alert_duplication_account_small_guide_label_text") + "\n             ").trimIndent()

        JoypleDialog.Builder(activity)
            .setTitle(LanguageDataAdapter.GetInstance().getLocalizeString("alert_duplication_account_head_label_title"))
            .setMainContent(msg)
            .setPositiveButton(null, DialogInterface.OnClickListener { _, _ ->
                val resultData = Intent()
                val jsonString = if (jsonData != null) jsonData.toString() else ""
                resultData.putExtra("data", jsonString)
                setResult(15009, resultData)
                finish()
            })
            .create()
            .show()
    }

    /**
     * Order matters: change password is hidden before setAccountsInfo so that only a linked EMAIL
     * row can reveal it, and setTheme runs after all the texts are set.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun viewInit() {
        // Reset at the start of every viewInit.
        _isSettingFacebook = false

        _scrollView?.setScrollingEnabled(true)

        _txtAccountSettingNumLab?.setLocalText(
            LanguageDataAdapter.GetInstance().getLocalizeString("ui_profile_userkey_label_title")
        )
        _txtAccountSettingAddLab?.setLocalText(
            LanguageDataAdapter.GetInstance().getLocalizeString("ui_link_link_now")
        )
        _txtAccountSettingConnectLab?.setLocalText(
            LanguageDataAdapter.GetInstance().getLocalizeString("ui_link_already_linked")
        )

        var localText = LanguageDataAdapter.GetInstance().getLocalizeString("ui_profile_copy")
        var text = SpannableString(localText)
        // Underlines the whole string with flags 0 so these labels read as links; the same pattern
        // repeats for delete and change password.
        text.setSpan(UnderlineSpan(), 0, text.length, 0)
        _txtUserKeyCopy?.setLocalText(text)

        localText = LanguageDataAdapter.GetInstance().getLocalizeString("ui_withdraw_withdraw_top_title")
        text = SpannableString(localText)
        text.setSpan(UnderlineSpan(), 0, text.length, 0)
        _txtDelete?.setLocalText(text)

        localText = LanguageDataAdapter.GetInstance().getLocalizeString("ui_email_change_password")
        text = SpannableString(localText)
        text.setSpan(UnderlineSpan(), 0, text.length, 0)
        _txtChangePassword?.setLocalText(text)

        // The same controls get both listeners: touch for color feedback and click for the action.
        _btnUserkeyCopy?.setOnTouchListener(_onTouchListener)
        _btnDelete?.setOnTouchListener(_onTouchListener)
        _txtChangePassword?.setOnTouchListener(_onTouchListener)

        _btnUserkeyCopy?.setOnClickListener(_onClickListener)
        _btnDelete?.setOnClickListener(_onClickListener)
        _txtChangePassword?.setOnClickListener(_onClickListener)

        _txtUserKey?.setLocalText(Profile.getLoginUserKey())

        _txtChangePassword?.visibility = View.GONE

        setAccountsInfo()
        setTheme()
    }

    /**
     * The superclass call creates the root view. If it is null, the screen closes and no view is
     * returned, so nothing below runs against missing views.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (getRootView() == null) {
            finish()
            return null
        }

        // Every lookup is by resource name through JR. A name missing from the layout leaves its
        // field null, and the safe calls then skip that view.
        _scrollView = getRootView()?.findViewById(JR.id("joyple_account_setting_scroll"))
        _txtUserKey = getRootView()?.findViewById(JR.id("joyple_account_setting_userkey"))
        _txtUserKeyCopy = getRootView()?.findViewById(JR.id("joyple_account_setting_userkey_text"))
        _txtDelete = getRootView()?.findViewById(JR.id("joyple_account_setting_delete_text"))
        _txtChangePassword = getRootView()?.findViewById(JR.id("joyple_account_connect_email_change_pwd"))

        _btnUserkeyCopy = getRootView()?.findViewById(JR.id("joyple_account_setting_userkey_copy_btn"))
        _btnDelete = getRootView()?.findViewById(JR.id("joyple_account_setting_delete_btn"))

        _layoutConnect = getRootView()?.findViewById(JR.id("joyple_account_setting_connect_layout"))
        _layoutAdd = getRootView()?.findViewById(JR.id("joyple_account_setting_add_layout"))
        _layoutConnectGoogle = getRootView()?.findViewById(JR.id("joyple_account_connect_google_layout"))
        _layoutConnectFacebook = getRootView()?.findViewById(JR.id("joyple_account_connect_facebook_layout"))
        _layoutConnectApple = getRootView()?.findViewById(JR.id("joyple_account_connect_apple_layout"))
        _layoutConnectVTC = getRootView()?.findViewById(JR.id("joyple_account_connect_vtc_layout"))
        _layoutConnectLine = getRootView()?.findViewById(JR.id("joyple_account_connect_line_layout"))
        _layoutConnectX = getRootView()?.findViewById(JR.id("joyple_account_connect_x_layout"))
        _layoutConnectDiscord = getRootView()?.findViewById(JR.id("joyple_account_connect_discord_layout"))
        _layoutConnectEmail = getRootView()?.findViewById(JR.id("joyple_account_connect_email_layout"))

        _layoutAddGoogle = getRootView()?.findViewById(JR.id("joyple_account_add_google_layout"))
        _layoutAddApple = getRootView()?.findViewById(JR.id("joyple_account_add_apple_layout"))
        _layoutAddVTC = getRootView()?.findViewById(JR.id("joyple_account_add_vtc_layout"))
        _layoutAddLine = getRootView()?.findViewById(JR.id("joyple_account_add_line_layout"))
        _layoutAddX = getRootView()?.findViewById(JR.id("joyple_account_add_x_layout"))
        _layoutAddDiscord = getRootView()?.findViewById(JR.id("joyple_account_add_discord_layout"))
        _layoutAddEmail = getRootView()?.findViewById(JR.id("joyple_account_add_email_layout"))

        _btnAddGoogle = getRootView()?.findViewById(JR.id("joyple_account_add_google_btn"))
        _btnAddApple = getRootView()?.findViewById(JR.id("joyple_account_add_apple_btn"))
        _btnAddVTC = getRootView()?.findViewById(JR.id("joyple_account_add_vtc_btn"))
        _btnAddLine = getRootView()?.findViewById(JR.id("joyple_account_add_line_btn"))
        _btnAddX = getRootView()?.findViewById(JR.id("joyple_account_add_x_btn"))
        _btnAddDiscord = getRootView()?.findViewById(JR.id("joyple_account_add_discord_btn"))
        _btnAddEmail = getRootView()?.findViewById(JR.id("joyple_account_add_email_btn"))

        _txtConnectGoogleAccount = getRootView()?.findViewById(JR.id("joyple_account_connect_google_account"))
        _txtConnectFacebookAccount = getRootView()?.findViewById(JR.id("joyple_account_connect_facebook_account"))
        _txtConnectAppleAccount = getRootView()?.findViewById(JR.id("joyple_account_connect_apple_account"))
        _txtConnectVTCAccount = getRootView()?.findViewById(JR.id("joyple_account_connect_vtc_account"))
        _txtConnectLineAccount = getRootView()?.findViewById(JR.id("joyple_account_connect_line_account"))
        _txtConnectXAccount = getRootView()?.findViewById(JR.id("joyple_account_connect_x_account"))
        _txtConnectDiscordAccount = getRootView()?.findViewById(JR.id("joyple_account_connect_discord_account"))
        _txtConnectEmailAccount = getRootView()?.findViewById(JR.id("joyple_account_connect_email_account"))

        _txtAccountSettingNumLab = getRootView()?.findViewById(JR.id("joyple_account_setting_number_label"))
        _txtAccountSettingAddLab = getRootView()?.findViewById(JR.id("joyple_account_setting_add_label"))
        _txtAccountSettingConnectLab = getRootView()?.findViewById(JR.id("joyple_account_setting_connect_label"))

        _viewAccountSettingDivider = getRootView()?.findViewById(JR.id("joyple_account_setting_line"))

        // viewInit reads the fields assigned above, so it must run after all the lookups.
        viewInit()
        return getRootView()
    }

    /**
     * Each time the screen resumes it returns to the top. post defers scrollTo until the view has
     * been laid out.
     */
    override fun onResume() {
        super.onResume()
        if(_scrollView != null) {
            _scrollView?.post { _scrollView?.scrollTo(0, 0) }
        }
    }
}
