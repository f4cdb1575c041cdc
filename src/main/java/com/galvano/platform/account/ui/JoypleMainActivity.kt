/*
 * Hosts the account screens (login, account settings, guest account linking and a
 * restriction-linking flow) inside one dimmed window with a title bar and a sliding side menu.
 * onCreate reads the UI type from the intent, binds the views, applies theme colours and adds the
 * first fragment; fragments then call back through fragmentSwitch, fragmentOnStart and
 * fragmentPushBack to change the title and button visibility. A single click listener dispatches
 * every button by view id. Back navigation is guarded by a lock flag that flagStartSync sets and
 * fragmentPushBack clears, and closing reports result code 15012.
 */
package com.galvano.platform.account.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentManager
import com.galvano.platform.Joyple
import com.galvano.platform.account.JoypleThemeType
import com.galvano.platform.account.JoypleUIType
import com.galvano.platform.account.ui.common.BaseFragment
import com.galvano.platform.account.ui.common.FragmentType
import com.galvano.platform.account.ui.common.JoypleActivity
import com.galvano.platform.account.ui.common.ThemeColors
import com.galvano.platform.account.ui.custom.LocalTextView
import com.galvano.platform.account.ui.custom.SlideMenu
import com.galvano.platform.account.ui.fragment.JoypleAccountSettingFragment
import com.galvano.platform.account.ui.fragment.JoypleDeleteAccountFragment
import com.galvano.platform.account.ui.fragment.JoypleFacebookRestrictionLinkFragment
import com.galvano.platform.account.ui.fragment.JoypleLoginFragment
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.core.JR
import com.galvano.platform.common.database.LanguageDataAdapter
import com.galvano.platform.common.log.JoypleLogger
import com.galvano.platform.common.policy.model.JoyplePolicyInfo
import com.galvano.platform.common.policy.model.PolicyType
import com.galvano.platform.common.utils.JoypleUtil
import com.galvano.platform.common.utils.JoypleUtils
import com.galvano.platform.common.utils.MessageUtils
import com.galvano.platform.common.webview.JoypleWebViewManager

/**
 * The view fields stay null until viewInit runs, which is why every use below is null-checked and
 * why onCreate must call viewInit before setTheme and setFragment.
 */
class JoypleMainActivity : JoypleActivity() {
    private var _menuBackground: RelativeLayout? = null
    private var _mainTitle: RelativeLayout? = null
    private var _mainLayout: RelativeLayout? = null
    private var _slidingMenu: SlideMenu? = null
    private var _btnMenu: RelativeLayout? = null
    private var _btnBack: RelativeLayout? = null
    private var _btnClose: RelativeLayout? = null
    private var _btnBackImg: ImageView? = null
    private var _btnMenuImg: ImageView? = null
    private var _btnCloseImg: ImageView? = null
    private var _layoutGames: RelativeLayout? = null
    private var _layoutCommunity: RelativeLayout? = null
    private var _layoutGDPR: RelativeLayout? = null
    private var _btnGames: ImageButton? = null
    private var _btnCommunity: ImageButton? = null
    private var _btnHelp: ImageButton? = null
    private var _btnClauses: ImageButton? = null
    private var _btnDelete: ImageButton? = null
    private var _btnGDPR: ImageButton? = null
    private var _txtTitle: LocalTextView? = null
    private var _txtGames: LocalTextView? = null
    private var _txtCommunity: LocalTextView? = null
    private var _txtHelp: LocalTextView? = null
    private var _txtClauses: LocalTextView? = null
    private var _txtDelete: LocalTextView? = null

    private var _mainBackground: RelativeLayout? = null
    private var _mainTitleDivider: View? = null

    /**
     * Set by flagStartSync and cleared by flagEndSync, always while holding _btnSyncLock, so only
     * one back action runs until fragmentPushBack releases it.
     */
    private var _isBtnSyncLock = false
    private val _btnSyncLock = Any()

