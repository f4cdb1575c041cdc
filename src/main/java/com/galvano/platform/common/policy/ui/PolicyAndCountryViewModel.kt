/*
 * Holds the state of a Compose flow for policy consent and country selection, and turns user
 * actions into updates of that state. The policy sits in a MutableState and is replaced by a
 * modified copy on each change, never edited in place, so Compose readers see every toggle. After
 * each toggle, isAllAgreePolicy recomputes the required-agreement flag. The policy type set by the
 * host decides whether a country must be chosen and whether it is saved on close. The flow ends
 * through finishJoyplePolicyUI or registerTags, and both fire the "Policy_Close" callback with
 * 15021.
 */
package com.galvano.platform.common.policy.ui

import android.app.Activity
import android.content.Intent

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel

import com.galvano.platform.account.net.JoypleAccountAPINew
import com.galvano.platform.account.ui.compose.utils.ActivityData
import com.galvano.platform.account.ui.compose.utils.CallbackManager
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.database.CountryDataAdapter
import com.galvano.platform.common.database.LanguageDataAdapter
import com.galvano.platform.common.policy.model.JoypleCountry
import com.galvano.platform.common.policy.model.JoyplePolicy
import com.galvano.platform.common.policy.model.JoyplePolicyInfo
import com.galvano.platform.common.policy.model.JoypleUserPolicyInfo
import com.galvano.platform.common.policy.model.PolicyType
import com.galvano.platform.common.utils.JoypleUtils
import com.galvano.platform.common.utils.MessageUtils

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * 정책 및 국가 선택을 위한 통합 ViewModel
 */
class PolicyAndCountryViewModel : ViewModel() {

    /**
     * Lists the screens of the flow. The same enum also serves as the policy type, and the shown
     * code compares the policy type only against Policy.
     */
    enum class PolicyScreen {
        PolicyAndCountry,
        Country,
        ImmediatePolicy,
        Policy,
        CountrySelect
    }

    // 현재 화면 상태
    private val _currentScreen = mutableStateOf(PolicyScreen.PolicyAndCountry)
    val currentScreen: State<PolicyScreen> = _currentScreen

    // 정책 정보
    var policy: MutableState<JoyplePolicy> = mutableStateOf(JoyplePolicy())

    // 필수 정책 동의 상태
    private val requiredAgree_ = mutableStateOf(false)
    /**
     * Backed by Compose state, so the UI that reads it recomposes when it changes.
     * isAllAgreePolicy writes it after toggles, and callers may also set it directly.
     */
    var isRequiredAgree: Boolean
        get() = requiredAgree_.value
        set(value) {
            requiredAgree_.value = value
        }

    // 국가 정보
    var country: MutableState<String> = mutableStateOf("")

    // 언어팩
    val localize = LanguageDataAdapter.GetInstance()

    // 정책 타입
    private val _policyType = mutableStateOf<PolicyScreen>(PolicyScreen.PolicyAndCountry)
    val policyType: State<PolicyScreen> = _policyType

    // 뒤로가기 활성화 상태
    private val _enableBack = MutableStateFlow(false)

    /**
     * Gives true only when every required entry is agreed, so an empty list, or one with no
     * required entries, gives true. Example: (required, agreed), (required, not agreed),
     * (optional, not agreed) gives false.
     */
    private fun isAllAgreePolicy() {
        var allAgree = true
        policy.value.policyInfo.forEach { policyInfo ->
            if (policyInfo.required && !policyInfo.isAgreePolicy) {
                allAgree = false
            }
        }
        isRequiredAgree = allAgree
    }

    /**
     * 화면 변경
     */
    fun ChangeScreen(screen: PolicyScreen) {
        _currentScreen.value = screen

        // 뒤로가기 활성화 조건
        _enableBack.value = true
        // Back is enabled for every screen except Policy.
        if (screen == PolicyScreen.Policy) {
            _enableBack.value = false
        }
    }

    /**
     * 정책 동의 처리
     */
    fun checkPolicy(checkRequiredOnly: Boolean) {
        // Marks entries agreed: all of them when checkRequiredOnly is false, only the required
        // ones when it is true. A NIGHT_PUSH or AD entry in scope first passes the negation of its
        // agreement state from before this call to the game info manager.
        policy.value = policy.value.copy(
            policyInfo = policy.value.policyInfo.map { policyInfo ->
                var newPolicyInfo = policyInfo
                if ((!checkRequiredOnly || policyInfo.required) && policyInfo.type == PolicyType.NIGHT_PUSH) {
                    JoypleGameInfoManager.GetInstance().setNightPush(!policyInfo.isAgreePolicy)
                } else if ((!checkRequiredOnly || policyInfo.required) && policyInfo.type == PolicyType.AD) {
                    JoypleGameInfoManager.GetInstance().setAdPush(!policyInfo.isAgreePolicy)
                }

                // Called for every entry, in list order, whether or not the entry is in scope.
                JoypleGameInfoManager.GetInstance().setPolicyCompany(policyInfo.company)

                if (!checkRequiredOnly || policyInfo.required) {
                    newPolicyInfo = newPolicyInfo.copy(isAgreePolicy = true)
                }
                newPolicyInfo
            }
        )
    }

