/*
 * Wraps a raw long key code in a value type and exposes a fixed set of named codes as long
 * constants. The static initializer builds each named constant through KeyCodes.of, while the
 * results of the other KeyCodes.of and CommonHelpers.keyCodes calls are not stored. Equality,
 * hashing and text output all derive from the single keyCode field, so two instances built from
 * the same number are interchangeable.
 */
package unnamed;

public final class KeyCode {
    /**
     * Set to 0 once in the static initializer; being final, it cannot change afterwards.
     */
    public static final int $stable;
    public static final long BACK;
    public static final long DIRECTION_UP;
    public static final long DIRECTION_DOWN;
    public static final long DIRECTION_LEFT;
    public static final long DIRECTION_RIGHT;
    public static final long DIRECTION_CENTER;
    public static final long TAB;
    public static final long ENTER;
    public static final long ESCAPE;
    public static final long PAGE_UP;
    public static final long PAGE_DOWN;
    public static final long NUMPAD_ENTER;

    /**
     * The only state of an instance; the named constants hold values in this same long form, not
     * KeyCode objects, so they can be compared with areEqual or wrapped with the constructor.
     */
    public final long keyCode;

    static {
        // Statics are assigned in textual order when the class is first initialized, so every
        // named constant is set before any method of this class can read it.
        $stable = 0;
        KeyCodes.of(0);
        KeyCodes.of(1);
        KeyCodes.of(2);
        KeyCodes.of(3);
        // BACK takes the value KeyCodes.of returns for 4; the batches of five numbers around it go
        // to CommonHelpers.keyCodes without keeping a result.
        BACK = KeyCodes.of(4);
        CommonHelpers.keyCodes(259, 260, 261, 262, 263);
        CommonHelpers.keyCodes(280, 281, 282, 283, 5);
        KeyCodes.of(6);
        // The five direction constants come from the consecutive inputs 19 through 23, in the
        // order up, down, left, right, center.
        DIRECTION_UP = KeyCodes.of(19);
        DIRECTION_DOWN = KeyCodes.of(20);
        DIRECTION_LEFT = KeyCodes.of(21);
        DIRECTION_RIGHT = KeyCodes.of(22);
        DIRECTION_CENTER = KeyCodes.of(23);
        CommonHelpers.keyCodes(268, 269, 270, 271, 24);
        CommonHelpers.keyCodes(25, 26, 27, 28, 7);
        CommonHelpers.keyCodes(8, 9, 10, 11, 12);
        CommonHelpers.keyCodes(13, 14, 15, 16, 81);
        CommonHelpers.keyCodes(69, 17, 70, 18, 29);
        CommonHelpers.keyCodes(30, 31, 32, 33, 34);
        CommonHelpers.keyCodes(35, 36, 37, 38, 39);
        CommonHelpers.keyCodes(40, 41, 42, 43, 44);
        CommonHelpers.keyCodes(45, 46, 47, 48, 49);
        CommonHelpers.keyCodes(50, 51, 52, 53, 54);
        CommonHelpers.keyCodes(55, 56, 57, 58, 59);
        KeyCodes.of(60);
        // TAB and ENTER take inputs 61 and 66; the neighbouring inputs 60 and 62 to 65 are
        // converted but not named.
        TAB = KeyCodes.of(61);
        KeyCodes.of(62);
        KeyCodes.of(63);
        KeyCodes.of(64);
        KeyCodes.of(65);
        ENTER = KeyCodes.of(66);
        KeyCodes.of(67);
        KeyCodes.of(112);
        // ESCAPE takes input 111; the result of the call for 112 just above is not stored.
        ESCAPE = KeyCodes.of(111);
        CommonHelpers.keyCodes(113, 114, 115, 116, 117);
        CommonHelpers.keyCodes(118, 119, 120, 121, 122);
        CommonHelpers.keyCodes(123, 124, 277, 278, 279);
        CommonHelpers.keyCodes(68, 71, 72, 76, 73);
        CommonHelpers.keyCodes(74, 75, 77, 78, 79);
        KeyCodes.of(80);
        KeyCodes.of(82);
        KeyCodes.of(83);
        KeyCodes.of(84);
        // PAGE_UP and PAGE_DOWN take the adjacent inputs 92 and 93.
        PAGE_UP = KeyCodes.of(92);
        PAGE_DOWN = KeyCodes.of(93);
        CommonHelpers.keyCodes(94, 95, 96, 97, 98);
        CommonHelpers.keyCodes(99, 100, 101, 102, 103);
        CommonHelpers.keyCodes(104, 105, 106, 107, 108);
        CommonHelpers.keyCodes(109, 110, 188, 189, 190);
        CommonHelpers.keyCodes(191, 192, 193, 194, 195);
        CommonHelpers.keyCodes(196, 197, 198, 199, 200);
        CommonHelpers.keyCodes(201, 202, 203, 125, 131);
        CommonHelpers.keyCodes(132, 133, 134, 135, 136);
        CommonHelpers.keyCodes(137, 138, 139, 140, 141);
        CommonHelpers.keyCodes(142, 143, 144, 145, 146);
        CommonHelpers.keyCodes(147, 148, 149, 150, 151);
        CommonHelpers.keyCodes(152, 153, 154, 155, 156);
        KeyCodes.of(157);
        KeyCodes.of(158);
        KeyCodes.of(159);
        // NUMPAD_ENTER takes input 160, a different argument from the 66 used for ENTER.
        NUMPAD_ENTER = KeyCodes.of(160);
        CommonHelpers.keyCodes(161, 162, 163, 126, 127);
        CommonHelpers.keyCodes(85, 86, 130, 87, 88);
        CommonHelpers.keyCodes(89, 90, 128, 222, 129);
        CommonHelpers.keyCodes(226, 272, 273, 274, 275);
        CommonHelpers.keyCodes(91, 164, 165, 166, 167);
        CommonHelpers.keyCodes(168, 169, 170, 171, 172);
        CommonHelpers.keyCodes(173, 174, 175, 176, 177);
        CommonHelpers.keyCodes(178, 179, 180, 181, 182);
        CommonHelpers.keyCodes(183, 184, 185, 186, 187);
        CommonHelpers.keyCodes(204, 205, 206, 207, 208);
        CommonHelpers.keyCodes(209, 210, 211, 212, 213);
        CommonHelpers.keyCodes(214, 215, 216, 217, 218);
        CommonHelpers.keyCodes(219, 220, 221, 223, 224);
        CommonHelpers.keyCodes(276, 225, 229, 230, 231);
        CommonHelpers.keyCodes(232, 233, 234, 235, 236);
        CommonHelpers.keyCodes(237, 238, 239, 240, 241);
        CommonHelpers.keyCodes(242, 243, 244, 245, 246);
        CommonHelpers.keyCodes(247, 248, 249, 250, 251);
        CommonHelpers.keyCodes(252, 253, 254, 255, 256);
        CommonHelpers.keyCodes(257, 258, 264, 265, 266);
        CommonHelpers.keyCodes(267, 284, 285, 286, 287);
        KeyCodes.of(288);
    }

    /**
     * Accepts any long without checking it against the named constants.
     */
    public KeyCode(long keyCode) {
        this.keyCode = keyCode;
    }

    /**
     * Compares two raw codes directly, without wrapping them in KeyCode objects first.
     */
    public static final boolean areEqual(long first, long second) {
        return first == second;
    }

    @Override
    public final boolean equals(Object obj) {
        // Any non-KeyCode argument, including null, yields false, because instanceof is false for
        // null.
        return (obj instanceof KeyCode) && this.keyCode == ((KeyCode) obj).keyCode;
    }

    @Override
    public final int hashCode() {
        // Hashes the same field that equals compares, so equal instances always share a hash code.
        return Long.hashCode(this.keyCode);
    }

    @Override
    public final String toString() {
        // Builds the text from the raw code and the "Key code: " prefix through
        // CommonHelpers.withPrefix.
        return CommonHelpers.withPrefix(this.keyCode, "Key code: ");
    }
}
