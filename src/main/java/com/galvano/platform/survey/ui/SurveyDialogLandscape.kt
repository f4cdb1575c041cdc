/*
 * Shows a survey as a landscape bottom-sheet dialog over the given Activity, hosting a Compose
 * screen inside the sheet's container view. The screen's close, submit, start and complete
 * callbacks are routed back into this dialog's methods, which open alert prompts, send answers
 * through SurveyService or end the dialog. onCreate dims the background, builds the content and
 * sends Back presses to the exit prompt. A window-insets listener then keeps the container clear
 * of the display cutout and navigation bar. Unfinished answers are saved to shared preferences on
 * exit, and a saved entry found on start lets the user restart or continue, which rebuilds the
 * Compose content from _data.
 */
package com.galvano.platform.survey.ui

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.LayoutDirection
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import com.galvano.platform.R as GwR
import com.galvano.platform.survey.R
import com.galvano.platform.survey.SurveyService
import com.galvano.platform.survey.custom.BottomSheetDialog
import com.galvano.platform.survey.databinding.CustomBottomSheetWithHeaderBinding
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

class SurveyDialogLandscape(private val _activity: Activity, private var _data: Survey) : BottomSheetDialog(_activity, R.style.TransparentBottomSheetDialogTheme) {
    companion object {
        private val TAG = ClassTagUtils.tagOf(SurveyDialogLandscape::class.java)
    }

    private val localize = LanguageDataAdapter.GetInstance()

    /**
     * Holds the cutout safe inset for whichever side the cutout was last found on.
     */
    private var _cutOutInset = 0
    /**
     * Keeps the last nonzero navigation bar width, so a later insets pass reporting zero while the
     * bars are hidden still leaves room for the bar.
     */
    private var _navigationInset = 0

    /**
     * Set by showExitDialog and cleared by the exit prompt's cancel button or its dismissal, so
     * repeated Back or close events open only one prompt.
     */
    private var _isAlertDialogShowing = false

    /**
     * Assigned in setupLandscapeMode; the insets listener reads it, so setCutOutSetting must run
     * only after inflation.
     */
    private lateinit var _sheetBinding: CustomBottomSheetWithHeaderBinding
    /**
     * Set only by finishSurvey before dismissing; nothing in this class reads it.
     */
    private var _isComplete = false

