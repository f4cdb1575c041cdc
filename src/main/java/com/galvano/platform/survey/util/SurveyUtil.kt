/*
 * Survey UI helpers: hiding the soft keyboard for a dialog or activity, hiding or showing the
 * navigation bar, checking answers by question type, detecting large screens, and cleaning
 * question text. isSurveyCompleted runs isQuestionValid on every question, and isQuestionValid
 * hands radio and checkbox questions to validateRadioOrCheckboxOptions. isAnyQuestionValid applies
 * the same per-type rules but ignores isRequired. isSurveyCompleted and removeRequiredDescription
 * change the Question objects in place.
 */
package com.galvano.platform.survey.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.view.Window
import android.view.inputmethod.InputMethodManager

import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

import com.galvano.platform.survey.SurveyService
import com.galvano.platform.survey.model.Question
import com.galvano.platform.survey.model.Survey

object SurveyUtil {

    /**
     * Uses the focused view's window token, or the dialog's decor view token when nothing has
     * focus. If the window or token is null, nothing is hidden.
     */
    fun hideKeyboard(dialog: Dialog) {
        val inputMethodManager = dialog.context.getSystemService(Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
        val currentFocus = dialog.currentFocus
        if (currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocus.windowToken, 0)
        } else {
            dialog.window?.decorView?.windowToken?.let {
                inputMethodManager.hideSoftInputFromWindow(it, 0)
            }
        }
    }

    /**
     * The bars are hidden on the window passed in, while the keyboard is hidden through the
     * activity's own window, which may be a different one.
     */
    fun hideKeyboardAndSystemBar(activity: Activity, window: Window?) {
        hideSystemBars(window)
        hideKeyboard(activity)
    }

    fun hideKeyboard(activity: Activity) {
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val windowToken = activity.window?.decorView?.rootView?.windowToken
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
    }

    fun hideSystemBars(window: Window?) {
        window?.let {
            // Only the navigation bars are hidden, so the status bar is left unchanged.
            val windowInsetsController = WindowCompat.getInsetsController(it, it.decorView)
            windowInsetsController.hide(WindowInsetsCompat.Type.navigationBars())
        }
    }

    /**
     * Returns true as soon as one question has an answer under its type's rules. Any question of
     * another type counts as answered, so one such question makes the result true. An empty
     * question list gives false.
     */
    fun isAnyQuestionValid(survey: Survey): Boolean {
        return survey.questions.any { question ->
            when (question.questionType) {
                Question.QuestionType.RADIO_BUTTON, Question.QuestionType.CHECKBOX -> {
                    validateRadioOrCheckboxOptions(question)
                }
                Question.QuestionType.TEXT_SHORT, Question.QuestionType.TEXT_LONG -> {
                    question.optionText.isNotEmpty()
                }
                else -> true
            }
        }
    }

    /* 모든 응답 항목이 조건을 만족하면 true 리턴. 그렇지 않은 경우는 false */
    fun isQuestionValid(question: Question): Boolean {
        // A question that is not required and has no SurveyService.SURVEY_USER_INPUT among its
        // optionIds passes even with no answer. Every other question is checked by its type.
        return if (!question.isRequired && !question.optionIds.contains(SurveyService.SURVEY_USER_INPUT)) {
            true
        } else {
            when(question.questionType) {
                Question.QuestionType.RADIO_BUTTON,
                Question.QuestionType.CHECKBOX -> {
                    validateRadioOrCheckboxOptions(question)
                }
                Question.QuestionType.TEXT_SHORT,
                Question.QuestionType.TEXT_LONG -> {
                    question.optionText.isNotEmpty()
                }
                else -> {
                    true
                }
            }
        }
    }

    /**
     * At least one option id is needed, and choosing the user-input id also needs text. For
     * example, optionIds = [SURVEY_USER_INPUT] with optionText "" gives false.
     */
    private fun validateRadioOrCheckboxOptions(question: Question): Boolean {
        return question.optionIds.isNotEmpty() && (!question.optionIds.contains(SurveyService.SURVEY_USER_INPUT) || question.optionText.isNotEmpty())
    }

    /* 모든 응답 항목이 조건을 만족하면 true 리턴. 그렇지 않은 경우는 조건을 만족하지 못한 항목의 인덱스와 함께 false 리턴 */
    fun isSurveyCompleted(survey: Survey): Pair<Boolean, List<Int>> {
        var list: ArrayList<Int>  = arrayListOf()

        // Example: with three questions where only the second fails, the result is (false, [1]).
        for (index in 0 until survey.questions.size) {
            val question: Question = survey.questions[index]
            if (!isQuestionValid(question)) {
                list.add(index)
            } else {
                // Only valid questions have isSpanningText cleared; invalid ones keep their
                // current value.
                question.isSpanningText = false
            }
        }

        return Pair(list.isEmpty(), list)
    }

    fun isTablet(context: Context): Boolean {
        // Masks out the size bits of screenLayout. LARGE or XLARGE counts as a tablet, and SMALL,
        // NORMAL or undefined does not.
        val screenSize = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        return screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE || screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE
    }

    fun removeRequiredDescription(survey: Survey) {
        for (question in survey.questions) {
            // Rewrites the question text in place: removes both parenthesized labels and trims the
            // whitespace left behind. A second call changes nothing more.
            question.question = question.question.replace("(필수)", "").replace("(선택)", "").trim()
        }
    }

    /**
     * Reverses hideSystemBars by showing only the navigation bars again.
     */
    fun showSystemBars(window: Window?) {
        window?.let {
            val windowInsetsController = WindowCompat.getInsetsController(it, it.decorView)
            windowInsetsController.show(WindowInsetsCompat.Type.navigationBars())
        }
    }
}
