package app.resources;

public abstract class Styleable {

    public static int[] CustomCircularImageViewTheme = {2130903259};
    /**
     * No initializer, so this index is 0, the first slot of its array.
     */
    public static int CustomCircularImageViewTheme_circularImageViewStyle;
    /**
     * Android requires attribute arrays passed to obtainStyledAttributes to stay in ascending
     * order. Each OtpInputView_* index below is a position in this array, so reordering or
     * inserting shifts every index.
     */
    public static int[] OtpInputView = {2130903156, 2130903157, 2130903158, 2130903159, 2130903160, 2130903178,
            2130903179, 2130903402, 2130903973, 2130904135};
    /**
     * Index 0 by default value. Entries 1 through 9 follow in array order.
     */
    public static int OtpInputView_borderColorActive;
    public static int OtpInputView_borderColorError = 1;
    public static int OtpInputView_borderColorFilled = 2;
    public static int OtpInputView_borderColorNormal = 3;
    public static int OtpInputView_borderColorSuccess = 4;
    public static int OtpInputView_boxSize = 5;
    public static int OtpInputView_boxSpacing = 6;
    public static int OtpInputView_cornerRadius = 7;
    public static int OtpInputView_otpLength = 8;
    public static int OtpInputView_strokeWidth = 9;
    public static int[] ScoinButton = {2130904250};
    public static int ScoinButton_textUpperAll;
    public static int[] ScoinTextView = {2130904330};
    public static int ScoinTextView_typeface;
}
