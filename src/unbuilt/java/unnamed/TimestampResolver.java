package unnamed;

/**
 * Implementations return a long derived from value, given the context and source.
 */
public interface TimestampResolver {
    long resolve(ResolveContext context, ResolveSource source, long value);
}
