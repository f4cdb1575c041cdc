/*
 * Defines the closed set of events carried by the bus: an ActionEvent pairs an action name with a
 * Bundle payload and hand-writes equality, hashing and text over both.
 */
package app.events

import android.os.Bundle

sealed class AppEvent {
    class ActionEvent(val actionName:String,val bundle: Bundle = Bundle()) : AppEvent() {

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }

            if (other !is ActionEvent) {
                return false
            }

            if (actionName != other.actionName) {
                return false
            }

            // Bundle does not override equals, so two events match only when they share the same
            // Bundle instance.
            if (bundle != other.bundle) {
                return false
            }

            return true
        }

        override fun hashCode(): Int = actionName.hashCode() * 31 + bundle.hashCode()
        override fun toString(): String {
            return "Action(actionName=$actionName, bundle=$bundle)"
        }
    }
}
