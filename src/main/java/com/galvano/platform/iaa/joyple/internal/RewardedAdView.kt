/*
 * Plays a rewarded video ad inside a host activity, with the video on a SurfaceView and an HTML
 * template in a transparent WebView laid over it. render() prepares the ExoPlayer and reports load
 * success, failure or a 15-second timeout once through the callback. The activity lifecycle then
 * drives onCreate, which builds the layout. When the page finishes loading, playback starts and a
 * one-second timer pushes the play position into the page. The page talks back through the
 * JoypleData bridge to close, grant the reward, toggle mute or open the landing URL. The reward
 * result reaches the caller through the activity result.
 */
package com.galvano.platform.iaa.joyple.internal

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import androidx.media3.common.AudioAttributes
import androidx.media3.common.DeviceInfo
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.text.Cue
import androidx.media3.common.text.CueGroup
import androidx.media3.exoplayer.ExoPlayer
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.log.JoypleLogger
import com.galvano.platform.iaa.AdEventType
import com.galvano.platform.iaa.JoypleIAAErrorCode
import com.galvano.platform.iaa.model.JoypleIAAData
import com.galvano.platform.iaa.model.JoypleIAAJoypleData
import com.galvano.platform.iaa.net.JoypleIAAServerApi
import java.util.Timer
import java.util.TimerTask
import unnamed.ClassTagUtils
import unnamed.LogHelper

/**
 * Exposes the activity lifecycle hooks through IIAAActivityListener. render() is the entry point
 * that creates the player before or while the activity is shown.
 */
