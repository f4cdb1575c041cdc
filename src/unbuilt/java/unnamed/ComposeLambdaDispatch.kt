/*
 * A two-argument function object with three public constructors. Each constructor tags an entry
 * kind (1, 2 or 0) and packs its arguments into four generic dependency slots. invoke switches on
 * that tag, casts the slots back to their types and calls the matching renderer, passing v1 as the
 * ComposerState and ignoring v2. Kind 2 passes updateChangedFlags(1) and the raw changedFlags as
 * two separate arguments.
 */
package unnamed

class ComposeLambdaDispatch private constructor(
    val entryType: Int,
    val firstDependency: Any?,
    val secondDependency: Any?,
    val thirdDependency: Any?,
    val fourthDependency: Any?,
    val changedFlags: Int,
) : (Any, Any) -> Unit {
    constructor(host: ComposableHost, initialValue1: Any?, initialValue2: Any?, initialValue3: Any?, changed: Int) : this(1, host, initialValue1, initialValue2, initialValue3, changed)
    constructor(title: String, firstAction: Function0<*>, label: String, secondAction: Function0<*>, flags: Int, changed: Int) : this(2, title, firstAction, label, secondAction, changed)
    /**
     * The style is stored in the fourth slot, not the second, and invoke reads it back from
     * fourthDependency to match the render argument order.
     */
    constructor(first: Function1<*, *>, style: ItemStyle, second: Function1<*, *>, third: Function1<*, *>, changed: Int) : this(0, first, second, third, style, changed)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(v1: Any, v2: Any) {
        when (entryType) {
            0 -> AlignmentContent.render(firstDependency as Function1<Any?, Unit>, fourthDependency as ItemStyle, secondDependency as Function1<Any?, Unit>, thirdDependency as Function1<Any?, Unit>, v1 as ComposerState, GlobalSnapshotLock.updateChangedFlags(changedFlags or 1))
            // Kind 1 forwards the three stored values unchanged to the host, with bit 1 ORed into
            // the updated flags.
            1 -> (firstDependency as ComposableHost).invokeContent(secondDependency, thirdDependency, fourthDependency, v1 as ComposerState, 1 or GlobalSnapshotLock.updateChangedFlags(changedFlags))
            else -> ColorUtils.render(firstDependency as String, secondDependency as Function0<Unit>, thirdDependency as String, fourthDependency as Function0<Unit>, v1 as ComposerState, GlobalSnapshotLock.updateChangedFlags(1), changedFlags)
        }
    }
}
