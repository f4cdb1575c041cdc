/*
 * Shows a survey alert as an Android Dialog whose body is drawn with Jetpack Compose. Callers
 * configure the dialog through its setters, usually inside the createAndShow block. The values sit
 * in plain fields until onCreate runs on the first show. onCreate then settles the theme, hooks
 * the ComposeView to a lifecycle owner found by unwrapping the context, and passes the fields into
 * SurveyAlertDialogScreen. The screen draws either a policy WebView or a card with a title, an
 * optional message and one or two buttons, and its click lambdas call back into the dialog's
 * listeners before dismissing it.
 */
package com.galvano.platform.survey.util

import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.LayoutDirection
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.log.JoypleLogger
import com.galvano.platform.common.utils.JoypleUtil
import com.galvano.platform.common.webview.iternal.JoypleWebActionData

import com.galvano.platform.survey.R
import com.galvano.platform.survey.model.Survey
import com.galvano.platform.survey.ui.theme.JoypleSurveyTheme

import unnamed.Theme
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Color.Companion.White
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView

/**
 * Uses a custom dialog style; every text defaults to empty and every listener to null, so an
 * unconfigured dialog shows a blank title and two blank buttons.
 */
class SurveyAlertDialog(context: Context) : Dialog(context, R.style.CustomDialogTheme) {
    /**
     * These hold the two-button state; the left and right texts and listeners are used only while
     * the single button text stays empty, because the screen checks that text first.
     */
    private var _digLeftBtnText: String = ""
    private var _digRightBtnText: String = ""
    private var _digLeftDismissListener: DialogInterface.OnClickListener? = null
    private var _digRightDismissListener: DialogInterface.OnClickListener? = null
    private var _digContentText: String = ""
    /**
     * This is the single-button state; a non-empty text here replaces the two-button pair.
     */
    private var _digSingleListener: DialogInterface.OnClickListener? = null
    private var _digSingleBtnText: String = ""
    private var _digTitleText: String = ""

    /**
     * When true, the screen shows only a WebView for the URL below and ignores every text and
     * button field.
     */
    private var _surveyPolicyWebView: Boolean = false
    private var _policyWebViewUrl: String = "https://policy.example/en/ingame/privacy/1"
    /**
     * Switches the two-button row from equal halves to a left button sized to its text.
     */
    private var _surveyExitStyle: Boolean = false
    /**
     * Null means onCreate resolves the theme from the game auth info.
     */
    private var _surveyThemeType: Survey.Theme? = null
    /**
     * Only its prefix is checked, to choose the layout direction.
     */
    private var _langCode: String = ""

    /**
     * Sets only the title and leaves any earlier content text in place.
     */
    fun setDialogTitle(title: String) {
        _digTitleText = title
    }

    /**
     * 기본 다이얼로그 텍스트 디폴트 값은 빈문자열.
     */
    fun setDialogTitle(title: String, content: String) {
        _digTitleText = title
        // An empty content hides the message text in the screen.
        _digContentText = content
    }

    /**
     * 기본 다이얼로그 텍스트 디폴트 값은 빈문자열.
     */
    fun setDialogBtn(leftBtnText: String, rightBtnText: String, leftListener: DialogInterface.OnClickListener?, rightListener:  DialogInterface.OnClickListener?) {
        // Replaces both buttons at once; a null listener still lets its button dismiss the dialog.
        _digLeftBtnText = leftBtnText
        _digRightBtnText = rightBtnText
        _digLeftDismissListener = leftListener
        _digRightDismissListener = rightListener
    }

    /**
     * 싱글 버튼 텍스트 디폴트 값은 빈문자열.
     */
    fun setDialogBtn(singleBtn: String, singleListener: DialogInterface.OnClickListener?) {
        // Once this text is non-empty, the left and right buttons are not drawn at all.
        _digSingleBtnText = singleBtn
        _digSingleListener = singleListener
    }
    /**
     * Like the setters above, this only writes a field that is read when the content is composed
     * after the first show(). These fields are not Compose state, so a call made after show() does
     * not redraw the dialog.
     */
    fun setThemeType(type: Survey.Theme) {
        _surveyThemeType = type
    }
    fun setExitSurveyStyle(isExit: Boolean) {
        _surveyExitStyle = isExit
    }
    /**
     * The boolean turns on WebView mode, and the URL replaces the default policy page.
     */
    fun setSurveyPolicyStyle(isExit: Boolean, url: String) {
        _surveyPolicyWebView = isExit
        _policyWebViewUrl = url
    }
    fun setLanguageCode(code: String) {
        _langCode = code
    }
    /**
     * This object is exposed to the WebView's JavaScript. WebView calls interface methods off the
     * main thread, so each response is posted to the main looper before the callback runs. That
     * keeps the later dismiss() on the UI thread.
     */
    class JoypleAndroidBridge(private val onAction: (JoypleWebActionData) -> Unit) {
        /**
         * Bound to the main looper when the object is constructed, whichever thread creates it.
         */
        private var mWebViewHandler = Handler(Looper.getMainLooper())

