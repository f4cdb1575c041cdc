/*
 * An edit text that reports the Back key to a registered listener before the soft keyboard handles
 * it, and wraps focus and text changes in JoypleUtil.runUIThread. The listener stored by
 * setOnBackPressListener is read in onKeyPreIme. setLocalText sets the text and then picks a text
 * locale from the game language held by JoypleGameInfoManager.
 */
package com.galvano.platform.account.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View

import androidx.appcompat.widget.AppCompatEditText

import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.utils.JoypleUtil

import java.util.Locale

class BackPressEditText : AppCompatEditText {
    interface OnBackPressListener {
        fun onBackPress(view: View?)
    }

    private var mListener: OnBackPressListener? = null

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs,
        defStyle
    )

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context) : super(context)

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        // Only the key-up of Back is reported, so one press calls the listener once, and the event
        // is still passed to super rather than consumed here.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.action == KeyEvent.ACTION_UP)) {
            mListener?.onBackPress(this)
        }
        return super.onKeyPreIme(keyCode, event)
    }

    fun setOnBackPressListener(listener: OnBackPressListener?) {
        mListener = listener
    }

    fun requestFocusWithUIThread() {
        JoypleUtil.runUIThread { requestFocus() }
    }

    fun setLocalText(text: CharSequence?) = JoypleUtil.runUIThread {
        setText(text)

        // Null or empty text keeps the previous locale, and any unlisted language code falls back
        // to English.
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
}
