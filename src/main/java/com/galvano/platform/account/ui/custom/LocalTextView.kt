/*
 * A text view whose text and visibility updates are wrapped in JoypleUtil.runUIThread.
 * setLocalText also sets the text locale from the game language held by JoypleGameInfoManager. For
 * example "ja" gives Locale.JAPANESE, and any code not listed gives Locale.ENGLISH.
 */
package com.galvano.platform.account.ui.custom

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.utils.JoypleUtil

import java.util.Locale

class LocalTextView : AppCompatTextView {
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs,
        defStyleAttr
    )

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context) : super(context)

    fun setLocalText(text: CharSequence?) = JoypleUtil.runUIThread {
        setText(text)

        // For null or empty text the locale is left as it was.
        if (!text.isNullOrEmpty()) {
            val locale = when (JoypleGameInfoManager.GetInstance().joypleLanguage) {
                "ko" -> Locale.KOREA
                "ja" -> Locale.JAPANESE
                "zh" -> Locale.SIMPLIFIED_CHINESE
                "zt" -> Locale.TRADITIONAL_CHINESE
                else -> Locale.ENGLISH
            }
            textLocale = locale
        }
    }

    fun setVisibilityWithUIThread(visibility: Int) {
        JoypleUtil.runUIThread { setVisibility(visibility) }
    }
}
