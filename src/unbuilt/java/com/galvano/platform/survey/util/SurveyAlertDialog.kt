package com.galvano.platform.survey.util

import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.JavascriptInterface

import com.galvano.platform.survey.R
import com.galvano.platform.survey.model.Survey
import com.galvano.platform.survey.ui.theme.JoypleSurveyTheme

import unnamed.ComposeContentView
import unnamed.ContentAction
import unnamed.CustomUiHolder
import unnamed.HasLifecycle
import unnamed.JoypleWebActionData
import unnamed.LayoutDirection
import unnamed.LogUtil
import unnamed.MiscUtils
import unnamed.MultiTypeDelegate
import unnamed.SavedStateRegistryOwner
import unnamed.ServerConfig
import unnamed.Theme
import unnamed.ThreadUtil
import unnamed.ViewModelStoreOwner

/**
 * Call the setters before show(). onCreate reads these plain fields while composing, so changes
 * made after it has run do not trigger recomposition.
 */
class SurveyAlertDialog(context: Context) : Dialog(context, R.style.CustomDialogTheme) {
    private var _digLeftBtnText: String = ""
    private var _digRightBtnText: String = ""
    private var _digLeftDismissListener: DialogInterface.OnClickListener? = null
    private var _digRightDismissListener: DialogInterface.OnClickListener? = null
    private var _digContentText: String = ""
    private var _digSingleListener: DialogInterface.OnClickListener? = null
    private var _digSingleBtnText: String = ""
    private var _digTitleText: String = ""

    private var _surveyPolicyWebView: Boolean = false
    private var _policyWebViewUrl: String = "https://policy.example/en/ingame/privacy/1"
    private var _surveyExitStyle: Boolean = false
    private var _surveyThemeType: Survey.Theme? = null
    private var _langCode: String = ""

    fun setDialogTitle(title: String) {
        _digTitleText = title
    }

    /**
     * 기본 다이얼로그 텍스트 디폴트 값은 빈문자열.
     */
    fun setDialogTitle(title: String, content: String) {
        _digTitleText = title
        _digContentText = content
    }

    /**
     * 기본 다이얼로그 텍스트 디폴트 값은 빈문자열.
     */
    fun setDialogBtn(leftBtnText: String, rightBtnText: String, leftListener: DialogInterface.OnClickListener?, rightListener:  DialogInterface.OnClickListener?) {
        _digLeftBtnText = leftBtnText
        _digRightBtnText = rightBtnText
        _digLeftDismissListener = leftListener
        _digRightDismissListener = rightListener
    }

    /**
     * 싱글 버튼 텍스트 디폴트 값은 빈문자열.
     */
    fun setDialogBtn(singleBtn: String, singleListener: DialogInterface.OnClickListener?) {
        _digSingleBtnText = singleBtn
        _digSingleListener = singleListener
    }
    fun setThemeType(type: Survey.Theme) {
        _surveyThemeType = type
    }
    fun setExitSurveyStyle(isExit: Boolean) {
        _surveyExitStyle = isExit
    }
    /**
     * The flag switches the dialog to the policy web view layout; url replaces the default link.
     */
    fun setSurveyPolicyStyle(isExit: Boolean, url: String) {
        _surveyPolicyWebView = isExit
        _policyWebViewUrl = url
    }
    fun setLanguageCode(code: String) {
        _langCode = code
    }
    class JoypleAndroidBridge(private val onAction: (JoypleWebActionData) -> Unit) {
        /**
         * JavascriptInterface methods are called on a WebView background thread, so actions are
         * posted to the main looper before reaching onAction.
         */
        private var mWebViewHandler = Handler(Looper.getMainLooper())

        private fun actionRun(joypleWebActionData: JoypleWebActionData) {
            mWebViewHandler.post {
                onAction(joypleWebActionData)
            }
        }

