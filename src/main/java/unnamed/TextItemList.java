/*
 * Holds a text string together with an untyped list of items.
 */
package unnamed;

import java.util.ArrayList;

public final class TextItemList {
    public String text;
    public ArrayList items;
}
