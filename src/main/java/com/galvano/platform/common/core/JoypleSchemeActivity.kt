/*
 * Receives a deep-link intent and, when this activity is not its task's root, hands a
 * joyple-scheme URI to JoypleSchemeManager; it finishes on every path, so it never stays on
 * screen.
 */
package com.galvano.platform.common.core

import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import com.galvano.platform.common.log.JoypleLogger

class JoypleSchemeActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        JoypleLogger.d("JoypleSchemeActivity onCreate")
        Log.d("Test", intent.data.toString())
        val data = intent.data
        // A null scheme makes let yield null, and null != false is true, so a URI with no scheme
        // passes this check just like one whose scheme begins with joyple.
        if (!isTaskRoot && data != null && data.scheme?.let { it.startsWith("joyple") } != false) {
            when (data.host) {
                "survey" -> JoypleSchemeManager.sendSchemeResultWithSurvey(this, data)
                else -> JoypleSchemeManager.sendSchemeResultWithDefault(data)
            }
            finish()
            return
        }
        Log.d("Test", "isTaskRoot : $isTaskRoot, intent data : ${intent.data} ")
        finish()
    }
}
