/*
 * Names Android color resources by int id, so code can pass a name wherever a color resource id is
 * expected. Every value is a literal rather than one read from R, so it must equal the id the
 * built resources assign.
 */
package app.resources;

public abstract class Color2 {

    public static int black_trans = 2131034302;
    public static int blue = 2131034303;
    public static int checkbox_tint = 2131034322;
    public static int close_tint = 2131034323;
    public static int com_facebook_blue = 2131034327;
    public static int dark_blue = 2131034355;
    public static int gray = 2131034402;
    public static int grey_200 = 2131034403;
    public static int grey_300 = 2131034404;
    public static int grey_600 = 2131034405;
    public static int grey_700 = 2131034406;
    public static int light_blue = 2131034436;
    public static int lighter_black = 2131034437;
    public static int press_black = 2131035128;
    public static int red = 2131035138;
}
