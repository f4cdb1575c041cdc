/*
 * A Runnable keeps five untyped argument slots and a kind, and run casts the slots to the types
 * that kind needs before doing that single task. Kind 0 releases an audio track and updates a
 * release counter shared with AudioOutputSink under its lock. Kind 3 fetches JSON over HTTP and
 * then signals a thread waiting on a condition. Every other kind passes the five slots, in order,
 * to a static method. A slot of the wrong type makes the cast throw ClassCastException only when
 * run is called.
 */
package unnamed

import android.app.Activity
import android.media.AudioTrack
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.widget.FrameLayout
import com.applovin.impl.mediation.MediationServiceImpl
import com.inmobi.media.m2
import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock

// Runs one of several tasks chosen by kind, using the stored arguments.
class DispatchTask2(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {
            // Releases the audio track and shuts the shared release executor down once no release is pending.
            0 -> {
                val track = first as AudioTrack
                // The last four slots are cast as nullable; a null holder skips the post below.
                val holder = second as DispatchHolder?
                val handler = third as Handler?
                val releaseInfo = fourth as TrackReleaseInfo?
                val releaseCondition = fifth as ReleaseCondition?
                try {
                    track.flush()
                    track.release()
                } finally {
                    // This finally block runs even when flush or release throws, so the waiter is
                    // opened and the pending count drops once per run. The post is skipped when
                    // the handler's looper thread has ended.
                    if (holder != null && handler!!.looper.thread.isAlive) {
                        handler.post(PostedTask(26, holder, releaseInfo))
                    }
                    releaseCondition!!.open()
                    synchronized(AudioOutputSink.releaseLock) {
                        AudioOutputSink.pendingReleaseCount--
                        if (AudioOutputSink.pendingReleaseCount == 0) {
                            // Only the release that brings the count to zero shuts the shared
                            // executor down and clears the field. For example, with two pending
                            // releases, only the second to finish does this.
                            AudioOutputSink.releaseExecutor.shutdown()
                            AudioOutputSink.releaseExecutor = null
                        }
                    }
                }
            }

            // Kinds 1, 2 and 4 and the else branch forward the five slots unchanged and in order.
            // The else branch also takes any kind outside 0 to 4.
            1 -> MediationServiceImpl.c(
                first as MediationServiceImpl,
                second as com.applovin.impl.w2,
                third as com.applovin.impl.mediation.g,
                fourth as Activity,
                fifth as com.applovin.impl.mediation.ads.a.a
            )

            2 -> DeferredDispatch.dispatch(
                first as DispatchTarget,
                second as DispatchRequest,
                third as DispatchOptions,
                fourth as DispatchCallback,
                fifth as Executor2
            )

            // Reads the value for the key from the JSON at the URL, then wakes the waiting thread.
            3 -> {
                val url = first as URL
                val keyHolder = second as PublicKeyHolder
                val key = third as String
                val lock = fourth as ReentrantLock
                val condition = fifth as Condition
                val connection = url.openConnection() as HttpURLConnection
                try {
                    val response = LocaleUtil.readText(
                        BufferedReader(
                            InputStreamReader(
                                connection.inputStream,
                                Charsets.UTF_8
                            ), DEFAULT_BUFFER_SIZE
                        )
                    )
                    connection.inputStream.close()
                    // optString gives an empty string when the key is absent. On any exception
                    // keyHolder.value stays as it was and only a debug log is written.
                    keyHolder.value = JSONObject(response).optString(key)
                } catch (e: Exception) {
                    Log.d(
                        LocaleUtil::class.java.name,
                        e.message ?: "Error getting public key"
                    )
                } finally {
                    connection.disconnect()
                    // The signal is sent in finally while holding the lock, as Condition requires,
                    // so the waiting thread is woken whether the fetch worked or failed.
                    lock.lock()
                    try {
                        condition.signal()
                    } finally {
                        lock.unlock()
                    }
                }
            }

            4 -> com.applovin.impl.a1.i(
                first as com.applovin.impl.a1,
                second as View,
                third as FrameLayout,
                fourth as ViewTreeObserver,
                fifth as LayoutCallback
            )

            else -> m2.b.a.a(
                first as m2.b.a,
                second as com.inmobi.media.k2,
                third as Handler,
                fourth as m2.b,
                fifth as WebView
            )
        }
    }
}
