/*
 * Shows a login screen with one button per sign-in provider, starts the chosen login through
 * Joyple.Auth.LoginWithType, and reports the outcome to the hosting activity. onCreateView looks
 * up the rows, buttons and labels and sets localized label text. It then calls viewInit, which
 * attaches one shared click listener, shows only the provider rows that JoypleGameInfoManager
 * lists, and sets up the email login view. Clicks must pass flagStartSync first. Provider logins
 * and email results all end in _authorizationCallback, which calls flagEndSync and then either
 * finishes with a result code or restores the screen.
 */
package com.galvano.platform.account.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.galvano.platform.Joyple
import com.galvano.platform.account.ui.common.BaseFragment
import com.galvano.platform.account.ui.common.FragmentType
import com.galvano.platform.account.ui.common.JoypleActivity
import com.galvano.platform.account.ui.custom.LocalTextView
import com.galvano.platform.account.ui.custom.LockableScrollView
import com.galvano.platform.account.ui.view.JoypleEmailLoginView
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.core.AuthType
import com.galvano.platform.common.core.IJoypleResultCallback
import com.galvano.platform.common.core.JR
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.database.LanguageDataAdapter
import com.galvano.platform.common.internal.JoypleDialog
import com.galvano.platform.common.log.JoypleLogger
import com.galvano.platform.common.utils.JoypleUtil
import com.galvano.platform.common.utils.MessageUtils

