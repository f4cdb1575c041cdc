package com.galvano.platform.common.internal.net.mock

import okhttp3.Interceptor

internal object TestInterceptorProvider {

    /**
     * Returns an empty list on every access, so no test interceptors are added.
     */
    val interceptors: List<Interceptor>
        get() {
            // TODO: 커스텀 테스트 interceptor 필요한 경우 여기서 사용.
            return emptyList()
        }
}
