/*
 * Provides one shared zero-argument function object whose invoke returns a fresh random UUID on
 * each call. Its constructor forwards metadata naming UUID.randomUUID to the base class.
 */
package unnamed;

import java.util.UUID;

import kotlin.jvm.functions.Function0;

public final class RandomUuidFunction extends ReflectiveFunction implements Function0 {
    public static final RandomUuidFunction INSTANCE = new RandomUuidFunction(0, UUID.class, "randomUUID", "randomUUID()Ljava/util/UUID;", 0);

    @Override // kotlin/jvm/functions/Function0
    public final Object invoke() {
        UUID uuid = UUID.randomUUID();
        return uuid;
    }

    public RandomUuidFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
