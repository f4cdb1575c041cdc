/*
 * Entry type whose constructors both pass 0 to the base class; the int argument is ignored.
 */
package unnamed;

public class DefaultEntry extends BaseEntry {
    public DefaultEntry(int i) {
        super(0);
    }

    public DefaultEntry() {
        super(0);
    }
}
