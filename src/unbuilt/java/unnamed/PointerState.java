/*
 * Captures pointer input state at construction: the pointer list, the source holder, the button
 * state, and an action code. The action code comes from the holder's MotionEvent or, when there is
 * none, from the pointer sources. The event is reached by casting the holder's second element to
 * InputEventData. actionState is the only field that can change after construction.
 */
package unnamed;

import android.view.MotionEvent;

import java.util.List;

public final class PointerState {
    public final List pointers;
    public final MultiRoleHolder touchEventSource;
    public final int buttonState;
    public int actionState;

    public PointerState(List list, MultiRoleHolder multiRoleHolder) {
        this.pointers = list;
        this.touchEventSource = multiRoleHolder;
        MotionEvent motionEvent = multiRoleHolder == null ? null : (MotionEvent) ((InputEventData) multiRoleHolder.second).motionEvent;
        // Button state is 0 when there is no holder or no MotionEvent.
        this.buttonState = motionEvent != null ? motionEvent.getButtonState() : 0;
        MotionEvent motionEvent2 = multiRoleHolder == null ? null : (MotionEvent) ((InputEventData) multiRoleHolder.second).motionEvent;
        if (motionEvent2 != null) {
            motionEvent2.getMetaState();
        }
        MotionEvent motionEvent3 = multiRoleHolder == null ? null : (MotionEvent) ((InputEventData) multiRoleHolder.second).motionEvent;
        // Action codes: down -> 1, up -> 2, move -> 3, hover enter -> 4, hover exit -> 5, scroll -> 6, otherwise 0.
        int state;
        // Without an event the code defaults to move (3). The scan runs in list order: the first
        // pointer with a mouse source gives 2 and the first with a stylus source gives 1. For
        // example, [touch, mouse, stylus] stops at the mouse and yields 2, and an empty list keeps
        // 3.
        if (motionEvent3 == null) {
            int size = list.size();
            state = 3;
            for (int i = 0; i < size; i++) {
                Source source = (Source) list.get(i);
                if (HexUtils.isMouseSource(source)) {
                    state = 2;
                    break;
                }
                if (HexUtils.isStylusSource(source)) {
                    state = 1;
                    break;
                }
            }
        } else {
            // The masked action drops the pointer index. As a result, primary and secondary
            // pointer down both map to 1, primary and secondary up map to 2, and move and hover
            // move both map to 3.
            switch (motionEvent3.getActionMasked()) {
                case 0:
                case 5:
                    state = 1;
                    break;
                case 1:
                case 6:
                    state = 2;
                    break;
                case 2:
                case 7:
                    state = 3;
                    break;
                case 8:
                    state = 6;
                    break;
                case 9:
                    state = 4;
                    break;
                case 10:
                    state = 5;
                    break;
                default:
                    state = 0;
                    break;
            }
        }
        this.actionState = state;
    }
}
