/*
 * Holds one value for delegate-style get and set calls. setValue first asks beforeChange, which
 * agrees by default, and only then stores the new value and calls the subclass's afterChange with
 * the old and new values. Subclasses can return false from beforeChange to veto a write, which
 * leaves the stored value untouched and skips afterChange.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public abstract class ObservableProperty implements ReadWriteDelegate {

    private Object value;

    public ObservableProperty(Object value) {
        this.value = value;
    }

    public abstract void afterChange(PropertyRef property, Object oldValue, Object newValue);

    public boolean beforeChange(@NotNull PropertyRef property, Object oldValue, Object newValue) {
        // Calling getClass() on the reference throws a NullPointerException for a null property
        // before anything else happens; getValue and setValue repeat this check.
        property.getClass();
        return true;
    }

    public Object getValue(Object thisRef, @NotNull PropertyRef property) {
        property.getClass();
        return this.value;
    }

    @Override
    public void setValue(Object thisRef, @NotNull PropertyRef property, Object newValue) {
        property.getClass();
        Object oldValue = this.value;
        // The old value is read before the veto check so afterChange still receives it after the
        // field is overwritten.
        if (beforeChange(property, oldValue, newValue)) {
            this.value = newValue;
            afterChange(property, oldValue, newValue);
        }
    }

    @Override
    @NotNull
    public String toString() {
        return "ObservableProperty(value=" + this.value + ")";
    }
}
