/*
 * One comparator class serves many unrelated orderings, picked by the mode fixed at construction;
 * compare casts both arguments to the type that mode expects and throws ClassCastException on any
 * other type. The companion holds shared instances for modes 0 to 5 only; modes 6 to 17 need
 * instances built with that mode directly. Any mode outside 0 to 17, negatives included, falls to
 * the keyed-entry ordering at the end.
 */
package unnamed

import android.content.pm.ResolveInfo
import java.util.Arrays
import java.util.WeakHashMap

class SortComparator(@JvmField val mode: Int) : java.util.Comparator<Any?> {

    companion object {
        @JvmField val ASCENDING_BOUNDS = SortComparator(0)
        @JvmField val DESCENDING_BOUNDS = SortComparator(1)
        @JvmField val PAIR_BOUNDS = SortComparator(2)
        @JvmField val PACKAGE_NAME_FILTER = SortComparator(3)
        @JvmField val FOCUS_ANCESTOR = SortComparator(4)
        @JvmField val NODE_DEPTH = SortComparator(5)
    }

    override fun compare(obj1: Any?, obj2: Any?): Int {
        when (mode) {
            0 -> {
                // ASCENDING_BOUNDS: compare bounds by left, top, bottom, right
                val a = obj1 as BoundedElement
                val b = obj2 as BoundedElement
                val rectA = a.bounds()
                val rectB = b.bounds()
                // Each step runs only on a tie in the one before; e.g. lefts 10 and 20 decide at
                // once, while equal lefts with tops 5 and 3 give a positive result from the top
                // step.
                var result = rectA.left.compareTo(rectB.left)
                if (result == 0) {
                    result = rectA.top.compareTo(rectB.top)
                    if (result == 0) {
                        result = rectA.bottom.compareTo(rectB.bottom)
                        if (result == 0) {
                            result = rectA.right.compareTo(rectB.right)
                        }
                    }
                }
                return result
            }
            1 -> {
                // DESCENDING_BOUNDS: right descending, then top, bottom, and left descending
                val a = obj1 as BoundedElement
                val b = obj2 as BoundedElement
                val rectA = a.bounds()
                val rectB = b.bounds()
                // Arguments are swapped here and in the left step, so a right of 50 sorts before a
                // right of 40.
                var result = rectB.right.compareTo(rectA.right)
                if (result == 0) {
                    result = rectA.top.compareTo(rectB.top)
                    if (result == 0) {
                        result = rectA.bottom.compareTo(rectB.bottom)
                        if (result == 0) {
                            result = rectB.left.compareTo(rectA.left)
                        }
                    }
                }
                return result
            }
            2 -> {
                // PAIR_BOUNDS: compare the BoundsRect held as each pair's first by top, then bottom
                val a = (obj1 as Pair<*, *>).first as BoundsRect
                val b = (obj2 as Pair<*, *>).first as BoundsRect
                val primary = a.top.compareTo(b.top)
                return if (primary != 0) primary else a.bottom.compareTo(b.bottom)
            }
            3 -> {
                // PACKAGE_NAME_FILTER: prioritize media package names
                val info1 = obj1 as ResolveInfo
                val info2 = obj2 as ResolveInfo
                val pkg1 = info1.activityInfo.packageName
                val pkg2 = info2.activityInfo.packageName
                // A package name passing any of the four checks sorts before one passing none;
                // two of the same kind compare equal.
                val media1 = kotlin.text.StringsKt.x(pkg1, "photo", false) || kotlin.text.StringsKt.x(pkg1, "gallery", false) || kotlin.text.StringsKt.x(pkg1, "album", false) || kotlin.text.StringsKt.x(pkg1, "media", false)
                val media2 = kotlin.text.StringsKt.x(pkg2, "photo", false) || kotlin.text.StringsKt.x(pkg2, "gallery", false) || kotlin.text.StringsKt.x(pkg2, "album", false) || kotlin.text.StringsKt.x(pkg2, "media", false)
                // Package 1 passing a check and package 2 passing none gives -1; no other part of
                // the name is weighed, so a stable sort keeps input order within each group.
                return if (media1 == media2) 0 else if (media1) -1 else 1
            }
            4 -> {
                // FOCUS_ANCESTOR: compare FocusTargetNode using hierarchy
                val f1 = obj1 as FocusTargetNode?
                val f2 = obj2 as FocusTargetNode?
                if (f1 == null) {
                    // A null on either side goes to Checks.requireFailed; the 0 is returned only
                    // if that call comes back.
                    Checks.requireFailed("compare requires non-null focus targets")
                    return 0
                }
                if (f2 == null) {
                    Checks.requireFailed("compare requires non-null focus targets")
                    return 0
                }

                // Attached targets sort before detached ones, and two detached targets compare
                // equal without any tree walk.
                if (!GameUtils.isLayoutAttached(f1) || !GameUtils.isLayoutAttached(f2)) {
                    if (GameUtils.isLayoutAttached(f1)) return -1
                    if (GameUtils.isLayoutAttached(f2)) return 1
                    return 0
                }

                val layout1 = LayoutUtils.getLayoutNode(f1)
                val layout2 = LayoutUtils.getLayoutNode(f2)
                // Both targets resolve to the same layout node, so no index in the walk below
                // could differ.
                if (layout1 == layout2) return 0

                // Ancestor chains, root first
                var path1 = arrayOfNulls<androidx.compose.ui.node.a>(16)
                // The loop follows q() from layout1 until it yields null, storing each node at
                // index 0 once copyRange has run on the entries already held; size1 counts the
                // nodes.
                var size1 = 0
                var curr1: androidx.compose.ui.node.a? = layout1
                while (curr1 != null) {
                    val needed = size1 + 1
                    // Capacity grows to at least double, so a 17th node turns 16 slots into 32.
                    if (path1.size < needed) {
                        path1 = Arrays.copyOf(path1, Math.max(needed, path1.size * 2))
                    }
                    if (size1 != 0) {
                        ArrayOps.copyRange(path1, 1, path1, 0, size1)
                    }
                    path1[0] = curr1
                    size1++
                    curr1 = curr1.q()
                }

                // Same walk for the second target, starting from layout2.
                var path2 = arrayOfNulls<androidx.compose.ui.node.a>(16)
                var size2 = 0
                var curr2: androidx.compose.ui.node.a? = layout2
                while (curr2 != null) {
                    val needed = size2 + 1
                    if (path2.size < needed) {
                        path2 = Arrays.copyOf(path2, Math.max(needed, path2.size * 2))
                    }
                    if (size2 != 0) {
                        ArrayOps.copyRange(path2, 1, path2, 0, size2)
                    }
                    path2[0] = curr2
                    size2++
                    curr2 = curr2.q()
                }

                // Only indices present in both arrays are checked, so sizes 3 and 5 check indices
                // 0 to 2; the first index where the nodes differ decides, by comparing r() of the
                // two nodes found there.
                val minSize = minOf(size1 - 1, size2 - 1)
                if (minSize >= 0) {
                    (0..minSize).forEach { i ->
                        if (path1[i] != path2[i]) {
                            val n1 = path1[i] as androidx.compose.ui.node.a
                            val n2 = path2[i] as androidx.compose.ui.node.a
                            return n1.r().compareTo(n2.r())
                        }
                    }
                }
                // Reached when every shared index matches, as when one array is a prefix of the
                // other; the 0 is returned only if checkFailed comes back.
                Checks.checkFailed("Could not find a common ancestor between the two FocusModifiers.")
                return 0
            }
            5 -> {
                // NODE_DEPTH: descending by k, then by hash code
                val a = obj1 as androidx.compose.ui.node.a
                val b = obj2 as androidx.compose.ui.node.a
                // b is compared to a, so larger k comes first; equal k falls back to ascending
                // hashCode, which still returns 0 for distinct nodes with the same hash.
                val depthResult: Int = b.k.compareTo(a.k)
                return if (depthResult == 0) {
                    a.hashCode().compareTo(b.hashCode())
                } else {
                    depthResult
                }
            }
            6 -> {
                val a = obj1 as KeyedItem
                val b = obj2 as KeyedItem
                // Ascending by key through compareLongs, the same rule the final branch applies to
                // KeyedEntry.
                return CompareUtils.compareLongs(a.key, b.key)
            }
            7 -> {
                val s1 = obj1 as String
                val s2 = obj2 as String
                val minLen = minOf(s1.length, s2.length)
                // Comparison starts at index 4, so the first four characters never affect order:
                // "abcdX" and "zzzzX" compare equal.
                var i = 4
                while (i < minLen) {
                    val c1 = s1[i]
                    val c2 = s2[i]
                    if (c1 != c2) {
                        return if (c1.compareTo(c2) < 0) -1 else 1
                    }
                    i++
                }
                // When the checked range matches, the shorter string sorts first; strings of four
                // or fewer characters skip the loop and compare by length alone.
                val len1 = s1.length
                val len2 = s2.length
                if (len1 == len2) return 0
                return if (len1 < len2) -1 else 1
            }
            8 -> {
                val v1 = obj1 as android.view.View
                val v2 = obj2 as android.view.View
                val viewMap: WeakHashMap<*, *> = ViewTracker.weakViews
                val t1 = androidx.core.view.b.m(v1)
                val t2 = androidx.core.view.b.m(v2)
                // The view whose m() result is larger sorts first; equal results compare equal.
                return when {
                    t1 > t2 -> -1
                    t1 < t2 -> 1
                    else -> 0
                }
            }
            9 -> {
                val a = obj1 as androidx.compose.ui.node.a
                val b = obj2 as androidx.compose.ui.node.a
                // Same as NODE_DEPTH but ascending: smaller k first, then ascending hashCode.
                val depthResult: Int = a.k.compareTo(b.k)
                return if (depthResult == 0) {
                    a.hashCode().compareTo(b.hashCode())
                } else {
                    depthResult
                }
            }
            10 -> {
                val a = obj1 as ViewTask
                val b = obj2 as ViewTask
                val isNullA: Boolean = a.recyclerView == null
                val isNullB: Boolean = b.recyclerView == null
                // Tasks with a recyclerView sort before those without, whatever their other fields
                // hold.
                if (isNullA != isNullB) {
                    return if (isNullA) 1 else -1
                }

                val A = a.urgent
                val B = b.urgent
                // Urgent tasks come first; among equal urgency, higher priority wins, so
                // priorities 5 and 3 give -2 and put a first, and a tie there puts the smaller
                // distance first.
                return if (A == B) {
                    val rowCompare = b.priority - a.priority
                    if (rowCompare != 0) return rowCompare
                    val topCompare = a.distance - b.distance
                    topCompare
                } else if (A) {
                    -1
                } else {
                    1
                }
            }
            11 -> {
                val a = obj1 as OrderedEntry
                val b = obj2 as OrderedEntry
                // Ascending by order; the raw difference is returned, so orders 2 and 7 give -5.
                return a.order - b.order
            }
            12 -> {
                // Natural ordering: the first argument must implement Comparable, and obj2 is
                // passed to it unchanged.
                return (obj1 as Comparable<Any?>).compareTo(obj2)
            }
            13 -> {
                val f1 = obj1 as java.io.File
                val f2 = obj2 as java.io.File
                // Newest file first; only the sign of the Long difference is returned, so large
                // gaps are never cut down to Int. Missing files report 0 and sort last.
                val diff = f2.lastModified() - f1.lastModified()
                return if (diff == 0L) 0 else if (diff < 0) -1 else 1
            }
            14 -> {
                val a = obj1 as IndexedEntry
                val b = obj2 as IndexedEntry
                // Ascending by index, returning the raw difference.
                return a.index - b.index
            }
            15 -> {
                val m1 = obj1 as android.os.Message
                val m2 = obj2 as android.os.Message
                // Earlier scheduled delivery time sorts first.
                return CompareUtils.compareLongs(m1.getWhen(), m2.getWhen()) // Message When time
            }
            16 -> {
                val v1 = obj1 as android.view.View
                val v2 = obj2 as android.view.View
                // Smaller top first; tops 40 and 10 give 30.
                return v1.getTop() - v2.getTop() // View top compare
            }
            17 -> {
                val s1 = obj1 as FlaggedEntry
                val s2 = obj2 as FlaggedEntry
                // Ascending by the whole flags value as a number, not by any single bit.
                return s1.flags - s2.flags
            }
            else -> {
                // Any mode outside 0 to 17 lands here, ordering by key like mode 6.
                val a = obj1 as KeyedEntry
                val b = obj2 as KeyedEntry
                return CompareUtils.compareLongs(a.key, b.key)
            }
        }
    }
}
