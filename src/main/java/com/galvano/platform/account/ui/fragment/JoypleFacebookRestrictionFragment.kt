/*
 * Shows a notice that Facebook sign-in has ended, with one button that signs in with Facebook.
 * onCreateView fills the title, message and button text and wires the button, which takes the
 * flagStartSync guard and calls requestLogin. The login callback releases the guard through the
 * activity's flagEndSync. After a successful login, the linked services decide whether the user
 * goes on to JoypleFacebookRestrictionLinkFragment or gets a closing dialog.
 */
package com.galvano.platform.account.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.compose.runtime.internal.StabilityInferred

import com.galvano.platform.Joyple
import com.galvano.platform.account.net.Profile
import com.galvano.platform.account.ui.common.BaseFragment
import com.galvano.platform.account.ui.common.FragmentType
import com.galvano.platform.account.ui.common.JoypleActivity
import com.galvano.platform.account.ui.custom.LocalTextView
import com.galvano.platform.common.core.AuthType
import com.galvano.platform.common.core.JR
import com.galvano.platform.common.database.LanguageDataAdapter
import com.galvano.platform.common.internal.JoypleDialog
import com.galvano.platform.common.utils.MessageUtils

@StabilityInferred(parameters = 0)
class JoypleFacebookRestrictionFragment(joypleActivity: JoypleActivity) : BaseFragment(
    joypleActivity,
    FragmentType.JOYPLE_FACEBOOK_RESTRICTION,
    JR.layout("fragment_joyple_facebook_restriction")
) {
    /**
     * Returns true when at least one linked service is neither facebook nor guest, compared
     * against the lowercased enum names; for [guest, google] it returns true, while for [facebook,
     * guest] or an empty list it returns false.
     */
    private fun isFindAnotherAuthType() : Boolean {
        return Profile.getServices().any {
            it.serviceType != AuthType.FACEBOOK.name.lowercase() && it.serviceType != AuthType.GUEST.name.lowercase()
        }
    }

    private fun requestLogin() {
        // flagEndSync is called on the activity first thing in the callback, so the guard taken by
        // the button click is released on every outcome.
        Joyple.Auth.LoginWithType(joypleActivity, AuthType.FACEBOOK) { result ->
            joypleActivity.flagEndSync()

            if (result.isSuccess == false) {
                // Error code -151 gets a dialog whose confirm handler is empty, so the user stays
                // on this screen; any other failure shows an error toast with the server status
                // string and the error code.
                if (result.errorCode == -151) {
                    val dialog = JoypleDialog.Builder(getActivity())
                        .setTitle(
                            LanguageDataAdapter.GetInstance().getLocalizeString("facebook_sign_in_termination_not_connected_title")
                        )
                        .setMainContent(
                            LanguageDataAdapter.GetInstance().getLocalizeString("facebook_sign_in_termination_not_connected_message")
                        )
                        .setPositiveButton(
                            LanguageDataAdapter.GetInstance().getLocalizeString("facebook_registration_confirm")
                        ) { _, _ -> }
                        .create()

                    dialog.show()
                    return@LoginWithType
                } else {
                    MessageUtils.showErrorToast(
                        getActivity(),
                        LanguageDataAdapter.GetInstance().getLocalizeString("joyple_alert_server_status"),
                        result.errorCode
                    )
                }

                return@LoginWithType
            }

            // Services are checked only after a successful login; if any other non-guest service
            // is linked, a dialog built with setAllowBackPress(false) is shown, and its confirm
            // button sets result 15010 and closes the fragment.
            if (isFindAnotherAuthType()) {
                JoypleDialog.Builder(getActivity())
                    .setAllowBackPress(false)
                    .setTitle(
                        LanguageDataAdapter.GetInstance().getLocalizeString(
                            "facebook_sign_in_termination_already_another_facebook_link_title"
                        )
                    )
                    .setMainContent(
                        LanguageDataAdapter.GetInstance().getLocalizeString(
                            "facebook_sign_in_termination_already_another_facebook_link_message"
                        )
                    )
                    .setPositiveButton(
                        LanguageDataAdapter.GetInstance().getLocalizeString("facebook_registration_confirm")
                    ) { _, _ ->
                        setResult(15010)
                        finish()
                    }
                    .create()
                    .show()

                return@LoginWithType
            }

            // Reached only when no service besides facebook or guest is linked; the screen is
            // replaced by the link fragment for the same activity.
            fragmentSwitch(JoypleFacebookRestrictionLinkFragment(joypleActivity))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // A null root view after the base call closes the fragment and returns no view.
        if (getRootView() == null) {
            finish()
            return null
        }

        val btnLogin: RelativeLayout? =
            getRootView()?.findViewById(JR.id("joyple_login_facebook_layout"))
        val txtTitle: LocalTextView? =
            getRootView()?.findViewById(JR.id("joyple_restriction_account_title"))
        val txtMessage: LocalTextView? =
            getRootView()?.findViewById(JR.id("joyple_restriction_account_message"))
        val txtFb: LocalTextView? =
            getRootView()?.findViewById(JR.id("joyple_sign_in_facebook"))

        txtTitle?.setLocalText(
            LanguageDataAdapter.GetInstance().getLocalizeString("facebook_sign_in_termination_message")
        )
        txtMessage?.setLocalText(
            LanguageDataAdapter.GetInstance().getLocalizeString("facebook_sign_in_termination_link_after_login")
        )
        txtFb?.setLocalText(
            LanguageDataAdapter.GetInstance().getLocalizeString("ui_profile_sign_in_facebook")
        )

        btnLogin?.setOnClickListener {
            // A failed flagStartSync drops the tap; otherwise the Facebook login request starts.
            if (!flagStartSync()) {
                return@setOnClickListener
            }

            requestLogin()
        }

        return getRootView()
    }
}
