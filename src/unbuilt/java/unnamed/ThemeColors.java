/*
 * Builds the light and dark palettes once, when the class is first initialized, and exposes them
 * as shared static fields. Each palette is eight group objects (header, text, background, border,
 * action, input, control, status) plus fourteen loose colors passed straight to ThemePalette,
 * every color a long literal converted by ColorValues.fromArgb. Both palettes call the same
 * constructors with the same argument counts, so a given position sets the same field in light and
 * dark.
 */
package unnamed;

public abstract class ThemeColors {
    /**
     * Built before darkColors in the static block; the two palettes share no group objects, since
     * each builds its own.
     */
    public static final ThemePalette lightColors;

    public static final ThemePalette darkColors;

    static {
        // Arguments are positional and all of one type, so swapping two lines changes which role
        // gets which color without a compile error; if any constructor here throws, class
        // initialization fails and both fields become unreachable.
        HeaderColors headerColors = new HeaderColors(
                ColorValues.fromArgb(4281808695L),
                ColorValues.fromArgb(4294967295L)
        );

        // Several literals here recur in other groups, but each occurrence is a separate fromArgb
        // call, so editing one leaves the others unchanged.
        TextColors textColors = new TextColors(
                ColorValues.fromArgb(4294967295L),
                ColorValues.fromArgb(4280690214L),
                ColorValues.fromArgb(4281808695L),
                ColorValues.fromArgb(4284900966L)
        );

        BackgroundColors backgroundColors = new BackgroundColors(
                ColorValues.fromArgb(4294967295L),
                ColorValues.fromArgb(4278190080L)
        );

        BorderColors borderColors = new BorderColors(
                ColorValues.fromArgb(4294967295L),
                ColorValues.fromArgb(4291282887L),
                ColorValues.fromArgb(4283058762L)
        );

        // Literals are long because values such as 4294967295L exceed Integer.MAX_VALUE
        // (2147483647) and would not compile as int literals.
        ActionColors actionColors = new ActionColors(
                ColorValues.fromArgb(4282400832L),
                ColorValues.fromArgb(4281808695L),
                ColorValues.fromArgb(4289440683L),
                ColorValues.fromArgb(4280002815L),
                ColorValues.fromArgb(4282400832L),
                ColorValues.fromArgb(4294967295L),
                ColorValues.fromArgb(4280427042L),
                ColorValues.fromArgb(4279593446L),
                ColorValues.fromArgb(4294967295L),
                ColorValues.fromArgb(4280002815L)
        );

        InputColors inputColors = new InputColors(
                ColorValues.fromArgb(4280002815L),
                ColorValues.fromArgb(4284900966L),
                ColorValues.fromArgb(4289440683L),
                ColorValues.fromArgb(4279593446L),
                ColorValues.fromArgb(4294967295L)
        );

        // Eleven control colors written as a block of five, then six; the blank line is only
        // layout, and the constructor sees one flat list of eleven.
        ControlColors controlColors = new ControlColors(
                ColorValues.fromArgb(4282400832L),
                ColorValues.fromArgb(4286611584L),
                ColorValues.fromArgb(4280002815L),
                ColorValues.fromArgb(4292623360L),
                ColorValues.fromArgb(4294967295L),

                ColorValues.fromArgb(4294967295L),
                ColorValues.fromArgb(4281808695L),
                ColorValues.fromArgb(4286611584L),
                ColorValues.fromArgb(4294967295L),
                ColorValues.fromArgb(4280002815L),
                ColorValues.fromArgb(4284900966L)
        );

        // Thirteen status colors in blocks of four, four and five, again read as one flat
        // positional list.
        StatusColors statusColors = new StatusColors(
                ColorValues.fromArgb(4279440147L),
                ColorValues.fromArgb(4283058762L),
                ColorValues.fromArgb(4291282887L),
                ColorValues.fromArgb(4292467161L),

                ColorValues.fromArgb(4294967295L),
                ColorValues.fromArgb(4287680510L),
                ColorValues.fromArgb(4278209144L),
                ColorValues.fromArgb(4294967295L),

                ColorValues.fromArgb(4289251325L),
                ColorValues.fromArgb(4278198877L),
                ColorValues.fromArgb(4287680510L),
                ColorValues.fromArgb(4291282887L),
                ColorValues.fromArgb(4294967295L)
        );

        // Group order must match ThemePalette's parameter order, and the fourteen trailing colors
        // follow the eight groups.
        lightColors = new ThemePalette(
                headerColors,
                textColors,
                backgroundColors,
                borderColors,
                actionColors,
                inputColors,
                controlColors,
                statusColors,
                ColorValues.fromArgb(4282400832L),
                ColorValues.fromArgb(4281808695L),
                ColorValues.fromArgb(4281808695L),
                ColorValues.fromArgb(4284045657L),
                ColorValues.fromArgb(4294967295L),
                ColorValues.fromArgb(4279593446L),
                ColorValues.fromArgb(4294967295L),
                ColorValues.fromArgb(4289440683L),
                ColorValues.fromArgb(4280427042L),
                ColorValues.fromArgb(4286611584L),
                ColorValues.fromArgb(4292623360L),
                ColorValues.fromArgb(4280002815L),
                ColorValues.fromArgb(4282400832L),
                ColorValues.fromArgb(4286611584L)
        );

        // 0xFFFFFFFFL is the same long value as the decimal 4294967295L used in the light palette,
        // and the (long) cast leaves it unchanged, so both spellings give identical colors.
        HeaderColors darkHeaderColors = new HeaderColors(
                ColorValues.fromArgb((long)0xFFFFFFFFL),
                ColorValues.fromArgb(4280427042L)
        );

        TextColors darkTextColors = new TextColors(
                ColorValues.fromArgb(4280427042L),
                ColorValues.fromArgb((long)0xFFFFFFFFL),
                ColorValues.fromArgb((long)0xFFFFFFFFL),
                ColorValues.fromArgb(4291940817L)
        );

        BackgroundColors darkBackgroundColors = new BackgroundColors(
                ColorValues.fromArgb(4280427042L),
                ColorValues.fromArgb(4293059298L)
        );

        BorderColors darkBorderColors = new BorderColors(
                ColorValues.fromArgb((long)0xFFFFFFFFL),
                ColorValues.fromArgb(4282795590L),
                ColorValues.fromArgb(4282795590L)
        );

        // Ten action colors in the same positions as the light ActionColors; the blank line after
        // the fourth is only layout.
        ActionColors darkActionColors = new ActionColors(
                ColorValues.fromArgb(4294111986L),
                ColorValues.fromArgb((long)0xFFFFFFFFL),
                ColorValues.fromArgb(4284900966L),
                ColorValues.fromArgb(4279593446L),

                ColorValues.fromArgb(4294111986L),
                ColorValues.fromArgb(4284506983L),
                ColorValues.fromArgb((long)0xFFFFFFFFL),
                ColorValues.fromArgb(4279593446L),
                ColorValues.fromArgb(4280427042L),
                ColorValues.fromArgb(4279593446L)
        );

        InputColors darkInputColors = new InputColors(
                ColorValues.fromArgb(4279593446L),
                ColorValues.fromArgb(4291940817L),
                ColorValues.fromArgb(4284900966L),
                ColorValues.fromArgb(4279593446L),
                ColorValues.fromArgb((long)0xFFFFFFFFL)
        );

        ControlColors darkControlColors = new ControlColors(
                ColorValues.fromArgb(4294111986L),
                ColorValues.fromArgb(4288256409L),
                ColorValues.fromArgb(4279593446L),
                ColorValues.fromArgb(4292623360L),
                ColorValues.fromArgb(4280427042L),

                ColorValues.fromArgb(4280427042L),
                ColorValues.fromArgb((long)0xFFFFFFFFL),
                ColorValues.fromArgb(4288256409L),
                ColorValues.fromArgb(4280427042L),
                ColorValues.fromArgb(4279593446L),
                ColorValues.fromArgb(4291940817L)
        );

        StatusColors darkStatusColors = new StatusColors(
                ColorValues.fromArgb((long)0xFFFFFFFFL),
                ColorValues.fromArgb(4291217094L),
                ColorValues.fromArgb(4282795590L),
                ColorValues.fromArgb(4292467161L),

                ColorValues.fromArgb(4280229663L),
                ColorValues.fromArgb(4278933455L),
                ColorValues.fromArgb(4291028991L),
                ColorValues.fromArgb(4280229663L),

                ColorValues.fromArgb(4278933455L),
                ColorValues.fromArgb((long)0xFFFFFFFFL),
                ColorValues.fromArgb(4278933455L),
                ColorValues.fromArgb(4282795590L),
                ColorValues.fromArgb(4280229663L)
        );

        // Same shape as lightColors, so adding or removing an argument in any group or
        // ThemePalette constructor means editing both palette calls.
        darkColors = new ThemePalette(
                darkHeaderColors,
                darkTextColors,
                darkBackgroundColors,
                darkBorderColors,
                darkActionColors,
                darkInputColors,
                darkControlColors,
                darkStatusColors,
                ColorValues.fromArgb(4294111986L),
                ColorValues.fromArgb((long)0xFFFFFFFFL),
                ColorValues.fromArgb((long)0xFFFFFFFFL),
                ColorValues.fromArgb(4291611852L),
                ColorValues.fromArgb(4284506983L),
                ColorValues.fromArgb(4279593446L),
                ColorValues.fromArgb(4278190080L),
                ColorValues.fromArgb(4284900966L),
                ColorValues.fromArgb((long)0xFFFFFFFFL),
                ColorValues.fromArgb(4288256409L),
                ColorValues.fromArgb(4292623360L),
                ColorValues.fromArgb(4279593446L),
                ColorValues.fromArgb(4294111986L),
                ColorValues.fromArgb(4288256409L)
        );
    }
}