        /**
         * Without this annotation the method is not exposed to page JavaScript.
         */
        @JavascriptInterface
        fun joypleResponse(response: String) {
            Log.d(LogUtil.LIFECYCLE_TAG, "Android Bridge : $response")
            actionRun(JoypleWebActionData((response)))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        SurveyUtil.hideSystemBars(window)

        // 터치 이벤트를 모두 소비
        window?.decorView?.setOnTouchListener { _, _ -> true }

        // An explicit setThemeType always wins. Otherwise the default is DARK, and it becomes
        // LIGHT only when a server config exists and its theme name differs from DARK.
        if (_surveyThemeType == null) {
            _surveyThemeType = Survey.Theme.DARK

            ServerConfig.apiConfig?.let {
                if (it.theme.name != Survey.Theme.DARK.name) _surveyThemeType =
                    Survey.Theme.LIGHT
            }
        }

        var ownerContext: Context = context
        // Built from the original context, before the loop below reassigns ownerContext.
        val composeView = ComposeContentView(ownerContext)

        // Context 래퍼를 풀어 lifecycle owner를 찾음
        while (ownerContext is ContextWrapper && ownerContext !is HasLifecycle) {
            ownerContext = ownerContext.baseContext
        }
        // A dialog window does not carry the activity's view-tree owners, so they are tagged on
        // the view directly. Without a lifecycle owner, a different composition strategy is used.
        if (ownerContext is HasLifecycle) {
            composeView.setTag(com.galvano.gw.R.id.view_tree_lifecycle_owner, ownerContext)
            composeView.setViewCompositionStrategy(MultiTypeDelegate(ownerContext))
        } else {
            composeView.setViewCompositionStrategy(MiscUtils.THIRD_INSTANCE)
        }

        // Each owner tag is set on its own, since the unwrapped context may implement any subset
        // of these interfaces.
        if (ownerContext is ViewModelStoreOwner) composeView.setTag(com.galvano.gw.R.id.view_tree_view_model_store_owner, ownerContext)
        if (ownerContext is SavedStateRegistryOwner) composeView.setTag(com.galvano.gw.R.id.view_tree_saved_state_registry_owner, ownerContext)

        // Listeners get which = 0 (left), 1 (right) or 2 (single). Every button dismisses after
        // its listener runs, and a null listener still dismisses.
        composeView.setContent {
            // 현재 언어 코드로 레이아웃 방향(LayoutDirection) 결정
            val currentLocale = _langCode
            // Only codes starting with "ar" give right-to-left; any other code, including an empty
            // one, gives left-to-right.
            val layoutParams = when {
                currentLocale.startsWith("ar") -> LayoutDirection.Rtl
                else -> LayoutDirection.Ltr
            }

            CustomUiHolder(
                params = ContentAction.localLayoutDirection.provides(layoutParams),
                content = {
                    JoypleSurveyTheme(
                        theme = if (_surveyThemeType == Survey.Theme.DARK) Theme.DARK else Theme.LIGHT,
                        content = {
                            SurveyAlertDialogScreen(
                                titleText = _digTitleText,
                                contentText = _digContentText,
                                leftBtnText = _digLeftBtnText,
                                rightBtnText = _digRightBtnText,
                                singleText = _digSingleBtnText,
                                isWebViewPolicy = _surveyPolicyWebView,
                                policyLink = _policyWebViewUrl,
                                isSurveyExitStyle = _surveyExitStyle,
                                themeType = _surveyThemeType ?: Survey.Theme.DARK,
                                onLeftClick = {
                                    _digLeftDismissListener?.onClick(this@SurveyAlertDialog, 0)
                                    dismiss()
                                },
                                onRightClick = {
                                    _digRightDismissListener?.onClick(this@SurveyAlertDialog, 1)
                                    dismiss()
                                },
                                onSingleClick = {
                                    _digSingleListener?.onClick(this@SurveyAlertDialog, 2)
                                    dismiss()
                                },
                                onDismiss = {
                                    dismiss()
                                }
                            )
                        }
                    )
                }
            )
        }
        setContentView(composeView)
    }

    companion object {
        fun createAndShow(context: Context, configure: (SurveyAlertDialog) -> Unit) {
            // Construction, configure and show all run on the UI thread, so configure always
            // finishes before onCreate reads the fields.
            ThreadUtil.runOnUiThread {
                val dialog = SurveyAlertDialog(context)
                configure(dialog)
                dialog.show()
            }
        }
    }
}
