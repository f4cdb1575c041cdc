/*
 * Serializable holder for the elements of a coroutine context. On deserialization readResolve adds
 * the stored elements onto EmptyCoroutineContext with plus in array order, so the object read back
 * is the rebuilt context rather than this holder; an empty array yields EmptyCoroutineContext
 * itself.
 */
package unnamed;

import java.io.Serializable;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.jetbrains.annotations.NotNull;

public final class SerializedContext implements Serializable {
    @NotNull
    public static final SerializedContextCompanion Companion = new SerializedContextCompanion(null);
    public final CoroutineContext[] elements;

    public SerializedContext(CoroutineContext[] elements) {
        this.elements = elements;
    }

    private final Object readResolve() {
        CoroutineContext coroutineContext = EmptyCoroutineContext.INSTANCE;
        for (CoroutineContext element : this.elements) {
            coroutineContext = coroutineContext.plus(element);
        }
        return coroutineContext;
    }
}
