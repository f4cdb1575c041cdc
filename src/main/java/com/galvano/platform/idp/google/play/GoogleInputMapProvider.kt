/*
 * Supplies the Play Games input mapping client with an input map built from GoogleInputGroup data.
 * setInputKeyMapping turns each group into an InputGroup of InputActions, each with its label, its
 * uniqueId as a long, and its key and mouse events. It stores the result with
 * MouseSettings.create(true, true). onProvideInputMap returns that stored map. Because mInputMap
 * starts null, setInputKeyMapping must run before the client asks for the map.
 */
package com.galvano.platform.idp.google.play

import com.google.android.libraries.play.games.inputmapping.InputMappingProvider
import com.google.android.libraries.play.games.inputmapping.datamodel.InputAction
import com.google.android.libraries.play.games.inputmapping.datamodel.InputControls
import com.google.android.libraries.play.games.inputmapping.datamodel.InputGroup
import com.google.android.libraries.play.games.inputmapping.datamodel.InputMap
import com.google.android.libraries.play.games.inputmapping.datamodel.MouseSettings
import com.galvano.platform.playgame.GoogleInputGroup

class GoogleInputMapProvider : InputMappingProvider() {
    var mInputMap : InputMap? = null

    override fun onProvideInputMap(): InputMap {
        return mInputMap!!
    }

    fun setInputKeyMapping(googleInputGroups: MutableList<GoogleInputGroup>) {
        val inputGroups = ArrayList<InputGroup>()
        for (info in googleInputGroups) {
            val inputActions = ArrayList<InputAction>()
            for (vkeyInfo in info.inputActions) {
                val inputAction = InputAction.create(vkeyInfo.actionLabel, vkeyInfo.uniqueId.toLong(), InputControls.create(vkeyInfo.keyEvents, vkeyInfo.mouseEvents))
                inputActions.add(inputAction)
            }
            val inputGroup = InputGroup.create(info.groupLabel, inputActions)
            inputGroups.add(inputGroup)
        }

        mInputMap = InputMap.create(inputGroups, MouseSettings.create(true, true))
    }
}