        private fun actionRun(joypleWebActionData: JoypleWebActionData) {
            mWebViewHandler.post {
                onAction(joypleWebActionData)
            }
        }

        /**
         * Only annotated methods are visible to page scripts; the raw string is logged, wrapped in
         * the action data type and forwarded.
         */
        @JavascriptInterface
        fun joypleResponse(response: String) {
            JoypleLogger.d("Android Bridge : $response")
            actionRun(JoypleWebActionData((response)))
        }
    }

    /**
     * Runs on the first show(), after createAndShow's configure block, which is why every setter
     * must be called first.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        SurveyUtil.hideSystemBars(window)

        // 터치 이벤트를 모두 소비
        window?.decorView?.setOnTouchListener { _, _ -> true }

        // An explicit setThemeType always wins. Otherwise the default is DARK, and it becomes
        // LIGHT only when the game's auth info exists and its theme name differs from DARK.
        if (_surveyThemeType == null) {
            _surveyThemeType = Survey.Theme.DARK

            JoypleGameInfoManager.GetInstance().joypleAuthInfo?.let {
                if (it.theme.name != Survey.Theme.DARK.name) _surveyThemeType =
                    Survey.Theme.LIGHT
            }
        }

        // The ComposeView keeps the dialog's own context; only ownerContext is unwrapped to search
        // for owners.
        var ownerContext: Context = context
        val composeView = ComposeView(ownerContext)

        // Context 래퍼를 풀어 lifecycle owner를 찾음
        while (ownerContext is ContextWrapper && ownerContext !is LifecycleOwner) {
            ownerContext = ownerContext.baseContext
        }
        // A found owner is stored as a view tag and also ends the composition when its lifecycle
        // is destroyed; without one, the composition is disposed when the view leaves its window.
        if (ownerContext is LifecycleOwner) {
            composeView.setTag(com.galvano.platform.R.id.view_tree_lifecycle_owner, ownerContext)
            composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(ownerContext))
        } else {
            composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
        }

        // ViewModel and saved-state owners are attached only if that same unwrapped context
        // implements them. The search stops at the first LifecycleOwner, so an owner deeper in the
        // wrapper chain is not found.
        if (ownerContext is ViewModelStoreOwner) composeView.setTag(com.galvano.platform.R.id.view_tree_view_model_store_owner, ownerContext)
        if (ownerContext is SavedStateRegistryOwner) composeView.setTag(com.galvano.platform.R.id.view_tree_saved_state_registry_owner, ownerContext)

        composeView.setContent {
            // 현재 언어 코드로 레이아웃 방향(LayoutDirection) 결정
            val currentLocale = _langCode
            // For example, "ar" or "ar-SA" gives Rtl, while "en" gives Ltr, and so does "AR",
            // because the check is case-sensitive.
            val layoutParams = when {
                currentLocale.startsWith("ar") -> LayoutDirection.Rtl
                else -> LayoutDirection.Ltr
            }

            // The direction is provided around the theme, so Rows such as the icon-and-title row
            // and the button pair mirror under Rtl. The button lambdas call the stored listener
            // with 0 (left), 1 (right) or 2 (single), then dismiss. A null listener skips straight
            // to dismiss. The theme fallback to DARK is never reached after the resolution above.
            CompositionLocalProvider(
                LocalLayoutDirection provides layoutParams,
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
                                policyUrl = _policyWebViewUrl,
                                isExitStyleEnabled = _surveyExitStyle,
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
                                onWebViewClose = {
                                    dismiss()
                                }
                            )
                        }
                    )
                }
            )
        }
        // The ComposeView becomes the whole dialog content; composition starts once it is attached
        // to the window.
        setContentView(composeView)
    }

    companion object {
        /**
         * Creation, configuration and show() happen inside one runUIThread block. The order
         * matters: configure must finish before show() triggers onCreate, which is when the
         * content reads the fields.
         */
        fun createAndShow(context: Context, configure: SurveyAlertDialog.() -> Unit) {
            JoypleUtil.runUIThread {
                val dialog = SurveyAlertDialog(context)
                configure(dialog)
                dialog.show()
            }
        }
    }
}

/**
 * A stateless body for the dialog: every value comes from parameters, and the defaults give a dark
 * card with empty texts and two blank buttons. The layout branches first on isWebViewPolicy, then
 * on whether singleText is empty.
 */
