/*
 * Bundles two Kotlin one-argument functions, an encoder and a decoder, as immutable public fields.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class FunctionPair {
    public final Function1 encoder;

    public final Function1 decoder;

    public FunctionPair(Function1 encoder, Function1 decoder) {
        this.encoder = encoder;
        this.decoder = decoder;
    }
}
