/*
 * Builds HashSets from varargs, sized up front by MapCapacity from the element count and filled by
 * SetUtils.copyInto.
 */
package unnamed;

import java.util.HashSet;

public class SetFactory extends SetFactoryBase {
    public SetFactory() {
        super(0);
    }

    public static HashSet ofElements(Object... elements) {
        HashSet hashSet = new HashSet(MapCapacity.mapCapacity(elements.length));
        SetUtils.copyInto(elements, hashSet);
        return hashSet;
    }
}
