/*
 * Looks up Throwable's public addSuppressed(Throwable) and getSuppressed methods once by
 * reflection and keeps the handles, which stay null if a method is not found.
 */
package unnamed

import java.lang.reflect.Method

/** Cached reflection handles for suppressed exception APIs. */
object SuppressedExceptions {
    @JvmField
    val addSuppressedMethod: Method? = Throwable::class.java.methods.find { m ->
        m.name == "addSuppressed" && m.parameterTypes.singleOrNull() == Throwable::class.java
    }
    private val throwableGetSuppressedMethod = Throwable::class.java.methods.find { m ->
        m.name == "getSuppressed"
    }
}
