package app.resources;

import com.galvano.platform.R;

public abstract class Styleable {

    public static int[] CustomCircularImageViewTheme = {R.attr.circularImageViewStyle};
    /**
     * No initializer, so this index is 0, the first slot of its array.
     */
    public static int CustomCircularImageViewTheme_circularImageViewStyle;
    /**
     * Android requires attribute arrays passed to obtainStyledAttributes to stay in ascending
     * order. Each OtpInputView_* index below is a position in this array, so reordering or
     * inserting shifts every index. These arrays and indexes are read from R: the resource build
     * (Debian's aapt) cannot pin attrs at fixed ids, as it needs attr to be the first type.
     */
    public static int[] OtpInputView = R.styleable.OtpInputView;
    public static int OtpInputView_borderColorActive = R.styleable.OtpInputView_borderColorActive;
    public static int OtpInputView_borderColorError = R.styleable.OtpInputView_borderColorError;
    public static int OtpInputView_borderColorFilled = R.styleable.OtpInputView_borderColorFilled;
    public static int OtpInputView_borderColorNormal = R.styleable.OtpInputView_borderColorNormal;
    public static int OtpInputView_borderColorSuccess = R.styleable.OtpInputView_borderColorSuccess;
    public static int OtpInputView_boxSize = R.styleable.OtpInputView_boxSize;
    public static int OtpInputView_boxSpacing = R.styleable.OtpInputView_boxSpacing;
    public static int OtpInputView_cornerRadius = R.styleable.OtpInputView_cornerRadius;
    public static int OtpInputView_otpLength = R.styleable.OtpInputView_otpLength;
    public static int OtpInputView_strokeWidth = R.styleable.OtpInputView_strokeWidth;
    public static int[] ScoinButton = R.styleable.ScoinButton;
    public static int ScoinButton_textUpperAll = R.styleable.ScoinButton_textUpperAll;
    public static int[] ScoinTextView = R.styleable.ScoinTextView;
    public static int ScoinTextView_typeface = R.styleable.ScoinTextView_typeface;
}
