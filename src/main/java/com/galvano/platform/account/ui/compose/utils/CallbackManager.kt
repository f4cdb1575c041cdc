package com.galvano.platform.account.ui.compose.utils

object CallbackManager {
    const val TITLE_Text = "TITLE_Text"
    const val Policy_Close = "Policy_Close"
    const val Activity_Close = "Activity_Close"
    const val Hide_Back = "Hide_Back"
    const val CustomTextFild_Position = "CustomTextFild_Position"

    /**
     * Holds one callback per key, so registering again under the same key replaces the earlier
     * callback.
     */
    private val callbacks = mutableMapOf<String, (Any?) -> Unit>()

    /**
     * 콜백을 등록합니다.
     *
     * @param key 콜백의 고유 키
     * @param callback 실행할 콜백 함수
     */
    fun registerCallback(key: String, callback: (Any?) -> Unit) {
        callbacks[key] = callback
    }

    /**
     * 등록된 콜백을 실행합니다.
     *
     * @param key 콜백의 고유 키
     * @param data 콜백에 전달할 데이터 (기본값은 null)
     */
    fun triggerCallback(key: String, data: Any? = null) {
        // Does nothing when no callback is registered for the key.
        callbacks[key]?.invoke(data)
    }

    /**
     * 등록된 콜백을 삭제합니다.
     *
     * @param key 콜백의 고유 키
     */
    fun unregisterCallback(key: String) {
        callbacks.remove(key)
    }
}
