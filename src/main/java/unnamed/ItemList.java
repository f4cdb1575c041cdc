/*
 * Wraps a caller-supplied ArrayList in a final public field without copying it.
 */
package unnamed;

import java.util.ArrayList;

public final class ItemList
{
    public final ArrayList items;
    
    public ItemList(final ArrayList items) {
        this.items = items;
    }
}
