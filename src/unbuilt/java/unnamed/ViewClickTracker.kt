/*
 * Click listener that wraps whatever click listener the root view already had. On a click it runs
 * that listener first, then records the event. Recording resolves the weakly held views, gets a
 * view path and text, and builds a JSON object with the view description and screen name. That
 * object goes to an executor inside a TaskRunnable4. Each entry point returns early when the
 * tracker is in TrackerGuard.disabledTrackers. Throwables that reach a catch block are passed to
 * TrackerGuard.recordError, except ordinary Exceptions during tracking, which are dropped.
 */
package unnamed

import android.view.View
import java.lang.ref.WeakReference
import java.util.Locale
import org.json.JSONObject

class ViewClickTracker(rootView: View, targetView: View, screenName: String?) : View.OnClickListener {

    /**
     * Read once at construction; onClick forwards every click to it before tracking.
     */
    val existingClickListener: View.OnClickListener? = ViewListenerUtils.getExistingOnClickListener(rootView)
    /**
     * Weak references let the views be garbage-collected even while this tracker is still
     * reachable.
     */
    val targetViewReference: WeakReference<View> = WeakReference(targetView)
    val rootViewReference: WeakReference<View> = WeakReference(rootView)
    /**
     * "MainActivity" becomes "mainactivity" and then "main"; lowercasing first lets any
     * capitalization of "activity" be removed. A null screenName throws at construction.
     */
    val screenNameString: String = (screenName as String).lowercase(Locale.getDefault()).replace("activity", "")

    companion object {
        val setOfAllViewClickTrackers = HashSet<ViewClickTracker>()
    }

    fun trackImpression() {
        // If this tracker is disabled, don't track
        if (TrackerGuard.disabledTrackers.contains(this)) {
            return
        }
        
        // Exception is caught first, so only non-Exception throwables such as Errors reach
        // recordError.
        try {
            val targetView = targetViewReference.get()
            val rootView = rootViewReference.get()
            // If either view has been collected, nothing is recorded.
            if (targetView == null || rootView == null) {
                return
            }
            
            val viewPath = ViewInfoUtils.getViewPath(rootView)
            val viewTextString = ViewTextProvider.getViewText(rootView, viewPath)
            
            // Skip when there is no text or the text matcher reports a match
            if (viewTextString == null || TextMatcher.matches(viewTextString, viewPath)) {
                return
            }

            val jsonElement = JSONObject()
            jsonElement.put("view", ViewInfoUtils.getViewDescription(targetView, rootView))
            jsonElement.put("screenname", screenNameString)

            // Check again before creating the task
            if (TrackerGuard.disabledTrackers.contains(this)) {
                return
            }

            val runnable = TaskRunnable4(jsonElement, viewPath, this, viewTextString, 19)
            com.facebook.u.c().execute(runnable)
        } catch (e: Exception) {
            // Ignore this exception
        } catch (e: Throwable) {
            TrackerGuard.recordError(this, e)
        }
    }

    override fun onClick(view: View) {
        // A disabled tracker does nothing
        if (TrackerGuard.disabledTrackers.contains(this)) {
            return
        }
        
        try {
            // The original listener runs before tracking. If it throws, trackImpression is skipped
            // and the throwable is recorded.
            if (existingClickListener != null) {
                existingClickListener.onClick(view)
            }
            trackImpression()
        } catch (e: Throwable) {
            TrackerGuard.recordError(this, e)
        }
    }
}