    /**
     * Taken from the launching intent in onCreate and kept for the activity's life; setMainTitle
     * and fragmentPushBack read it to pick the login title and to re-show the menu button.
     */
    private var _mainUiType = JoypleUIType.LOGIN_UI
    /**
     * Type of the root fragment added by setFragment; fragmentSwitch changes it only when the
     * restriction-link fragment is shown, which then blocks onBackPressed.
     */
    private var _mainFragmentType = FragmentType.JOYPLE_LOGIN


    /**
     * One listener serves every clickable view: it compares the clicked id with each bound view's
     * id in turn and returns after the first match, so a view id matching none does nothing.
     */
    private val _onClickListener = View.OnClickListener(fun(view: View) {
        view.run {
            val id = id

            // Tapping the background outside the content only dismisses the soft keyboard.
            _mainBackground?.run {
                if(id == this.id) {
                    hideSoftKeyboard(view)
                    return
                }
            }

            // The back button goes straight to fragmentPushBack without taking the sync flag;
            // fragmentPushBack clears it anyway.
            _btnBack?.run {
                if(id == this.id) {
                    fragmentPushBack()
                    return
                }
            }

            // Toggles the side menu based on its current shown state.
            _btnMenu?.run {
                if(id == this.id) {
                    _slidingMenu?.run {
                        if(isShowMenu) {
                            _slidingMenu?.closeMenu()
                        } else {
                            _slidingMenu?.openMenu()
                        }
                    }

                    return
                }
            }

            _btnGames?.run {
                if(id == this.id) {
                    // The language suffix from getUrlWithLanguage is appended to the games page
                    // address before it opens in the web view with the localized title.
                    var url = getUrlWithLanguage("http://games.example/?platform=Y")
                    val title = LanguageDataAdapter.GetInstance().getLocalizeString("ui_joycitygame_joycitygame_top_title")
                    JoypleWebViewManager.GetInstance().showWebView(this@JoypleMainActivity, true, url, title, null);

                    return
                }
            }
            _btnCommunity?.run {
                if(id == this.id) {
                    // The community address arrives asynchronously; on failure nothing is shown,
                    // and on success the content is used as the URL string.
                    JoypleGameInfoManager.GetInstance().requestCommunityUrl {
                        if(!it.isSuccess) return@requestCommunityUrl

                        Joyple.Common.ShowWebview(this@JoypleMainActivity, it.content as String, null)
                    }

                    return
                }
            }
            _btnHelp?.run {
                if(id == this.id) {
                    var customerGameNickName = ""
                    var customerGameServerName = ""
                    var customerUserFieldsJson = ""
                    // Customer nickname, server name and user-field data are sent only while the
                    // root screen is account settings; from any other screen the three stay empty.
                    if(_mainFragmentType == FragmentType.JOYPLE_ACCOUNT_SETTING) {
                        customerGameNickName = JoypleGameInfoManager.GetInstance().customerGameNickName
                        customerGameServerName = JoypleGameInfoManager.GetInstance().customerGameServerName
                        customerUserFieldsJson = JoypleGameInfoManager.GetInstance().customerUserFieldsJson;
                    }

                    // The async UI state is reset before the customer-service screen opens.
                    JoypleUtils.resetAsyncJoypleUI()
                    Joyple.Auth.ShowCustomerServiceByUI(this@JoypleMainActivity, customerGameNickName, customerGameServerName, customerUserFieldsJson, {})

                    return
                }
            }
            _btnClauses?.run {
                if(id == this.id) {
                    Joyple.Common.RequestPolicyInfo(this@JoypleMainActivity) {
                        var termUrl = ""
                        // A failed policy request shows an error toast with its code and opens
                        // nothing.
                        if(!it.isSuccess) {
                            MessageUtils.showErrorToast(this@JoypleMainActivity, it.errorCode);
                            return@RequestPolicyInfo
                        }

                        // A null policy list is treated as empty, so the loop below simply finds
                        // no URL.
                        @Suppress("UNCHECKED_CAST")
                        val policyList = it.content as List<JoyplePolicyInfo>? ?: ArrayList()

                        // Every policy is scanned and each SERVICE or SERVICE_AD match overwrites
                        // termUrl, so the last match in list order is the one opened; with no
                        // match termUrl stays as initialised.
                        for (policy in policyList) {
                            if (policy.type == PolicyType.SERVICE_AD || policy.type == PolicyType.SERVICE) {
                                termUrl = policy.url
                            }
                        }

                        Joyple.Common.ShowWebview(this@JoypleMainActivity, termUrl, null)
                    }
                    return
                }
            }
            _btnDelete?.run {
                if(id == this.id) {
                    // The menu is closed first so the delete-account fragment is not left behind
                    // an open menu.
                    _slidingMenu?.closeMenu()
                    fragmentSwitch(JoypleDeleteAccountFragment(this@JoypleMainActivity))

                    return
                }
            }
            _btnGDPR?.run {
                if(id == this.id) {
                    // Opens the privacy options form; its row is only visible when viewInit found
                    // the requirement to be true.
                    Joyple.IAA.ShowPrivacyOptionsForm(this@JoypleMainActivity) {}

                    return
                }
            }

            _btnClose?.run {
                if(id == this.id) {
                    // If the top back-stack entry is the restriction fragment, close acts as back
                    // and returns to the previous fragment instead of ending the activity.
                    val backStackCount = _fragmentManager.backStackEntryCount
                    if(backStackCount > 0) {
                        val entryName = _fragmentManager.getBackStackEntryAt(backStackCount - 1).name
                        if(entryName?.let { FragmentType.valueOf(it) } == FragmentType.JOYPLE_FACEBOOK_RESTRICTION) {
                            fragmentPushBack()
                            return
                        }
                    }

                    // Otherwise the activity ends with result code 15012, the same code
                    // fragmentPushBack uses when the stack is exhausted.
                    setResult(15012)
                    finish()
                    return
                }
            }
        }
    })

