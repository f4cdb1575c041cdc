/*
 * Hosts a survey opened through a deep link whose host is "survey", and drives it from fetch to
 * submit or exit. onCreate reads survey_id from the link, fetches the survey through SurveyService
 * and stores it in _surveyData. It then picks a path from the display type, the survey's
 * orientation and the device. Single-question surveys open a bottom-sheet dialog. Other surveys
 * open a full-screen portrait dialog whose success callback calls initActivity to compose
 * SurveyScreen. Every exit path ends in finish, and onDestroy restores the orientation captured
 * before the survey forced one.
 */
package com.galvano.platform.survey.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.core.view.ViewCompat
import com.galvano.platform.survey.SurveyService
import com.galvano.platform.survey.model.Survey
import com.galvano.platform.survey.ui.theme.JoypleSurveyTheme
import com.galvano.platform.survey.util.SurveyAlertDialog
import com.galvano.platform.survey.util.SurveyUtil
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.JoypleStatusManager
import com.galvano.platform.common.core.JoypleSharedPreferenceManager
import com.galvano.platform.common.database.LanguageDataAdapter
import unnamed.ClassTagUtils
import unnamed.Theme

class SurveyActivity : AppCompatActivity() {

    /**
     * Set from the fetch result in onCreate and replaced by the dialog result in showActivityFlow.
     * Every dialog and the composed screen read it, and initActivity finishes the activity while
     * it is still null.
     */
    var _surveyData: Survey? = null
    /**
     * True when the survey's orientationType is HORIZONTAL. It selects the landscape dialog and
     * the sensor-landscape lock.
     */
    private var _isSurveyLandscape = false
    /**
     * True when questions are shown one at a time (SINGLE). This picks the bottom-sheet path over
     * the full-screen dialog flow.
     */
    private var _isSingle = false
    /**
     * Once true, onConfigurationChanged no longer opens the bottom sheet. onCreate sets it on
     * every path that already opened a dialog, so each survey shows one sheet at most.
     */
    private var _isConfigurationChange = false
    /**
     * Holds the requestedOrientation from before onCreate forced portrait or landscape, so
     * onDestroy can put it back.
     */
    private var _orientation = 0
    /**
     * Top cutout inset in pixels, written by the insets listener. It is read once, when
     * initActivity composes the screen, and passed to SurveyScreen as topDisplayCut.
     */
    private var _topDisplayCut = 0
    /**
     * Guards showSurveyExitDialog against stacking a second exit dialog. Only the continue button
     * clears it; the exit button finishes the activity instead.
     */
    internal var _isAlertDialogShowing = false

    val localize = LanguageDataAdapter.GetInstance()

    /**
     * Shows the server-status warning. Its single button finishes the activity, so the error
     * always ends the survey.
     */
    private fun finishSurveyOnError() {
        SurveyAlertDialog.createAndShow(this) { val dialog = this
            dialog.setLanguageCode(_surveyData?.languageCode ?: JoypleGameInfoManager.GetInstance().joypleLanguage)
            dialog.setDialogTitle(
                localize.getString("survey_warning", "WARNING"),
                localize.getString("joyple_alert_server_status", "서버 상태가 좋지 않습니다. 잠시 후에 시도해주세요.")
            )
            dialog.setDialogBtn(
                localize.getString("survey_ok", "확인"),
                { _, _ -> finish() }
            )
            dialog.show()
        }
    }

