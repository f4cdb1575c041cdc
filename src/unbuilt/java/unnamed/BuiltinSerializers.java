/*
 * Holds a fixed lookup from built-in class references to their serializer singletons, plus a
 * helper that capitalizes a string's first character. The static initializer builds the map once
 * from an array of class and serializer pairs and exposes it through BUILTIN_SERIALIZERS.
 * capitalizeFirst does not use the map.
 */
package unnamed;

import java.util.Locale;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;

public abstract class BuiltinSerializers {
    // Built-in classes mapped to their serializers.
    public static final Map BUILTIN_SERIALIZERS;

    static {
        // The array length must equal the number of entries filled below. Adding a pair without
        // raising 27 throws ArrayIndexOutOfBoundsException and fails class initialization, and
        // leaving a slot unfilled passes null to mapOf.
        Pair[] pairs = new Pair[27];
        ClassReference stringClass = KClassFactory.of(String.class);
        ThrowableUtils.serializerFor(StringCompanion.INSTANCE);
        pairs[0] = TuplesKt.to(stringClass, StringSerializer.INSTANCE);
        // Primitive types are keyed through their primitive class objects, such as char.class, and
        // array types through the matching array classes.
        pairs[1] = TuplesKt.to(KClassFactory.of(char.class), CharSerializer.INSTANCE);
        pairs[2] = TuplesKt.to(KClassFactory.of(char[].class), CharArraySerializer.INSTANCE);
        pairs[3] = TuplesKt.to(KClassFactory.of(double.class), DoubleSerializer.INSTANCE);
        pairs[4] = TuplesKt.to(KClassFactory.of(double[].class), DoubleArraySerializer.INSTANCE);
        pairs[5] = TuplesKt.to(KClassFactory.of(float.class), FloatSerializer.INSTANCE);
        pairs[6] = TuplesKt.to(KClassFactory.of(float[].class), FloatArraySerializer.INSTANCE);
        pairs[7] = TuplesKt.to(KClassFactory.of(long.class), LongSerializer.INSTANCE);
        pairs[8] = TuplesKt.to(KClassFactory.of(long[].class), LongArraySerializer.INSTANCE);
        pairs[9] = TuplesKt.to(KClassFactory.of(UnsignedLong.class), UnsignedLongSerializer.INSTANCE);
        pairs[10] = TuplesKt.to(KClassFactory.of(UnsignedLongArray.class), UnsignedLongArraySerializer.INSTANCE);
        pairs[11] = TuplesKt.to(KClassFactory.of(int.class), IntSerializer.INSTANCE);
        pairs[12] = TuplesKt.to(KClassFactory.of(int[].class), IntArraySerializer.INSTANCE);
        pairs[13] = TuplesKt.to(KClassFactory.of(UnsignedInt.class), UnsignedIntSerializer.INSTANCE);
        pairs[14] = TuplesKt.to(KClassFactory.of(IntArrayCollection.class), UnsignedIntArraySerializer.INSTANCE);
        pairs[15] = TuplesKt.to(KClassFactory.of(short.class), ShortSerializer.INSTANCE);
        pairs[16] = TuplesKt.to(KClassFactory.of(short[].class), ShortArraySerializer.INSTANCE);
        pairs[17] = TuplesKt.to(KClassFactory.of(UnsignedShort.class), UnsignedShortSerializer.INSTANCE);
        pairs[18] = TuplesKt.to(KClassFactory.of(UnsignedShortArray.class), UnsignedShortArraySerializer.INSTANCE);
        pairs[19] = TuplesKt.to(KClassFactory.of(byte.class), ByteSerializer.INSTANCE);
        pairs[20] = TuplesKt.to(KClassFactory.of(byte[].class), ByteArraySerializer.INSTANCE);
        pairs[21] = TuplesKt.to(KClassFactory.of(UnsignedByte.class), UnsignedByteSerializer.INSTANCE);
        pairs[22] = TuplesKt.to(KClassFactory.of(UnsignedByteArray.class), UnsignedByteArraySerializer.INSTANCE);
        pairs[23] = TuplesKt.to(KClassFactory.of(boolean.class), BooleanSerializer.INSTANCE);
        pairs[24] = TuplesKt.to(KClassFactory.of(boolean[].class), BooleanArraySerializer.INSTANCE);
        pairs[25] = TuplesKt.to(KClassFactory.of(Unit.class), UnitSerializer.INSTANCE);
        pairs[26] = TuplesKt.to(KClassFactory.of(DurationValue.class), DurationSerializer.INSTANCE);
        BUILTIN_SERIALIZERS = MapUtils.mapOf(pairs);
    }

    /**
     * Returns the input unchanged when it is empty or when its first char is not lowercase, for
     * example "Hello" or "1abc". Otherwise only the first char is replaced, and the rest is
     * appended as is.
     */
    public static final String capitalizeFirst(String capitalizeFirst) {
        if (capitalizeFirst.length() <= 0) {
            return capitalizeFirst;
        }
        StringBuilder sb = new StringBuilder();
        char charAt = capitalizeFirst.charAt(0);
        String valueOf;
        if (Character.isLowerCase(charAt)) {
            valueOf = String.valueOf(charAt);
            Locale locale = Locale.ROOT;
            // Upper-casing uses Locale.ROOT so the result does not depend on the device locale.
            String upperCase = valueOf.toUpperCase(locale);
            // Some chars upper-case to more than one char. The first then stays upper case and the
            // rest is lower-cased, so a German sharp s becomes "Ss" rather than "SS". Char 329
            // keeps the full upper-case expansion.
            if (upperCase.length() > 1) {
                if (charAt == 329) {
                    valueOf = upperCase;
                } else {
                    char firstChar = upperCase.charAt(0);
                    String substring = upperCase.substring(1);
                    String lowerCase = substring.toLowerCase(locale);
                    valueOf = firstChar + lowerCase;
                }
            } else {
                // A one-char result is replaced by the title-case form of the original char, so
                // "abc" becomes "Abc".
                valueOf = String.valueOf(Character.toTitleCase(charAt));
            }
        } else {
            valueOf = String.valueOf(charAt);
        }
        String rest = capitalizeFirst.substring(1);
        sb.append(valueOf);
        sb.append(rest);
        return sb.toString();
    }
}
