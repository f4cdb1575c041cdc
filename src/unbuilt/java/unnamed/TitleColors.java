/*
 * Holds four color values, stored as longs, for a title's text, background, setting background and
 * line. Equality compares each color with ColorValue.same, and the string form describes each one
 * with ColorValue.describe.
 */
package unnamed;

public final class TitleColors {
    public final long text;
    public final long background;
    public final long settingBackground;
    public final long line;

    public TitleColors(long text, long background, long settingBackground, long line) {
        this.text = text;
        this.background = background;
        this.settingBackground = settingBackground;
        this.line = line;
    }

    @Override
    public final boolean equals(Object o) {
        TitleColors colors;
        TitleColors tc = this;
        if (tc == o) {
            return true;
        } else if (!(o instanceof TitleColors)) {
            return false;
        } else {
            colors = (TitleColors) o;
        }

        // Fields are compared in the order text, background, setting background, line, and the
        // first mismatch returns false.
        if (!ColorValue.same(text, colors.text)) {
            return false;
        } else if (!ColorValue.same(background, colors.background)) {
            return false;
        } else if (!ColorValue.same(settingBackground, colors.settingBackground)) {
            return false;
        } else if (!ColorValue.same(line, colors.line)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        ColorSpaceEntry cv;
        int hashValue;
        hashValue = ColorValue.defaultHash;
        cv = ColorSpaceRegistry.current;
        // The hash starts from text's hash times 31 and folds in background and setting background
        // through Hashing.combine with multiplier 31; line's hash is added last without
        // multiplying.
        int total = Long.hashCode(text) * 31;
        total = Hashing.combine(background, total, 31);
        total = Hashing.combine(settingBackground, total, 31);
        total = total + Long.hashCode(line);
        return total;
    }

    @Override
    public final String toString() {
        String handleText = ColorValue.describe(text);
        String strBackground = ColorValue.describe(background);
        String strSetBg = ColorValue.describe(settingBackground);
        String strLine = ColorValue.describe(line);

        // The result reads as TitleColors(text=..., background=..., ...), with each value given by
        // ColorValue.describe.
        return LogFormatter.finish(TextJoiner.start("TitleColors(text=", handleText, ", background=", strBackground, ", setttingBackground="), strSetBg, ", line=", strLine, ")");
    }
}
