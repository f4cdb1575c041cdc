/*
 * Keeps the state for a payment limit screen: a localized title, a back-navigation flag and a
 * stack of screens. At construction it also reads the amount list and the selected index from the
 * default payment limit configuration. Construction registers a handler that returns the current
 * title under a fixed key. popScreen trims the stack, then refreshes the back flag, which is true
 * only while more than one screen remains.
 */
package unnamed

import com.galvano.platform.common.log.JoypleLogger

class PaymentLimitViewModel(val amountConditionTitle: String = "") : BaseViewModel() {
    private val localizedStrings: LocalizedStrings = LocalizationConfig.strings

    private val _title = StateFactory.create(
        localizedStrings.getString("pay_limit_set_flex", "결제 한도 설정")
    )
    val title = _title

    private var allowedAmounts: List<String> = emptyList()

    private val _canNavigateBack = StateFactory.create(false)
    val canNavigateBack = _canNavigateBack

    private val _screenStack = StateFactory.create(
        listOf(PaymentScreen.PaymentLimit)
    )
    val screenStack = _screenStack

    private var _limitsConfig: PaymentLimitConfig? = ConfigDefaults.DEFAULT_CONFIG.paymentLimits
    private val inputText = h43.J("", w24.g)

    private var options: List<String> = emptyList()

    private var selectedIndex: Int = 0

    init {
        JoypleLogger.a("PaymentLimitViewModel initialized")
        val limitsConfig = _limitsConfig
        if (limitsConfig != null) {
            val simplifiedList = limitsConfig.items
            allowedAmounts = simplifiedList.map { it.amount }

            // indexOfFirst gives -1 when no item is marked selected, and the check below turns
            // that into 0.
            val activeIndex = simplifiedList.indexOfFirst { it.selected }
            selectedIndex = activeIndex
        }

        if (selectedIndex == -1) {
            selectedIndex = 0
        }

        ScreenRegistry.handlers["TITLE_Text"] = { _title.value }
    }

    fun popScreen() {
        val last = screenStack.value.lastOrNull()
        // A Country screen on top is removed together with the screen under it, so [PaymentLimit,
        // X, Country] becomes [PaymentLimit]. With only two entries, it takes the single pop below
        // instead.
        if (last?.name == "Country" && screenStack.value.size > 2) {
            screenStack.value = screenStack.value.dropLast(2)
            updateBackState()
            return
        }
        // The bottom screen is never popped, so the stack always keeps at least one entry.
        if (screenStack.value.size > 1) {
            screenStack.value = screenStack.value.dropLast(1)
            updateBackState()
        }
    }

    private fun updateBackState() {
        canNavigateBack.value = _screenStack.value.size > 1
    }
}
