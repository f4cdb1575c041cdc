/*
 * Supplies a Random per calling thread through a RandomThreadLocal, so threads calling getRandom
 * never share one instance.
 */
package unnamed;

import java.util.Random;

public final class RandomProvider extends PlatformRandomBase {
    public final RandomThreadLocal randomHolder = new RandomThreadLocal();

    public RandomProvider() {
        super(0);
    }

    @Override
    public final Random getRandom() {
        Random random = randomHolder.get();
        return random;
    }
}
