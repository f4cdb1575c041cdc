/*
 * Creates thread-safe ConcurrentHashMap instances with a caller-chosen initial capacity.
 */
package text.escape;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class CacheMaps {

	public static final Map newConcurrentMap(int cap) {
		return new ConcurrentHashMap<>(cap);
	}
}
