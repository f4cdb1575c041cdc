/*
 * Backs the account settings screens with StateFlows that the UI observes, and keeps a screen
 * stack whose size and top entry decide the back-button state and the title background.
 * updateLinkInfo rebuilds the settings rows, the main icon row, the linked-email entry and the
 * linked flags from the game's auth info and the profile services. The link, email link, password
 * change, unlink and withdraw flows call asynchronous SDK methods; on success they refresh through
 * RequestProfile or updateLinkInfo and often reset the stack to Main. The hosting activity is
 * closed by firing the "Activity_Close" callback with an ActivityData code. The title is updated
 * through a "TITLE_Text" callback that init registers and onCleared removes.
 */
package com.galvano.platform.account.ui.compose.accountsetting

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.ViewModel

import com.galvano.platform.Joyple
import com.galvano.platform.account.EmailOperationType
import com.galvano.platform.account.JoypleAuthService
import com.galvano.platform.account.net.Profile
import com.galvano.platform.account.ui.compose.accountsetting.subscreen.EmailChangeData
import com.galvano.platform.account.ui.compose.accountsetting.subscreen.EmailChangeState
import com.galvano.platform.account.ui.compose.model.AuthData
import com.galvano.platform.account.ui.compose.model.LinkAuthData
import com.galvano.platform.account.ui.compose.utils.ActivityData
import com.galvano.platform.account.ui.compose.utils.CallbackManager
import com.galvano.platform.account.ui.compose.utils.EmailUtils
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.core.AuthType
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.database.LanguageDataAdapter
import com.galvano.platform.common.internal.JoypleDialog
import com.galvano.platform.common.policy.JoyplePolicyManager
import com.galvano.platform.common.policy.model.JoyplePolicy
import com.galvano.platform.common.utils.JoypleUtils
import com.galvano.platform.common.utils.MessageUtils

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import org.json.JSONObject

/**
 * AccountViewModel - Account Setting 화면
 * 
 * 책임:
 * - 화면 스택 관리
 * - 계정 연동 상태 관리
 * - 각 화면별 상태 관리
 */
class AccountViewModel : ViewModel() {
    
    // =====================================================
    // 상태 변수
    // =====================================================
    
    // 타이틀 (CallbackManager에서 업데이트)
    private val _titleText = MutableStateFlow(
        LanguageDataAdapter.GetInstance().getString("ui_account_settings_title", "계정 설정")
    )
    /**
     * Starts from the localized title, falling back to the Korean default, and is replaced each
     * time the "TITLE_Text" callback delivers a String.
     */
    val titleText: StateFlow<String> = _titleText
    
    // 타이틀 영역 배경 타입
    private var _accountTitleBgType = MutableStateFlow(AccountTitleBgType.Main)
    /**
     * Only pushScreen and clearAllExceptMain write this, so after screenBack to a non-Main screen
     * the background type of the screen just removed stays in place.
     */
    val accountTitleBgType: StateFlow<AccountTitleBgType> = _accountTitleBgType
    
    // 연동 설정 데이터 리스트
    private val _linkSettingDataList = MutableStateFlow<List<LinkAuthData>>(emptyList())
    /**
     * Rows for the settings list, rebuilt whole on every updateLinkInfo call. EMAIL is always
     * included, FACEBOOK only when linked, GUEST never.
     */
    val linkSettingDataList: StateFlow<List<LinkAuthData>> = _linkSettingDataList
    
    // 메인 아이콘 데이터 리스트
    private val _linkMainIconDataList = MutableStateFlow<List<LinkAuthData>>(emptyList())
    /**
     * Bottom icon row: unlinked EMAIL, linked FACEBOOK and every other non-GUEST type, plus a
     * trailing overflow entry whenever any account is linked.
     */
    val linkMainIconDataList: StateFlow<List<LinkAuthData>> = _linkMainIconDataList
    
    // 연동된 이메일 아이디 데이터
    private val _linkedEmailData = MutableStateFlow<LinkAuthData?>(null)
    /**
     * Reset to null at the start of each rebuild and set only when an EMAIL entry is linked.
     */
    val linkedEmailData: StateFlow<LinkAuthData?> = _linkedEmailData
    
    // 연동 되어 있는 계정 존재 여부
    private val _isLinkedExist = MutableStateFlow(false)
    /**
     * True when at least one processed entry reports isLinked. It also decides whether the
     * overflow icon is appended.
     */
    val isLinkedExist: StateFlow<Boolean> = _isLinkedExist
    
