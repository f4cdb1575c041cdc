/*
 * Wraps an int filter code in a value object: equality and hashing compare only the code, and
 * toString maps codes 0 to 3 to names.
 */
package unnamed;

public final class FilterMode
{
    public final int value;
    
    public FilterMode(final int value) {
        this.value = value;
    }
    
    @Override
    public final boolean equals(final Object o) {
        return o instanceof FilterMode && this.value == ((FilterMode)o).value;
    }
    
    @Override
    public final int hashCode() {
        return Integer.hashCode(this.value);
    }
    
    @Override
    public final String toString() {
        final int value = this.value;
        if (value == 0) {
            return "None";
        }
        if (value == 1) {
            return "All";
        }
        if (value == 2) {
            return "Weight";
        }
        if (value == 3) {
            return "Style";
        }
        return "Invalid";
    }
}
