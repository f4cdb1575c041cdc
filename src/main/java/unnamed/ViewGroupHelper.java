/*
 * Static pass-throughs to three ViewGroup methods, for reading and setting transition-group state
 * and reading the nested scroll axes, returning the results unchanged.
 */
package unnamed;

import android.view.ViewGroup;

public abstract class ViewGroupHelper {
    public static boolean isTransitionGroup(ViewGroup group) {
        return group.isTransitionGroup();
    }

    public static int getNestedScrollAxes(ViewGroup group) {
        return group.getNestedScrollAxes();
    }

    public static void setTransitionGroup(ViewGroup group, boolean isTransitionGroup) {
        group.setTransitionGroup(isTransitionGroup);
    }
}
