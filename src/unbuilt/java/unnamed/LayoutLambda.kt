/*
 * Serves as one of two callbacks, chosen by kind, with its arguments stored in untyped fields.
 * Kind 0 places each measured child of a row or column layout, using its matching child data and
 * the current start, end and config values. Any other kind opens an activity popup for a text
 * field and registers its position state under a fixed key. It returns a handle built from the
 * popup.
 */
package unnamed

import android.app.Activity

class LayoutLambda(
    @JvmField val placeables: Any?,
    @JvmField val children: Any?,
    @JvmField val density: Any?,
    @JvmField val startInset: Any?,
    @JvmField val endInset: Any?,
    @JvmField val padding: Any?,
    @JvmField val kind: Int
) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any = when (kind) {

        0 -> {
            val scope = p1 as PlacementScope
            val items = placeables as Array<MeasuredItem>
            val childData = children as List<*>
            val measureScope = density as MeasureScopeImpl
            val start = startInset as ValueRef
            val end = endInset as ValueRef
            val config = padding as LayoutConfig
            var idx = 0
            // Children are matched to child data by position, so the child-data list needs at
            // least as many entries as there are items.
            for (place in items) {                     // each measured child
                RowColumnPlacement.placeChild(
                    scope,
                    place,
                    childData[idx] as ChildData,
                    measureScope.layoutDirection,
                    start.value,
                    end.value,
                    config.value
                )
                idx++
            }
            Unit
        }

        else -> {
            p1 as EffectScope
            // Here placeables must be the Activity and children the text field model; the later
            // fields are reused as mutable values.
            val popup = ActivityPopup(placeables as Activity)
            popup.listener = PopupCallback(children as TextFieldModel, density as MutableValue, 0)
            val context = popup.contentView.context
            val decorView = (context as Activity).window.decorView
            // The action is queued on the decor view and runs after this callback returns, not
            // inline.
            decorView.post(
                PostedAction(
                    19,
                    popup,
                    decorView
                )
            )

            // The key is fixed, so every popup opened this way writes to the same entry.
            FieldRegistry.entries.put(
                "CustomTextFild_Position",
                StateBlock(
                    startInset as MutableValue,
                    endInset as MutableValue,
                    padding as MutableValue,
                    4
                )
            )
            DisposeHandle(popup, 4)
        }
    }
}
