/*
 * Builds a screen that offers a button for each sign-in type listed in the stored auth info, so
 * the current account can be linked to another login. onCreateView binds the views, sets localized
 * labels, adds buttons through addConnectLayout and then applies theme colors. A tap goes through
 * onClickListener, which takes the activity's sync flag. Email opens an enroll fragment. Other
 * types go to requestThirdPartyConnect, which links the account, requests the profile, and on
 * success shows a dialog whose confirm sets result 15010 and finishes.
 */
package com.galvano.platform.account.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.galvano.platform.Joyple
import com.galvano.platform.R
import com.galvano.platform.account.JoypleThemeType
import com.galvano.platform.account.ui.common.BaseFragment
import com.galvano.platform.account.ui.common.FragmentType
import com.galvano.platform.account.ui.common.JoypleActivity
import com.galvano.platform.account.ui.common.ThemeColors
import com.galvano.platform.account.ui.custom.LocalTextView
import com.galvano.platform.account.ui.custom.LockableScrollView
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.core.AuthType
import com.galvano.platform.common.core.JR
import com.galvano.platform.common.database.LanguageDataAdapter
import com.galvano.platform.common.internal.JoypleDialog

class JoypleFacebookRestrictionLinkFragment(joypleMainActivity: JoypleActivity) : BaseFragment(joypleMainActivity, FragmentType.JOYPLE_FACEBOOK_RESTRICTION_LINK, JR.layout("fragment_joyple_facebook_restriction_link")) {
    private var scrollView: LockableScrollView? = null
    private var linkText: LocalTextView? = null
    private var addLayout: LinearLayout? = null

    /**
     * Inflates one connect item and styles it by type. For example, GOOGLE gets the Google
     * background, logo, text color and localized label. Only GOOGLE and APPLE change the text
     * color; the other handled types keep the item's default. Any type not handled here returns
     * before the click listener and addView, so it gets no button.
     */
    private fun addConnectLayout(type: AuthType) {
        // The item is inflated with no parent, so layout params declared on its root in XML are
        // not applied. The item takes the defaults of addLayout instead.
        val mainView = getLayoutInflater().inflate(JR.layout("joyple_connect_item"), null)
        val mainLayout: RelativeLayout = mainView.findViewById(JR.id("joyple_connect_layout"))
        val mainImg: ImageView = mainView.findViewById(JR.id("joyple_connect_img"))
        val mainText: LocalTextView = mainView.findViewById(JR.id("joyple_connect_text"))
        val mainButton: RelativeLayout = mainView.findViewById(JR.id("joyple_connect_btn"))

        if (type == AuthType.EMAIL){
            mainLayout.setBackgroundResource(R.drawable.joyple_email_btn)
            mainImg.setBackgroundResource(R.drawable.logo_email)
            mainText.setText(LanguageDataAdapter.GetInstance().getLocalizeString("ui_profile_sign_in_email"))
        } else if (type == AuthType.GOOGLE) {
            mainLayout.setBackgroundResource(R.drawable.joyple_google_btn);
            mainImg.setBackgroundResource(R.drawable.logo_google)
            mainText.setTextColor(ContextCompat.getColor(getJoypleActivity(), R.color.JoypleGoogleTextColor))
            mainText.setText(LanguageDataAdapter.GetInstance().getLocalizeString("ui_profile_sign_in_google"))
        } else if (type == AuthType.APPLE) {
            mainLayout.setBackgroundResource(R.drawable.joyple_apple_btn);
            mainImg.setBackgroundResource(R.drawable.logo_apple)
            mainText.setTextColor(ContextCompat.getColor(getJoypleActivity(), R.color.Black))
            mainText.setText(LanguageDataAdapter.GetInstance().getLocalizeString("ui_profile_sign_in_apple"))
        } else if (type == AuthType.LINE) {
            mainLayout.setBackgroundResource(R.drawable.joyple_line_btn);
            mainImg.setBackgroundResource(R.drawable.logo_line_divider)
            mainText.setText(LanguageDataAdapter.GetInstance().getLocalizeString("ui_profile_sign_in_line"))
        } else if (type == AuthType.X) {
            mainLayout.setBackgroundResource(R.drawable.joyple_x_btn);
            mainImg.setBackgroundResource(R.drawable.logo_x)
            mainText.setText(LanguageDataAdapter.GetInstance().getLocalizeString("ui_profile_sign_in_x"))
        } else if (type == AuthType.DISCORD) {
            mainLayout.setBackgroundResource(R.drawable.joyple_discord_btn);
            mainImg.setBackgroundResource(R.drawable.logo_discord)
            mainText.setText(LanguageDataAdapter.GetInstance().getLocalizeString("ui_profile_sign_in_discord"))
        } else if (type == AuthType.VTC) {
            mainLayout.setBackgroundResource(R.drawable.joyple_vtc_btn);
            mainImg.setBackgroundResource(R.drawable.logo_vtc)
            // VTC uses a fixed literal label rather than a localized string, so it does not follow
            // the language setting.
            mainText.setText("Sign in with GoPlayID")
        } else {
            return
        }

        mainButton.setOnClickListener(View.OnClickListener { onClickListener(type) })

        // If addLayout was not found in the root view, the styled item is dropped silently.
        addLayout?.addView(mainView)
    }

