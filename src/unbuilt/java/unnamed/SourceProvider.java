/*
 * Abstract supplier: each subclass decides what ByteSource getSource returns.
 */
package unnamed;

public abstract class SourceProvider {
    public abstract ByteSource getSource();
}
