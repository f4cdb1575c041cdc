/*
 * Base sink that forwards close, flush, write and timeout to a wrapped sink; subclasses may
 * override close, flush and write, while timeout and toString are final.
 */
package unnamed;

public abstract class ForwardingSink implements DataSink {
    public final DataSink delegate;

    public ForwardingSink(DataSink delegate2) {
        // Fails fast with NullPointerException on a null delegate.
        delegate2.getClass();
        this.delegate = delegate2;
    }

    @Override
    public void close() {
        this.delegate.close();
    }

    @Override
    public void flush() {
        this.delegate.flush();
    }

    @Override
    public final SinkTimeout timeout() {
        return this.delegate.timeout();
    }

    @Override
    public final String toString() {
        // A subclass named Foo around sink X prints as Foo(X).
        return getClass().getSimpleName() + "(" + this.delegate + ')';
    }

    @Override
    public void write(SinkBuffer source, long j) {
        source.getClass();
        this.delegate.write(source, j);
    }
}
