/*
 * Holds the Compose state for a payment-method picker: whether it is visible and the result to
 * report when it finishes. Picking a method or closing records an ActivityData and hides the UI,
 * and triggerFinalClose then hands that result to CallbackManager under "Activity_Close".
 */
package com.galvano.platform.billing.ui.select

import android.content.Intent

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

import com.galvano.platform.account.ui.compose.utils.ActivityData
import com.galvano.platform.account.ui.compose.utils.CallbackManager
import com.galvano.platform.billing.ui.select.event.PaymentUIEvent

class PaymentSelectViewModel : ViewModel() {

    var uiVisible by mutableStateOf(false)
        private set

    var resultData: ActivityData? by mutableStateOf(null)
        private set

    private fun prepareFinish(paymentMethod: PaymentUIEvent) {
        val resultIntent = Intent().apply {
            // Stores the enum name rather than its int value, which PaymentUIEvent.fromString can
            // read back.
            putExtra("payment_ui_event", paymentMethod.name)
        }
        // Result code reported when a payment method was chosen
        resultData = ActivityData(15011, resultIntent)
        // Hiding leaves resultData in place so that triggerFinalClose can report it afterwards.
        uiVisible = false
    }

    fun onGalvanoPaymentSelected() {
        prepareFinish(PaymentUIEvent.EXTERNAL)
    }

    fun onInAppPaymentSelected() {
        prepareFinish(PaymentUIEvent.MARKET)
    }

    fun onClose() {
        val resultIntent = Intent().apply {
            putExtra("error_code", -501)
            putExtra("error_msg", "User canceled")
        }
        // Result code reported when the selection was cancelled
        resultData = ActivityData(15022, resultIntent)
        uiVisible = false
    }

    fun show() {
        uiVisible = true
    }

    /**
     * A later choice overwrites the earlier result, and each call fires the callback again.
     */
    fun triggerFinalClose() {
        resultData?.let {
            CallbackManager.triggerCallback("Activity_Close", it)
        } ?: run {
            onClose()
            resultData?.let {
                CallbackManager.triggerCallback("Activity_Close", it)
            }
        }
    }
}
