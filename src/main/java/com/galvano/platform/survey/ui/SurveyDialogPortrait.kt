/*
 * Shows a survey as a bottom-sheet dialog whose content is a Compose survey screen, and sends that
 * screen's close, start, submit and complete events back into the dialog. onCreate sets up the
 * window and calls setupPortraitMode, which mounts the first ComposeView. handleFullScreenProcess
 * can later replace that view with one that opens on the policy or question step. Saved answers in
 * shared preferences link the parts: the exit prompt may store the current survey, and the start
 * handler looks for a stored copy and offers to resume or discard it. The callback gets a success
 * result from finishSurvey, or a cancel result when the dialog is dismissed before completion.
 */
package com.galvano.platform.survey.ui

import android.app.Activity
import android.os.Bundle
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.LayoutDirection
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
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
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.core.JoypleSharedPreferenceManager
import com.galvano.platform.common.database.LanguageDataAdapter
import unnamed.Theme

/**
 * _data is a var because a restored survey replaces it. The composed content and the lambdas read
 * the property rather than the constructor value, so a rebuilt screen shows the restored data.
 * _isFullScreenProcess and _isBackFlow steer only startButtonClick and handleFullScreenProcess.
 */
class SurveyDialogPortrait(
    private val _activity: Activity,
    internal var _data: Survey,
    private val _isFullScreenProcess: Boolean,
    private val _isBackFlow: Boolean,
    private val _callback: ((JoypleResult<Survey>) -> Unit)? = null
) : BottomSheetDialog(_activity, R.style.TransparentBottomSheetDialogTheme) {

    /**
     * Stays null until setupPortraitMode inflates the layout in onCreate.
     */
    private var _sheetBinding: CustomBottomSheetWithHeaderBinding? = null
    /**
     * Set only by finishSurvey. The overridden dismiss reads it to decide whether to send a cancel
     * result.
     */
    private var _isComplete = false
    /**
     * Stops exit prompts from stacking when both the back key and the close button fire. The
     * continue button and the prompt's dismiss listener clear it.
     */
    private var _isAlertDialogShowing = false
    internal val localize = LanguageDataAdapter.GetInstance()

    /**
     * Called once from onCreate. If the container is not found, no survey screen is added, but the
     * system bars are still hidden.
     */
    private fun setupPortraitMode() {
        _sheetBinding = CustomBottomSheetWithHeaderBinding.inflate(layoutInflater)
        setContentView(_sheetBinding!!.root)

        val container = findViewById<FrameLayout>(R.id.bottom_sheet_container)
        container?.let {
            val portraitComposeView = ComposeView(context).apply {
                // AbstractComposeView가 CompositionContext를 찾는 데 필요한 Identity 설정
                if (_activity is LifecycleOwner) {
                    setTag(com.galvano.platform.R.id.view_tree_lifecycle_owner, _activity)
                    setViewCompositionStrategy(
                        ViewCompositionStrategy.DisposeOnLifecycleDestroyed(_activity)
                    )
                } else {
                    // Without a LifecycleOwner there is no lifecycle to follow, so the composition
                    // is disposed when the view leaves the window.
                    setViewCompositionStrategy(
                        ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool
                    )
                }

                if (_activity is ViewModelStoreOwner) {
                    setTag(com.galvano.platform.R.id.view_tree_view_model_store_owner, _activity)
                }
                if (_activity is SavedStateRegistryOwner) {
                    setTag(
                        com.galvano.platform.R.id.view_tree_saved_state_registry_owner,
                        _activity
                    )
                }

                setContent {
                    // Only the code "ar", compared without regard to case (so "AR" also matches),
                    // switches to right-to-left. Every other code stays left-to-right.
                    val lang = if (_data.languageCode.equals("ar", false))
                        LayoutDirection.Rtl else LayoutDirection.Ltr
                    CompositionLocalProvider(LocalLayoutDirection provides lang) {
                        // Only Survey.Theme.DARK maps to the dark UI theme. Every other theme
                        // value maps to light.
                        JoypleSurveyTheme(
                            theme = if (_data.themeType == Survey.Theme.DARK)
                                Theme.DARK else Theme.LIGHT
                        ) {
                            // No initialState is passed here, so the screen starts from its own
                            // default, and startButtonClick decides whether it may move on.
                            SurveyDialogScreen(
                                surveyData = _data,
                                onClose = {
                                    showSurveyAlertDialog()
                                },
                                onSubmit = { finalData, callback ->
                                    requestUpdateSurvey(finalData, callback)
                                },
                                onStartSurvey = {
                                    val result: Boolean = startButtonClick()
                                    result
                                },
                                onComplete = {
                                    finishSurvey()
                                },
                                isTabletMode = _data.isTabletMode
                            )
                        }
                    }
                }
            }
            it.addView(portraitComposeView)
        }

        // hide the system bars
        SurveyUtil.hideSystemBars(window)
    }

    /**
     * Rebuilds the survey screen in place after the saved-answers prompt. isRestore is true when a
     * stored survey has just been loaded into _data. In a back flow that has already run full
     * screen, the survey finishes instead of being rebuilt.
     */
    private fun handleFullScreenProcess(isRestore: Boolean = false) {
        if (_isBackFlow) {
            if (!_isFullScreenProcess) {
                // flow 진행됨
            } else {
                // 이미 전체화면 진행했던 상태에서 추가로 뒤로가기 시
                finishSurvey()
                return
            }
        }

        val container = findViewById<FrameLayout>(R.id.bottom_sheet_container)
        container?.let {
            // 기존에 설정되어 있는 뷰 제거
            container.removeAllViews()

            // The container was emptied above, so it holds only this one survey screen and never
            // stacks screens.
            val portraitComposeView = ComposeView(context).apply {
                // AbstractComposeView가 CompositionContext를 찾는 데 필요한 Identity 설정
                if (_activity is LifecycleOwner) {
                    setTag(com.galvano.platform.R.id.view_tree_lifecycle_owner, _activity)
                    setViewCompositionStrategy(
                        ViewCompositionStrategy.DisposeOnLifecycleDestroyed(_activity)
                    )
                }

                if (_activity is ViewModelStoreOwner) {
                    setTag(com.galvano.platform.R.id.view_tree_view_model_store_owner, _activity)
                }
                if (_activity is SavedStateRegistryOwner) {
                    setTag(
                        com.galvano.platform.R.id.view_tree_saved_state_registry_owner,
                        _activity
                    )
                }

                setContent {
                    val lang = if (_data.languageCode.equals("ar", false))
                        LayoutDirection.Rtl else LayoutDirection.Ltr
                    CompositionLocalProvider(LocalLayoutDirection provides lang) {
                        JoypleSurveyTheme(
                            theme = if (_data.themeType == Survey.Theme.DARK)
                                Theme.DARK else Theme.LIGHT
                        ) {
                            val state: SurveyDialogState
                            // Restored answers go straight to the questions. Otherwise, personal
                            // data whose policy has not been shown opens on the policy step.
                            // Example: isRestore=false, hasPersonalData=true, isShowPolicy=false
                            // gives POLICY.
                            if (isRestore) {
                                state = SurveyDialogState.QUESTION
                            } else if (_data.hasPersonalData && !_data.isShowPolicy) {
                                state = SurveyDialogState.POLICY
                            } else {
                                state = SurveyDialogState.QUESTION
                            }

                            SurveyDialogScreen(
                                surveyData = _data,
                                onClose = { showSurveyAlertDialog() },
                                onSubmit = { finalData, callback ->
                                    requestUpdateSurvey(finalData, callback)
                                },
                                onStartSurvey = {
                                    val result: Boolean = startButtonClick()
                                    result
                                },
                                onComplete = {
                                    finishSurvey()
                                },
                                isTabletMode = _data.isTabletMode,
                                initialState = state
                            )
                        }
                    }
                }
            }
            container.addView(portraitComposeView)
        }
    }

    /**
     * Returns whether the screen may move past its start step. If answers for this surveyID are
     * stored, it opens the resume prompt and returns false, leaving the next step to that prompt.
     * Example: _isBackFlow=true, _isFullScreenProcess=true, hasPersonalData=false means
     * finishSurvey runs and false is returned.
     */
    private fun startButtonClick(): Boolean {
        if (_isBackFlow) {
            if (JoypleSharedPreferenceManager.getSurveyInfo(context, _data.surveyID) != null) {
                showAlreadySurveyInfoDialog()
            } else {
                if (_isFullScreenProcess) {
                    if (_data.hasPersonalData && !_data.isShowPolicy) {
                        return true
                    } else {
                        finishSurvey()
                        return false
                    }
                } else {
                    return true
                }
            }
        } else {
            if (JoypleSharedPreferenceManager.getSurveyInfo(context, _data.surveyID) != null) {
                showAlreadySurveyInfoDialog()
            } else {
                return true
            }
        }
        // Reached only on the branches that opened the resume prompt.
        return false
    }

    /**
     * Both buttons delete the stored entry and then rebuild the screen through
     * handleFullScreenProcess. They differ only in whether the stored answers are loaded first.
     */
    private fun showAlreadySurveyInfoDialog() {
        SurveyAlertDialog.createAndShow(context) {
            // ifEmpty turns an empty language code into null, so the elvis operator falls back to
            // the game's language.
            setLanguageCode(_data.languageCode.ifEmpty { null } ?: JoypleGameInfoManager.GetInstance().joypleLanguage)

            setDialogTitle(
                localize.getString("survey_previous_title", "기존 작성된 설문 안내"),
                localize.getString(
                    "survey_previous_content",
                    "기존에 작성하신 설문 답변이 있습니다."
                ) + "\n" + localize.getString(
                    "survey_previous_sub_content",
                    "이어서 계속 작성하시겠습니까?"
                )
            )

            // The resume listener reads the stored survey into _data before it deletes the stored
            // entry. Reversing those two calls would leave nothing to restore.
            setDialogBtn(
                localize.getString("survey_previous_over", "새로 작성하기"),
                localize.getString("survey_previous_continue", "이어서 작성하기"),
                { di, _ -> // 새로 작성하기 클릭 시
                    // Save된 Survey Info 삭제
                    JoypleSharedPreferenceManager.deleteSurveyInfo(context, _data.surveyID)

                    // full screen start
                    handleFullScreenProcess(false)
                },
                { di, _ -> // 이어서 작성하기 클릭 시
                    // Survey Info 복원
                    _data = Survey(JoypleSharedPreferenceManager.getSurveyInfo(context, _data.surveyID)!!)
                    // Save된 Survey Info 삭제
                    JoypleSharedPreferenceManager.deleteSurveyInfo(context, _data.surveyID)

                    // Passing true opens the rebuilt screen on the questions and skips the policy
                    // step.
                    handleFullScreenProcess(true)
                }
            )

            // Theme Type setting
            setThemeType(_data.themeType)
            show()
        }
    }

    /**
     * Shared by the close button and the back key. The guard flag keeps repeated triggers to one
     * prompt.
     */
    private fun showSurveyAlertDialog() {
        if (_isAlertDialogShowing) return
        _isAlertDialogShowing = true

        // With a reward set, a warning that the reward will be lost comes before the exit
        // question. With a null reward, only the question is shown.
        val msg = when (_data.reward) {
            null -> localize.getString("survey_exit_content", "설문을 종료하시겠습니까?")
            else -> localize.getString(
                    "survey_exit_title",
                    "지금 설문을 종료하시면 보상을 받을 수 없습니다."
                ) + "\n" +
                localize.getString("survey_exit_content", "설문을 종료하시겠습니까?")
        }

        SurveyAlertDialog.createAndShow(context) {
            setLanguageCode(_data.languageCode.ifEmpty { null } ?: JoypleGameInfoManager.GetInstance().joypleLanguage)
            setDialogTitle(localize.getString("survey_warning", "WARNING"), msg)
            setDialogBtn(
                localize.getString("survey_exit", "종료"),
                localize.getString("survey_continue", "설문 진행하기"),
                { _, _ ->
                    if (SurveyUtil.isAnyQuestionValid(_data)) {
                        // Answers are stored only when SurveyUtil reports at least one valid
                        // question, so the next start can offer to resume them.
                        JoypleSharedPreferenceManager.addSurveyInfo(context, _data.toJson(), _data.surveyID)
                    }
                    // _isComplete is still false here, so the dismiss below also sends the cancel
                    // result to the callback.
                    JoypleStatusManager.GetInstance().notityStatus(JoypleStatusManager.Status.SURVEY_CANCEL)
                    this@SurveyDialogPortrait.dismiss()
                },
                { _, _ ->
                    SurveyUtil.hideSystemBars(window)
                    // Continuing hides the system bars again after the prompt and lets the prompt
                    // open again later.
                    _isAlertDialogShowing = false
                }
            )
            setThemeType(_data.themeType)
            setExitSurveyStyle(true)
            // Covers the prompt closing without either button, so the guard flag does not stay
            // set.
            setOnDismissListener {
                SurveyUtil.hideSystemBars(this@SurveyDialogPortrait.window)
                _isAlertDialogShowing = false
            }
        }
    }

    /**
     * The screen's callback gets only the success flag. The dialog adds a warning prompt for most
     * failures but does not close itself here.
     */
    private fun requestUpdateSurvey(finalData: Survey, internalCallback: (Boolean) -> Unit) {
        SurveyService.GetInstance().updateSurveyData(_activity, finalData) {
            // 서버 통신 결과
            ji ->
            internalCallback(ji.isSuccess)
            // Example: errorCode -1 shows the server warning, while -8 shows nothing here. Success
            // never shows the warning.
            if (!ji.isSuccess && ji.errorCode != -8) {
                SurveyAlertDialog.createAndShow(context) {

                    setLanguageCode(
                        _data.languageCode.ifEmpty { null } ?: JoypleGameInfoManager.GetInstance().joypleLanguage
                    )

                    setDialogTitle(
                        localize.getString("survey_warning", "WARNING"),
                        localize.getString(
                            "joyple_alert_server_status",
                            "서버 상태가 좋지 않습니다. 잠시 후에 시도해주세요."
                        )
                    )

                    // A single button with an empty listener, so it only closes the warning.
                    setDialogBtn(
                        localize.getString("survey_ok", "확인"),
                        { _, _ -> }
                    )
                    show()
                }
            }
        }
    }

    // 설문 최종 제출
    private fun finishSurvey() {
        // Must be set before dismiss so the overridden dismiss does not also send a cancel result.
        _isComplete = true
        _callback?.let { callback ->
            val data = _data
            callback(JoypleResult.GetSuccessResult(data))
        }
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.apply {
            attributes = WindowManager.LayoutParams().apply {
                // Assigning new LayoutParams replaces the window's attributes with defaults, plus
                // dimming behind at half strength.
                flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
                dimAmount = 0.5f
            }
            // Panning keeps the focused input visible when the soft keyboard opens, instead of
            // resizing the sheet.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        }
        // Content is built after the window setup. setupPortraitMode also hides the system bars.
        setupPortraitMode()
        // Only the matching key code and action open the exit prompt and consume the event. Every
        // other key event falls through to default handling.
        setOnKeyListener { di, keycode, view ->
            if (keycode == 4 && view.action == 1) {
                showSurveyAlertDialog()
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
    }

    /**
     * Every dismissal reaches here, including the one from the exit prompt. The cancel result with
     * code -501 is sent after the dialog closes, and only if finishSurvey has not run.
     */
    override fun dismiss() {
        super.dismiss()
        if (!_isComplete) {
            _callback?.let { callback ->
                callback(JoypleResult.GetFailResult(-501, "User canceled."))
            }
        }
    }
}
