/*
 * Declares lifecycle callbacks for an Activity; only creation receives the Activity and its saved
 * state.
 */
package com.galvano.platform.iaa.joyple.internal

import android.app.Activity
import android.os.Bundle

interface IIAAActivityListener {
    /**
     * savedInstanceState may be null, so implementations must handle its absence.
     */
    fun onCreate(activity: Activity, savedInstanceState: Bundle?)
    fun onPause()
    fun onDestroy()
    fun onBackPressed()
    fun onResume()
}
