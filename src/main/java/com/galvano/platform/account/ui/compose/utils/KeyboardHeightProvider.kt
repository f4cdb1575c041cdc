package com.galvano.platform.account.ui.compose.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.WindowManager.LayoutParams
import android.widget.PopupWindow

import com.galvano.platform.common.log.JoypleLogger

/**
 * Zero-width, full-height popup that the soft keyboard resizes; the amount its visible frame
 * shrinks is reported as the keyboard height in pixels.
 */
class KeyboardHeightProvider(activity: Activity) : PopupWindow(activity) {
    private val rootView: View = View(activity)
    private var heightMax: Int = 0
    private var heightListener: ((Int) -> Unit)? = null
    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        if (contentView == null) return@OnGlobalLayoutListener

        val rect = Rect()
        rootView.getWindowVisibleDisplayFrame(rect).also { JoypleLogger.d("Rect: $rect") }

        // 현재 창의 최대 높이를 저장
        if (rect.bottom > heightMax) {
            // heightMax only grows, so the tallest frame seen counts as keyboard-hidden; if the
            // keyboard is already up at start, the first report is 0.
            heightMax = rect.bottom
        }
        // 키보드 높이 계산
        val keyboardHeight = heightMax - rect.bottom
        // 키보드가 보이면 네비게이션 바 높이만큼 추가
        val newKeyboardHeight = if (keyboardHeight > 0) {
            // Navigation bar height is added only while the keyboard is shown; a hidden keyboard
            // reports 0.
            getNavigationBarHeight(activity) + keyboardHeight
        } else {
            keyboardHeight
        }

        JoypleLogger.d("Keyboard height: $newKeyboardHeight, Rect bottom: ${rect.bottom}, Height max: $heightMax")

        // 키보드가 숨겨지고 나타남에 따라 리스너에 양의 값 또는 0을 전달
        heightListener?.invoke(newKeyboardHeight)
    }

    init {
        contentView = rootView
        rootView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)

        // PopupWindow 설정
        setBackgroundDrawable(null) // 배경을 제거
        width = 0
        height = LayoutParams.MATCH_PARENT
        // ADJUST_RESIZE with INPUT_METHOD_NEEDED lets the keyboard resize this popup, which
        // triggers the layout listener.
        softInputMode = LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        inputMethodMode = INPUT_METHOD_NEEDED

    }

    /**
     * 네비게이션 바 높이를 가져오는 함수
     *
     * @param activity 호출 액티비티
     * @return 네비게이션 바 높이 (픽셀 단위)
     */
    @SuppressLint("InternalInsetResource", "DiscouragedApi")
    fun getNavigationBarHeight(activity: Activity): Int {
        val resources = activity.resources
        // 화면 방향이 가로인 경우 0을 반환
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape and API 30 and later always report 0.
            return 0
        }
        // Android 11 (API 30) 이상에서는 네비게이션 바 높이를 0으로 설정
        if (SDK_INT >= Build.VERSION_CODES.R) {
            return 0
        }
        // WindowManager를 사용하여 디스플레이 정보를 가져옴
        val windowManager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay

        // 전체 화면 높이를 구함
        val realDisplayMetrics = DisplayMetrics()
        display?.getRealMetrics(realDisplayMetrics)
        val realHeight = realDisplayMetrics.heightPixels

        // 사용 가능한 화면 높이를 구함
        val displayMetrics = DisplayMetrics()
        display?.getMetrics(displayMetrics)
        val displayHeight = displayMetrics.heightPixels

        // 전체 화면 높이에서 사용 가능한 화면 높이를 뺀 값이 네비게이션 바 높이
        return realHeight - displayHeight
    }

    /**
     * KeyboardHeightProvider 시작 함수
     *
     * @param heightCallback 키보드 높이를 전달할 콜백 함수
     */
    fun start(heightCallback: (Int) -> Unit) {
        heightListener = heightCallback
        val rootView = (contentView.context as Activity).window.decorView
        // Posted so the decor view is attached first; a popup cannot be shown without a window
        // token.
        rootView.post {
            if (!isShowing && rootView.windowToken != null) {
                showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0)
            }
        }
    }

    /**
     * KeyboardHeightProvider 중지 함수
     */
    fun stop() {
        // The layout listener is added only in init, so after stop a later start shows the popup
        // but reports nothing.
        heightListener = null
        if (rootView.viewTreeObserver.isAlive) {
            rootView.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        }
        if (isShowing) {
            dismiss()
        }
    }
}
