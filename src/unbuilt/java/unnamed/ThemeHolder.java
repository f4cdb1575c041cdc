/*
 * Creates one shared ThemeLocal from the default theme factory when the class first loads.
 */
package unnamed;

public abstract class ThemeHolder {
    public static final ThemeLocal DEFAULT_THEME;

    static {
        DefaultProviders resName;
        resName = DefaultProviders.themeFactory;
        final ThemeLocal themeLocal = new ThemeLocal(resName);
        DEFAULT_THEME = themeLocal;
    }
}
