/*
 * Forwards each index and timestamp query to the owner's modifier, passing itself and the delegate
 * of the owner's inner wrapper so the modifier can work from the inner node. Every call reads
 * owner.innerWrapper.getDelegate() afresh, so replacing the inner wrapper changes what later calls
 * use. Line positions are computed by LineCalculator and cached per line key.
 */
package unnamed;

public final class BufferWrapper extends NodeDelegate
{
    public final ModifierWrapper owner;
    
    public BufferWrapper(final ModifierWrapper owner) {
        super(owner);
        this.owner = owner;
    }
    
    @Override
    public final int translateFromBase(final int n) {
        final NodeDelegate delegate = this.owner.innerWrapper.getDelegate();
        // getClass() here only forces a NullPointerException if the inner wrapper has no delegate,
        // before the modifier receives it.
        delegate.getClass();
        return this.owner.modifier.computeFromBase(this, delegate, n);
    }
    
    @Override
    public final int translateToBase(final int n) {
        final NodeDelegate delegate = this.owner.innerWrapper.getDelegate();
        delegate.getClass();
        return this.owner.modifier.computeToBase(this, delegate, n);
    }
    
    @Override
    public final MeasuredNode setTimestamp(final long n) {
        // Stores the timestamp first, then records the modifier's result as the measured result;
        // unlike the other forwards, no null check precedes the delegate here.
        this.storeTimestamp(n);
        NodeDelegate.setMeasuredResult(this, this.owner.modifier.computeTimestamp(this, this.owner.innerWrapper.getDelegate(), n));
        return this;
    }
    
    @Override
    public final int normalizeIndex(final int n) {
        final NodeDelegate delegate = this.owner.innerWrapper.getDelegate();
        delegate.getClass();
        return this.owner.modifier.computeNormalizedIndex(this, delegate, n);
    }
    
    @Override
    public final int cacheValue(final LineKey line) {
        final Integer value = LineCalculator.computePosition(this, line);
        // The computed position is cached under the line key and then unboxed, so it must not be
        // null.
        this.lineCache.put(line, value);
        return (int)value;
    }
    
    @Override
    public final int mapRowIndex(final int n) {
        final NodeDelegate delegate = this.owner.innerWrapper.getDelegate();
        delegate.getClass();
        return this.owner.modifier.computeRowIndex(this, delegate, n);
    }
}