    /**
     * Installs the insets listener that sets the sheet container's side margins from the cutout
     * and navigation bar sizes.
     */
    private fun setCutOutSetting() {
        window?.decorView?.let { decorView ->
            if (_navigationInset == 0) {
                // Bars are shown only while no navigation inset has been recorded, so the first
                // insets pass can measure the bar before the listener hides it again.
                SurveyUtil.showSystemBars(window)
            }
            ViewCompat.setOnApplyWindowInsetsListener(decorView) { _, insets ->
                val navigationInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).let {
                    // In landscape the bar sits on one side, so the larger side is taken; left 0
                    // and right 126 gives 126.
                    maxOf(it.left, it.right)
                }
                // A zero reading, as happens once the bars are hidden, does not overwrite a width
                // already measured.
                if (navigationInset != 0) _navigationInset = navigationInset
                SurveyUtil.hideSystemBars(window)

                // Keep the sheet clear of the cutout on one side and of the navigation bar on the other
                insets.displayCutout?.let { cutout ->
                    val leftInset = cutout.safeInsetLeft
                    val rightInset = cutout.safeInsetRight
                    (_sheetBinding.bottomSheetContainer.layoutParams as? ViewGroup.MarginLayoutParams)?.let { lp ->
                        lp.leftMargin = 0
                        lp.rightMargin = 0
                        // The cutout side is the one with the larger safe inset and the navigation
                        // margin goes on the opposite side; left 80 and right 0 with a 126 bar
                        // gives left 80 and right 126. Equal insets, such as both 0, take the else
                        // branch.
                        if (leftInset > rightInset) {
                            _cutOutInset = leftInset
                            lp.leftMargin = _cutOutInset
                            lp.rightMargin = _navigationInset
                        } else {
                            _cutOutInset = rightInset
                            lp.rightMargin = _cutOutInset
                            lp.leftMargin = _navigationInset
                        }
                        // Reassigning the params makes the container lay out again with the new
                        // margins.
                        _sheetBinding.bottomSheetContainer.layoutParams = lp
                    }
                }
                insets
            }
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    /**
     * Window setup runs after super.onCreate and before the content is built, and the Back handler
     * is attached last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.let { window ->
            val layoutParams = WindowManager.LayoutParams()
            layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
            // The area behind the sheet is dimmed to half.
            layoutParams.dimAmount = 0.5f
            window.attributes = layoutParams
            // Pan mode moves the window to keep a focused field visible instead of resizing the
            // sheet.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        }
        setupLandscapeMode()
        // Back is acted on at key-up and returns true there, keeping it from the dialog's own
        // handling; every other key event returns false.
        setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                showExitDialog()
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
    }

    /**
     * Inflates the sheet, puts a ComposeView in its container, hides the system bars and then
     * installs the insets listener, which needs the binding.
     */
    private fun setupLandscapeMode() {
        _sheetBinding = CustomBottomSheetWithHeaderBinding.inflate(layoutInflater)
        setContentView(_sheetBinding.root)
        findViewById<FrameLayout>(com.galvano.platform.survey.R.id.bottom_sheet_container)?.run {
            val view = ComposeView(this@SurveyDialogLandscape.context).apply {
                // The Activity is registered under the view-tree owner tags so Compose can find
                // its lifecycle, ViewModel store and saved state. Disposal follows the Activity's
                // destruction when it is a LifecycleOwner, otherwise detachment from the window.
                if (_activity is LifecycleOwner) {
                    setTag(GwR.id.view_tree_lifecycle_owner, _activity)
                    setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(_activity))
                } else {
                    setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
                }
                if (_activity is ViewModelStoreOwner) {
                    setTag(GwR.id.view_tree_view_model_store_owner, _activity)
                }
                if (_activity is SavedStateRegistryOwner) {
                    setTag(GwR.id.view_tree_saved_state_registry_owner, _activity)
                }
                setContent {
                    val layoutDirection =
                        if (_data.languageCode.equals("ar", ignoreCase = false)) LayoutDirection.Rtl else LayoutDirection.Ltr
                    CompositionLocalProvider(LocalLayoutDirection provides layoutDirection) {
                        val themeType =
                            if (_data.themeType == Survey.Theme.DARK) Theme.DARK else Theme.LIGHT

                        JoypleSurveyTheme(themeType) {
                            SurveyDialogLandscapeScreen(
                                surveyData = _data,
                                onClose = { showExitDialog() },
                                onSubmit = { survey, callback ->
                                    requestUpdateSurvey(
                                        survey,
                                        callback
                                    )
                                },
                                onStartSurvey = { startButtonClick() },
                                onComplete = { finishSurvey() }
                            )
                        }
                    }
                }
            }
            addView(view)
        }
        SurveyUtil.hideSystemBars(window)
        setCutOutSetting()
    }

    /**
     * Sends the answers, then hands the success flag to the screen's callback before any alert
     * opens. A failure shows a warning alert unless its error code is -8.
     */
    private fun requestUpdateSurvey(requestData: Survey, callback: (Boolean) -> Unit) {
        SurveyService.GetInstance().updateSurveyData(
            this@SurveyDialogLandscape._activity, requestData
        ) { response ->
            callback(response.isSuccess)
            if (!response.isSuccess && response.errorCode != -8) {
                SurveyAlertDialog.createAndShow(this@SurveyDialogLandscape.context) {
                    setLanguageCode(
                        this@SurveyDialogLandscape._data.languageCode.ifEmpty { null }
                            ?: JoypleGameInfoManager.GetInstance().joypleLanguage)
                    setDialogTitle(
                        localize.getString("survey_warning", "WARNING"), localize.getString(
                            "joyple_alert_server_status", "서버 상태가 좋지 않습니다. 잠시 후에 시도해주세요."
                        )
                    )
                    // The single button has an empty listener, so pressing it only closes the
                    // alert.
                    setDialogBtn(localize.getString("survey_ok", "확인"), { _, _ -> }
                    )
                    show()
                }
            }
        }
    }

