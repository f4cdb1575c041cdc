/*
 * A one-method contract: implementers return a CloseableRegistry from getViewModelStore.
 */
package unnamed;

public interface ViewModelStoreOwner {
    CloseableRegistry getViewModelStore();
}