    // Screen Stack 관리
    private val _screenStack = MutableStateFlow<List<ScreenState>>(listOf(ScreenState.Main))
    /**
     * Always holds at least Main, because screenBack never drops below one entry and
     * clearAllExceptMain resets to Main. The last element is the current screen.
     */
    val screenStack: StateFlow<List<ScreenState>> = _screenStack.asStateFlow()
    
    private val _enableBack = MutableStateFlow(false)
    /**
     * Mirrors "stack size > 1" and is recomputed by updateEnableBack after every stack change.
     * screenBack reads it to choose between popping and closing the activity.
     */
    val enableBack: StateFlow<Boolean> = _enableBack
    
    /**
     * Caches the policy from the first successful requestPopUpPolicyInfo, so later
     * showPolicyDetail calls skip that request.
     */
    var _policyInfo: JoyplePolicy? = null
    
    // 마지막으로 연동된 계정이 하나인지 검증하는 변수
    private val _isOnlyLinkedAuth = MutableStateFlow(false)
    /**
     * True when fewer than two settings rows are linked. While it is true, unLinkAuth shows the
     * -153 popup and sends no unlink request.
     */
    val isOnlyLinkedAuth: StateFlow<Boolean> = _isOnlyLinkedAuth

    /**
     * The callback is registered before the first updateLinkInfo, so the flows are filled before
     * any screen collects them.
     */
    init {
        // CallbackManager 구독 등록 (타이틀 텍스트 업데이트 콜백)
        CallbackManager.registerCallback("TITLE_Text") { data ->
            if (data is String) {
                // Payloads that are not a String are ignored, and the current title stays.
                _titleText.value = data
            }
        }
        
        // 초기 데이터 로드
        updateLinkInfo()
    }

    /**
     * CallbackManager 콜백 해제
     */
    override fun onCleared() {
        // Removes the handler that init registered under the same "TITLE_Text" key, so title
        // updates no longer reach this cleared instance.
        super.onCleared()
        CallbackManager.unregisterCallback("TITLE_Text")
    }
    
    /**
     * 화면 스택에 새 화면 추가
     */
    fun pushScreen(screen: ScreenState) {
        // Appends without checking for duplicates, so pushing the same screen twice leaves two
        // entries, and two back presses are needed to leave it.
        _screenStack.value = _screenStack.value + screen
        
        // TitleBgType 업데이트
        _accountTitleBgType.value = when (screen) {
            // Delete gets the title-line-only background, and every other sub screen gets
            // SubContent.
            ScreenState.Main -> AccountTitleBgType.Main
            ScreenState.Delete -> AccountTitleBgType.OnlyTitleLine
            else -> AccountTitleBgType.SubContent
        }
        
        // Back 버튼 활성화
        updateEnableBack()
    }
    
    /**
     * Main 화면(뒤로 가기 포함)을 제외하고 모두 제거
     */
    fun clearAllExceptMain() {
        // Drops every sub screen in one step, so the EmailJoin and password-change flows land back
        // on Main after success.
        _screenStack.value = listOf(ScreenState.Main)
        _accountTitleBgType.value = AccountTitleBgType.Main
        updateEnableBack()
    }

    /**
     * 화면 스택 크기에 따라 Back 버튼 활성화 상태 갱신
     */
    private fun updateEnableBack() {
        // With one entry (Main only), back is disabled and screenBack closes the activity instead.
        // With two or more entries, back pops.
        _enableBack.value = _screenStack.value.size > 1
    }

    /**
     * 뒤로 가기
     */
    fun screenBack() {
        // At Main, the back press is forwarded as an activity close with code 15012, and the stack
        // is left unchanged.
        if (!_enableBack.value) {
            // Main 화면에서 뒤로 가기 → Activity 종료
            CallbackManager.triggerCallback("Activity_Close", ActivityData(15012, null))
            return
        }
        
        // 화면 스택에서 마지막 화면 제거
        val stack = _screenStack.value
        // Guard so that the stack never becomes empty, even if enableBack and the stack fell out
        // of step.
        if (stack.size > 1) {
            _screenStack.value = stack.dropLast(1)
        }
        
        // 현재 화면 상태 업데이트
        val currentScreen = _screenStack.value.lastOrNull() ?: ScreenState.Main
        
        // Back 버튼 상태 업데이트
        if (currentScreen == ScreenState.Main) {
            // Returning to Main also restores the Main title background. clearAllExceptMain
            // already recomputes enableBack, so the next call only repeats it.
            clearAllExceptMain()
        }
        updateEnableBack()
    }