@Composable
fun SurveyAlertDialogScreen(
    titleText: String = "",
    contentText: String = "",
    leftBtnText: String = "",
    rightBtnText: String = "",
    singleText: String = "",
    isWebViewPolicy: Boolean = false,
    policyUrl: String = "",
    isExitStyleEnabled: Boolean = false,
    themeType: Survey.Theme = Survey.Theme.DARK,
    onLeftClick: () -> Unit = {},
    onRightClick: () -> Unit = {},
    onSingleClick: () -> Unit = {},
    onWebViewClose: () -> Unit = {}
) {
    // A smallest width of 600dp is the tablet cutoff. A phone at 360 gets a 300dp dialog, an 18sp
    // title, 14sp message text and a 15dp top gap. A device at 600 or more gets 420dp, 22sp, 18sp
    // and 20dp.
    val isTablet = LocalConfiguration.current.smallestScreenWidthDp >= 600
    val dynamicWidth = if (isTablet) 420.dp else 300.dp

    val titleFontSize = if (isTablet) 22.sp else 18.sp
    val contentFontSize = if (isTablet) 18.sp else 14.sp
    val verticalSpacing = if (isTablet) 20.dp else 15.dp

    // Only DARK picks the dark palette; every other theme value gets the light branch.
    val isDark = themeType == Survey.Theme.DARK
    val bgColor = if (isDark) Color(0xFF313036) else White
    val titleColor = if (isDark) White else Color.Black
    val accentColor = if (isDark) Color(0xFF555659) else Color(0xFF424242)
    // The same colour in both themes; it is the background of the single and right buttons.
    val dividerColor = Color(0xFF1569E6)

    if (isWebViewPolicy) {
        // The factory runs once, so a later change to policyUrl does not reload the page. The view
        // is a square dynamicWidth on each side.
        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    // JavaScript must be on for the page to reach the bridge object added next.
                    settings.javaScriptEnabled = true
                    // The page reports code 1 when it wants to be closed
                    addJavascriptInterface(SurveyAlertDialog.JoypleAndroidBridge {
                        // A response without success is ignored, so the WebView stays open until
                        // the page reports success.
                        if (it.isSuccess) {
                            onWebViewClose()
                        }
                    }, "JoypleData")
                    loadUrl(policyUrl)
                }
            },
            modifier = Modifier
                .width(dynamicWidth)
                .height(dynamicWidth)
        )
    } else {
        // The clip comes before the background, so the fill takes the 20dp rounded corners.
        Box(
            modifier = Modifier
                .width(dynamicWidth)
                .clip(RoundedCornerShape(20.dp))
                .background(bgColor),
            contentAlignment = Alignment.Center
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // This is a top gap only; the button row sits flush with the card's bottom edge.
                Spacer(modifier = Modifier.height(verticalSpacing))

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp)
                        .padding(bottom = 10.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A decorative icon, so accessibility services get no description for it.
                    Image(
                        painter = painterResource(id = com.galvano.platform.survey.R.drawable.survey_noti),
                        contentDescription = null
                    )
                    Text(
                        text = titleText,
                        modifier = Modifier.padding(start = 5.dp),
                        color = titleColor,
                        fontSize = titleFontSize,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Start
                    )
                }

                // An empty message is skipped entirely, leaving no padded block between the title
                // and the buttons.
                if (contentText.isNotEmpty()) {
                    val msgModifier = Modifier
                        .padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 10.dp)

                    Text(
                        text = contentText,
                        modifier = msgModifier,
                        color = titleColor,
                        fontSize = contentFontSize,
                        textAlign = TextAlign.Center
                    )
                }

                // The intrinsic minimum height lets each button's fillMaxHeight match the taller
                // one, so a wrapped label keeps both buttons the same height.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(IntrinsicSize.Min),
                    verticalAlignment = Alignment.Bottom
                ) {
                    // The single-button check wins; the two-button texts are ignored while this is
                    // non-empty.
                    if (singleText.isNotEmpty()) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(dividerColor)
                                .clickable { onSingleClick() }
                                .padding(vertical = 16.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = singleText,
                                color = White,
                                fontSize = titleFontSize,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    } else {
                        // In exit style, the left button is sized to its text plus 24dp on each
                        // side, and the right button takes the rest. Otherwise each takes half; on
                        // a 300dp card, both buttons are 150dp.
                        val halfWeight = if (isExitStyleEnabled) Modifier.wrapContentWidth()
                        else Modifier.weight(1f)

                        Box(
                            modifier = halfWeight
                                .fillMaxHeight()
                                .background(accentColor)
                                .clickable { onLeftClick() }
                                .padding(
                                    horizontal = if (isExitStyleEnabled) 24.dp else 0.dp,
                                    vertical = 16.dp
                                ),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = leftBtnText,
                                color = White,
                                fontSize = titleFontSize,
                                fontWeight = FontWeight.Bold
                            )
                        }

                        // Always weight 1f, so it fills whatever width the left button leaves.
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight()
                                .background(dividerColor)
                                .clickable { onRightClick() }
                                .padding(vertical = 16.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = rightBtnText,
                                color = White,
                                fontSize = titleFontSize,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
            }
        }
    }
}
