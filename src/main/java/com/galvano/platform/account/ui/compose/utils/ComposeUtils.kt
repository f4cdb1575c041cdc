/*
 * Shifts a composable vertically so that a focused custom text field stays above the soft
 * keyboard. It also offers helpers for the current activity, the window height in pixels, and a
 * focus request delayed by 20 ms. customImePadding keeps the keyboard height, focus flag and field
 * position in remembered state. A KeyboardHeightProvider and a callback under CallbackManager's
 * shared key fill that state, and on each recomposition the state goes to ImeOffsetY and offsetY
 * is read back.
 */
package com.galvano.platform.account.ui.compose.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import com.galvano.platform.account.ui.compose.components.PostionData
import kotlinx.coroutines.delay

@SuppressLint("ModifierFactoryUnreferencedReceiver")
fun Modifier.customImePadding(activity: Activity): Modifier = composed {
    val manager = LocalFocusManager.current
    val density = LocalDensity.current
    val view = LocalView.current
    // This is read once on first composition and converted from pixels to dp, so later changes to
    // the window size do not update it.
    val windowHeight =
        remember { mutableStateOf(with(density) { getWindowHeight(activity).toDp() }) }

    val isFocusedCustomField = remember { mutableStateOf(false) }
    val keyboardHeight = remember { mutableStateOf(0.dp) }
    val textFieldPosionY = remember { mutableStateOf(0.dp) }

    val y = remember { ImeOffsetY() }


    DisposableEffect(key1 = view) {
        val provider = KeyboardHeightProvider(activity)
        provider.start {
            keyboardHeight.value = with(density) { it.toDp() }
        }

        // Registering under this shared key replaces any callback already stored there, so only
        // the latest caller receives positions; payloads that are not PostionData are ignored.
        CallbackManager.registerCallback(CallbackManager.CustomTextFild_Position) { 찾기->
            if (찾기 is PostionData) {
                isFocusedCustomField.value = 찾기.isFocused
                // This turns the field's position into its distance from the bottom of the window,
                // for example a window of 800.dp and a posionY of 600.dp give 200.dp.
                textFieldPosionY.value = windowHeight.value - 찾기.posionY
            }
        }
        // 콜백 등록

        onDispose {
            // 키보드 높이 감지 중지
            provider.stop()
        }
    }

    if (isFocusedCustomField.value) {
        y.caculatHeight(keyboardHeight.value, textFieldPosionY.value) // 커스텀 메서드 호출
    } else {

        // When no custom field is focused, the offset goes back to zero and focus is cleared;
        // below Android R the fullscreen immersive flags are also set again on the decor view.
        y.offsetY = 0.dp
        manager.clearFocus()
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R) {
            activity.window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }
    }

    this.offset(y = y.offsetY)
}

@Composable
fun getActivitySafely(): Activity? {
    val context = LocalContext.current
    return context as? Activity // `Context`가 `Activity`일 경우만 반환
}

/**
 * Returns pixels: on R and later this is the height of the maximum window bounds, and before R it
 * is the real display height from DisplayMetrics.
 */
fun getWindowHeight(context: Context): Float {
    val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val windowMetrics = wm.getMaximumWindowMetrics()
        windowMetrics.bounds.height()
    } else {
        val dm = DisplayMetrics()
        wm.defaultDisplay.getRealMetrics(dm)
        dm.heightPixels
    }.toFloat()
}


@Composable
fun rememberDelayedFocusRequester():Pair<FocusRequester, () -> Unit> {
    val focusRequester = remember { FocusRequester() }
    val shouldRequestFocus = remember { mutableStateOf(false) } // 상태 변수를 사용

    // trigger 상태가 변경될 때마다 실행됨
    LaunchedEffect(shouldRequestFocus.value) {
        if (shouldRequestFocus.value) {
            delay(20) // 20ms 딜레이
            focusRequester.requestFocus()
            // Resetting the flag lets the next trigger change the effect key again; a trigger that
            // arrives while the flag is still true does not change the key and adds no second
            // request.
            shouldRequestFocus.value = false // 초점 요청 후 상태 초기화
        }
    }

    // onTrigger 함수로 상태를 변경하여 LaunchedEffect를 트리거
    val onTrigger = { shouldRequestFocus.value = true }

    return Pair(focusRequester, onTrigger)
}
