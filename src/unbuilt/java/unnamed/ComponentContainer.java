/*
 * Lookup interface for components keyed by QualifiedKey. Implementers supply the provider,
 * set-provider and deferred lookups. The default methods build on them: a Class becomes an
 * unqualified key, and get unwraps the provider.
 */
package unnamed;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.util.Set;

public interface ComponentContainer {
    default Object get(Class componentClass) {
        return get(QualifiedKey.unqualified(componentClass));
    }

    default Object get(QualifiedKey key) {
        Provider provider = getProvider(key);
        // A key with no registered provider gives null rather than an exception.
        if (provider == null) {
            return null;
        }
        return provider.get();
    }

    default Set setOf(QualifiedKey key) {
        // Unlike get, this has no null check, so setOfProvider must return a provider for every
        // key.
        return (Set) setOfProvider(key).get();
    }

    default Provider getProvider(Class componentClass) {
        return getProvider(QualifiedKey.unqualified(componentClass));
    }

    Provider setOfProvider(QualifiedKey key);

    Provider getProvider(QualifiedKey key);

    Deferred getDeferred(QualifiedKey key);
}