    /**
     * Registers a listener rather than reading the insets at once. _topDisplayCut stays 0 until
     * insets are dispatched to the decor view.
     */
    private fun getDisplayCutOut() {
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { _, insets ->
            val displayCutout = insets.displayCutout
            if (displayCutout != null) {
                // safeInsetTop is read only on API 28 and later. Below that the inset is forced to
                // 0, and it is left untouched when there is no cutout.
                _topDisplayCut = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    displayCutout.safeInsetTop
                } else 0
            }
            insets
        }
    }

    /**
     * Composes the survey screen once survey data is held. The back handler and both exit buttons
     * route to showSurveyExitDialog, and submit goes through startClickListener.
     */
    private fun initActivity() {
        val surveyData = _surveyData
        if (surveyData == null) {
            finish()
            return
        }
        SurveyUtil.hideSystemBars(window)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                showSurveyExitDialog()
            }
        })

        setContent {
            // Only the language prefix matters: "ar-SA" gives Rtl, while "en" or "ko" give Ltr.
            val isArabic = surveyData.languageCode.startsWith("ar")
            val direction = if (isArabic) LayoutDirection.Rtl else LayoutDirection.Ltr

            CompositionLocalProvider(LocalLayoutDirection provides direction) {
                // A missing themeType counts as dark, so only an explicit LIGHT theme gives the
                // light palette.
                val isDarkTheme = surveyData.themeType == Survey.Theme.DARK || surveyData.themeType == null
                JoypleSurveyTheme(
                    theme = if (isDarkTheme) Theme.DARK else Theme.LIGHT
                ) {
                    SurveyScreen(
                        survey = surveyData,
                        onBackClick = {
                            // Keep the answers given so far before leaving
                            _surveyData?.let { survey ->
                                if (SurveyUtil.isAnyQuestionValid(survey)) {
                                    SurveyUtil.removeRequiredDescription(survey)
                                    JoypleSharedPreferenceManager.addSurveyInfo(this, survey.toJson(), survey.surveyID)
                                }
                            }
                            finish()
                        },
                        onExitClick = { showSurveyExitDialog() },
                        onSubmitClick = { survey, onScrollRequest ->
                            startClickListener(survey, onScrollRequest)
                        },
                        topDisplayCut = _topDisplayCut,
                        isTabletMode = surveyData.isTabletMode,
                    )
                }
            }
        }
    }

    /**
     * Reads the current configuration, not requestedOrientation, so it reports how the device is
     * held right now.
     */
    private fun isDeviceLandscape(): Boolean {
        return resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    /**
     * Sends the answers. On failure a warning with an empty button handler keeps the user on the
     * screen to retry; on success the finish dialog closes the activity.
     */
    private fun requestUpdateSurvey(surveyData: Survey) {
        SurveyService.GetInstance().updateSurveyData(this, surveyData) i@{ result ->
            if (!result.isSuccess) {
                SurveyAlertDialog.createAndShow(this) { val dialog = this
                    dialog.setLanguageCode(_surveyData?.languageCode ?: JoypleGameInfoManager.GetInstance().joypleLanguage)
                    dialog.setDialogTitle(
                        localize.getString("survey_warning", "WARNING"),
                        localize.getString("joyple_alert_server_status", "서버 상태가 좋지 않습니다. 잠시 후에 시도해주세요.")
                    )
                    dialog.setDialogBtn(
                        localize.getString("survey_ok", "확인"),
                        { _, _ -> }
                    )
                    dialog.show()
                }
                return@i
            }
            showSurveyFinishDialog()
        }
    }

    /* ── Activity/dialog flow ──────────────────────────────────── */

    private fun showActivityFlow() {
        // The dialog runs in full-screen mode. Its callback either ends the activity on failure or
        // hands the returned survey to initActivity, which replaces the dialog with the composed
        // screen.
        _surveyData?.let { data ->
            SurveyDialogPortrait(
                this, data,
                _isFullScreenProcess = true,
                _isBackFlow = data.questionDisplayType == Survey.DisplayType.ALL,
                _callback = { result ->
                    if (!result.isSuccess) {
                        finish()
                    } else {
                        _surveyData = result.content
                        initActivity()
                    }
                },
            ).show()
        }
    }

    /**
     * Chooses the dialog by the survey's orientation, not by the device, so a tablet held in
     * landscape with a vertical survey gets the portrait dialog.
     */
    private fun showBottomSheetDialog() {
        _surveyData?.let { surveyData ->
            val dialog: Dialog = if (_isSurveyLandscape) {
                SurveyDialogLandscape(this, surveyData)
            } else {
                SurveyDialogPortrait(
                    this, surveyData,
                    _isFullScreenProcess = false,
                    _isBackFlow = surveyData.questionDisplayType == Survey.DisplayType.ALL,
                )
            }
            // Dismissing the sheet in any way ends the activity, because the sheet is the whole UI
            // on this path.
            dialog.setOnDismissListener { finish() }
            dialog.show()
        }
    }

    internal fun showSurveyExitDialog() {
        // The flag is set before the dialog is built. A second back press while the dialog is up
        // therefore returns here without effect.
        if (_isAlertDialogShowing) return
        _isAlertDialogShowing = true
        val reward = _surveyData?.reward
        // With a reward, the line warning that the reward is lost goes above the exit question.
        // Without one, only the question is shown.
        val contentMsg = if (reward == null) {
            localize.getString("survey_exit_content", "설문을 종료하시겠습니까?")
        } else {
            localize.getString("survey_exit_title", "지금 설문을 종료하시면 보상을 받을 수 없습니다.") + "\n" +
                    localize.getString("survey_exit_content", "설문을 종료하시겠습니까?")
        }

        SurveyAlertDialog.createAndShow(this) { val dialog = this
            dialog.setLanguageCode(_surveyData?.languageCode ?: JoypleGameInfoManager.GetInstance().joypleLanguage)
            dialog.setDialogTitle(
                localize.getString("survey_warning", "WARNING"),
                contentMsg,
            )
            dialog.setDialogBtn(
                localize.getString("survey_exit", "종료"),
                localize.getString("survey_continue", "설문 진행하기"),
                { _, _ ->
                    // Keep the answers given so far before leaving
                    _surveyData?.let { survey ->
                        if (SurveyUtil.isAnyQuestionValid(survey)) {
                            SurveyUtil.removeRequiredDescription(survey)
                            JoypleSharedPreferenceManager.addSurveyInfo(this@SurveyActivity, survey.toJson(), survey.surveyID)
                        }
                    }
                    // The cancel status is sent after the partial answers are saved and before
                    // finish.
                    JoypleStatusManager.GetInstance().notityStatus(JoypleStatusManager.Status.SURVEY_CANCEL)
                    finish()
                },
                { _, _ ->
                    SurveyUtil.hideSystemBars(dialog.window)
                    _isAlertDialogShowing = false
                },
            )
            // The exit dialog falls back to DARK when the survey has no theme. The finish dialog
            // below only sets a theme when survey data exists.
            dialog.setThemeType(_surveyData?.themeType ?: Survey.Theme.DARK)
            dialog.setExitSurveyStyle(true)
            dialog.show()
        }
    }

    private fun showSurveyFinishDialog() {
        SurveyAlertDialog.createAndShow(this) { val dialog = this
            dialog.setLanguageCode(_surveyData?.languageCode ?: JoypleGameInfoManager.GetInstance().joypleLanguage)
            dialog.setDialogTitle(
                localize.getString("survey_terms_submit_title", "제출이 완료되었습니다."),
                localize.getString("survey_terms_submit_content", "설문조사에 참여해주셔서 감사합니다."),
            )
            dialog.setDialogBtn(
                localize.getString("survey_ok", "확인"),
                { _, _ -> finish() },
            )
            // Also used for errorCode -8 from the fetch. By then _surveyData may still be null, so
            // the theme is left at the dialog's default.
            _surveyData?.let { dialog.setThemeType(it.themeType) }
            dialog.show()
        }
    }

    /* ── Start click ───────────────────────────────────────────── */

    internal fun startClickListener(surveyData: Survey, onScrollRequest: (Int) -> Unit) {
        // The check returns completeness plus the indices of invalid questions. For example,
        // (false, [3, 7]) scrolls to question 3 and sends nothing.
        val (allCompleted, invalidIndices) = SurveyUtil.isSurveyCompleted(surveyData)
        if (!allCompleted) {
            invalidIndices.firstOrNull()?.let { onScrollRequest(it) }
        } else {
            requestUpdateSurvey(surveyData)
        }
    }

    /* ── Touch / Configuration ─────────────────────────────────── */

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Any touch while a view holds focus hides the keyboard and system bars, then the event is
        // still dispatched normally.
        if (currentFocus != null) {
            SurveyUtil.hideKeyboardAndSystemBar(this, window)
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Covers the single-question case where the device did not yet match the forced
        // orientation. For example, a HORIZONTAL survey on a portrait phone opens no dialog in
        // onCreate. The rotation that follows reaches here and opens the sheet once.
        if (!_isConfigurationChange) {
            _isConfigurationChange = true
            showBottomSheetDialog()
        }
    }

    /* ── Lifecycle ─────────────────────────────────────────────── */

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without the SDK context the survey is never fetched. Only the error dialog is shown.
        if (JoypleGameInfoManager.GetInstance().mainContext == null) {
            finishSurveyOnError()
            return
        }

        // These window attributes are applied before any content or dialog exists. The dim amount
        // of 0.5 darkens what lies behind the window.
        WindowManager.LayoutParams().apply {
            flags = 0x00000002
            dimAmount = 0.5f
            window?.setAttributes(this)
        }
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        val data = intent?.data
        // A link with any other host, or no data at all, leaves the activity open with nothing
        // shown.
        if (data != null && data.host.equals("survey")) {
            val surveyId = data.getQueryParameter("survey_id")
            if (!surveyId.isNullOrEmpty()) {
                // Set before the fetch starts; onDestroy clears it.
                isSurveyShowing = true
                SurveyService.GetInstance().getSurveyData(this, surveyId) i@{ result ->
                    if (!result.isSuccess) {
                        // On failure, errorCode -8 shows the finish dialog and reports
                        // already-joined, and -5 shows the survey-ended notice and reports
                        // expired. Any other code shows the server warning, and each of these
                        // cases ends in finish.
                        when (result.errorCode) {
                            -8 -> {
                                showSurveyFinishDialog()
                                JoypleStatusManager.GetInstance().notityStatus(JoypleStatusManager.Status.SURVEY_ALREADY_JOINED)
                            }
                            -5 -> {
                                SurveyAlertDialog.createAndShow(this) { val dialog = this
                                    dialog.setLanguageCode(_surveyData?.languageCode ?: JoypleGameInfoManager.GetInstance().joypleLanguage)
                                    dialog.setDialogTitle(
                                        localize.getString("survey_has_end", "이미 종료된 설문입니다."),
                                    )
                                    dialog.setDialogBtn(
                                        localize.getString("survey_ok", "확인"),
                                        { _, _ -> finish() },
                                    )
                                    dialog.show()
                                }
                                JoypleStatusManager.GetInstance().notityStatus(JoypleStatusManager.Status.SURVEY_EXPIRED)
                            }
                            else -> finishSurveyOnError()
                        }
                        return@i
                    }
                    // The start status is reported before the UI work, which is posted to the main
                    // thread because the callback's thread is not assumed.
                    JoypleStatusManager.GetInstance().notityStatus(JoypleStatusManager.Status.SURVEY_START)
                    _surveyData = result.content
                    ClassTagUtils.runOnMainThread {
                        getDisplayCutOut()
                        _isSingle = _surveyData?.questionDisplayType == Survey.DisplayType.SINGLE
                        _isSurveyLandscape = _surveyData?.orientationType == Survey.OrientationType.HORIZONTAL
                        // The orientation is captured here, before any branch below changes it, so
                        // onDestroy can restore it.
                        _orientation = requestedOrientation
                        // A tablet held in landscape shows a portrait survey without rotating
                        if (SurveyUtil.isTablet(this) && isDeviceLandscape() && !_isSurveyLandscape) {
                            // The tablet path keeps the current rotation and sets the change flag,
                            // so no later rotation opens a second dialog.
                            _surveyData?.isTabletMode = true
                            _isConfigurationChange = true
                            if (_isSingle) showBottomSheetDialog() else showActivityFlow()
                        } else if (_isSingle) {
                            // Single-question surveys lock to the survey's orientation. The sheet
                            // opens now only when the device already matches; otherwise
                            // onConfigurationChanged opens it after the rotation.
                            requestedOrientation = if (_isSurveyLandscape) {
                                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                            } else {
                                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            }
                            if ((_isSurveyLandscape && isDeviceLandscape()) ||
                                (!_isSurveyLandscape && !isDeviceLandscape())
                            ) {
                                showBottomSheetDialog()
                                _isConfigurationChange = true
                            }
                        } else {
                            // Every multi-question survey outside the tablet case is locked to
                            // portrait and goes through the full-screen dialog flow.
                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            _isConfigurationChange = true
                            showActivityFlow()
                        }
                    }
                }
            } else {
                // A survey deep link without a survey_id shows the server warning and finishes.
                finishSurveyOnError()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The orientation captured during setup is restored here; it stays 0 when the survey never
        // loaded.
        requestedOrientation = _orientation
        isSurveyShowing = false
    }

    companion object {
        /**
         * True while a survey activity is alive, from the fetch in onCreate to onDestroy.
         */
        @JvmStatic
        var isSurveyShowing = false
    }
}
