/*
 * Returns the dispatcher produced by DefaultComponents.create().
 */
package events.dispatch;

public abstract class EventComponents {
    public static final EventDispatcher createDispatcher()
    {
        return DefaultComponents.create();
    }
}