    /**
     * Sets up the window, binds the views and shows the first fragment; order matters because
     * setTheme and setFragment only touch views that viewInit has already bound.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without the stored main context the activity ends immediately, before any view is
        // created.
        if (JoypleGameInfoManager.GetInstance().mainContext == null) {
            JoypleLogger.d(TAG + "Galvano.getStaticContext() is null")
            finish()
            return
        }

        val window = window
        // A freshly built LayoutParams replaces the window attributes, keeping only the dim-behind
        // flag with half dimming plus what the next lines set.
        val wlp = WindowManager.LayoutParams()
        wlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND

        wlp.dimAmount = 0.5f
        window.attributes = wlp
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        JoypleUtil.hideSoftHomeKey(window.decorView, window.decorView.systemUiVisibility);

        setContentView(getViewWithCustomMenu())
        // Hands the id of the fragment container inside the inflated layout to the inherited
        // setter.
        setContentViewId(JR.id("joyple_main_content"))

        val intent = intent
        val extras = intent.extras

        // With no extras _mainUiType keeps LOGIN_UI; with extras but no key the LOGIN_UI value is
        // the default, so both cases start at login.
        extras?.run {
            val uiTypeInt = extras.getInt("joyple_main_ui_type", JoypleUIType.LOGIN_UI.loginUIType)
            _mainUiType = JoypleUIType.valueOf(uiTypeInt)
        }

        viewInit()
        setTheme()
        setFragment(_mainUiType)
    }

    override fun onBackPressed() {
        // While the restriction-link screen is the main fragment the hardware back key is ignored
        // entirely.
        if (_mainFragmentType == FragmentType.JOYPLE_FACEBOOK_RESTRICTION_LINK) return;

        // Only the first back press gets through until fragmentPushBack clears the flag, so rapid
        // presses cannot pop several fragments.
        if (flagStartSync()) {
            fragmentPushBack()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        MessageUtils.clear()
    }

    /**
     * Layer-type fragments swap the menu button for the back button; fragmentPushBack later
     * reverses this.
     */
    override fun fragmentOnStart(fragment: BaseFragment) {
        if (fragment.fragmentType.menuType == FragmentType.MenuType.LAYER) {
            if (_btnBack != null) {
                _btnBack!!.visibility = View.VISIBLE
            }
            if (_btnMenu != null) {
                _btnMenu!!.visibility = View.INVISIBLE
            }
        }
    }

