/*
 * Check that runs a FilterChecker against a holder's current value and a fixed index; the value is
 * read and cast to FilterItem on each test call, not at construction.
 */
package unnamed;

public final class FilterCheck implements Check {
    public final FilterChecker checker;
    public final ValueHolder holder;
    public final int index;

    public FilterCheck(FilterChecker checker2, ValueHolder holder2, int index2) {
        this.checker = checker2;
        this.holder = holder2;
        this.index = index2;
    }

    @Override
    public final boolean test() {
        return this.checker.check((FilterItem) this.holder.value, this.index);
    }
}