    private fun onClickListener(type : AuthType){
        // If flagStartSync returns false, the tap is ignored. Every path that gets past this point
        // must later release the flag. The email branch releases it right away, and the
        // third-party branch releases it in the link callback.
        if(!flagStartSync()) return

        if (type == AuthType.EMAIL) {
            fragmentSwitch(JoypleRegisterNEnrollFragment(getJoypleActivity(), FragmentType.JOYPLE_ENROLL))
            flagEndSync()
            return
        }
        // The flag is still held here; requestThirdPartyConnect releases it.
        requestThirdPartyConnect(type)
    }

    private fun requestThirdPartyConnect(type : AuthType){
        Joyple.Auth.LinkServiceWithAuthType(getJoypleActivity(), type) { result ->
            getJoypleActivity().flagEndSync()

            // isSuccess is compared with true, so a null value is treated as failure.
            if (result.isSuccess == true) {
                // The completion dialog appears only if this profile request also succeeds. A
                // failed profile request leaves the screen open with no message.
                Joyple.User.RequestProfile(getJoypleActivity())
                { profileResult ->
                    if (profileResult.isSuccess == true) {
                        val strLanguageData: LanguageDataAdapter = LanguageDataAdapter.GetInstance()
                        JoypleDialog.Builder(getJoypleActivity()).setTitle(strLanguageData.getLocalizeString("facebook_sign_in_termination_link_complete_title")).setMainContent(strLanguageData.getLocalizeString("facebook_sign_in_termination_link_complete_message"))

                            .setPositiveButton(strLanguageData.getLocalizeString("facebook_registration_confirm"))
                        { dialog, which ->
                            setResult(15010)
                            finish()
                        }.create().show()
                    }
                }
            } else {
                // Only error codes -122 and -121 show a dialog. Any other failure returns with no
                // feedback.
                if (result.errorCode == -122 || result.errorCode == -121) {
                    val strLanguageData: LanguageDataAdapter = LanguageDataAdapter.GetInstance()

                    // Back press is disallowed and the confirm handler is empty. The screen stays
                    // open so the user can pick another type.
                    JoypleDialog.Builder(getJoypleActivity())
                        .setAllowBackPress(false)
                        .setTitle(strLanguageData.getLocalizeString("facebook_sign_in_termination_already_another_link_title"))
                        .setMainContent(strLanguageData.getLocalizeString("facebook_sign_in_termination_already_another_link_message"))

                        .setPositiveButton(strLanguageData.getLocalizeString("facebook_registration_confirm"))
                        { dialog, which -> }.create().show()
                }
            }
        }
    }

    /**
     * Only the scroll background and the message text are themed. The connect buttons keep their
     * own drawables.
     */
    private fun setTheme() {
        val colorSet: ThemeColors

        // When no auth info is stored, the DARK theme is used. Otherwise the theme comes from that
        // auth info.
        if (JoypleGameInfoManager.GetInstance().getJoypleAuthInfo() == null) {
            colorSet = JoypleThemeType.getThemeColors(JoypleThemeType.DARK, getJoypleActivity())
        } else {
            colorSet = JoypleThemeType.getThemeColors(JoypleGameInfoManager.GetInstance().joypleAuthInfo.theme, getJoypleActivity())
        }
        scrollView?.setBackgroundColor(colorSet.bgColor);
        linkText?.setTextColor(colorSet.textColor);
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // With no root view there is nothing to bind, so the fragment finishes and returns null.
        if(getRootView() == null){
            finish()
            return null
        }

        scrollView = getRootView()?.findViewById<LockableScrollView?>(JR.id("joyple_restriction_link_scroll"))
        addLayout = getRootView()?.findViewById<LinearLayout?>(JR.id("joyple_restriction_add_layout"))
        linkText = getRootView()?.findViewById<LocalTextView?>(JR.id("joyple_restriction_account_link_text"))

        // These three labels are looked up in the layout and only given localized text. They get
        // no click handling here.
        var googleLinkText: LocalTextView? = getRootView()?.findViewById<LocalTextView?>(JR.id("joyple_link_google"))
        var appleLinkText: LocalTextView? = getRootView()?.findViewById<LocalTextView?>(JR.id("joyple_link_apple"))
        var emailLinkText: LocalTextView? = getRootView()?.findViewById<LocalTextView?>(JR.id("joyple_link_email"))

        googleLinkText?.setLocalText(LanguageDataAdapter.GetInstance().getLocalizeString("ui_profile_sign_in_google"))
        appleLinkText?.setLocalText(LanguageDataAdapter.GetInstance().getLocalizeString("ui_profile_sign_in_apple"))
        emailLinkText?.setLocalText(LanguageDataAdapter.GetInstance().getLocalizeString("ui_profile_sign_in_email"))

        linkText?.setLocalText(LanguageDataAdapter.GetInstance().getLocalizeString("facebook_sign_in_termination_link_account_message"));

        // Scrolling is turned on explicitly because LockableScrollView can have it disabled.
        scrollView?.setScrollingEnabled(true)

        val authInfo = JoypleGameInfoManager.GetInstance().getJoypleAuthInfo()
        if (authInfo != null) {
            // Buttons are added in the order of authInfo.ui. A type listed twice produces two
            // buttons. When authInfo is null, no buttons are added.
            for (mLoginLayout in authInfo.ui) {
                // Enum valueOf throws IllegalArgumentException if loginTypeCode does not exactly
                // match an AuthType constant name.
                var type = AuthType.valueOf(mLoginLayout.loginTypeCode)
                addConnectLayout(type)
            }
        }

        // The theme is applied last, after scrollView and linkText have been bound. Calling it
        // earlier would find both fields null and change nothing.
        setTheme()

        return getRootView()
    }
}
