/*
 * Iterator over two collections of a UnionView, producing values through BaseIterator's
 * computeNext.
 */
package unnamed;

import java.util.Iterator;

public final class ExcludingIterator
        extends BaseIterator {

    public final Iterator<Object> firstIterator;

    public final Iterator<Object> secondIterator;
    public final UnionView source;

    public ExcludingIterator(UnionView source) {
        super();
        this.source = source;
        // Both iterators are created in the constructor, so iteration starts from the collections'
        // contents at that point.
        this.firstIterator = source.first.iterator();
        this.secondIterator = source.second.iterator();
    }

    // Yields all elements of the first collection, then those of the second that the first lacks.
    @Override
    public final Object computeNext() {
        if (this.firstIterator.hasNext()) {
            return this.firstIterator.next();
        } else {
            while (true) {
                while (this.secondIterator.hasNext()) {
                    Object element = this.secondIterator.next();
                    // Each element of the second collection is checked with contains on the first.
                    // Repeats inside either collection are all returned; for example, an element
                    // twice in the second and absent from the first comes out twice.
                    if (!this.source.first.contains(element)) {
                        return element;
                    }
                }

                // Once the second iterator is exhausted, state is set to 3 and null is returned.
                this.state = 3;
                return null;
            }
        }
    }
}