    /**
     * 계정 연동 상태 업데이트
     */
    fun updateLinkInfo(foreUnlinkedAuthType: AuthType? = null) {
        // Rows are collected in local lists and published together at the end, so observers never
        // see a half-built list. _isLinkedExist and _linkedEmailData are, however, written during
        // the loop.
        val tempLinkSettingDataList = mutableListOf<LinkAuthData>()
        val tempMainIconDataList = mutableListOf<LinkAuthData>()

        // With no auth info, or no ui list, both lists publish empty, _isLinkedExist stays false
        // and _isOnlyLinkedAuth becomes true.
        val authInfo = JoypleGameInfoManager.GetInstance().getJoypleAuthInfo()
        val uiList = authInfo?.ui

        _isLinkedExist.value = false
        _linkedEmailData.value = null

        uiList?.forEach { ui ->
            val authType = AuthType.valueOf(ui.loginTypeCode)
            // The services registered for this login type are passed with the AuthData into
            // LinkAuthData, whose isLinked drives every branch below.
            val existServices = Profile.getServices(ui.loginTypeCode)

            val linkData = LinkAuthData(
                AuthData(authType),
                existServices
            )

            // Only unlinkService passes a type here, after a successful unlink. Every other caller
            // passes null, which matches no entry.
            if (authType == foreUnlinkedAuthType) {
                linkData.forceUnLinked = true
            }

            // The check runs before each entry is added, so entries keep being processed while the
            // icon list holds eight or fewer items. The list can therefore reach nine before the
            // overflow icon is added. Entries after that are skipped for both lists and the linked
            // flags.
            if (tempMainIconDataList.size <= 8) {
                when (authType) {
                    // GUEST adds nothing and never counts as linked.
                    AuthType.GUEST -> {
                        // GUEST는 Main List에 나오면 안됨.
                    }

                    // An unlinked FACEBOOK entry appears in neither list, so it cannot be linked
                    // from this screen.
                    AuthType.FACEBOOK -> {
                        // Facebook 연동 아이콘은 하단 메인 아이콘 리스트에 표시
                        if (linkData.isLinked) {
                            _isLinkedExist.value = true
                            tempLinkSettingDataList.add(linkData)
                            tempMainIconDataList.add(linkData)
                        }
                    }

                    // A linked email goes to the settings rows and _linkedEmailData but not to the
                    // icons. An unlinked email goes to both lists.
                    AuthType.EMAIL -> {
                        // 이메일은 계정설정에 항상 표시
                        if (linkData.isLinked) {
                            _isLinkedExist.value = true
                            _linkedEmailData.value = linkData
                        } else {
                            tempMainIconDataList.add(linkData)
                        }
                        tempLinkSettingDataList.add(linkData)
                    }

                    else -> {
                        // Every other type is listed in both places whether linked or not, and
                        // only a linked one raises _isLinkedExist.
                        if (linkData.isLinked) {
                            _isLinkedExist.value = true
                        }
                        tempLinkSettingDataList.add(linkData)
                        tempMainIconDataList.add(linkData)
                    }
                }
            }
        }

        // UI map '..' 아이콘 추가
        if (_isLinkedExist.value) {
            // The overflow entry has no AuthData, so linkAuth shows the -500 toast for it and
            // unLinkAuth ignores it.
            tempMainIconDataList.add(LinkAuthData(null, null, true))
        }

        // 현재 연동된 계정사가 2개 이상인 경우에만 unlink 활성화
        _isOnlyLinkedAuth.value =
            tempLinkSettingDataList.filter { it.isLinked }.size < 2

        // Example for _isOnlyLinkedAuth computed just above: linked FACEBOOK plus linked EMAIL
        // gives two linked rows, so it is false and unlinking is allowed. Only linked EMAIL gives
        // one row, so it is true.
        _linkSettingDataList.value = tempLinkSettingDataList
        _linkMainIconDataList.value = tempMainIconDataList
    }