internal class RewardedAdView(
    private val _unitId: String,
    private val _joypleIAAData: JoypleIAAData
) : IIAAActivityListener {

    /**
     * Assigned in onCreate. setOrientation, createWebView, createSurfaceView and every close path
     * read it, so none of them may run before onCreate.
     */
    private lateinit var _activity: Activity
    private var _webView: WebView? = null
    private lateinit var _surfaceView: SurfaceView
    /**
     * Created on the main looper in render() and released in onDestroy or on load timeout; every
     * access is null-safe because it may not exist yet.
     */
    private var _exoPlayer: ExoPlayer? = null
    /**
     * Non-null only while the position timer is running; startCheckTime uses it as a guard against
     * starting a second timer.
     */
    private var _movieTimer: Timer? = null

    private val _videoUrl: String
    private val _adTemplateHtml: String
    private val _landingUrl: String
    private val _timeToReward: Int
    private val _volume: Float

    private var _isMute: Boolean = false
    /**
     * Set when the page reports "Reward"; until then onBackPressed does nothing.
     */
    private var _isReward: Boolean = false
    private var _isVideoPrepared: Boolean = false
    /**
     * Ensures the CLICKED event is logged at most once per view, however often the store is
     * opened.
     */
    private var _isSendClickEvent: Boolean = false
    /**
     * Set in onPageFinished; onResume will not restart playback before the page is ready, and
     * player errors after it close the activity instead of failing the callback.
     */
    private var _isWebViewLoadingFinish: Boolean = false

    private var _isVideoFinish: Boolean = false
    /**
     * Written from the Timer thread and the main thread, always inside _loadingCallbackLock, so
     * the load callback fires exactly once.
     */
    private var _isCallbackFinish: Boolean = false
    /**
     * Single-shot timer for the load timeout; loadingFinish cancels it, and a cancelled Timer
     * cannot be scheduled again.
     */
    private val _loadingTimer = Timer()
    /**
     * All player and WebView work is posted here because Timer tasks and JavaScript bridge calls
     * arrive on background threads.
     */
    private val _handler = Handler(Looper.getMainLooper())
    private val _loadingCallbackLock = Any()

    init {
        // Default ads take their video, template and reward time from the shared data and have no
        // landing URL. Any other data must be a JoypleIAAJoypleData, or the cast throws.
        if (_joypleIAAData.isDefaultVideo) {
            _videoUrl = _joypleIAAData.defaultAdVideoFilePath
            _adTemplateHtml = _joypleIAAData.getDefaultAdTemplateHtml()
            _landingUrl = ""
            _timeToReward = _joypleIAAData.defaultTimeToReward
        } else {
            val data = _joypleIAAData as JoypleIAAJoypleData
            _videoUrl = data.videoUrl
            _adTemplateHtml = data.adTemplateHtml
            _landingUrl = data.landingUrl
            _timeToReward = data.timeToReward
        }

        // A configured volume of exactly 0 starts the ad muted, so the page's sound icon and the
        // Mute toggle begin in the muted state.
        _volume = JoypleGameInfoManager.GetInstance().iaaVolume
        if (_volume == 0f) {
            _isMute = true
        }
    }

    @SuppressLint("ClickableViewAccessibility", "SetJavaScriptEnabled")
    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
        _activity = activity
        // Must run after _activity is assigned, since it sets the activity's requested
        // orientation.
        setOrientation()

        _surfaceView = createSurfaceView()
        _webView = createWebView()
        // Without a WebView the ad cannot be shown, so the activity finishes with RESULT_CANCELED
        // and an error_message extra.
        if (_webView == null) {
            val errorIntent = Intent()
            errorIntent.putExtra("error_message", "Not Found WebView")
            doWebViewClose(Activity.RESULT_CANCELED, errorIntent)
            return
        }

        val layout = RelativeLayout(activity)
        layout.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        layout.setBackgroundColor(Color.BLACK)
        // The surface is added first and the WebView second, so the page sits above the video. The
        // WebView's transparent background keeps the video visible underneath.
        layout.addView(_surfaceView)
        layout.addView(_webView)

        _activity.setContentView(layout)
    }

    override fun onPause() {
        JoypleLogger.debug(TAG + " onPause")
        // Pauses rather than stops, so onResume can continue from the same position. The position
        // timer is stopped so no updates are sent while in the background.
        if (_exoPlayer?.isPlaying == true) {
            _exoPlayer?.setPlayWhenReady(false)
        }
        stopCheckTime()
    }

    override fun onResume() {
        JoypleLogger.debug(TAG + " onResume")
        // After the video ends, or before the page has loaded, resuming must not restart playback.
        // onPageFinished starts it the first time.
        if (_isVideoFinish || !_isWebViewLoadingFinish) {
            return
        }
        _exoPlayer?.setPlayWhenReady(true)
        startCheckTime()
    }

    override fun onBackPressed() {
        // Back is ignored until the reward has been granted, so the user cannot leave early
        // through the back key.
        if (_isReward) {
            doWebViewClose()
        }
    }

    override fun onDestroy() {
        JoypleLogger.debug(TAG + " onDestroy")
        stopCheckTime()
        // Drops queued bridge responses and position updates so they cannot touch the WebView or
        // player after they are destroyed.
        _handler.removeCallbacksAndMessages(null)
        if (_webView != null) {
            _webView?.clearCache(true)
            _webView?.destroy()
        }
        _webView = null
        // Copied into a local so the checks and the release act on one instance even though the
        // field is mutable.
        val player = _exoPlayer
        if (player != null) {
            if (player.isPlaying) {
                player.stop()
            }
            player.release()
        }
        _exoPlayer = null
    }

    fun render(activity: Activity, callback: (JoypleResult<String>) -> Unit) {
        JoypleLogger.debug(TAG + " Video Loading Start!!")
        JoypleLogger.debug(TAG + " Video Reward Time : " + _timeToReward)
        // The player is built inside a main-thread post, so it is bound to the main looper and its
        // listener callbacks arrive there. The timeout starts in the same step as preparation.
        _handler.post {
            val player = ExoPlayer.Builder(activity).build()
            player.setMediaItem(MediaItem.fromUri(_videoUrl))
            player.setVolume(_volume)
            startLoadingTime(callback)
            player.addListener(createPlayerListener(callback))
            player.prepare()
            _exoPlayer = player
        }
    }

    private fun setOrientation() {
        try {
            // Uses the system configuration's orientation and locks the activity to the sensor
            // variant of that orientation, which still allows both rotations of it. Any failure is
            // ignored and the orientation is left unchanged.
            val currentOrientation = Resources.getSystem().configuration.orientation

            if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                JoypleLogger.debug(TAG + " ORIENTATION_PORTRAIT")
                _activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            } else {
                JoypleLogger.debug(TAG + " ORIENTATION_LANDSCAPE")
                _activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            }
        } catch (e: Exception) {
        }
    }

    @SuppressLint("ClickableViewAccessibility", "SetJavaScriptEnabled")
    private fun createWebView(): WebView? {
        try {
            val webView = WebView(_activity)

            webView.layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
            webView.isVerticalScrollBarEnabled = false
            webView.isHorizontalScrollBarEnabled = false
            webView.setBackgroundColor(Color.TRANSPARENT)
            // Swallow move gestures so the ad page cannot be scrolled
            webView.setOnTouchListener { _, event ->
                event.action == MotionEvent.ACTION_MOVE
            }
            // Its onPageFinished is what starts playback and the position timer.
            webView.webViewClient = RewardedAdViewWebClient()
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)

            val settings = webView.settings
            // The template relies on JavaScript: the view calls setRewardTime, setPlayTime and
            // videoSoundToggle on it, and it calls back through the bridge below.
            settings.javaScriptEnabled = true
            settings.setSupportZoom(false)
            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.domStorageEnabled = true
            settings.allowFileAccess = true

            // Exposed to the page as window.JoypleData. The page sends "Close", "Reward", "Mute"
            // or "StoreView" through joypleResponse.
            webView.addJavascriptInterface(JoypleAndroidBridge(), "JoypleData")

            // A null base URL loads the inline template under a blank origin, so any assets it
            // needs must be reachable by absolute URL or inlined.
            webView.loadDataWithBaseURL(
                null,
                _adTemplateHtml,
                "text/html; charset=utf-8",
                "utf-8",
                null
            )
            return webView
        } catch (e: Exception) {
            return null
        }
    }

    inner class RewardedAdViewWebClient : WebViewClient() {

        override fun onPageFinished(webView: WebView?, url: String?) {
            JoypleLogger.debug(TAG + " onPageFinished, url : " + url)
            // Initialises the page: reward threshold in seconds, play time reset to 0, and the
            // sound icon matched to the current mute state.
            webView?.loadUrl("javascript:setRewardTime('" + _timeToReward + "')")
            webView?.loadUrl("javascript:setPlayTime('0')")
            if (_isMute) {
                webView?.loadUrl("javascript:videoSoundToggle(true)")
            } else {
                webView?.loadUrl("javascript:videoSoundToggle(false)")
            }
            _isWebViewLoadingFinish = true
            // If the page loads after the player is created, playback starts here. If the player
            // is created later, it waits until onResume or this callback runs again.
            if (_exoPlayer != null) {
                _exoPlayer?.setPlayWhenReady(true)
            }
            JoypleIAAServerApi.logEvent(_joypleIAAData, AdEventType.SHOWED)
            // Starts the per-second position updates; it does nothing if a timer is already
            // running.
            startCheckTime()
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            JoypleLogger.debug(TAG + " onPageStarted, url : " + url)
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            JoypleLogger.debug(TAG + " onReceivedError, errorCode : " + error?.errorCode + ", errorMsg : " + error?.description + ", url : " + request?.url)
        }

        override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
            JoypleLogger.debug(TAG + " onReceivedHttpError, errorCode : " + errorResponse?.statusCode + ", url : " + request?.url)
        }

        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            LogHelper.appendAndLog(", url : ", failingUrl, StringBuilder().append(TAG).append(" onReceivedError, errorCode : ").append(errorCode).append(", errorMsg : ").append(description))
        }
    }

    /**
     * Its method is annotated with JavascriptInterface and is called on a WebView background
     * thread, hence the post to the main handler.
     */
    inner class JoypleAndroidBridge {
        @JavascriptInterface
        fun joypleResponse(response: String) {
            JoypleLogger.debug(TAG + "Android Bridge : " + response)
            _handler.post { handleResponse(response) }
        }
    }

    private fun handleResponse(response: String) {
        // Unrecognised strings are ignored.
        when (response) {
            "Close" -> {
                doWebViewClose()
            }
            "Reward" -> {
                _isReward = true
                val intent = Intent()
                intent.putExtra("Reward", true)
                // Sets the result with code 1 (RESULT_FIRST_USER) and Reward=true but does not
                // finish. The page sends "Close" afterwards, and back is now allowed.
                _activity.setResult(1, intent)
            }
            "Mute" -> {
                // Unmuting restores the configured volume, or 1.0 when the configured volume is 0.
                // For example, volume 0.4 goes back to 0.4, while volume 0 would otherwise stay
                // silent. The page icon is updated to match in each branch.
                if (_isMute) {
                    _isMute = false
                    if (_volume > 0f) {
                        if (_exoPlayer != null) {
                            _exoPlayer?.setVolume(_volume)
                        }
                    } else {
                        if (_exoPlayer != null) {
                            _exoPlayer?.setVolume(1.0f)
                        }
                    }
                    _webView?.loadUrl("javascript:videoSoundToggle(false)")
                } else {
                    _isMute = true
                    if (_exoPlayer != null) {
                        _exoPlayer?.setVolume(0.0f)
                    }
                    _webView?.loadUrl("javascript:videoSoundToggle(true)")
                }
            }
            "StoreView" -> {
                // Pauses the video before leaving for the landing page. onResume restarts it when
                // the user comes back, unless the video has already finished.
                _exoPlayer?.setPlayWhenReady(false)
                // Opens _landingUrl with ACTION_VIEW. For default ads that URL is empty.
                val intent = Intent("android.intent.action.VIEW")
                intent.data = Uri.parse(_landingUrl)
                _activity.startActivity(intent)
                if (!_isSendClickEvent) {
                    _isSendClickEvent = true
                    JoypleIAAServerApi.logEvent(_joypleIAAData, AdEventType.CLICKED)
                }
            }
        }
    }

    private fun createSurfaceView(): SurfaceView {
        val surfaceView = SurfaceView(_activity)

        // WRAP_CONTENT centred in the parent. The visible video size comes from the fixed buffer
        // size chosen in surfaceCreated.
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        params.addRule(RelativeLayout.CENTER_IN_PARENT)

        surfaceView.layoutParams = params
        surfaceView.holder.addCallback(SurfaceViewCallback())
        return surfaceView
    }

    /**
     * Finishes without touching the result, so any Reward result set earlier is kept.
     */
    private fun doWebViewClose() {
        _activity.finish()
    }

    private fun doWebViewClose(resultCode: Int, data: Intent?) {
        _activity.setResult(resultCode, data)
        _activity.finish()
    }

    /**
     * Fires immediately and then every 1000 ms on the Timer's own thread. Only the main-thread
     * post reads the player.
     */
    fun startCheckTime() {
        if (_movieTimer != null) {
            return
        }
        _movieTimer = Timer()
        _movieTimer?.schedule(object : TimerTask() {
            override fun run() {
                JoypleLogger.debug(TAG + " startCheckTime!!!")
                if (_isVideoFinish) {
                    startCheckTime()
                    return
                }
                _handler.post {
                    val player = _exoPlayer
                    if (player != null && player.isPlaying) {
                        // The position is in milliseconds, truncated to whole seconds. For
                        // example, 12,345 ms sends setPlayTime('12').
                        val playTime = player.currentPosition / 1000L
                        _webView?.loadUrl("javascript:setPlayTime('" + playTime + "')")
                    }
                }
            }
        }, 0L, 1000L)
    }

    private fun startLoadingTime(callback: (JoypleResult<String>) -> Unit) {
        // Fires once after VIDEO_TIME_OUT_VALUE. If neither ready nor error has been reported by
        // then, it releases the player and fails with FAIL_OVERTIME_LOAD_AD. The lock shares the
        // once-only flag with the player listener.
        _loadingTimer.schedule(object : TimerTask() {
            override fun run() {
                synchronized(_loadingCallbackLock) {
                    JoypleLogger.debug("$TAG Video Loading TimeOut!!!")
                    if (!_isCallbackFinish) {
                        _handler.post {
                            _exoPlayer?.stop()
                            _exoPlayer?.release()
                        }
                        _isCallbackFinish = true
                        callback(JoypleResult.GetFailResult(JoypleIAAErrorCode.FAIL_OVERTIME_LOAD_AD, "Video Loading TimeOut!!!"))
                    }
                }
            }
        }, VIDEO_TIME_OUT_VALUE)
    }

    /**
     * Cancels and clears the field so a later startCheckTime builds a fresh Timer, since a
     * cancelled Timer cannot be reused.
     */
    private fun stopCheckTime() {
        if (_movieTimer != null) {
            _movieTimer?.cancel()
            _movieTimer = null
        }
    }

    /**
     * Caller must hold _loadingCallbackLock. It marks the callback as delivered and stops the
     * pending timeout.
     */
    private fun loadingFinish() {
        JoypleLogger.debug(TAG + " Loading Callback Call!")
        _isCallbackFinish = true
        _loadingTimer.cancel()
        _loadingTimer.purge()
    }

    /**
     * Only onPlaybackStateChanged and onPlayerError act; every other override is empty. The
     * callback is the one passed to render().
     */
    private fun createPlayerListener(callback: (JoypleResult<String>) -> Unit) = object : Player.Listener {
        override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) {}

        override fun onAudioSessionIdChanged(audioSessionId: Int) {}

        override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {}

        override fun onCues(cueGroup: CueGroup) {}

        override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) {}

        override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {}

        override fun onEvents(player: Player, events: Player.Events) {}

        override fun onIsLoadingChanged(isLoading: Boolean) {}

        override fun onIsPlayingChanged(isPlaying: Boolean) {}

        override fun onLoadingChanged(isLoading: Boolean) {}

        override fun onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs: Long) {}

        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {}

        override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {}

        override fun onMetadata(metadata: Metadata) {}

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {}

        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}

        override fun onPlaybackStateChanged(state: Int) {
            // 3: ready to play, 4: playback ended
            if (state == 3) {
                // Success is reported the first time the player is ready. Later ready states, such
                // as after a pause, find _isCallbackFinish set and do nothing.
                _isVideoPrepared = true
                synchronized(_loadingCallbackLock) {
                    if (!_isCallbackFinish) {
                        loadingFinish()
                        callback(JoypleResult.GetSuccessResult(_unitId))
                    }
                }
            } else if (state == 4) {
                JoypleLogger.debug(TAG + "Ad Finish!!!")
                if (!_isVideoFinish) {
                    // Runs once. It stops position updates and sends the reward time as the play
                    // time, so the page sees the full reward threshold reached.
                    _isVideoFinish = true
                    stopCheckTime()
                    _webView?.loadUrl("javascript:setPlayTime('" + _timeToReward + "')")
                }
            }
        }

        override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {}

        override fun onPlayerError(error: PlaybackException) {
            JoypleLogger.debug(TAG + " Video Loading setOnErrorListener : " + error.errorCodeName)
            // Once the page is showing, a playback error can no longer fail the load callback. The
            // activity is closed with result code 0 (RESULT_CANCELED) and the error code name
            // instead.
            if (_isWebViewLoadingFinish) {
                val intent = Intent()
                intent.putExtra("error_message", error.errorCodeName)
                doWebViewClose(0, intent)
                return
            }
            // Before the page is shown, the error is reported as a load failure carrying
            // ExoPlayer's numeric code and name, unless the timeout or readiness already answered.
            synchronized(_loadingCallbackLock) {
                if (!_isCallbackFinish) {
                    loadingFinish()
                    callback(JoypleResult.GetFailResult(error.errorCode, error.errorCodeName))
                }
            }
        }

        override fun onPlayerErrorChanged(error: PlaybackException?) {}

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {}

        override fun onPlaylistMetadataChanged(mediaMetadata: MediaMetadata) {}

        override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {}

        override fun onRenderedFirstFrame() {}

        override fun onRepeatModeChanged(repeatMode: Int) {}

        override fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) {}

        override fun onSeekForwardIncrementChanged(seekForwardIncrementMs: Long) {}

        override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}

        override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {}

        override fun onSurfaceSizeChanged(width: Int, height: Int) {}

        override fun onTimelineChanged(timeline: Timeline, reason: Int) {}

        override fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) {}

        override fun onTracksChanged(tracks: Tracks) {}

        override fun onVideoSizeChanged(videoSize: VideoSize) {}

        override fun onVolumeChanged(volume: Float) {}

        override fun onCues(cues: List<Cue>) {}

        override fun onPositionDiscontinuity(reason: Int) {}
    }

    inner class SurfaceViewCallback : SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) {
            JoypleLogger.debug(TAG + " SurfaceView surfaceCreated")

            // Fits the video's aspect ratio inside the view. When the player has no video format
            // yet, it uses 640x360 as the ratio.
            val width = _surfaceView.width
            val height = _surfaceView.height
            val surfaceViewWidth = width.toFloat()
            val surfaceViewHeight = height.toFloat()

            val videoFormat: Format? = _exoPlayer?.videoFormat
            var videoWidth = videoFormat?.width?.toFloat() ?: 0f
            var videoHeight = videoFormat?.height?.toFloat() ?: 0f

            if (videoWidth == 0f || videoHeight == 0f) {
                videoWidth = 640f
                videoHeight = 360f
            }

            val surfaceViewRatio = surfaceViewWidth / surfaceViewHeight
            val videoRatio = videoWidth / videoHeight

            val finalSurfaceViewWidth: Int
            val finalSurfaceViewHeight: Int

            // Example: a 1080x1920 view has ratio 0.5625, below the video's 1.778, so the width
            // stays 1080 and the height is 1080 / 1.778 = 607. A wider view keeps its height and
            // narrows the width instead.
            if (surfaceViewRatio > videoRatio) {
                finalSurfaceViewWidth = (surfaceViewHeight * videoRatio).toInt()
                finalSurfaceViewHeight = surfaceViewHeight.toInt()
            } else {
                finalSurfaceViewWidth = surfaceViewWidth.toInt()
                finalSurfaceViewHeight = (surfaceViewWidth / videoRatio).toInt()
            }

            (finalSurfaceViewHeight + 1).let { holder.setFixedSize(finalSurfaceViewWidth, it) }
            // Attaches the player output only once the surface exists. Until then the player
            // decodes without a display target.
            _exoPlayer?.setVideoSurfaceHolder(holder)
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            JoypleLogger.debug(TAG + " SurfaceView surfaceChanged")
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            JoypleLogger.debug(TAG + " SurfaceView surfaceDestroyed")
        }
    }

    companion object {
        /**
         * Load timeout in milliseconds, used by startLoadingTime.
         */
        private const val VIDEO_TIME_OUT_VALUE: Long = 15000
        private val TAG = ClassTagUtils.getTag(RewardedAdView::class.java)
    }
}
