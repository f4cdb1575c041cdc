package com.galvano.platform.billing.ui.limit

import android.app.Activity
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.galvano.platform.account.JoypleAuthService
import com.galvano.platform.account.ui.compose.utils.ActivityData
import com.galvano.platform.account.ui.compose.utils.CallbackManager
import com.galvano.platform.billing.JoypleIabAPI
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.database.LanguageDataAdapter
import com.galvano.platform.common.log.JoypleLogger
import com.galvano.platform.common.policy.JoyplePolicyManager
import com.galvano.platform.common.utils.MessageUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * 결제한도 변경 팝업에서 사용되는 ViewModel.
 *
 * [JoypleGameInfoManager]에서 관리하는 결제 한도 설정 정보를
 * Compose 기반 UI에서 사용할 수 있도록 중계합니다.
 *
 * 주요 기능:
 * - 결제한도 텍스트 리스트 제공
 * - 국가/국가코드 정보 제공
 * - 결제한도 변경 서버 요청 처리
 * - 화면 스택 및 뒤로가기 가능 여부 관리
 */
class PaymentLimitViewModel(
    private val userKey: String = ""
) : ViewModel() {

    private val _titleText = MutableStateFlow(LanguageDataAdapter.GetInstance().getString("pay_limit_set_flex", "결제 한도 설정"))
    val titleText: StateFlow<String> = _titleText

    //결제한도
    var paymentTextList = emptyList<String>()
    var selectedIndex: Int = 0
    /**
     * Read once at construction; setPaymentLimitConfig replaces it and rebuilds the list and
     * selection.
     */
    private var paymentLimitConfig: JoyplePaymentLimitConfig? = JoypleGameInfoManager.GetInstance().getPaymentLimitConfig()

    // 국가코드
    var country = mutableStateOf("")
    val localize = LanguageDataAdapter.GetInstance()

    var countryList: List<String> = emptyList()

    private val _enableBack = MutableStateFlow(false)
    val enableBack: StateFlow<Boolean> = _enableBack

    private val _screenStack = MutableStateFlow(listOf(PaymentLimitScreenType.PaymentLimit))
    val screenStack: StateFlow<List<PaymentLimitScreenType>> = _screenStack

    // 스택기반
    private fun updateEnableBack() {
        // Derived from stack depth; a value from setEnableBack holds only until the next push or
        // pop.
        _enableBack.value = _screenStack.value.size > 1     // 두개 이상일 때만 백버튼 활성화
    }

    init {
        JoypleLogger.d("PaymentLimitViewModel initialized")

        // 현재 저장된 JoyplePaymentLimitItems에서 초기 상태 설정
        paymentLimitConfig?.let {
            paymentTextList = it.items.map { item -> item.label }
            // indexOfFirst gives -1 when no item is selected or items is empty; the check below
            // turns that into 0.
            selectedIndex = it.items.indexOfFirst { item -> item.selected }
        }

        // 선택된 항목이 없으면 기본값 설정
        if (selectedIndex == -1) {
            selectedIndex = 0
        }
        // Lets requestUserCountryCode change the title through CallbackManager; non-String data is
        // ignored.
        CallbackManager.registerCallback("TITLE_Text") { data ->
            if (data is String) _titleText.value = data
        }
    }

    fun pushMainScreen(screen: PaymentLimitScreenType) {
        _screenStack.value = _screenStack.value + screen
        updateEnableBack()
    }

    fun getCurrencyCode(): String {
        // Falls back to KRW only when no config is held.
        return paymentLimitConfig?.currencyCode ?: "KRW"
    }

    /**
     * 선택한 금액을 서버에 전송하고 결제한도를 변경한다.
     * 실패 시 에러 토스트를 띄우고, 성공 시 액티비티를 닫는다.
     */
    fun requestPaymentLimitChange(activity: Activity?, selectedIndex: Int) {
        // Requires a config, read at construction or set through setPaymentLimitConfig, and an
        // index inside items; otherwise this throws.
        val config = paymentLimitConfig!!
        val selectedItem = config.items[selectedIndex]

        val amount = selectedItem.price
        JoypleIabAPI.updatePaymentLimit(userKey, config.currencyCode, amount) { result ->
            if (!result.isSuccess) {
                // On failure the screen stays open and no close callback fires.
                MessageUtils.showErrorToast(activity, result.errorCode)
                return@updatePaymentLimit
            }

            // 성공 시 액티비티 닫기
            CallbackManager.triggerCallback("Activity_Close", ActivityData(15011, null))
        }
    }


    /**
     * 국가 코드 조회 및 국가 설정 화면으로 이동합니다.
     */
    fun requestUserCountryCode(activity: Activity?) {
        JoypleAuthService.instance.requestUserCountryCode(activity!!) { result ->
            if (result.isSuccess && result.content != null) {
                country.value = result.content
            }
            // Runs even when the country lookup fails, in which case country keeps its previous
            // value.
            JoyplePolicyManager.GetInstance().requestPopUpPolicyInfo(activity) { result ->
                if(result.isSuccess) {
                    countryList = result.content?.countryList ?: emptyList()
                    CallbackManager.triggerCallback("TITLE_Text", LanguageDataAdapter.GetInstance().getString("country_settings", "국가·지역 설정"))
                    pushMainScreen(PaymentLimitScreenType.Country)
                } else {
                    // Show Error Toast
                    MessageUtils.toast(activity, localize.getString("joyple_alert_server_status",
                        "서버 상태가 좋지 않습니다. 잠시 후에 시도해주세요."))
                }
            }
        }
    }

    /**
     * 뒤로가기 처리
     */
    fun screenBack() {
        val lastScreen = _screenStack.value.lastOrNull()
        when {
            // Leaving Country pops two screens when anything besides the root sits below it, e.g.
            // [PaymentLimit, X, Country] becomes [PaymentLimit]; with only [PaymentLimit, Country]
            // the next branch pops one.
            lastScreen?.name == "Country" && _screenStack.value.size > 2 -> {
                _screenStack.value = _screenStack.value.dropLast(2)
                updateEnableBack()
            }
            _screenStack.value.size > 1 -> {
                _screenStack.value = _screenStack.value.dropLast(1)
                updateEnableBack()
            }
            else -> {
                // 스택이 마지막 1개만 남은 경우는 뒤로 갈 수 없다.
            }
        }
    }
    /**
     * 뒤로가기 활성화 여부를 직접 설정한다.
     */
    fun setEnableBack(enable: Boolean) {
        _enableBack.value = enable
    }

    fun setPaymentLimitConfig(config: JoyplePaymentLimitConfig) {
        paymentLimitConfig = config
        paymentLimitConfig?.let {
            paymentTextList = it.items.map { item -> item.label }
            selectedIndex = it.items.indexOfFirst { item -> item.selected }
        }
        // If no item is selected, fall back to the first one.
        if (selectedIndex == -1) {
            selectedIndex = 0
        }
    }

    /**
     * Sets the payment limit texts directly for previews without a config.
     */
    fun updatePaymentLimitForPreview(list: List<String>, selected: Int) {
        paymentTextList = list
        // No range check is done, and paymentLimitConfig is left as is.
        this.selectedIndex = selected
    }
}