    /**
     * Preview 전용: 고정 계정 데이터를 주입해 아이콘 표시 테스트용
     */
    fun updateLinkInfoForPreview(uiDataList: List<LinkAuthData>) {
        // Preview path: unlike updateLinkInfo, it treats GUEST and FACEBOOK like any other type,
        // and it does not reset _linkedEmailData or update _isOnlyLinkedAuth.
        val linkSettingList = mutableListOf<LinkAuthData>()
        val mainIconList = mutableListOf<LinkAuthData>()
        _isLinkedExist.value = false
        // At most the first eight input entries are used. Every entry goes to the settings list,
        // and all but a linked EMAIL go to the icons.
        uiDataList.take(8).forEach { data ->
            if (data.isLinked) _isLinkedExist.value = true
            linkSettingList.add(data)
            if (data.authData?.authType == com.galvano.platform.common.core.AuthType.EMAIL && data.isLinked) {
                _linkedEmailData.value = data
            } else {
                mainIconList.add(data)
            }
        }
        // Same overflow entry rule as updateLinkInfo.
        if (_isLinkedExist.value) mainIconList.add(LinkAuthData(null, null, true))
        _linkSettingDataList.value = linkSettingList
        _linkMainIconDataList.value = mainIconList
    }

    /**
     * 계정 연동
     */
    fun linkAuth(activity: Activity?, linkAuthData: LinkAuthData) {
        // A null authData (the overflow entry) reports the generic -500 error and makes no
        // request.
        val authData = linkAuthData.authData
        if (authData == null) {
            MessageUtils.showErrorToastDefault(activity, -500)
            return
        }
        // EMAIL은 계정 생성(회원가입) 화면으로 전환
        if (authData.authType == AuthType.EMAIL) {
            // Email linking needs an address and a password, so it continues on the EmailJoin
            // screen, where linkEmail is used, instead of going through an SDK link call.
            pushScreen(ScreenState.EmailJoin)
            return
        }
        // SDK로 계정 연동 요청
        Joyple.Auth.LinkServiceWithAuthType(activity, authData.authType) { result ->
            if (!result.isSuccess) {
                // Failures are sorted by error code in checkLinkError. This includes -501, which
                // shows nothing.
                checkLinkError(activity, result)
                return@LinkServiceWithAuthType
            }
            // Success refreshes the profile first and then rebuilds the link lists. The screen
            // stack is unchanged.
            linkSuccess(activity)
        }
    }

    /**
     * 이메일 연동
     * @param onFailure 콜백 (emailError, passwordError) - UI 에러 표시용
     */
    fun linkEmail(
        activity: Activity?,
        email: String,
        password: String,
        onFailure: (emailError: String?, passwordError: String?) -> Unit
    ) {
        // With no activity it returns without calling onFailure, so the form shows no error.
        if (activity == null) {
            return
        }

        // Both fields are validated locally before any request, and both errors are reported
        // together so the UI can mark each field at once.
        val emailError = EmailUtils.getEmailValidationError(email)
        val pwError = EmailUtils.getPasswordValidationError(password)

        if (emailError != null || pwError != null) {
            onFailure(emailError, pwError)
            return
        }

        // A duplicate check runs first, with an empty password; linking starts only if it
        // succeeds.
        Joyple.Auth.ManagementEmailAccount(activity, EmailOperationType.EMAIL_DUPLICATE, email, "") { result ->
            val languageDataAdapter = LanguageDataAdapter.GetInstance()
            if (!result.isSuccess) {
                if (result.errorCode == -113) {
                    // 이메일 중복 - onFailure로 emailError 전달
                    onFailure(languageDataAdapter.getString("errorui_common_duplemail_label_title"), null)
                } else {
                    // Any error other than -113 goes to a toast, and onFailure is not called, so
                    // field errors are left as they were.
                    MessageUtils.showErrorToast(activity, result.errorCode)
                }
                return@ManagementEmailAccount
            }

            // Second request, made only after the duplicate check passed.
            Joyple.Auth.LinkServiceWithEmail(activity, email, password) { result ->
                if (!result.isSuccess) {
                    MessageUtils.showErrorToast(activity, result.errorCode)
                    return@LinkServiceWithEmail
                }
                // The stack resets to Main only after the profile refresh succeeds. If
                // RequestProfile fails, the toast shows and the user stays on the email screen.
                linkSuccess(activity) {
                    clearAllExceptMain()
                }
            }
        }
    }

