/*
 * Callback contract that receives a helper, an action id and a result code, and returns a boolean.
 */
package unnamed;

public interface ActionHandler {
    boolean handleResult(ActionHelper helper, int actionId, int resultCode);
}
