/*
 * Reuses three untyped slots, first, second and flag, for unrelated jobs chosen by kind. Kind 0
 * registers a network receiver, kind 2 is a focus transaction of pending node states and
 * callbacks, and kind 3 is a selection host with a ValueDelegate of items. Kind 4 is a loader
 * result sink and kind 5 describes a single-selection layout; any other int passed to the int
 * constructor gets empty strings. Each method casts the slots to the types of one role, so it must
 * only be called on a holder built for that role.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function0;

public final class MultiRoleHolder implements ResultSink {

    public final int kind;

    public Object first;
    public Object second;
    public boolean flag;

    /**
     * kind 2 starts an empty transaction: a map of pending states and a callback list backed by a
     * 16-element array. Any other kind fills both slots with empty strings and sets flag.
     */
    public MultiRoleHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 2: {
                first = new LinkedHashMap();
                second = new ObjectList2(new Function0[16]);
                break;
            }
            default: {
                first = "";
                second = "";
                flag = true;
            }
        }
    }

    public MultiRoleHolder(SelectionHost selectionManager, ValueDelegate nodes) {
        this.kind = 3;
        first = selectionManager;
        second = nodes;
    }

    public MultiRoleHolder(boolean isStartHandle, SelectionRange selection, SelectionInfo info) {
        this.kind = 5;
        this.flag = isStartHandle;
        this.first = selection;
        this.second = info;
    }

    /**
     * Invokes each queued callback in order by indexing the backing array up to size, then empties
     * the callback list and the state map and clears flag. The do-while runs only when size is
     * positive, so an empty list goes straight to clearing.
     */
    public static final void runAndClearCallbacks(MultiRoleHolder $this) {
        ObjectList2 objectList = (ObjectList2) $this.second;
        int size = objectList.size;
        if (size > 0) {
            int i = 0;
            Object[] content = objectList.elements;
            do {
                Function0 function = (Function0) content[i];
                function.invoke();
                i++;
            } while (i < size);
        }

        objectList.clear();
        ((LinkedHashMap) $this.first).clear();
        $this.flag = false;
    }

    /**
     * Copies each pending node's state from its owner's transaction manager into the node, then
     * clears the pending map and flag. If a node has no state there, a warning is logged and the
     * method returns at once; the map and flag stay as they were, while earlier nodes are already
     * updated.
     */
    public static final void commitNodes(MultiRoleHolder $this) {
        LinkedHashMap newState = ((LinkedHashMap) $this.first);
        for (FocusTargetNode focusTargetNode : (Set<FocusTargetNode>) newState.keySet()) {
            focusTargetNode.getClass();
            FocusOwnerHost focusOwner = (FocusOwnerHost) AbstractNode.requireOwner(focusTargetNode).getFocusOwner();
            FocusStateImpl newFocusState = (FocusStateImpl) ((LinkedHashMap) focusOwner.transactionManager.states)
                    .get(focusTargetNode);
            if (newFocusState != null) {
                focusTargetNode.focusState = newFocusState;
            } else {
                AdInspectorListener.logWarning("committing a node that was not updated in the current transaction");
                return;
            }
        }

        newState.clear();
        $this.flag = false;
    }

    @Override
    public void deliverResult(Object result) {
        LoaderCallbacks callbacks = (LoaderCallbacks) this.second;
        LoaderKey key = (LoaderKey) this.first;
        callbacks.onLoadFinished(key, result);
        this.flag = true;
    }

    /**
     * Scans the items linearly for the first KeyFrame whose timestamp matches under
     * Timestamps.isSame and returns its isKeyFrame. With no match, including an empty list, it
     * returns false.
     */
    public boolean isKeyFrameAt(long timestampUs) {
        List items = (List) ((ValueDelegate) this.second).items;
        int size = items.size();
        int i = 0;
        Object found;
        while (true) {
            if (i >= size) {
                found = null;
                break;
            }
            found = items.get(i);
            if (Timestamps.isSame(((KeyFrame) found).timestampUs, timestampUs)) {
                break;
            }
            i++;
        }

        KeyFrame keyFrame = (KeyFrame) found;
        if (keyFrame != null) {
            return keyFrame.isKeyFrame;
        } else {
            return false;
        }
    }

    /**
     * kind 0 keeps the application context rather than the caller's, plus a receiver built with
     * this holder. flag starts false, so unregister does nothing until flag is set.
     */
    public MultiRoleHolder(Context context, Handler workHandler, NetworkCallback callback) {
        this.kind = 0;
        first = context.getApplicationContext();
        second = new NetworkStateReceiver(this, workHandler, callback);
    }

    /**
     * kind 4 starts with flag false until deliverResult runs.
     */
    public MultiRoleHolder(LoaderKey key, LoaderCallbacks loaderCallbacks) {
        this.kind = 4;
        this.flag = false;
        this.first = key;
        this.second = loaderCallbacks;
    }

    /**
     * Unregisters only while flag is set and then clears it, so repeated calls never unregister
     * twice.
     */
    public void unregister() {
        NetworkStateReceiver receiver = (NetworkStateReceiver) this.second;
        Context context = (Context) this.first;
        if (flag) {
            context.unregisterReceiver(receiver);
            this.flag = false;
        }
    }

    @Override
    public String toString() {
        String result;
        switch (this.kind) {
            case 4: {
                // kind 4 shows the callbacks' own text.
                result = ((LoaderCallbacks) this.second).toString();
                break;
            }
            case 5: {
                StringBuilder builder = new StringBuilder();
                builder.append("SingleSelectionLayout(isStartHandle=");
                builder.append(this.flag);
                builder.append(", crossed=");
                SelectionInfo info = (SelectionInfo) this.second;
                // Crossing codes 1 to 3 map to their names; any other code appends the text null.
                switch (info.crossing()) {
                    case 1: {
                        result = "CROSSED";
                        break;
                    }
                    case 2: {
                        result = "NOT_CROSSED";
                        break;
                    }
                    case 3: {
                        result = "COLLAPSED";
                        break;
                    }
                    default:
                        result = null;
                }

                builder.append(result);
                builder.append(", info=\n\t");
                builder.append(info);
                builder.append(')');
                result = builder.toString();
                break;
            }
            default: {
                result = super.toString();
            }
        }

        return result;
    }
}
