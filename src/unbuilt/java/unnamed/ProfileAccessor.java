/*
 * Reads and writes a string on the owning ProfileStore. Writes must pass checkInitialized first;
 * reads are not checked.
 */
package unnamed;

public final class ProfileAccessor extends ComponentBase {
    public final String getStoredString() {
        return ((ProfileStore) this.owner).getValue();
    }

    public final void setStoredString(String value) {
        this.checkInitialized();
        ((ProfileStore) this.owner).setValue(value);
    }

    public ProfileAccessor(ComponentHost host) {
        super(host);
    }
}
