/*
 * Masks text for display by swapping its characters for bullets.
 */
package unnamed;

public final class PasswordMaskTransformation implements TextTransformation {

    // Replaces every character with a bullet.
    @Override
    public final TransformedResult filter(StyledText styledText) {
        String valueOf = String.valueOf('\u2022');
        // The identity offset mapping keeps cursor and selection positions the same between typed
        // and shown text.
        return new TransformedResult(new StyledText(6, kotlin.text.e.i(styledText.text.length(), valueOf), null), OffsetMappings.IDENTITY);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof PasswordMaskTransformation;
    }

    @Override
    public final int hashCode() {
        // Every instance is equal, so the hash is one constant taken from the bullet character.
        return Character.hashCode('\u2022');
    }
}
