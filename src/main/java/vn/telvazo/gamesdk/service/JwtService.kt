/*
 * Builds short-lived HS256-signed JWTs that carry a caller-supplied JSON string, keyed by a client
 * id and secret held in process-wide mutable state. updateKeys replaces both values, and every
 * later sign call uses the pair set last. showMessage only writes a debug log line.
 */
package vn.telvazo.gamesdk.service

import android.util.Log
import io.jsonwebtoken.Jwts
import io.jsonwebtoken.SignatureAlgorithm
import javax.crypto.spec.SecretKeySpec
import org.json.JSONException

object JwtService {

    private var clientSecret = "YOUR_CLIENT_SECRET"
    private var clientId = "YOUR_CLIENT_ID"

    @JvmStatic
    fun showMessage(message: String) {
        Log.d("JwtService", "Message from JavaScript: $message")
    }

    @JvmStatic
    fun sign(dataJson: String): String {
        val jwt: String
        val nowMillis = System.currentTimeMillis()
        val now = nowMillis / 1000
        // The token lives 60 seconds: with now = 1000 s, nbf is 1000 and exp is 1060, both in
        // epoch seconds, while the token id uses the millisecond clock.
        val exp = now + 60
        // Any failure while building or signing is printed and turns into an empty string instead
        // of propagating to the caller.
        try {
            val signatureAlgorithm = SignatureAlgorithm.HS256
            val signingKey = SecretKeySpec(clientSecret.toByteArray(charset("UTF-8")), signatureAlgorithm.jcaName)
            // The payload is stored as one string claim, jdt, not as nested JSON, and sid is
            // always 0.
            jwt = Jwts.builder().setId(nowMillis.toString()).setIssuer(clientId)
                .claim("nbf", now)
                .claim("exp", exp)
                .claim("sid", 0)
                .claim("jdt", dataJson)
                .signWith(signingKey, signatureAlgorithm).compact()
        } catch (e: JSONException) {
            e.printStackTrace()
            return ""
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
        return jwt
    }

    @JvmStatic
    fun updateKeys(clientIdStr: String, clientSecretStr: String) {
        clientSecret = clientSecretStr
        clientId = clientIdStr
    }
}
