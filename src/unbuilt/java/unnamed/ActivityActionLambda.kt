/*
 * Runs one of six screen actions picked by `kind`, passing the activity, `extra2` and the current
 * string in `extra`. Kinds 0 and 1 call `launch`, kinds 2 and 3 call `launchWithId`, and kind 4 or
 * any other value calls `requestWithId`. Each wraps `dismiss` and `callback` in a completion
 * object whose own subtype number differs by kind.
 */
package unnamed

import android.app.Activity

class ActivityActionLambda(
    val screen: ScreenContext,
    val activity: Activity,
    val extra: ValueHolder,
    val extra2: String,
    val dismiss: () -> Unit,
    val callback: ValueHolder,
    val kind: Int,
) : () -> Unit {

    override fun invoke() {
        // `extra` is read at invocation time, not construction. A non-String value, including
        // null, throws here before any screen call.
        val s = extra.value as String
        when (kind) {
            0 -> {
                // Kind 0 gives subtypes 0 and 2 to the key and dismiss callbacks. Kind 1 gives
                // subtypes 1 and 3.
                screen.launch(
                    activity,
                    s,
                    ScreenKeyCallback(screen, extra2, 0),
                    DismissStateLambda(dismiss, callback, 2),
                )
            }

            1 -> {
                screen.launch(
                    activity,
                    s,
                    ScreenKeyCallback(screen, extra2, 1),
                    DismissStateLambda(dismiss, callback, 3),
                )
            }

            2 -> {
                // Kinds 2 and 3 differ only in the `ActivityResultLambda` subtype, 0 or 1.
                screen.launchWithId(activity, extra2, s, ActivityResultLambda(activity, screen, dismiss, callback, 0))
            }

            3 -> {
                screen.launchWithId(activity, extra2, s, ActivityResultLambda(activity, screen, dismiss, callback, 1))
            }

            4 -> {
                // Kind 4 uses `DismissResultLambda` subtype 0, and every other kind uses subtype
                // 1.
                screen.requestWithId(
                    activity,
                    extra2,
                    s,
                    DismissResultLambda(dismiss, callback, 0),
                )
            }

            else -> {
                screen.requestWithId(
                    activity,
                    extra2,
                    s,
                    DismissResultLambda(dismiss, callback, 1),
                )
            }
        }
    }

    /**
     * Only the parameter order differs: `extra2` comes before `extra`.
     */
    constructor(
        screen: ScreenContext,
        activity: Activity,
        extra2: String,
        extra: ValueHolder,
        dismiss: () -> Unit,
        callback: ValueHolder,
        kind: Int,
    ) : this(screen, activity, extra, extra2, dismiss, callback, kind)
}
