/*
 * Produces a new mutable instance of whatever lite protobuf message type it is given.
 */
package unnamed;

import com.google.protobuf.GeneratedMessageLite;

public final class ProtoInstanceFactory implements MessageFactory {
    @Override
    public Object newInstance(Object obj) {
        // An argument that is not a GeneratedMessageLite fails the cast with ClassCastException.
        return ((GeneratedMessageLite) obj).newMutableInstance();
    }
}
