/*
 * Declares one handler that takes a menu item and returns a boolean.
 */
package unnamed;

public interface TouchEventHandler {
    boolean handleEvent(MenuItemImpl item);
}
