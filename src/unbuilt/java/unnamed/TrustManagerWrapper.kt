/*
 * Filters a server certificate chain through Android's trust manager extensions and returns the
 * chain they verify for the host. Certificate failures are rethrown as
 * `SSLPeerUnverifiedException`. Equality and hashing follow the identity of the wrapped trust
 * manager alone.
 */
package unnamed

import android.net.http.X509TrustManagerExtensions
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.X509TrustManager

class TrustManagerWrapper(
    val trustManager: X509TrustManager,
    val extensions: X509TrustManagerExtensions,
) : CertificateChainFilter() {

    @Throws(SSLPeerUnverifiedException::class)
    override fun filterChain(host: String, chain: List<X509Certificate>): List<X509Certificate> {
        try {
            // "RSA" is passed as the auth type. The returned list is the chain the extensions
            // build, which may differ from the input.
            return extensions.checkServerTrusted(
                chain.toTypedArray(),
                "RSA",
                host,
            )
        } catch (e: CertificateException) {
            // The original exception is kept as the cause, so its details survive.
            throw SSLPeerUnverifiedException(e.message).apply {
                initCause(e)
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        // `extensions` is ignored. Two wrappers around the same trust manager instance are equal,
        // matching the identity-based hash.
        return other is TrustManagerWrapper && other.trustManager === trustManager
    }

    override fun hashCode(): Int {
        return System.identityHashCode(trustManager)
    }
}
