/*
 * Builds a JSON log record from mw2 and sends it through wf2.a to the /clients path of the
 * configured log base URL, reporting back through the given function. The record is stored as a
 * string in the ob.e map, and ob.f is filled from uy3.P(a).
 */
package unnamed

import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject

class LogInfoSender : gw2 {

    @Suppress("UNCHECKED_CAST")
    override fun a(mw: mw2, function: (Any?) -> Unit) {
        var value = li2.a().b("log")
        // An empty log setting falls back to the built-in base before /clients is appended.
        if (value == "") {
            value = "https://logs.studio.example"
        }
        val url = value.concat("/clients")

        val ob = ob1(url)
        ob.a = 2
        ob.b = 2

        val a = mw.a
        val obj = JSONObject()
        try {
            // Codes 3 and 4 both map to info and 0 writes a null log_type. Any other code throws
            // NullPointerException, which the JSONException handler does not catch, so the method
            // exits before sending.
            val logType = when (mw.b) {
                0 -> null
                1 -> "crash"
                2 -> "error"
                3, 4 -> "info"
                else -> throw NullPointerException()
            }
            obj.put("log_type", logType)
            obj.put("device_os_type", "Android")
            obj.put("joyple_game_code", a?.getInt("joyple_game_code"))
        } catch (_: JSONException) {
        }
        (ob.e as HashMap<String, String>)["joyple_log"] = obj.toString()
        try {
            ob.f = uy3.P(a)
        } catch (_: JSONException) {
        }
        wf2.a(yf2(ob), hg4(xj1.k(TAG, "sendLogInfo"), wl1(function, 11)))
    }

    companion object {
        val TAG: String = ej2.a(LogInfoSender::class.java)
    }
}