    /**
     * LinkAuth 에러 처리
     */
    private fun checkLinkError(activity: Activity?, errorResult: JoypleResult<Void>) {
        // Handles the result of a failed LinkServiceWithAuthType: -501 is silent, -121 and -122
        // take the duplicate-account path, and anything else becomes a toast.
        val languageDataAdapter = LanguageDataAdapter.GetInstance()
        when (errorResult.errorCode) {
            -501 -> {}
            -122,
            -121 -> {
                // When the duplicate-link UI is disabled, the activity closes with code 15019. The
                // intent carries a Bundle under "error" with the errorCode and errorMsg.
                if (!JoypleGameInfoManager.GetInstance().isUIAccountLinkByDuplicate()) {
                    val intent = Intent()
                    val bundle = Bundle()
                    bundle.putInt("errorCode", errorResult.errorCode)
                    bundle.putString("errorMsg", errorResult.errorMessage)
                    intent.putExtra("error", bundle)
                    CallbackManager.triggerCallback("Activity_Close", ActivityData(15019, intent))
                    return
                }

                // With duplicates enabled, the account is verified first; otherwise only a notice
                // dialog with no action is shown.
                if (JoypleGameInfoManager.GetInstance().isEnableDuplicate()) {
                    Joyple.Auth.RequestVerifyAccount(activity) { result ->
                        if (!result.isSuccess) {
                            // -699 gets a dedicated dialog, and every other verify failure gets
                            // the default error toast.
                            if (result.errorCode == -699) {
                                JoypleDialog.Builder(activity)
                                    .setTitle(languageDataAdapter.getString("alert_duplication_account_head_label_title"))
                                    .setMainContent(languageDataAdapter.getString("facebook_sign_in_termination_already_another_link_title"))
                                    .create().show()
                            } else {
                                MessageUtils.showErrorToastDefault(activity, result.errorCode)
                            }
                            return@RequestVerifyAccount
                        }
                        // optInt returns 0 for a missing key, and a null content also yields 0.
                        // Only dup_type 2 opens the link dialog; any other value ends silently.
                        val dupType = result.content?.optInt("dup_type") ?: 0
                        if (dupType == 2) {
                            showLinkDialog(activity, result.content)
                        }
                    }
                } else {
                    JoypleDialog.Builder(activity)
                        .setTitle(languageDataAdapter.getString("alert_duplication_account_head_label_title"))
                        .setMainContent(languageDataAdapter.getString("errorui_account_connected_label_title"))
                        .create().show()
                }
            }
            else -> MessageUtils.showErrorToast(activity, errorResult.errorCode)
        }
    }

    /**
     * 연동 성공 후 처리
     */
    private fun linkSuccess(activity: Activity?, callback: () -> Unit = {}) {
        // updateLinkInfo reads Profile services, so it runs only after the profile request
        // succeeds. On failure, the toast shows and neither the rebuild nor the callback runs.
        Joyple.User.RequestProfile(activity) { result ->
            if (!result.isSuccess) {
                MessageUtils.showErrorToast(activity, result.errorCode)
                return@RequestProfile
            }
            updateLinkInfo()
            callback()
        }
    }

    /**
     * 계정 중복처리 다이얼로그
     */
    private fun showLinkDialog(activity: Activity?, jsonData: JSONObject?) {
        val languageDataAdapter = LanguageDataAdapter.GetInstance()
        // Three localized texts, one per line. trimIndent strips the shared leading indentation of
        // the raw string.
        val content = """
            ${languageDataAdapter.getString("alert_duplication_account_guide_label_text")}
            ${languageDataAdapter.getString("alert_duplication_account_select_label_text")}
            ${languageDataAdapter.getString("alert_duplication_account_small_guide_label_text")}
            """.trimIndent()
        // The positive button closes the activity with code 15009 and passes the verify response
        // as a JSON string under "data", or "" when the content was null.
        JoypleDialog.Builder(activity)
            .setTitle(languageDataAdapter.getString("alert_duplication_account_head_label_title"))
            .setMainContent(content)
            .setPositiveButton(null) { dialog, _ ->
                val data = Intent()
                // The activity close with code 15009 is triggered in the line after this one, and
                // it carries the intent built here.
                data.putExtra("data", jsonData?.toString() ?: "")
                CallbackManager.triggerCallback("Activity_Close", ActivityData(15009, data))
            }
            .create().show()
    }

