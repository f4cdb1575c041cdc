package app.prefs

/**
 * Config data for app
 * @property _forgotPwLink String
 * @property isAutoCheckUpdate Boolean
 * @property rating String?
 * @property reminder String?
 * @property btnProfile String
 * @property _appStatus String
 * @property isShowLog Boolean
 * @property _loginMethods List<Any>
 * @constructor
 */
data class GoPlayConfig(
    private val _forgotPwLink: String = "",
    private val isAutoCheckUpdate: Boolean = false,
    private val rating: String? = null,
    private val reminder: String? = null,
    private val btnProfile: String = "",
    private val _appStatus: String = "",
    private val isShowLog: Boolean = false,
    private var _loginMethods: List<Any> = emptyList()
) {
    /**
     * This is the only mutable field. As a constructor property it is part of equals and hashCode,
     * so setting it changes this instance's equality.
     */
    fun setLoginMethods(list: List<Any>){
        this._loginMethods = list
    }
}
