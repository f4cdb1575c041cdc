/*
 * Names two font resources by fixed int id.
 */
package app.resources;

public abstract class Font {

    public static int agency = 2131755008;
    public static int roboto_light = 2131755016;
}
