/*
 * Lookup table from EntryType ordinal to switch case number; only ordinal 1 is mapped, to case 1,
 * and all others stay 0.
 */
package unnamed;

public abstract class SwitchMapHolder {
    public static final int[] $SwitchMap$unnamed$EntryType;

    static {
        int[] iArr = new int[EntryType.values().length];
        try {
            iArr[1] = 1;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$unnamed$EntryType = iArr;
    }
}
