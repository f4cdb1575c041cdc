/*
 * Holds a default code and forces DefaultsProvider to load when this class initializes.
 */
package unnamed;

public abstract class ConstantsHolder {

    public static final int DEFAULT_CODE = 0;

    static {
        // DefaultsProvider 클래스 초기화를 유도
        DefaultsProvider defaults = DefaultsProvider.DEFAULT;
    }

}