    /**
     * 정책 UI 종료 처리
     */
    fun finishJoyplePolicyUI(activity: Activity?) {
        if (activity == null) return

        // The country is saved only when one was chosen and the flow is not of the Policy type.
        if (country.value.isNotEmpty() && policyType.value != PolicyScreen.Policy) {
            JoypleGameInfoManager.GetInstance().setUserCountryCode(country.value)
        }

        val joypleUserPolicyInfoList = policy.value.policyInfo.map { joyplePolicyInfo ->
            JoypleUserPolicyInfo(joyplePolicyInfo.jsonData)
        }

        val intent1 = Intent().apply {
            putExtra("arrJoypleUserPolicyInfo", ArrayList(joypleUserPolicyInfoList))
        }


        // The intent carries each entry's jsonData, wrapped as JoypleUserPolicyInfo, as an
        // ArrayList under "arrJoypleUserPolicyInfo".
        val intent2 = Intent().apply {
            putExtra(
                "arrJoypleUserPolicyInfo",
                ArrayList(policy.value.policyInfo.map { JoypleUserPolicyInfo(it.jsonData) })
            )
        }
        CallbackManager.triggerCallback(
            "Policy_Close", ActivityData(
                15021,
                intent2
            )
        )
    }

    /**
     * 국가 선택 관련 함수들
     */
    fun getCountryList(): List<JoypleCountry> {
        val countryDataAdapter = CountryDataAdapter.GetInstance()
        // When the policy's country list is empty, every country is offered; otherwise only the
        // listed codes are looked up.
        return if (policy.value.countryList.isEmpty()) {
            countryDataAdapter.getAllCountryList()
        } else {
            countryDataAdapter.getCountryList(policy.value.countryList)
        }
    }

    fun getIndentedPolicy(joyplePolicyInfo: JoyplePolicyInfo): Dp {
        var hasAdPolicy = false
        policy.value.policyInfo.forEach { policyInfo ->
            if (policyInfo.type == PolicyType.PERSONAL_INFO_COLLECTION_AD) {
                hasAdPolicy = true
            }
        }

        // An entry gets 25dp only when it is optional, is not itself the
        // PERSONAL_INFO_COLLECTION_AD entry, and the list contains such an entry. Example: an
        // optional NIGHT_PUSH entry gets 25dp in a list with PERSONAL_INFO_COLLECTION_AD, and 0dp
        // in a list without it.
        return if (joyplePolicyInfo.required || (joyplePolicyInfo.type == PolicyType.PERSONAL_INFO_COLLECTION_AD) || !hasAdPolicy) {
            0.dp
        } else {
            25.dp
        }
    }

    /**
     * 주석 스타일링 (Compose용)
     */
    fun getStyledComment(
        activity: Activity?,
        policyInfo: JoyplePolicyInfo,
        defaultColor: Color,
        requiredColor: Color
    ): AnnotatedString {
        val strComment = policyInfo.comment
        val required = policyInfo.required

        // Without an activity, the comment is returned unstyled.
        if (activity == null) return AnnotatedString(strComment)

        val start = strComment.indexOf("(")
        val end = strComment.indexOf(")")

        // Styling applies only when the comment starts with "(" and contains a ")". The text up to
        // and including the first ")" gets requiredColor or defaultColor, and the rest stays
        // plain. Example: "(Required) Terms" colors only "(Required)".
        if (start == 0 && end >= 1) {
            val firstStr = strComment.substring(start, end + 1)
            val secondStr = strComment.substring(end + 1).replace("\n", "\n")

            return buildAnnotatedString {
                withStyle(style = SpanStyle(color = if (required) requiredColor else defaultColor)) {
                    append(firstStr)
                }
                append(secondStr)
            }
        }

        return AnnotatedString(strComment)
    }

    /**
     * 국가 포함 여부 확인
     */
    fun isCountryIncluded(code: String): Boolean {
        // Goes through getCountryList, so the adapter is queried again on each call.
        return getCountryList().any { it.code == code }
    }

    /**
     * 국가 선택 완료 가능 여부
     */
    fun isCountrySelected(): Boolean {
        // Policy-type flows need no country, so selection always counts as complete for them.
        return if (policyType.value == PolicyScreen.Policy) {
            true
        } else {
            country.value.isNotEmpty()
        }
    }

    /**
     * 국가 코드 등록
     */
    fun registerTags(activity: Activity?, countryCode: String) {
        if (activity == null) return

        // The country is saved and the close callback fired only after registerTag and
        // throwException return inside the first block. The second block shows a localized
        // server-status toast with built-in fallback text, and ignores errorCode and errorMessage.
        JoypleUtils.runApi(
            activity,
            {
                val taskResult =
                    JoypleAccountAPINew.registerTag("country", countryCode)
                JoypleUtils.throwException(taskResult)

                JoypleGameInfoManager.GetInstance().setUserCountryCode(countryCode)

                // Unlike finishJoyplePolicyUI, this close passes a null intent.
                CallbackManager.triggerCallback(
                    "Policy_Close",
                    ActivityData(15021, null)
                )
            },
            { errorCode: Int, errorMessage: String ->
                MessageUtils.toast(
                    activity,
                    localize.getString(
                        "joyple_alert_server_status",
                        "\uc11c\ubc84 \uc0c1\ud0dc\uac00 \uc88b\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4. \uc7a0\uc2dc \ud6c4\uc5d0 \uc2dc\ub3c4\ud574\uc8fc\uc138\uc694."
                    )
                )
            }

        )
    }

