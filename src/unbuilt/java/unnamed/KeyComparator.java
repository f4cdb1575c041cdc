/*
 * Orders KeyedItem objects by mapping each key through keyMapper and comparing the results with
 * ComparatorUtils. Direction 0 sorts in ascending order; any other value reverses the order by
 * swapping the operands.
 */
package unnamed;

import java.util.Comparator;

public final class KeyComparator implements Comparator {
    public final int direction;
    public final KeyMapper keyMapper;

    public KeyComparator(KeyMapper keyMapper, int comparisonType) {
        this.direction = comparisonType;
        this.keyMapper = keyMapper;
    }

    @Override
    public final int compare(Object firstEntry, Object secondEntry) {
        int direction = this.direction;
        KeyMapper keyMapper = this.keyMapper;
        switch (direction) {
            case 0: {
                Object firstKey = keyMapper.map(((KeyedItem) firstEntry).key);
                Object secondKey = keyMapper.map(((KeyedItem) secondEntry).key);
                return ComparatorUtils.compare(firstKey, secondKey);
            }
            default: {
                // Swapping the arguments inverts the sign and so gives descending order; here the
                // mapper is called for the second item first.
                Object secondKey = keyMapper.map(((KeyedItem) secondEntry).key);
                Object firstKey = keyMapper.map(((KeyedItem) firstEntry).key);
                return ComparatorUtils.compare(secondKey, firstKey);
            }
        }
    }
}
