/*
 * Names the network usage policies a caller can choose, plus an unrecognized fallback. The static
 * block pairs each policy with an integer code in declaration order, 0 through 4, and gives the
 * fallback the code -1.
 */
package unnamed;

import android.util.SparseArray;

public enum NetworkPolicy {
    DEFAULT,
    UNMETERED_ONLY,
    UNMETERED_OR_DAILY,
    FAST_IF_RADIO_AWAKE,
    NEVER,
    UNRECOGNIZED;

    static {
        // The lookup table is built here but not kept.
        SparseArray sparseArray = new SparseArray();
        NetworkPolicy networkPolicy = DEFAULT;
        sparseArray.put(0, networkPolicy);
        NetworkPolicy networkPolicy2 = UNMETERED_ONLY;
        sparseArray.put(1, networkPolicy2);
        NetworkPolicy networkPolicy3 = UNMETERED_OR_DAILY;
        sparseArray.put(2, networkPolicy3);
        NetworkPolicy networkPolicy4 = FAST_IF_RADIO_AWAKE;
        sparseArray.put(3, networkPolicy4);
        NetworkPolicy networkPolicy5 = NEVER;
        sparseArray.put(4, networkPolicy5);
        sparseArray.put(-1, UNRECOGNIZED);
    }
}
