/*
 * Single-method interface that converts a SourceValue into an object of any type.
 */
package unnamed;

public interface ValueConverter {
    Object convert(SourceValue value);
}
