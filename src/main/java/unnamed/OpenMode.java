package unnamed;

public enum OpenMode {
    /**
     * Each code is stored explicitly, so reordering constants does not change it.
     */
    EXTERNAL(0),
    WEBVIEW(1);

    /**
     * Integer value of the mode.
     */
    public final int code;

    OpenMode(int code) {
        this.code = code;
    }
}
