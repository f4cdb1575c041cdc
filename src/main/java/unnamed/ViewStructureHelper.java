/*
 * Static pass-throughs that fill an android.view.ViewStructure with a view's class name, content
 * description, bounds, text and text style. Each method makes one call on the structure passed in
 * and keeps no state.
 */
package unnamed;

import android.view.ViewStructure;

public abstract class ViewStructureHelper {
    public static void setClassName(ViewStructure viewStructure, String className) {
        viewStructure.setClassName(className);
    }

    public static void setContentDescription(ViewStructure viewStructure, CharSequence contentDescription) {
        viewStructure.setContentDescription(contentDescription);
    }

    /**
     * Arguments keep the order ViewStructure.setDimens expects: left, top, the two scroll offsets,
     * then width and height.
     */
    public static void setDimens(ViewStructure viewStructure, int left, int top, int scrollX, int scrollY, int width, int height) {
        viewStructure.setDimens(left, top, scrollX, scrollY, width, height);
    }

    public static void setText(ViewStructure viewStructure, CharSequence text) {
        viewStructure.setText(text);
    }

    public static void setTextStyle(ViewStructure viewStructure, float size, int fgColor, int bgColor, int style) {
        viewStructure.setTextStyle(size, fgColor, bgColor, style);
    }
}