    /**
     * Opened from startButtonClick when saved answers exist; the first button restarts the survey
     * and the second resumes it.
     */
    private fun showAlreadySurveyInfoDialog() {
        SurveyAlertDialog.createAndShow(context) {
            setLanguageCode(
                _data.languageCode.ifEmpty { null } ?: JoypleGameInfoManager.GetInstance().joypleLanguage)
            setDialogTitle(
                localize.getString("survey_previous_title", "기존 작성된 설문 안내"), localize.getString(
                    "survey_previous_content", "기존에 작성하신 설문 답변이 있습니다."
                ) + "\n" + localize.getString(
                    "survey_previous_sub_content", "이어서 계속 작성하시겠습니까?"
                )
            )
            setDialogBtn(localize.getString("survey_previous_over", "새로 작성하기"), localize.getString("survey_previous_continue", "이어서 작성하기"),
                { dialogInterface, which -> onNewSurveyClick(this, dialogInterface, which) },
                { dialogInterface, which -> onContinueSurveyClick(this, dialogInterface, which) }
            )
            setThemeType(this@SurveyDialogLandscape._data.themeType)
            show()
        }
    }

    private fun showExitDialog() {
        if (_isAlertDialogShowing) return
        _isAlertDialogShowing = true

        // Without a reward only the exit question is shown; with one, a line warning that the
        // reward will be lost is placed above it.
        val title = if (_data.reward == null) {
            localize.getString("survey_exit_content", "설문을 종료하시겠습니까?")
        } else {
            localize.getString(
                "survey_exit_title", "지금 설문을 종료하시면 보상을 받을 수 없습니다."
            ) + "\n" + localize.getString("survey_exit_content", "설문을 종료하시겠습니까?")
        }

        SurveyAlertDialog.createAndShow(context) {
            setLanguageCode(
                _data.languageCode.ifEmpty { null } ?: JoypleGameInfoManager.GetInstance().joypleLanguage)
            setDialogTitle(
                localize.getString("survey_warning", "WARNING"), title
            )
            setDialogBtn(localize.getString("survey_exit", "종료"), localize.getString("survey_continue", "설문 진행하기"),
                { dialogInterface, which -> onExitConfirmClick(this, dialogInterface, which) },
                { dialogInterface, which -> onExitCancelClick(this, dialogInterface, which) }
            )
            setThemeType(_data.themeType)

            // Both the cancel button and a dismissal of the alert lead back to clearing the guard
            // flag.
            setExitSurveyStyle(true)

            setOnDismissListener { onExitDismissed() }
        }
    }

    /**
     * Returns false after opening the saved-answers prompt when an entry exists for this surveyID;
     * otherwise returns true to the onStartSurvey caller.
     */
    private fun startButtonClick(): Boolean {
        if (JoypleSharedPreferenceManager.getSurveyInfo(context, _data.surveyID) != null) {
            showAlreadySurveyInfoDialog()
            return false
        }
        return true
    }

    private fun finishSurvey() {
        _isComplete = true
        dismiss()
    }