    /**
     * Handles both steps of the password change, chosen by emailData.state. The new or current
     * password is validated locally before any request.
     */
    fun requestChangePassword(
        activity: Activity?,
        emailData: EmailChangeData,
        targetPassword: String,
        onFailure: (pwError: String?) -> Unit
    ) {
        val languageDataAdapter = LanguageDataAdapter.GetInstance()

        // 로컬 비밀번호 유효성 체크
        val pwError = EmailUtils.getPasswordValidationError(targetPassword)
        if (pwError != null) {
            onFailure(pwError)
            return
        }

        // States other than CheckPw and ChangePW do nothing, after the local validation has
        // already passed.
        when (emailData.state) {
            EmailChangeState.CheckPw -> {
                // Step one checks the current password with an empty email. On success, the
                // step-two screen is pushed carrying the email and the password just checked.
                Joyple.Auth.ManagementEmailAccount(activity, EmailOperationType.EMAIL_CHECK_PASSWORD, "", targetPassword) { result ->
                    if (!result.isSuccess) {
                        // -114 is reported to the field through onFailure; other errors go to a
                        // toast.
                        if (result.errorCode == -114) {
                            // 현재 비밀번호 틀림
                            onFailure(languageDataAdapter.getString("errorui_login_differpw_label_title"))
                        } else {
                            MessageUtils.showErrorToast(activity, result.errorCode)
                        }
                        return@ManagementEmailAccount
                    }

                    pushScreen(ScreenState.EmailPwChange2(emailData.email, targetPassword))
                }
            }
            EmailChangeState.ChangePW -> {
                // Compared before any request, so an unchanged password never reaches the server.
                if (emailData.prePassword == targetPassword) {
                    // 새 비밀번호가 기존과 같음
                    onFailure(languageDataAdapter.getString("auth_new_password_same_error"))
                    return
                }

                Joyple.Auth.ManagementEmailAccount(activity, EmailOperationType.EMAIL_CHANGE_PASSWORD, "", targetPassword) { result ->
                    if (!result.isSuccess) {
                        // -124 is reported to the field through onFailure; other errors go to a
                        // toast.
                        if (result.errorCode == -124) {
                            // 유효하지 않은 비밀번호
                            onFailure(languageDataAdapter.getString("errorui_common_invalidpw_label_title"))
                        } else {
                            MessageUtils.showErrorToast(activity, result.errorCode)
                        }
                        return@ManagementEmailAccount
                    }

                    // 이메일 비밀번호 변경 성공 후 로그아웃 호출
                    Joyple.Auth.Logout(activity) { result ->
                        // 로그아웃 결과와 상관없이 새계정으로 로그인 처리
                        Joyple.Auth.LoginWithEmail(activity, emailData.email, targetPassword) { loginResult ->
                            if (!loginResult.isSuccess) {
                                // If the new login fails, the toast shows, and the lists and stack
                                // stay as they were even though logout already ran.
                                MessageUtils.showErrorToast(activity, loginResult.errorCode)
                                return@LoginWithEmail
                            }
                            // After re-login with the new password, the lists are rebuilt and the
                            // stack returns to Main.
                            updateLinkInfo()
                            clearAllExceptMain()
                        }
                    }
                }
            }
            else -> { }
        }
    }

    /**
     * Opens the privacy or service policy in a webview. It uses the cached policy when present,
     * otherwise it fetches and caches it first.
     */
    fun showPolicyDetail(activity: Activity?, isPrivacy: Boolean) {
        if (activity == null) {
            return
        }

        val policy = _policyInfo
        if (policy != null) {
            // isPrivacy true picks privacyLink, and false picks serviceLink.
            val url = if (isPrivacy) policy.privacyLink else policy.serviceLink
            // A failed or null country code passes "" to replacePolicyUrl, and the webview opens
            // anyway.
            JoypleAuthService.GetInstance().requestUserCountryCode(activity) { result ->
                val replaceUrl =
                    JoypleUtils.replacePolicyUrl(if (result.isSuccess && result.content != null) result.content else "", url)
                Joyple.Common.ShowWebview(activity, replaceUrl) {}
            }
            return
        }

        // A failed fetch shows a toast, and nothing is cached.
        JoyplePolicyManager.GetInstance().requestPopUpPolicyInfo(activity) { result ->
            if (!result.isSuccess) {
                MessageUtils.showErrorToast(activity, result.errorCode)
                return@requestPopUpPolicyInfo
            }

            val loadedPolicy = result.content
            // A successful but null content is stored as null, so the next call fetches again.
            _policyInfo = loadedPolicy

            if (loadedPolicy != null) {
                val url = if (isPrivacy) loadedPolicy.privacyLink else loadedPolicy.serviceLink
                JoypleAuthService.GetInstance().requestUserCountryCode(activity) { result ->
                    val replaceUrl = JoypleUtils.replacePolicyUrl(if (result.isSuccess && result.content != null) result.content else "", url)
                    Joyple.Common.ShowWebview(activity, replaceUrl) {}
                }
            }
        }
    }

