/*
 * Packs text, alignment and sizing arguments into a TextBlock, fills fixed values for the
 * parameters the caller cannot set, and records a line count that is passed separately.
 */
package unnamed;

import android.text.Layout;
import android.text.SpannableStringBuilder;

public final class StaticLayoutBuilder {
    public static final ColorSpec DEFAULT_TEXT_COLOR = new ColorSpec(2);
    public final TextBlock layout;
    public final int lineCount;

    public StaticLayoutBuilder(SpannableStringBuilder spannableStringBuilder, Layout.Alignment alignment, float f, int i, float f2, int i2, boolean z, int i3, int i4) {
        SpannableStringBuilder spannableStringBuilder2 = spannableStringBuilder;
        float f3 = f;
        int i5 = i;
        float f4 = f2;
        int i6 = i2;
        // The color argument i3 is used only when z is true; otherwise a fixed color constant is
        // passed instead.
        this.layout = new TextBlock(spannableStringBuilder2, alignment, null, null, f3, 0, i5, f4, i6, Integer.MIN_VALUE, -3.4028235E38f, -3.4028235E38f, -3.4028235E38f, z, z ? i3 : -16777216, Integer.MIN_VALUE, 0.0f);
        this.lineCount = i4;
    }

}
