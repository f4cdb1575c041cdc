/*
 * Abstract base whose four fields are read differently by different methods, so callers must fill
 * them for the method they use. As a slot-map iterator, holder is a SlotMap, index is the cursor,
 * offset the last returned slot or -1, and expectedModCount the map's modCount. getShortAt treats
 * holder as a ByteBuffer, offset as a base position and expectedModCount as a limit.
 * setTagAndDelegate treats holder as a Class, index as a view tag key, offset as an SDK level and
 * expectedModCount as the value passed to notifyChanged.
 */
package unnamed;

import android.os.Build;
import android.view.View;

import java.nio.ByteBuffer;

public abstract class TaggedViewIterator {
    public int index;
    public Object holder;
    public int offset;
    public int expectedModCount;

    public TaggedViewIterator() {
        // Creates the shared registry once, on the first instance built with this constructor.
        if (SharedRegistry.instance == null) SharedRegistry.instance = new SharedRegistry(17);
    }

    public TaggedViewIterator(int i) {

    }

    public abstract boolean shouldReplaceDelegate(Object tag, Object obj);

    public int getShortAt(int i) {
        int value;
        // Indices at or past the limit read as 0; with offset 4, index 2 reads the short at bytes
        // 6 and 7.
        if (i < this.expectedModCount) {
            value = ((ByteBuffer) this.holder).getShort(this.offset + i);
        } else {
            value = 0;
        }
        return value;
    }

    public void checkForComodification() {
        if (((SlotMap) this.holder).modCount != this.expectedModCount) {
            AdInspectorListener.concurrentModification();
        }
    }

    public void advanceToNextValid() {
        while (true) {
            int i = this.index;
            SlotMap store = (SlotMap) this.holder;
            // Slots holding a negative value are skipped; the loop stops at the first non-negative
            // slot or at the end.
            if (i < store.length && store.slots[i] < 0) {
                this.index = i + 1;
            } else {
                return;
            }
        }
    }

    public abstract Object getTagOnView(View view);

    public abstract void setDelegateOnView(View view, Object obj);

    public void setTagAndDelegate(View view, Object obj) {
        if (Build.VERSION.SDK_INT >= this.offset) {
            setDelegateOnView(view, obj);
            return;
        }
        Object tag = null;
        if (Build.VERSION.SDK_INT >= this.offset) {
            tag = getTagOnView(view);
        } else {
            Object viewTag = view.getTag(this.index);
            // A tag of the wrong class counts as no tag.
            if (((Class) this.holder).isInstance(viewTag)) {
                tag = viewTag;
            }
        }
        if (shouldReplaceDelegate(tag, obj)) {
            View.AccessibilityDelegate delegate = ViewAccessibility.getDelegate(view);
            // A bridge delegate's existing compat object is reused, any other delegate is wrapped,
            // and a missing delegate gets a new default.
            DelegateCompat compat = delegate == null ? null : delegate instanceof BridgeDelegate ? ((BridgeDelegate) delegate).compat : new DelegateCompat(delegate);
            ViewAccessibility.setDelegate(view, compat == null ? new DelegateCompat() : compat);
            view.setTag(this.index, obj);
            ViewAccessibility.notifyChanged(this.expectedModCount, view);
        }
    }

    public boolean hasNext() {
        return this.index < ((SlotMap) this.holder).length;
    }

    public void remove() {
        SlotMap holder = (SlotMap) this.holder;
        checkForComodification();
        // -1 means no element is pending removal, either before the first next() or right after a
        // remove.
        if (this.offset != -1) {
            holder.ensureMutable();
            holder.removeAt(this.offset);
            this.offset = -1;
            // Resynchronizes so this iterator's own removal does not trip the modification check.
            this.expectedModCount = holder.modCount;
            return;
        }
        AdInspectorListener.illegalState("Call next() before removing element from the iterator.");
    }
}
