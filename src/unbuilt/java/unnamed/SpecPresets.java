/*
 * Defines three DimensionSpec presets, regular, regularNarrow and large, built once in the static
 * initializer. Each is made from grouped dimension objects plus trailing scalar values.
 * regularNarrow differs from regular only in its PanelDimens, while large uses its own, mostly
 * larger, values.
 */
package unnamed;

public abstract class SpecPresets {

    public static final DimensionSpec regular;
    public static final DimensionSpec regularNarrow;
    public static final DimensionSpec large;

    static {
        IconDimens icon = new IconDimens(48.0F, 45.0F);
        HeaderDimens header = new HeaderDimens(70.0F, 43.0F, 16.0F, 6.0F, 6.0F, 10.0F);
        TitleDimens title = new TitleDimens(270.0F, 54.0F, 3.0F);
        ContentDimens content = new ContentDimens(9.0F, 6.0F, 18.0F, 6.0F, 10.0F, 14.0F,
                6.0F, 6.0F, 32.0F, 1.5F, 10.0F, 44.0F, 6.0F, 104.0F, 45.0F,
                9.0F, 57.0F, 16.0F, 24.0F, 16.0F, 194.0F, 18.0F, 6.0F,
                99.0F, 10.0F, 9.0F, 40.0F, 25.0F, 24.0F, 16.0F, DimensUtils.sizeOf(285.0F, 40.0F), 6.0F, DimensUtils.sizeOf(68.0F, 29.0F));
        ListDimens list = new ListDimens(340.0F, 16.0F, 84.0F, 9.0F, 16.0F, 45.0F,
                40.0F, 24.0F, 16.0F, 10.0F, 16.0F, 16.0F, 16.0F);
        ButtonDimens button = new ButtonDimens(24.0F, 8.0F, 40.0F);
        CardDimens card = new CardDimens(45.0F, 9.0F, 18.0F, 33.0F, 12.0F, 45.0F, 10.0F, 16.0F);
        TextDimens text = new TextDimens(9.0F, 16.5F);
        PanelDimens panel = new PanelDimens(460.0F, 35.0F, 16.0F, 9.0F, 40.0F, 24.0F,
                16.0F, 45.0F, 0.0F);
        // The same locals are reassigned below, but regular keeps the objects it was handed, since
        // reassigning a local does not affect an argument already passed.
        regular = new DimensionSpec(
                icon, header, title, content, list, button, card, text, panel,
                45.0F, 175.0F, 5.0F, 40.0F,
                16.0F, 8.0F, 4.0F,
                340.0F, 190.0F, 20.0F
        );
        // Only the panel changes for the narrow variant; for example, its first value 460 becomes
        // 420 and 35 becomes 30. Every other group passed is the same instance regular received,
        // and the trailing values are identical.
        panel = new PanelDimens(420.0F, 30.0F, 16.0F, 8.0F, 35.0F, 20.0F, 14.0F, 40.0F, 0.0F);
        regularNarrow = new DimensionSpec(icon, header, title, content, list, button, card, text, panel,
                45.0F, 175.0F, 5.0F, 40.0F,
                16.0F, 8.0F, 4.0F,
                340.0F, 190.0F, 20.0F
        );
        // Fresh objects for large. ContentDimens still takes two DimensUtils.sizeOf pairs, here
        // sizeOf(352, 48) and sizeOf(88, 37) instead of sizeOf(285, 40) and sizeOf(68, 29).
        icon = new IconDimens(58.0F, 56.0F);
        header = new HeaderDimens(90.0F, 54.0F, 18.0F, 8.0F, 8.0F, 14.0F);
        title = new TitleDimens(336.0F, 68.0F, 6.0F);
        content = new ContentDimens(10.0F, 9.0F, 22.0F, 8.0F, 14.0F, 18.0F,
                8.0F, 8.0F, 44.0F, 3.5F, 14.0F, 54.0F, 8.0F, 126.0F,
                58.0F, 10.0F, 67.0F, 20.5F, 34.0F, 20.0F, 238.0F, 22.0F,
                8.0F, 124.0F, 14.0F, 11.0F, 48.0F, 30.0F, 34.0F, 20.0F,
                DimensUtils.sizeOf(352.0F, 48.0F), 8.0F, DimensUtils.sizeOf(88.0F, 37.0F));
        list = new ListDimens(420.0F, 20.0F, 104.0F, 10.0F, 20.0F, 56.0F,
                48.0F, 34.0F, 20.0F, 14.0F, 20.0F, 20.0F, 20.0F);
        button = new ButtonDimens(30.0F, 10.0F, 48.0F);
        card = new CardDimens(56.0F, 10.0F, 22.0F, 42.0F, 10.0F, 56.0F, 14.0F, 20.0F);
        text = new TextDimens(10.0F, 21.0F);
        panel = new PanelDimens(540.0F, 45.0F, 20.0F, 10.0F, 48.0F, 28.0F, 22.0F, 55.0F, 13.0F);
        // Against regular, six trailing values grow (45 to 55, 175 to 230, 5 to 10, 40 to 50, 340
        // to 420, 190 to 230), while 16, 8, 4 and 20 stay the same.
        large = new DimensionSpec(icon, header, title, content, list, button, card, text, panel,
                55.0F, 230.0F, 10.0F, 50.0F,
                16.0F, 8.0F, 4.0F,
                420.0F, 230.0F, 20.0F
        );
    }
}
