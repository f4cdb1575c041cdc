package di.provider;

import y2.a_2;

/**
 * Provider implementation that memoizes the result of its {@link #delegate} using the
 * double-check idiom.
 */
public final class DoubleCheck implements a_2 {

	/**
	 * Sentinel rather than null, so a delegate whose get() returns null is still stored and not
	 * called again.
	 */
	private static final Object UNINITIALIZED = new Object();

	private volatile a_2 delegate;
	private volatile Object instance = UNINITIALIZED;

	private DoubleCheck(a_2 delegate) {
		this.delegate = delegate;
	}

	public static a_2 provider(a_2 delegate) {
		Preconditions.checkNotNull(delegate);
		if (delegate instanceof DoubleCheck) {
			/* Already memoizing, so it is not wrapped again. */
			return delegate;
		}
		return new DoubleCheck(delegate);
	}

	private static Object reentrantCheck(Object currentInstance, Object newInstance) {
		if (currentInstance != UNINITIALIZED && currentInstance != newInstance) {
			// A reentrant call to get already stored a different instance.
			throw new IllegalStateException(
					"Scoped provider was invoked recursively returning"
							+ " different results: " + currentInstance + " & " + newInstance + ". This is likely"
							+ " due to a circular dependency.");
		}
		return newInstance;
	}

	@Override
	public Object get() {
		// Single volatile read: once set, later calls return without taking the lock.
		Object result = instance;
		if (result == UNINITIALIZED) {
			synchronized (this) {
				result = instance;
				if (result == UNINITIALIZED) {
					// If delegate.get() re-enters get() on this thread, the nested call stores
					// first. reentrantCheck then accepts the same instance and rejects a different
					// one.
					result = delegate.get();
					instance = reentrantCheck(instance, result);
					/* Null out the reference to the provider. It is never needed again, so it
           * becomes eligible for GC. */
					delegate = null;
					result = instance;
				}
			}
		}
		return result;
	}
}
