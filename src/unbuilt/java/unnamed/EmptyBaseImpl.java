/*
 * Concrete subclass of BidirectionalConverter that adds no members of its own.
 */
package unnamed;

public final class EmptyBaseImpl extends BidirectionalConverter {
}