class JoypleLoginFragment(joypleActivity: JoypleActivity) : BaseFragment(
    joypleActivity,
    FragmentType.JOYPLE_LOGIN,
    JR.layout("fragment_joyple_login")
) {
    companion object {
        private const val TAG = "JoypleLoginFragment2"
    }

    /**
     * Nullable because findViewById returns null when the layout lacks the id; every use below is
     * null-checked, so a layout without a given provider still works.
     */
    private var _mainScroll: LockableScrollView? = null

    /**
     * Row containers whose visibility viewInit toggles from the provider list, separate from the
     * clickable _btn views inside them.
     */
    private var _layoutGoogle: RelativeLayout? = null
    private var _layoutFacebook: RelativeLayout? = null
    private var _layoutApple: RelativeLayout? = null
    private var _layoutVtc: RelativeLayout? = null
    private var _layoutLine: RelativeLayout? = null
    private var _layoutX: RelativeLayout? = null
    private var _layoutDiscord: RelativeLayout? = null
    private var _layoutGuest: RelativeLayout? = null

    /**
     * Click targets that share _onClickListener. Email has a button but no row field, so its
     * visibility is never changed here.
     */
    private var _btnGoogle: RelativeLayout? = null
    private var _btnFacebook: RelativeLayout? = null
    private var _btnEmail: RelativeLayout? = null
    private var _btnApple: RelativeLayout? = null
    private var _btnVtc: RelativeLayout? = null
    private var _btnLine: RelativeLayout? = null
    private var _btnX: RelativeLayout? = null
    private var _btnDiscord: RelativeLayout? = null
    private var _btnGuest: RelativeLayout? = null

    private var _joypleEmailLoginView: JoypleEmailLoginView? = null

    /**
     * One listener serves every button and picks the action by comparing view ids. The first
     * matching branch returns, so at most one action runs per click.
     */
    private val  _onClickListener = View.OnClickListener { v ->
        if (activity == null) return@OnClickListener
        // When flagStartSync returns false, the click is dropped. It is paired with flagEndSync in
        // _authorizationCallback and in the email branch.
        if (!flagStartSync()) {
            return@OnClickListener
        }
        val viewId = v.id

        // Facebook does not start a login here; it switches to a separate fragment instead.
        if (_btnFacebook != null && viewId == _btnFacebook!!.id) {
            fragmentSwitch(JoypleFacebookRestrictionFragment(joypleActivity))
            return@OnClickListener
        }

        // The flag is released immediately because the email view only takes over input here. Its
        // eventual result reaches _authorizationCallback through the listener set in viewInit.
        if (_btnEmail != null && viewId == _btnEmail!!.id) {
            _joypleEmailLoginView?.onClickEmail()
            flagEndSync()
            return@OnClickListener
        }

        // The provider logins differ only in AuthType. Each passes the same callback, so success
        // and error handling are shared.
        if (_btnGoogle != null && viewId == _btnGoogle!!.id) {
            Joyple.Auth.LoginWithType(activity, AuthType.GOOGLE, _authorizationCallback)
            return@OnClickListener
        }
        if (_btnApple != null && viewId == _btnApple!!.id) {
            Joyple.Auth.LoginWithType(activity, AuthType.APPLE, _authorizationCallback)
            return@OnClickListener
        }
        if (_btnLine != null && viewId == _btnLine!!.id) {
            Joyple.Auth.LoginWithType(activity, AuthType.LINE, _authorizationCallback)
            return@OnClickListener
        }
        if (_btnX != null && viewId == _btnX!!.id) {
            Joyple.Auth.LoginWithType(activity, AuthType.X, _authorizationCallback)
            return@OnClickListener
        }
        if (_btnDiscord != null && viewId == _btnDiscord!!.id) {
            Joyple.Auth.LoginWithType(activity, AuthType.DISCORD, _authorizationCallback)
            return@OnClickListener
        }
        if (_btnVtc != null && viewId == _btnVtc!!.id) {
            Joyple.Auth.LoginWithType(activity, AuthType.VTC, _authorizationCallback)
            return@OnClickListener
        }
        if (_btnGuest != null && viewId == _btnGuest!!.id) {
            Joyple.Auth.LoginWithType(activity, AuthType.GUEST, _authorizationCallback)
            return@OnClickListener
        }
    }

    /**
     * Handles results for every provider login and for the email view, so a change here affects
     * all sign-in paths.
     */
    private val _authorizationCallback: IJoypleResultCallback<Void> =
        IJoypleResultCallback<Void> { result ->
            flagEndSync()

            // The success path calls setResult and finish directly on the callback's thread rather
            // than through runUIThread, and it ignores any exception they throw.
            if (result.isSuccess) {
                try {
                    // Result code 15010 marks success; the failure path below uses 15012 and
                    // attaches error extras.
                    setResult(15010)
                    finish()
                } catch (_: Exception) {
                }

                return@IJoypleResultCallback
            }

            // Failure handling touches views, dialogs and toasts, so it is posted to the UI
            // thread.
            JoypleUtil.runUIThread {
                when (result.errorCode) {
                    // These errors close the login screen and pass the error back to the caller
                    -555, -554, -552, -517, -104,
                    -531, -530, -529, -528 -> {
                        // The caller reads the failure from the "error_code" and "error_msg"
                        // extras.
                        val intent = Intent()
                        intent.putExtra("error_code", result.errorCode)
                        intent.putExtra("error_msg", result.errorMessage)
                        setResult(15012, intent)
                        finish()
                    }

                    -551 -> {
                        // This case shows a localized dialog and leaves button state and main
                        // visibility as they were.
                        JoypleDialog.Builder(joypleActivity)
                            .setTitle(
                                LanguageDataAdapter.GetInstance()
                                    .getLocalizeString("alert_duplication_account_head_label_title")
                            )
                            .setMainContent(
                                LanguageDataAdapter.GetInstance()
                                    .getLocalizeString("alert_custom_tab_not_supported")
                            )
                            .create().show()
                    }

                    -501 -> {
                        // -501 restores the buttons and main view without showing a toast.
                        setBtnEnable(true)
                        setMainVisibility(View.VISIBLE)
                    }

                    else -> {
                        // Any code not listed above restores the screen and shows a toast built
                        // from the error code.
                        setBtnEnable(true)
                        setMainVisibility(View.VISIBLE)
                        MessageUtils.showErrorToast(getActivity(), result.errorCode)
                    }
                }
            }
        }

    private fun isDuplicateBtn(v: View): Boolean {
        val viewId = v.id
        if (_btnFacebook == null || viewId != _btnFacebook!!.id) {
            if (_btnEmail == null || viewId != _btnEmail!!.id) {
                return !joypleActivity.flagStartSync()
            }
        }
        return false
    }

    /**
     * Skips null buttons. With true, it undoes any earlier disabling so the user can pick again
     * after a failed login.
     */
    private fun setBtnEnable(enable: Boolean) {
        if (_btnGoogle != null) _btnGoogle!!.isEnabled = enable
        if (_btnFacebook != null) _btnFacebook!!.isEnabled = enable
        if (_btnEmail != null) _btnEmail!!.isEnabled = enable
        if (_btnApple != null) _btnApple!!.isEnabled = enable
        if (_btnVtc != null) _btnVtc!!.isEnabled = enable
        if (_btnLine != null) _btnLine!!.isEnabled = enable
        if (_btnX != null) _btnX!!.isEnabled = enable
        if (_btnDiscord != null) _btnDiscord!!.isEnabled = enable
        if (_btnGuest != null) _btnGuest!!.isEnabled = enable
    }

    /**
     * Must run after onCreateView has filled the fields, because every step here reads them.
     */
    private fun viewInit() {
        if (_btnGoogle != null) _btnGoogle!!.setOnClickListener(_onClickListener)
        if (_btnFacebook != null) _btnFacebook!!.setOnClickListener(_onClickListener)
        if (_btnEmail != null) _btnEmail!!.setOnClickListener(_onClickListener)
        if (_btnApple != null) _btnApple!!.setOnClickListener(_onClickListener)
        if (_btnVtc != null) _btnVtc!!.setOnClickListener(_onClickListener)
        if (_btnLine != null) _btnLine!!.setOnClickListener(_onClickListener)
        if (_btnX != null) _btnX!!.setOnClickListener(_onClickListener)
        if (_btnDiscord != null) _btnDiscord!!.setOnClickListener(_onClickListener)
        if (_btnGuest != null) _btnGuest!!.setOnClickListener(_onClickListener)

        // Scrolling is switched on each time the view is initialised.
        _mainScroll?.setScrollingEnabled(true)

        // Hide All Buttons First
        _layoutGoogle?.visibility = View.GONE
        // Rows are reset to GONE before the provider loop, so only the listed providers end up
        // visible. The guest row is not in this reset, so its visibility comes from the layout.
        _layoutFacebook?.visibility = View.GONE
        _layoutApple?.visibility = View.GONE
        _layoutLine?.visibility = View.GONE
        _layoutX?.visibility = View.GONE
        _layoutDiscord?.visibility = View.GONE
        _layoutVtc?.visibility = View.GONE

        // Example: if the list holds GOOGLE and APPLE, only those two rows become visible, and the
        // Facebook, LINE, X, Discord and VTC rows stay GONE.
        val authProviders = JoypleGameInfoManager.GetInstance().authProviders

        // An entry whose type has no case here, such as GUEST or an unknown type, is only logged
        // and changes no row. Duplicate entries just set VISIBLE again.
        for (info in authProviders) {
            when (info.authType) {
                AuthType.GOOGLE -> {
                    _layoutGoogle?.visibility = View.VISIBLE
                }

                AuthType.FACEBOOK -> {
                    _layoutFacebook?.visibility = View.VISIBLE
                }

                AuthType.APPLE -> {
                    _layoutApple?.visibility = View.VISIBLE
                }

                AuthType.LINE -> {
                    _layoutLine?.visibility = View.VISIBLE
                }
                AuthType.X -> {
                    _layoutX?.visibility = View.VISIBLE
                }

                AuthType.DISCORD -> {
                    _layoutDiscord?.visibility = View.VISIBLE
                }

                AuthType.VTC -> {
                    _layoutVtc?.visibility = View.VISIBLE
                }

                else -> JoypleLogger.d("Not Support AuthType: " + info.authType)
            }
        }

        // When the fragment view is recreated, the existing email view is re-initialised against
        // the new rootView rather than rebuilt.
        if (_joypleEmailLoginView != null) {
            _joypleEmailLoginView!!.init(rootView)
        } else {
            // Only a newly built email view gets the result listener. A reused view keeps the
            // listener it was given on first creation.
            _joypleEmailLoginView = JoypleEmailLoginView(joypleActivity)
            _joypleEmailLoginView!!.init(rootView)

            if (_joypleEmailLoginView != null) {
                _joypleEmailLoginView!!.setEmailResultLisener(object : JoypleEmailLoginView.EmailResultLisener {
                    override fun onResult(result: JoypleResult<Void?>) {
                        // Email results go through the same handler as provider logins, so they
                        // get the same flagEndSync, finish and error handling.
                        _authorizationCallback.onResult(result)
                    }
                })
            }
        }
    }

    /**
     * Order matters: lookups first, then label text, then viewInit, which relies on the looked-up
     * fields.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // If no root view exists after the base call, the fragment finishes and returns null
        // instead of building an empty screen.
        if (rootView == null) {
            finish()
            return null
        }

        // JR.id resolves ids by name at runtime. A name missing from the layout gives null rather
        // than failing the build.
        _mainScroll = rootView!!.findViewById(JR.id("joyple_login_scroll"))

        _layoutGoogle = rootView!!.findViewById(JR.id("joyple_login_google_layout"))
        _layoutFacebook = rootView!!.findViewById(JR.id("joyple_login_facebook_layout"))
        _layoutApple = rootView!!.findViewById(JR.id("joyple_login_apple_layout"))
        _layoutVtc = rootView!!.findViewById(JR.id("joyple_login_vtc_layout"))
        _layoutLine = rootView!!.findViewById(JR.id("joyple_login_line_layout"))
        _layoutX = rootView!!.findViewById(JR.id("joyple_login_x_layout"))
        _layoutDiscord = rootView!!.findViewById(JR.id("joyple_login_discord_layout"))
        _layoutGuest = rootView!!.findViewById(JR.id("joyple_login_guest_layout"))

        _btnGoogle = rootView!!.findViewById(JR.id("joyple_login_google_btn"))
        _btnFacebook = rootView!!.findViewById(JR.id("joyple_login_facebook_btn"))
        _btnEmail = rootView!!.findViewById(JR.id("joyple_login_email_btn"))
        _btnApple = rootView!!.findViewById(JR.id("joyple_login_apple_btn"))
        _btnLine = rootView!!.findViewById(JR.id("joyple_login_line_btn"))
        _btnX = rootView!!.findViewById(JR.id("joyple_login_x_btn"))
        _btnDiscord = rootView!!.findViewById(JR.id("joyple_login_discord_btn"))
        _btnVtc = rootView!!.findViewById(JR.id("joyple_login_vtc_btn"))
        _btnGuest = rootView!!.findViewById(JR.id("joyple_login_guest_btn"))

        // Labels get their text from LanguageDataAdapter keys. A label missing from the layout is
        // skipped by the safe call.
        val tv = rootView!!.findViewById<LocalTextView>(JR.id("joyple_sign_in_google"))
        tv?.setLocalText(LanguageDataAdapter.GetInstance().getLocalizeString("ui_profile_sign_in_google"))
        // The Facebook label uses a termination-notice key instead of a sign-in key, which matches
        // the click routing Facebook to a separate fragment.
        val tvFacebook = rootView!!.findViewById<LocalTextView>(JR.id("joyple_sign_in_facebook"))
        tvFacebook?.setLocalText(
            LanguageDataAdapter.GetInstance().getLocalizeString("facebook_sign_in_termination_notice")
        )
        val tvEmail = rootView!!.findViewById<LocalTextView>(JR.id("joyple_sign_in_email"))
        tvEmail?.setLocalText(LanguageDataAdapter.GetInstance().getLocalizeString("ui_profile_sign_in_email"))
        val tvApple = rootView!!.findViewById<LocalTextView>(JR.id("joyple_sign_in_apple"))
        tvApple?.setLocalText(LanguageDataAdapter.GetInstance().getLocalizeString("ui_profile_sign_in_apple"))
        val tvLine = rootView!!.findViewById<LocalTextView>(JR.id("joyple_sign_in_line"))
        tvLine?.setLocalText(LanguageDataAdapter.GetInstance().getLocalizeString("ui_profile_sign_in_line"))
        val tvX = rootView!!.findViewById<LocalTextView>(JR.id("joyple_sign_in_x"))
        tvX?.setLocalText(LanguageDataAdapter.GetInstance().getLocalizeString("ui_profile_sign_in_x"))
        val tvDiscord = rootView!!.findViewById<LocalTextView>(JR.id("joyple_sign_in_discord"))
        tvDiscord?.setLocalText(LanguageDataAdapter.GetInstance().getLocalizeString("ui_profile_sign_in_discord"))
        val tvGuest = rootView!!.findViewById<LocalTextView>(JR.id("joyple_sign_in_guest"))
        tvGuest?.setLocalText(LanguageDataAdapter.GetInstance().getLocalizeString("ui_profile_sign_in_guest"))

        // Runs on every view creation, so listeners, visibility and the email view are set up
        // again each time.
        viewInit()
        return rootView
    }
}