    /**
     * Replaces the container's content with a new ComposeView built like the one in
     * setupLandscapeMode, adding a chosen initial state. Restoring opens the questions directly. A
     * fresh start shows the policy step only when hasPersonalData is true and isShowPolicy is
     * false, so true and false gives POLICY and any other pair gives QUESTION.
     */
    private fun handleFullScreenProcess(isRestore: Boolean = false) {
        (findViewById<FrameLayout>(R.id.bottom_sheet_container))?.apply {
            this.removeAllViews()
            val view = ComposeView(this@SurveyDialogLandscape.context).apply {
                if (_activity is LifecycleOwner) {
                    setTag(GwR.id.view_tree_lifecycle_owner, _activity)
                    setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(_activity))
                } else {
                    setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
                }
                if (_activity is ViewModelStoreOwner) {
                    setTag(GwR.id.view_tree_view_model_store_owner, _activity)
                }
                if (_activity is SavedStateRegistryOwner) {
                    setTag(GwR.id.view_tree_saved_state_registry_owner, _activity)
                }
                setContent {
                    val layoutDirection =
                        if (_data.languageCode.equals("ar", ignoreCase = false)) LayoutDirection.Rtl else LayoutDirection.Ltr
                    CompositionLocalProvider(LocalLayoutDirection provides layoutDirection) {
                        val themeType =
                            if (_data.themeType == Survey.Theme.DARK) Theme.DARK else Theme.LIGHT

                        JoypleSurveyTheme(themeType) {
                            SurveyDialogLandscapeScreen(
                                surveyData = _data,
                                onClose = { showExitDialog() },
                                onSubmit = { survey, callback ->
                                    requestUpdateSurvey(
                                        survey,
                                        callback
                                    )
                                },
                                onStartSurvey = { startButtonClick() },
                                onComplete = { finishSurvey() },
                                initialState = if (isRestore) {
                                    SurveyDialogState.QUESTION
                                } else if (_data.hasPersonalData && !_data.isShowPolicy) {
                                    SurveyDialogState.POLICY
                                } else {
                                    SurveyDialogState.QUESTION
                                }
                            )
                        }
                    }
                }
            }
            this.addView(view)
        }
    }

    private fun onNewSurveyClick(
        alertDialog: SurveyAlertDialog, dialog: DialogInterface, which: Int
    ) {
        // The saved entry is discarded and the content is rebuilt from the current _data.
        JoypleSharedPreferenceManager.deleteSurveyInfo(alertDialog.context, _data.surveyID)
        handleFullScreenProcess(false)
    }

    private fun onContinueSurveyClick(
        alertDialog: SurveyAlertDialog, dialog: DialogInterface, which: Int
    ) {
        // The saved entry is parsed before it is deleted, and the deletion uses the surveyID of
        // the restored data. The !! relies on startButtonClick having found the entry before this
        // prompt opened.
        _data = Survey(JoypleSharedPreferenceManager.getSurveyInfo(alertDialog.context, _data.surveyID)!!)
        JoypleSharedPreferenceManager.deleteSurveyInfo(alertDialog.context, _data.surveyID)
        handleFullScreenProcess(true)
    }

    private fun onExitConfirmClick(
        alertDialog: SurveyAlertDialog, dialog: DialogInterface, which: Int
    ) {
        // Progress is saved under the surveyID only when at least one question passes the check.
        // The cancel status is sent whether or not anything was saved, then the dialog closes.
        if (SurveyUtil.isAnyQuestionValid(_data)) {
            JoypleSharedPreferenceManager.addSurveyInfo(alertDialog.context, _data.toJson(), _data.surveyID)
        }
        JoypleStatusManager.GetInstance().notityStatus(JoypleStatusManager.Status.SURVEY_CANCEL)
        dismiss()
    }

    private fun onExitCancelClick(
        alertDialog: SurveyAlertDialog, dialog: DialogInterface, which: Int
    ) {
        // Hides the bars again on the alert's window and clears the guard so a later close or Back
        // can open the prompt again.
        SurveyUtil.hideSystemBars(alertDialog.window)
        _isAlertDialogShowing = false
    }

    private fun onExitDismissed() {
        // Hides the bars on this dialog's window and clears the guard, so dismissing the alert by
        // any route allows a new prompt.
        SurveyUtil.hideSystemBars(window)
        _isAlertDialogShowing = false
    }
}
