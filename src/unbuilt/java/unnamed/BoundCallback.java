/*
 * Forwards a child source's info refresh to the owning CompositeSource, adding the source object
 * fixed at construction so the owner can tell which child reported.
 */
package unnamed;

public final class BoundCallback implements SourceInfoListener {

    public final CompositeSource owner;

    public final Object source;

    public BoundCallback(CompositeSource owner, Object source) {
        this.owner = owner;
        this.source = source;
    }

    @Override
    public final void onSourceInfoRefreshed(MediaSource mediaPeriod, Timeline timeline) {
        this.owner.onChildSourceInfoRefreshed(this.source, mediaPeriod, timeline);
    }
}
