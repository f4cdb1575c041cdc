/*
 * Runs the country tag request as a callable action. Mode 0 returns the raw request result
 * unchecked. Any other mode turns a failed result into an exception before it changes shared
 * config, and then returns Unit.
 */
package unnamed

/** 국가 태그를 갱신합니다. mode 가 0이 아니면 결과를 확인하고 설정에 반영한 뒤 이벤트를 기록합니다. */
class CountryPolicyAction(val country: String, val mode: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (mode) {
            0 -> return requestTagUpdate(ViewRegistry.instance(), "country", country)
            else -> {
                val result = requestTagUpdate(ViewRegistry.instance(), "country", country)
                if (!result.success) {
                    throw RequestFailedException(result.code, result.detail, result.message)
                }
                val tag = ServerConfig.tag
                // This runs only after the success check, so a failed request leaves the default
                // config's country as it was.
                ConfigDefaults.DEFAULT_CONFIG.country = country
                CommonUtils.logEvent(15021, "Policy_Close", null)
                return Unit
            }
        }
    }
}