    //region Unlink Service

    /**
     * 계정 연동 해제 클릭
     */
    fun unLinkAuth(activity: Activity?, linkAuthData: LinkAuthData) {
        // Entries without AuthData, such as the overflow icon, are ignored without feedback.
        val authData = linkAuthData.authData
        if (authData == null) {
            return
        }

        // 마지막으로 연동된 계정 확인
        if (_isOnlyLinkedAuth.value) {
            // The last remaining linked account cannot be unlinked, so the -153 popup names its
            // brand.
            showUnlinkErrorPopup(activity, -153, linkAuthData)
            return
        }

        // A service marked not unlinkable shows the -223 popup, with its unlinkableDataString or
        // "" as the time text.
        if (linkAuthData.joypleService != null && !linkAuthData.joypleService!!.isUnlinkable) {
            showUnlinkErrorPopup(activity, -223, linkAuthData, linkAuthData.joypleService!!.unlinkableDataString?:"")
            return
        }

        val languageDataAdapter = LanguageDataAdapter.GetInstance()
        val coolDownTime = JoypleGameInfoManager.GetInstance().getAuthUnlinkLimitPeriod()
        val unLinkTitle = languageDataAdapter.getString("auth_account_unlink")
        val unLinkContentTitle = languageDataAdapter.getString("auth_confirm_unlink_prompt")
        // The first "{}" gets the brand text and the second gets the cool-down period. Any further
        // placeholders remain unfilled.
        val unLinkContent = unLinkContentTitle
            .replaceFirst("{}", linkAuthData.brandText)
            .replaceFirst("{}", coolDownTime.toString())
        val unLinkBtnTitle = languageDataAdapter.getString("auth_unlink_confirm")
        val cancelBtnTitle = languageDataAdapter.getString("ui_common_cancel_btn_title")

        // Only the positive button sends the unlink request; cancel just dismisses.
        JoypleDialog.Builder(activity)
            .setTitle(unLinkTitle)
            .setMainContent(unLinkContent)
            .setPositiveButton(unLinkBtnTitle) { dialog, _ -> unlinkService(activity, linkAuthData, authData)  }
            .setNegativeButton(cancelBtnTitle) { dialog, _ -> }
            .create().show()
    }

    /**
     * 계정 연동 해제 불가 팝업
     */
    private fun showUnlinkErrorPopup(activity: Activity?, errorCode: Int, data: LinkAuthData, linkTime: String = "") {
        val languageDataAdapter = LanguageDataAdapter.GetInstance()

        val coolDownTime = JoypleGameInfoManager.GetInstance().getAuthUnlinkLimitPeriod()
        val unlinkErrTitle = languageDataAdapter.getString("auth_account_unlink_not_possible")
        val unlinkErrPopupbtnTitle = languageDataAdapter.getString("ui_common_confirm_btn_title")
        // -153 replaces every "{}" with the brand text. Any other code fills the first "{}" with
        // the cool-down and the second with linkTime.
        val content = when (errorCode) {
            -153 -> {
                val errMsg = languageDataAdapter.getString("auth_min_one_account_link_error")
                errMsg.replace("{}", data.brandText)
            }
            else -> {
                languageDataAdapter.getString("auth_unlink_cooldown_error")
                    .replaceFirst("{}", coolDownTime.toString())
                    .replaceFirst("{}", linkTime)
            }
        }

        JoypleDialog.Builder(activity)
            .setTitle(unlinkErrTitle)
            .setMainContent(content)
            .setPositiveButton(unlinkErrPopupbtnTitle) { dialog, _ -> }
            .create().show()
    }

    /**
     * 계정 연동 해제 요청
     */
    private fun unlinkService(activity: Activity?, data: LinkAuthData, authData: AuthData) {
        // Success passes the unlinked type to updateLinkInfo so that entry is flagged
        // forceUnLinked in the rebuilt lists.
        Joyple.Auth.UnLinkServiceWithAuthType(activity, authData.authType) { result ->
            when {
                result.isSuccess -> updateLinkInfo(authData.authType)
                else -> handleAccountUnlinkError(activity, data, result)
            }
        }
    }

