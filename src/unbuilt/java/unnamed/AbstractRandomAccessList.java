/*
 * A base class that only combines AbstractList with the two random-access marker interfaces.
 */
package unnamed;

import java.util.RandomAccess;

public abstract class AbstractRandomAccessList extends AbstractList implements RandomAccess, RandomAccess2 {
}
