/*
 * Runnable that packs several unrelated deferred actions into one class. kind picks the branch,
 * and target is cast to the type that branch expects, so a mismatched pair fails with
 * ClassCastException. The branches reset a player mode, settle a pager, show the keyboard, reveal
 * a pending view, time out a service intent, poll media playback progress, run an action, bind a
 * remote service, and report a billing disconnection or timeout. The playback branch reposts
 * itself on a handler until playback ends.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zzjd;

public final class DelegatingRunnable implements Runnable {
    /**
     * Values 0 to 8 have their own cases; every other value takes the default billing-timeout
     * branch.
     */
    public final int kind;
    /**
     * Cast in run to the type the chosen kind expects.
     */
    public final Object target;

    public DelegatingRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((PlayerController) target).setMode(0);
                return;
            case 1:
                {
                    // Scroll state 0 is the pager's idle state; populate then re-lays out its
                    // pages for the settled position.
                    ViewPager viewPager = (ViewPager) target;
                    viewPager.setScrollState(0);
                    viewPager.populate();
                    return;
                }
            case 2:
                {
                    // The view's input method manager is asked to show the soft keyboard for that
                    // view; flag 1 is InputMethodManager.SHOW_IMPLICIT.
                    View view = (View) target;
                    ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 1);
                    return;
                }
            case 3:
                {
                    FinishableActivity activity = (FinishableActivity) target;
                    // The reveal is skipped once the activity is finishing; visibility 0 is
                    // View.VISIBLE.
                    if (!activity.isFinishing()) {
                        activity.pendingView.setVisibility(0);
                    }
                    return;
                }
            case 4:
                {
                    ServiceIntentTask task = (ServiceIntentTask) target;
                    String action = task.intent.getAction();
                    // String.valueOf prints a null action as "null"; 61 pre-sizes the builder for
                    // the fixed text, which is 41 characters before the action and 20 after it.
                    int length = String.valueOf(action).length();
                    Log.w("FirebaseMessaging",
                            new StringBuilder(length + 61).append("Service took too long to process intent: ")
                            .append(action).append(" App may get closed.").toString());
                    // The task's result source is completed with null, so whoever waits on it
                    // stops waiting after the warning.
                    task.resultSource.trySetResult(null);
                    return;
                }
            case 5:
                {
                    com.bytedance.sdk.openadsdk.core.NXR.ZU.lk player = (com.bytedance.sdk.openadsdk.core.NXR.ZU.lk) target;
                    // Polling does any work only while a callback is registered; the stall check
                    // also needs a positive position, player.lc() true, and a last position
                    // already recorded.
                    if (ProgressTracker.getCallback(player) != null) {
                        long position = player.kqm();
                        if (position > 0L && player.lc() && ProgressTracker.getLastPosition(player) != Long.MIN_VALUE) {
                            try {
                                // Position unchanged since the last tick counts as stalled playback.
                                if (ProgressTracker.getLastPosition(player) == position) {
                                    // A stall is reported once, when stall time has reached 400
                                    // and none is flagged; each unchanged tick then adds one check
                                    // interval, e.g. with interval 200 the checks see 0, 200, 400,
                                    // so the third unchanged tick reports.
                                    if (!ProgressTracker.isStalled(player) && ProgressTracker.getStallTime(player) >= 400L) {
                                        ProgressTracker.notifyInfo(player, 701, 800);
                                        ProgressTracker.setStalled(player, true);
                                    }
                                    ProgressTracker.setStallTime(player, ProgressTracker.getStallTime(player) + ProgressTracker.getCheckInterval(player));
                                } else {
                                    // Movement after a flagged stall adds that stall's time to the
                                    // total and announces the end; any movement resets stall time
                                    // and the flag.
                                    if (ProgressTracker.isStalled(player)) {
                                        ProgressTracker.setTotalStallTime(player, ProgressTracker.getTotalStallTime(player) + ProgressTracker.getStallTime(player));
                                        ProgressTracker.notifyInfo(player, 702, 800);
                                        ProgressTracker.getTotalStallTime(player);
                                        ProgressTracker.onStallEnded(player);
                                    }
                                    ProgressTracker.setStallTime(player, 0L);
                                    ProgressTracker.setStalled(player, false);
                                }
                            } catch (Throwable e1) {
                                // Errors in stall bookkeeping are swallowed, so progress reporting
                                // and rescheduling below still run.
                                e1.getMessage();
                            }
                        }
                        // Progress goes out only when the position changed, but the last position
                        // is stored on every tick where player.VVE() is positive.
                        if (player.VVE() > 0L) {
                            if (ProgressTracker.getLastPosition(player) != position) {
                                ProgressTracker.notifyProgress(player, position, player.VVE());
                            }
                            ProgressTracker.setLastPosition(player, position);
                        }
                        // This runnable reposts itself after one check interval until player.LD()
                        // is true, and only if a handler exists; at the end a final progress with
                        // both values equal to player.VVE() is sent.
                        if (!player.LD()) {
                            if (ProgressTracker.getHandler(player) != null) {
                                ProgressTracker.getHandler(player).postDelayed(this, ProgressTracker.getCheckInterval(player));
                            }
                        } else {
                            ProgressTracker.notifyProgress(player, player.VVE(), player.VVE());
                        }
                    }
                    return;
                }
            case 6:
                ((ActionHolder) target).action.execute();
                return;
            case 7:
                {
                    Object lock;
                    lock = ((IgniteBinder) target).lock;
                    // Binding happens while holding the binder's lock; a null context does
                    // nothing, and flag 1 is Context.BIND_AUTO_CREATE.
                    synchronized (lock) {
                        Intent intent = new Intent();
                        intent.setClassName(((IgniteBinder) target).packageName, "com.digitalturbine.ignite.cl.IgniteRemoteService");
                        IgniteBinder binder = (IgniteBinder) target;
                        Context context = binder.context;
                        if (context != null) {
                            try {
                                context.bindService(intent, binder, 1);
                            } catch (Throwable e2) {
                                Object[] objArr;
                                objArr = new Object[] {e2};
                                com.fyber.inneractive.sdk.ignite.k logger = (com.fyber.inneractive.sdk.ignite.k) IgniteManager.loggerHolder.logger;
                                if (logger != null) {
                                    logger.e("Failed to bind IgniteRemoteService", objArr);
                                }
                                // Every bind failure is logged; it is also reported as an error
                                // unless the message contains "Too many bind requests".
                                if (e2.getMessage() == null || !e2.getMessage().contains("Too many bind requests")) {
                                    IgniteManager.reportError(IgniteEventType.ONE_DT_GENERAL_ERROR, ErrorFactory.fromThrowable(e2, ErrorKind.IGNITE_SERVICE_UNAVAILABLE));
                                }
                            }
                        }
                    }
                    return;
                }
            case 8:
                {
                    BillingHolder holder = (BillingHolder) target;
                    // A throwing disconnect listener is logged rather than escaping from run.
                    try {
                        ((BillingClientImpl) holder.client).stateListener.onBillingServiceDisconnected();
                    } catch (Throwable t) {
                        zzc.zzp("BillingClient", "Exception calling onBillingServiceDisconnected.", t);
                    }
                    return;
                }
            default:
                {
                    // Sets the client's connection state to 0, logs the operation with the
                    // service-timeout result, then completes the holder with that same result.
                    BillingTaskHolder holder = (BillingTaskHolder) target;
                    BillingClientImpl client = holder.client;
                    client.setConnectionState(0);
                    zzjd zzjd1 = zzjd.EXECUTE_ASYNC_TIMEOUT;
                    ExecutionRequest request = BillingConstants.SERVICE_TIMEOUT;
                    client.logResult(holder.operation, request, zzjd1);
                    holder.complete(request);
                    return;
                }
        }
    }
}
