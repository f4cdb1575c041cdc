/*
 * Hosts an in-house ad as a full-screen Activity: it reads a unique id from the launch Intent,
 * looks up the listener registered for that id through JoypleMediationManager, and forwards
 * create, pause, resume, destroy and back-press events to it. If no listener is found, the
 * activity finishes straight away. The listener then stays null, so the later lifecycle callbacks
 * do nothing. Launching code must put the id under the "uniq_id" extra.
 */
package com.galvano.platform.iaa.joyple

import android.app.Activity
import android.os.Bundle
import com.galvano.platform.common.log.JoypleLogger
import com.galvano.platform.common.utils.JoypleUtil
import com.galvano.platform.iaa.joyple.internal.IIAAActivityListener
import com.galvano.platform.iaa.joyple.internal.JoypleMediationManager
import unnamed.ClassTagUtils

class JoypleIAAActivity : Activity()
{
    companion object
    {
        private val TAG = ClassTagUtils.getTag(JoypleIAAActivity::class.java)

        // Must match the literal "uniq_id" that the ad classes put on the Intent they launch.
        private const val UNIQUE_ID_KEY = "uniq_id"
    }

    private var _activityListener: IIAAActivityListener? = null

    /**
     * super is not called, so back press closes the activity only if the listener does so itself.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed()
    {
        _activityListener?.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        try
        {
            // unitId 가져오기
            val unitId = intent.getStringExtra(UNIQUE_ID_KEY)
            JoypleLogger.debug("$TAG unitId : $unitId")

            // 리스너 가져오기
            _activityListener = unitId?.let { JoypleMediationManager.getRewardedAdView(it) }
            // Covers both a missing extra and an id with no registered view; returning here also
            // skips the system-UI setup below.
            if (_activityListener == null)
            {
                JoypleLogger.debug("$TAG activityListener is null")
                finish()
                return
            }

            _activityListener?.onCreate(this, savedInstanceState)

            // UI 세팅
            val decorView = window.decorView
            val uiOptions = window.decorView.systemUiVisibility
            JoypleUtil.hideSoftHomeKey(decorView, uiOptions)
        }
        catch (e: Exception)
        {
            // Errors are only logged and the activity is left open.
            JoypleLogger.error("$TAG onCreate error : ${e.message}")
        }
    }

    override fun onDestroy()
    {
        super.onDestroy()
        _activityListener?.onDestroy()
    }

    override fun onPause()
    {
        super.onPause()
        _activityListener?.onPause()
    }

    override fun onResume()
    {
        super.onResume()
        _activityListener?.onResume()
    }
}
