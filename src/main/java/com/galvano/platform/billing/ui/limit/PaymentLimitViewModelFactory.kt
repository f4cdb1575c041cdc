package com.galvano.platform.billing.ui.limit

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * PaymentLimitViewModel 생성용 팩토리 클래스.
 *
 * ViewModel 생성 시 userKey를 주입하기 위해 사용합니다.
 * `ViewModelProvider`를 통해 [PaymentLimitViewModel]을 생성할 때 사용됩니다.
 *
 * @param userKey 사용자 식별용 키
 */
class PaymentLimitViewModelFactory(private val userKey: String) : ViewModelProvider.Factory {
    /**
     * 지정된 ViewModel 클래스를 생성하여 반환합니다.
     *
     * @param modelClass 생성할 ViewModel 클래스
     * @return 생성된 ViewModel 인스턴스
     * @throws IllegalArgumentException 지원되지 않는 클래스인 경우
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also matches supertypes, so a request for ViewModel itself gets a
        // PaymentLimitViewModel too; the cast below relies on this.
        if (modelClass.isAssignableFrom(PaymentLimitViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return PaymentLimitViewModel(userKey) as T
        } else {
            // Any other class fails here.
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