    override fun fragmentFinish(fragment: BaseFragment) {
        finish()
    }

    /**
     * The title follows the new fragment's type; switching to the restriction-link fragment also
     * makes it the main type and hides close, so both back and close are disabled for it.
     */
    override fun fragmentSwitch(newFragment: BaseFragment) {
        switchFragment(newFragment)
        setMainTitle(newFragment.fragmentType)

        if (newFragment.fragmentType == FragmentType.JOYPLE_FACEBOOK_RESTRICTION_LINK) {
            _mainFragmentType = FragmentType.JOYPLE_FACEBOOK_RESTRICTION_LINK
            if (_btnClose != null) {
                _btnClose!!.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Runs on the UI thread and handles one back step: it first releases the sync flag, then
     * either closes an open menu or pops the fragment stack, finishing with result 15012 when
     * nothing is left to pop.
     */
    override fun fragmentPushBack() {
        JoypleUtil.runUIThread {
            var entryCount: Int
            var entryName: String?
            var entryType: FragmentType

            flagEndSync()

            if (_mainBackground != null) {
                hideSoftKeyboard(_mainBackground!!)
            }

            // An open menu consumes the back step; the fragment stack is left untouched.
            if (_slidingMenu != null && _slidingMenu!!.isShowMenu) {
                if (_slidingMenu != null) {
                    _slidingMenu!!.closeMenu()
                }
            } else {
                entryCount = _fragmentManager.backStackEntryCount
                // An empty back stack means the root fragment is showing, so back ends the
                // activity.
                if (entryCount == 0) {
                    setResult(15012)
                    finish()
                } else {
                    entryName = _fragmentManager.getBackStackEntryAt(entryCount - 1).name
                    if (entryName == null) {
                        entryName = ""
                    }

                    // A top entry without a name is treated like an empty stack and ends the
                    // activity.
                    if (entryName.isEmpty()) {
                        setResult(15012)
                        finish()
                    } else {
                        entryType = FragmentType.valueOf(entryName)
                        // The restriction-link entry is never popped here; the flag has already
                        // been released above.
                        if(entryType == FragmentType.JOYPLE_FACEBOOK_RESTRICTION_LINK) return@runUIThread

                        // A PASS entry is skipped together with the entry below it: with entries
                        // X, A, B where B is PASS, the name at index 1 is A and the inclusive pop
                        // removes B and A, leaving X.
                        if (entryCount > 1 && entryType.backType === FragmentType.BackType.PASS) {
                            val backStackEntry =
                                _fragmentManager.getBackStackEntryAt(entryCount - 2)
                            _fragmentManager.popBackStack(backStackEntry.name,
                                FragmentManager.POP_BACK_STACK_INCLUSIVE)
                            // The title goes back to the root fragment's title, not the title of
                            // whatever entry is now on top.
                            setMainTitle(_mainFragmentType)
                        } else {
                            _fragmentManager.popBackStack()
                            setMainTitle(_mainFragmentType)
                        }

                        // After a pop the back button is hidden and, for the account-setting and
                        // guest-link UIs, the menu button returns, reversing what fragmentOnStart
                        // did for layer fragments.
                        if (_btnBack != null) {
                            _btnBack!!.visibility = View.INVISIBLE
                        }

                        if (_mainUiType === JoypleUIType.ACCOUNT_SETTING_UI || _mainUiType === JoypleUIType.GUEST_ACCOUNT_LINK_UI) {
                            if (_btnMenu != null) {
                                _btnMenu!!.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }
        }
    }

    override val mainFragment: FragmentType
        get() = _mainFragmentType

    override fun setMainVisibility(visibility: Int) {
        // Posted to the UI thread so callers on any thread can use it; before viewInit binds the
        // layout the call does nothing.
        JoypleUtil.runUIThread {
            if (_mainLayout == null) return@runUIThread

            _mainLayout!!.visibility = visibility
        }
    }

    /**
     * Test-and-set under the lock: returns true and sets the flag only if it was clear, false
     * while another back action holds it.
     */
    override fun flagStartSync(): Boolean {
        synchronized(_btnSyncLock) {
            if (!_isBtnSyncLock) {
                _isBtnSyncLock = true
                return true
            }
        }
        return false
    }

    override fun flagEndSync() {
        synchronized(_btnSyncLock) {
            _isBtnSyncLock = false
        }
    }

    /**
     * Appends a lang parameter with a leading '&', so the base must already contain a query; for
     * example "ja" adds "&lang=ja", while a language outside the five listed adds nothing.
     */
    private fun getUrlWithLanguage(baseUrl: String): String {
        val useLanguage = JoypleGameInfoManager.GetInstance().joypleLanguage;
        return baseUrl + when {
            "ko" == useLanguage -> "&lang=ko";
            "en" == useLanguage -> "&lang=en";
            "ja" == useLanguage -> "&lang=ja";
            "zh" == useLanguage -> "&lang=zh";
            "zt" == useLanguage -> "&lang=zt";
            else -> "";
        }
    }

    /**
     * Inflates the main layout without a parent, then inflates the menu using the sliding menu as
     * parent only for layout parameters (not attached) and hands it to setMenu; the returned root
     * becomes the content view.
     */
    private fun getViewWithCustomMenu(): View {
        val contentView = layoutInflater.inflate(JR.layout("joyple_main"), null)
        _slidingMenu = contentView.findViewById(JR.id("joyple_main_base"))
        val menuView = layoutInflater.inflate(JR.layout("joyple_menu"), _slidingMenu, false)
        _slidingMenu?.setMenu(menuView)

        return contentView
    }

    /**
     * Adds the first fragment for the launch UI type, setting _mainFragmentType before
     * setMainTitle so the title matches; a type with no branch adds no fragment.
     */
    private fun setFragment(uiType: JoypleUIType) {
        val fragment: BaseFragment

        when (uiType) {
            // Login and switch-account share one fragment; setMainTitle tells them apart through
            // _mainUiType.
            JoypleUIType.LOGIN_UI, JoypleUIType.SWITCH_ACCOUNT_UI -> {
                fragment = JoypleLoginFragment(this)
                _mainFragmentType = fragment.fragmentType
                setMainTitle(_mainFragmentType)
                addFragment(fragment)
            }

            JoypleUIType.ACCOUNT_SETTING_UI -> {
                if (_btnMenu != null) {
                    _btnMenu!!.visibility = View.VISIBLE
                }
                fragment = JoypleAccountSettingFragment(this, FragmentType.JOYPLE_ACCOUNT_SETTING)
                _mainFragmentType = fragment.fragmentType
                setMainTitle(_mainFragmentType)
                addFragment(fragment)
            }

            // The guest-link UI reuses the account-setting fragment with its own fragment type and
            // keeps the delete entry hidden in the menu.
            JoypleUIType.GUEST_ACCOUNT_LINK_UI -> {
                if (_btnMenu != null) {
                    _btnMenu!!.visibility = View.VISIBLE
                }
                if (_btnDelete != null) {
                    _btnDelete!!.visibility = View.GONE
                }
                if (_txtDelete != null) {
                    _txtDelete!!.visibility = View.GONE
                }

                fragment = JoypleAccountSettingFragment(this,
                    FragmentType.JOYPLE_GUEST_ACCOUNT_LINK_UI)
                _mainFragmentType = fragment.fragmentType
                setMainTitle(_mainFragmentType)
                addFragment(fragment)
            }

            // The restriction-link UI hides close and menu, so leaving it depends on the fragment
            // itself.
            JoypleUIType.FACEBOOK_RESTRICTION_LINK_UI -> {
                if (_btnClose != null) {
                    _btnClose!!.visibility = View.INVISIBLE
                }
                if (_btnMenu != null) {
                    _btnMenu!!.visibility = View.GONE
                }
                if (_btnDelete != null) {
                    _btnDelete!!.visibility = View.GONE
                }

                if (_txtDelete != null) {
                    _txtDelete!!.visibility = View.GONE
                }

                fragment = JoypleFacebookRestrictionLinkFragment(this)
                _mainFragmentType = fragment.fragmentType
                setMainTitle(_mainFragmentType)
                addFragment(fragment)
            }

            else -> {}
        }
    }

    /**
     * Maps a fragment type to a localization key and shows the localized text; for example
     * JOYPLE_LOGIN gives the login title under LOGIN_UI and the switch-account title under
     * SWITCH_ACCOUNT_UI.
     */
    private fun setMainTitle(fragmentType: FragmentType) {
        var mainTitleKey = ""
        when (fragmentType) {
            FragmentType.JOYPLE_LOGIN -> mainTitleKey =
                if (_mainUiType === JoypleUIType.LOGIN_UI) "ui_login_title" else "ui_switch_account_title"
            FragmentType.JOYPLE_ACCOUNT_SETTING -> mainTitleKey =
                "ui_account_settings_title"
            FragmentType.JOYPLE_GUEST_ACCOUNT_LINK_UI -> mainTitleKey =
                "ui_link_account_title"
            FragmentType.JOYPLE_REGISTER, FragmentType.JOYPLE_ENROLL -> mainTitleKey =
                "ui_register_title"
            FragmentType.JOYPLE_FIND_PASSWORD -> mainTitleKey =
                "ui_finding_password"
            FragmentType.JOYPLE_DELETE_ACCOUNT -> mainTitleKey =
                "ui_withdraw_withdraw_top_title"
            FragmentType.JOYPLE_CHANGE_PASSWORD, FragmentType.JOYPLE_CHANGE_PASSWORD_CONFIRM -> mainTitleKey =
                "ui_email_change_password"
            FragmentType.JOYPLE_FACEBOOK_RESTRICTION -> mainTitleKey =
                "facebook_sign_in_termination_title"
            FragmentType.JOYPLE_FACEBOOK_RESTRICTION_LINK -> mainTitleKey =
                "facebook_sign_in_termination_link_account_title"
            else -> {}
        }

        // Before viewInit binds the title view the text is not set.
        if (_txtTitle != null) {
            _txtTitle!!.setLocalText(LanguageDataAdapter.GetInstance().getLocalizeString(mainTitleKey))
        }
    }

    /**
     * Without auth info the dark theme is used; otherwise the theme stored in the auth info.
     */
    private fun setTheme() {
        val themeColors: ThemeColors = if (JoypleGameInfoManager.GetInstance().joypleAuthInfo == null) {
            JoypleThemeType.getThemeColors(JoypleThemeType.DARK, this)
        } else {
            JoypleThemeType.getThemeColors(JoypleGameInfoManager.GetInstance().joypleAuthInfo.theme, this)
        }

        if (_mainTitle != null) _mainTitle!!.setBackgroundColor(themeColors.titleColor)
        if (_menuBackground != null) _menuBackground!!.setBackgroundColor(themeColors.menuBgColor)
        if (_mainTitleDivider != null) _mainTitleDivider!!.setBackgroundColor(themeColors.dividerColor)
        if (_txtTitle != null) _txtTitle!!.setTextColor(themeColors.textColor)
        if (_txtHelp != null) _txtHelp!!.setTextColor(themeColors.textColor)
        if (_txtClauses != null) _txtClauses!!.setTextColor(themeColors.textColor)

        if (_btnBackImg != null) _btnBackImg!!.setBackgroundResource(themeColors.backImage)
        if (_btnCloseImg != null) _btnCloseImg!!.setBackgroundResource(themeColors.closeImage)
        if (_btnMenuImg != null) _btnMenuImg!!.setBackgroundResource(themeColors.menuImage)

        if(_btnHelp != null) _btnHelp!!.setBackgroundResource(themeColors.helpImage);
        if(_btnClauses != null) _btnClauses!!.setBackgroundResource(themeColors.clausesImage);
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun viewInit() {
        _mainBackground = findViewById(JR.id("joyple_main_background"));
        _mainBackground?.setOnClickListener(_onClickListener)

        _mainLayout = findViewById(JR.id("joyple_main_layout"))
        
        _mainTitle = findViewById(JR.id("joyple_main_title_area"))
        _menuBackground = findViewById(JR.id("joyple_menu_main"))

        _mainTitleDivider = findViewById(JR.id("joyple_main_title_line"))

        _btnBack = findViewById(JR.id("joyple_main_pre_btn"))
        _btnBack?.setOnClickListener(_onClickListener)
        _btnMenu = findViewById(JR.id("joyple_menu_btn"))
        _btnMenu?.setOnClickListener(_onClickListener)
        _btnClose = findViewById(JR.id("joyple_main_close_btn"))
        _btnClose?.setOnClickListener(_onClickListener)

        _btnBackImg = findViewById(JR.id("joyple_main_pre_btn_img"))
        _btnMenuImg = findViewById(JR.id("joyple_menu_btn_img"))
        _btnCloseImg = findViewById(JR.id("joyple_main_close_btn_img"))

        _layoutGames = findViewById(JR.id("joyple_menu_game_layout"))
        _layoutCommunity = findViewById(JR.id("joyple_menu_community_layout"))
        _layoutGDPR = findViewById(JR.id("joyple_menu_gdpr_layout"))

        _btnGames = findViewById(JR.id("joyple_menu_game_btn"))
        _btnGames?.setOnClickListener(_onClickListener)
        _btnCommunity = findViewById(JR.id("joyple_menu_community_btn"))
        _btnCommunity?.setOnClickListener(_onClickListener)
        _btnHelp = findViewById(JR.id("joyple_menu_help_btn"))
        _btnHelp?.setOnClickListener(_onClickListener)
        _btnClauses = findViewById(JR.id("joyple_menu_clauses_btn"))
        _btnClauses?.setOnClickListener(_onClickListener)
        _btnDelete = findViewById(JR.id("joyple_menu_delete_btn"))
        _btnDelete?.setOnClickListener(_onClickListener)
        _btnGDPR = findViewById(JR.id("joyple_menu_gdpr_btn"))
        _btnGDPR?.setOnClickListener(_onClickListener)

        _txtTitle = findViewById(JR.id("joyple_main_title_text"))
        _txtGames = findViewById(JR.id("joyple_menu_game_text"))
        _txtCommunity = findViewById(JR.id("joyple_menu_community_text"))
        _txtHelp = findViewById(JR.id("joyple_menu_help_text"))
        _txtClauses = findViewById(JR.id("joyple_menu_clauses_text"))
        _txtDelete = findViewById(JR.id("joyple_menu_delete_text"))

        _txtGames?.run { setLocalText(LanguageDataAdapter.GetInstance().getLocalizeString("ui_see_more_galvano_games")) }
        _txtCommunity?.run { setLocalText(LanguageDataAdapter.GetInstance().getLocalizeString("ui_see_more_community")) }
        _txtHelp?.run { setLocalText(LanguageDataAdapter.GetInstance().getLocalizeString("ui_see_more_game_customer_support")) }
        _txtClauses?.run { setLocalText(LanguageDataAdapter.GetInstance().getLocalizeString("ui_see_more_term_of_use")) }
        _txtDelete?.run { setLocalText(LanguageDataAdapter.GetInstance().getLocalizeString("ui_see_more_delete_platform_account")) }

        // The delete entry starts hidden and the back button invisible until a layer fragment
        // starts; the games and community rows start hidden.
        _btnDelete?.run { visibility = View.GONE }
        _txtDelete?.run { visibility = View.GONE }

        _btnBack?.run { visibility = View.INVISIBLE }

        _layoutGames?.run { visibility = View.GONE }
        _layoutCommunity?.run { visibility = View.GONE }
        // The privacy row is shown only when the privacy options requirement call returns true.
        _layoutGDPR?.run { visibility = if(Joyple.IAA.IsPrivacyOptionsRequirement()) View.VISIBLE else View.GONE }
    }

    companion object {
        /**
         * Prefix for this activity's log messages, as used in onCreate.
         */
        const val TAG = "JoypleMainActivity2"
    }
}
