/*
 * A two-argument function object that keeps five captured values and a changed-flags int. invoke
 * casts the values back and dispatches on type: 0 goes to ComposableHost.invokeContentWithExtra,
 * any other value to AuthUtils.AccountList. v1 is passed on as the ComposerState and v2 is
 * ignored.
 */
package unnamed

class ComposeDualLambda(
    val arg1: Any?,
    val arg2: Any?,
    val arg3: Any?,
    val arg4: Any?,
    val arg5: Any?,
    val changedFlags: Int,
    val type: Int,
) : (Any, Any) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(v1: Any, v2: Any) {
        when (type) {
            // Here 1 is ORed into the result of updateChangedFlags, while the other branch ORs 1
            // into changedFlags before the update.
            0 -> (arg1 as ComposableHost).invokeContentWithExtra(arg2, arg3, arg4, arg5, v1 as ComposerState, GlobalSnapshotLock.updateChangedFlags(changedFlags) or 1)
            else -> AuthUtils.AccountList(arg1 as ItemStyle, arg2 as List<Any?>, arg3 as List<Any?>, arg4 as AuthData, arg5 as CallbackLambda, (v1 as ComposerState), GlobalSnapshotLock.updateChangedFlags(changedFlags or 1))
        }
    }
}
