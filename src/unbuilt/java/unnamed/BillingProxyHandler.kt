/*
 * Handles calls made through a dynamic proxy: it sets a shared connection flag to true when
 * billing setup finishes and to false when the service disconnects. Every call returns null.
 */
package unnamed

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

/** Tracks the billing connection state from proxied listener callbacks. */
class BillingProxyHandler(val type: Int) : InvocationHandler {
    override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? {
        when (type) {
            0 -> {
                // A handler that CrashGuard already lists as crashing ignores every call.
                if (CrashGuard.crashingObjects.contains(this)) return null
                try {
                    if (method.name == "onBillingSetupFinished") {
                        val connector = BillingConnector.shared
                        PathFactory.connectionFlag().set(true)
                    } else if (kotlin.text.e.f(
                            method.name,
                            "onBillingServiceDisconnected",
                            false
                        )
                    ) {
                        val connector = BillingConnector.shared
                        PathFactory.connectionFlag().set(false)
                    }
                } catch (th: Throwable) {
                    // Any throwable from the flag update goes to CrashGuard instead of reaching
                    // the caller of the proxy.
                    CrashGuard.handleThrowable(this, th)
                }
                return null
            }
            else -> {
                if (CrashGuard.crashingObjects.contains(this)) return null
                // Types other than 0 only perform the crash-guard check.
                return null
            }
        }
    }
}
