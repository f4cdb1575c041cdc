/*
 * A shared no-op handle: dispose does nothing, getParent returns null and onCancel always returns
 * false.
 */
package unnamed;

public final class NonDisposableHandle implements DisposableHandleApi, ChildJobHandle {

    public static final NonDisposableHandle INSTANCE = new NonDisposableHandle();

    @Override
    public final boolean onCancel(Throwable th) {
        return false;
    }

    @Override
    public final void dispose() {
    }

    @Override
    public final CoroutineJob getParent() {
        return null;
    }

    @Override
    public final String toString() {
		return "NonDisposableHandle";
  }


}
