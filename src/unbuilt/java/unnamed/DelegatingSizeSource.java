/*
 * Measured-layout wrapper that reports width, height and alignment lines from source. When it is
 * placed, it writes an index into the owner, places target, and then trims the owner's state. Kind
 * 0 works on the lookahead index and slot handles; any other kind works on the current index and
 * disposal.
 */
package unnamed;

import java.util.Map;

public final class DelegatingSizeSource implements MeasuredLayout {
    public final int kind;
    public final NodeOwner owner;
    /**
     * Index written into the owner just before target is placed.
     */
    public final int size;
    public final MeasuredLayout target;
    public final MeasuredLayout source;

    public DelegatingSizeSource(MeasuredLayout source, NodeOwner owner, int i, MeasuredLayout target, int i2) {
        this.kind = i2;
        this.owner = owner;
        this.size = i;
        this.target = target;
        this.source = source;
    }

    @Override // unnamed.MeasuredLayout
    public final Map alignmentLines() {
        // Both kinds read from source, never from target; the same holds for the height and width
        // below.
        switch (this.kind) {
            case 0:
                return this.source.alignmentLines();
            default:
                return this.source.alignmentLines();
        }
    }

    @Override // unnamed.MeasuredLayout
    public final void placeChildren() {
        int kind = this.kind;
        MeasuredLayout target = this.target;
        int size = this.size;
        NodeOwner owner = this.owner;
        switch (kind) {
            case 0:
            {
                // The index is written before target.placeChildren so it is already set during
                // that call. Afterwards, each slotHandles entry for which the DispatchLambda built
                // with code 26 returns true is removed.
                owner.lookaheadIndex = size;
                target.placeChildren();
                kotlin.collections.CollectionsKt.removeAll((Iterable) owner.slotHandles.entrySet(), new DispatchLambda(owner, 26));
                return;
            }
            default:
            {
                // disposeFromIndex receives owner.currentIndex as it stands after placement, which
                // differs from size if placement changed it.
                owner.currentIndex = size;
                target.placeChildren();
                owner.disposeFromIndex(owner.currentIndex);
                return;
            }
        }
    }

    @Override // unnamed.MeasuredLayout
    public final int getHeight() {
        switch (this.kind) {
            case 0:
                return this.source.getHeight();
            default:
                return this.source.getHeight();
        }
    }

    @Override // unnamed.MeasuredLayout
    public final int getWidth() {
        switch (this.kind) {
            case 0:
                return this.source.getWidth();
            default:
                return this.source.getWidth();
        }
    }
}
