/*
 * Acts as a callback bound to a view holder. Id 0 queues an action on a compose view and clears
 * the holder's children. Any other id forwards a motion event to the holder and returns the
 * dispatch result.
 */
package unnamed

import android.view.MotionEvent
import androidx.compose.ui.platform.AndroidComposeView
import kotlin.jvm.functions.Function1

class ComposeViewLambda(
    @JvmField val view: ViewHolderLayout,
    @JvmField val switchingId: Int
) : Function1<Any?, Any?> {

    override fun invoke(viewRoot: Any?): Any {
        when(this.switchingId){
            // Detach the view holder from its owner
            0 -> {
                // If the root is not an AndroidComposeView, nothing is queued, but the holder is
                // still cleared.
                val androidComposeView = viewRoot as? AndroidComposeView
                if (androidComposeView != null) {
                    androidComposeView.n0.run {
                        val lambda = AuthActionLambda(4, androidComposeView, this@ComposeViewLambda.view)
                        // The contains check keeps an equal action from being queued twice when
                        // this runs again.
                        if (!contains(lambda)) {
                            add(lambda)
                        }
                    }
                }

                this.view.removeAllViewsInLayout()
                return Unit
            }

            // Forward a motion event to the view holder
            else -> {
                // Down, up, move, cancel, pointer and outside actions all go to
                // dispatchTouchEvent; any other masked action, such as hover or scroll, goes to
                // dispatchGenericMotionEvent.
                val action = (viewRoot as MotionEvent).actionMasked
                return when (action) {
                    MotionEvent.ACTION_DOWN,
                    MotionEvent.ACTION_UP, -> {
                        this.view.dispatchTouchEvent(viewRoot)
                    }

                    MotionEvent.ACTION_MOVE,
                    MotionEvent.ACTION_CANCEL,
                    MotionEvent.ACTION_POINTER_DOWN,
                    MotionEvent.ACTION_OUTSIDE,
                    MotionEvent.ACTION_POINTER_UP, -> {
                        this.view.dispatchTouchEvent(viewRoot)
                    }

                    else -> this.view.dispatchGenericMotionEvent(viewRoot)
                }
            }
        }
    }
}
