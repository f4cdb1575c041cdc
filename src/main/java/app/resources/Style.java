/*
 * Fixed int ids of theme and style resources, for calls that take a style id.
 */
package app.resources;

public abstract class Style {

    public static int AppAlertDialogTheme = 2131886089;
    public static int SDKTheme = 2131886437;
    public static int SDKTheme2 = 2131886438;
    public static int ScoinAllCapButton = 2131886439;
    public static int mediumCustomProgressBar = 2131887283;
}
