/*
 * Keeps one lazily created manager. On its first call it registers a single GoogleInputMapProvider
 * with the Play Games input mapping client. On every call it rebuilds that provider's input map
 * from the given groups.
 */
package com.galvano.platform.idp.google.play

import android.app.Activity
import com.google.android.libraries.play.games.inputmapping.Input
import com.galvano.platform.playgame.GoogleInputGroup

class GoogleInputMapManager {
    companion object {
        @JvmStatic
        val instant: GoogleInputMapManager by lazy {
            GoogleInputMapManager()
        }
    }

    private var _isRegistered: Boolean = false
    private var _googleInputMapProvider = GoogleInputMapProvider()

    fun setInputKeyMapping(activity: Activity, googleInputGroups: MutableList<GoogleInputGroup>) {
        if(!_isRegistered) {
            val client = Input.getInputMappingClient(activity)
            client.registerInputMappingProvider(_googleInputMapProvider)

            _isRegistered = true
        }

        _googleInputMapProvider.setInputKeyMapping(googleInputGroups)
    }
}