    /**
     * 정책 정보 설정
     */
    fun setPolicyInfo(policyInfo: JoyplePolicy) {
        // isRequiredAgree is not recomputed here; only updateRelatedPolicies calls
        // isAllAgreePolicy.
        policy.value = policyInfo
    }

    /**
     * 정책 타입 설정
     */
    fun setPolicyType(type: PolicyScreen) {
        _policyType.value = type
    }

    /**
     * 정책 동의 토글 및 연관 정책(광고성 정보 수집, 야간 푸시, 광고 푸시) 동기화
     */
    fun updateRelatedPolicies(activity: Activity?, target: JoyplePolicyInfo) {
        when {
            target.type == PolicyType.PERSONAL_INFO_COLLECTION_AD -> {
                // The new value is the flip of the target's state as passed in. It is applied to
                // every entry whose type is PERSONAL_INFO_COLLECTION_AD, NIGHT_PUSH or AD, matched
                // by type. Example: if the target is not agreed, all of these become agreed and
                // each push entry shows a toast.
                val agree = !target.isAgreePolicy

                policy.value = policy.value.copy(
                    policyInfo = policy.value.policyInfo.map { policyInfo ->
                        when (policyInfo.type) {
                            PolicyType.NIGHT_PUSH -> {
                                // The first argument is true for night push and false for ad push,
                                // and target.company is used for the message.
                                MessageUtils.toast(
                                    activity,
                                    JoypleUtils.getPushToastMessage(
                                        true,
                                        target.company,
                                        agree
                                    )
                                )
                                policyInfo.copy(isAgreePolicy = agree)
                            }

                            PolicyType.AD -> {
                                MessageUtils.toast(
                                    activity,
                                    JoypleUtils.getPushToastMessage(
                                        false,
                                        target.company,
                                        agree
                                    )
                                )
                                policyInfo.copy(isAgreePolicy = agree)
                            }

                            PolicyType.PERSONAL_INFO_COLLECTION_AD -> {
                                policyInfo.copy(isAgreePolicy = agree)
                            }

                            else -> policyInfo
                        }
                    }
                )
                isAllAgreePolicy()
            }

            target.type == PolicyType.NIGHT_PUSH || target.type == PolicyType.AD -> {
                val agree = !target.isAgreePolicy

                // Matching uses data-class equality with target, so target must equal the current
                // list entry. If it does not, nothing flips and only the ad-info-collection state
                // below is derived again.
                val updatedPolicies = policy.value.policyInfo.map { policyInfo ->
                    if (policyInfo == target) {
                        if (policyInfo.type == PolicyType.NIGHT_PUSH) {
                            MessageUtils.toast(
                                activity,
                                JoypleUtils.getPushToastMessage(
                                    true,
                                    target.company,
                                    agree
                                )
                            )
                        } else if (policyInfo.type == PolicyType.AD) {
                            MessageUtils.toast(
                                activity,
                                JoypleUtils.getPushToastMessage(
                                    false,
                                    target.company,
                                    agree
                                )
                            )
                        }
                        policyInfo.copy(isAgreePolicy = agree)
                    } else {
                        policyInfo
                    }
                }

                // The PERSONAL_INFO_COLLECTION_AD entry then becomes agreed if at least one push
                // entry is agreed. Example: with night push agreed and ad push off, it is agreed;
                // turning night push off as well makes it not agreed.
                var nightPushAgreed = false
                var adPushAgreed = false
                updatedPolicies.forEach { policyInfo ->
                    if (policyInfo.type == PolicyType.NIGHT_PUSH && policyInfo.isAgreePolicy) {
                        nightPushAgreed = true
                    }
                    if (policyInfo.type == PolicyType.AD && policyInfo.isAgreePolicy) {
                        adPushAgreed = true
                    }
                }

                policy.value = policy.value.copy(
                    policyInfo = updatedPolicies.map { policyInfo ->
                        if (policyInfo.type == PolicyType.PERSONAL_INFO_COLLECTION_AD) {
                            policyInfo.copy(isAgreePolicy = nightPushAgreed || adPushAgreed)
                        } else {
                            policyInfo
                        }
                    }
                )
                isAllAgreePolicy()
            }

            else -> {
                // Any other type simply flips, again matched by equality with target, and the
                // required flag is then recomputed.
                policy.value = policy.value.copy(
                    policyInfo = policy.value.policyInfo.map { policyInfo ->
                        if (policyInfo == target) {
                            policyInfo.copy(isAgreePolicy = !policyInfo.isAgreePolicy)
                        } else {
                            policyInfo
                        }
                    }
                )
                isAllAgreePolicy()
            }
        }
    }


}