    private fun handleAccountUnlinkError(
        activity: Activity?,
        data: LinkAuthData,
        joypleResult: JoypleResult<Void?>
    ) {
        // The server can also refuse with -153 or -223. Its available_date, or "" when absent, is
        // shown as the time text in the same popup.
        when (joypleResult.errorCode) {
            -153, -223 -> {
                // Unlink 불가 케이스
                val errorData = joypleResult.errorData?.optString("available_date")
                showUnlinkErrorPopup(
                    activity,
                    joypleResult.errorCode,
                    data,
                    errorData ?: ""
                )
            }

            else -> {
                MessageUtils.showErrorToast(activity, joypleResult.errorCode)
            }
        }
    }

    //endregion

    //region User Key

    /*
     * User Key 카피
     */
    fun userKeyCopy(activity: Activity?) {
        // The clipboard service is looked up through the given activity.
        val clipboardManager =
            activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Copies the logged-in user key as plain text with a fixed label.
        val clip = ClipData.newPlainText("Joyple UserKey Copy", Profile.getLoginUserKey())
        clipboardManager.setPrimaryClip(clip)

        val languageDataAdapter = LanguageDataAdapter.GetInstance()
        // Confirms the copy with a localized toast.
        MessageUtils.toast(activity, languageDataAdapter.getLocalizeString("auth_copy"), true)
    }

    //endregion

    //region Withdraw

    /**
     * 회원탈퇴
     */
    fun withdraw(activity: Activity?) {
        // The grace period from game info is written into both the confirm text and the completion
        // text, replacing every "{}".
        val languageDataAdapter = LanguageDataAdapter.GetInstance()
        val gracePeriod = JoypleGameInfoManager.GetInstance().getWithdrawalGracePeriod()

        // 회원 탈퇴 요청하여 대기 다이얼로그 표시 팝업
        val withdrawTitleTxt = languageDataAdapter.getString("ui_withdraw_withdraw_top_title")

        val withdrawWaitTxt = languageDataAdapter.getString("auth_withdrawal_delay_deletion_confirm_prompt")
            .replace("{}", gracePeriod.toString())

        // 회원 탈퇴 대기 다이얼로그
        val withdrawEndTxt = languageDataAdapter.getString("auth_withdrawal_complete_guide")
            .replace("{}", gracePeriod.toString())

        // 하단 버튼 텍스트
        val cancelTxt = languageDataAdapter.getString("ui_common_cancel_btn_title")
        val confirmTxt = languageDataAdapter.getString("ui_common_confirm_btn_title")

        // The confirm button reuses the dialog title as its label, and cancel only dismisses.
        JoypleDialog.Builder(activity)
            .setTitle(withdrawTitleTxt)
            .setMainContent(withdrawWaitTxt)
            .setPositiveButton(withdrawTitleTxt) { dialog, _ ->
                // 회원탈퇴 API 전송
                Joyple.Auth.Withdraw(activity) { result ->
                    when {
                        // On success, a completion dialog appears, and its confirm button closes
                        // the activity with code 15004.
                        result.isSuccess -> {
                            // 회원 탈퇴 완료 (confirm 버튼 클릭 시 activity 종료 콜백)
                            JoypleDialog.Builder(activity)
                                .setTitle(withdrawTitleTxt)
                                .setMainContent(withdrawEndTxt)
                                .setPositiveButton(confirmTxt) { dialog, _ ->
                                    CallbackManager.triggerCallback("Activity_Close", ActivityData(15004, null))
                                }
                                .create().show()
                        }
                        // -421 shows a notice dialog without closing the activity, and the account
                        // stays as it is.
                        result.errorCode == -421 -> {
                            // 멤버십 가입자
                            JoypleDialog.Builder(activity)
                                .setTitle(languageDataAdapter.getString("alert_duplication_account_head_label_title"))
                                .setMainContent(languageDataAdapter.getString("alert_withdraw_subscription_title"))
                                .create().show()
                        }
                        else -> {
                            // 회원탈퇴 실패
                            MessageUtils.showErrorToast(activity, result.errorCode)
                        }
                    }
                }
            }
            .setNegativeButton(cancelTxt) { dialog, _ -> }
            .create().show()
    }

    //endregion
}
