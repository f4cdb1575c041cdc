/*
 * Request object with two shapes, chosen by its constructor. Built from a MetadataNode, source and
 * extras both hold that node. Built from a String, extras and attributes are fresh hash maps, and
 * codePoint and flags start at 1. Each method casts these fields, so it only works on the matching
 * shape.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public final class ClientRequest {
    public final Object source;


    public int mode = 1;

    public Object extras;

    public int flags;

    public Object attributes;

    public int codePoint;

    public void setGameUserInfo(String gameUserInfo) {
        ((HashMap) extras).put("Game-User-Info", gameUserInfo);
    }

    public void putAttribute(Object value, String key) {
        ((Map) attributes).put(key, value);
    }

    /**
     * Casts source to MetadataNode, so it is only usable on requests built from a node. Otherwise
     * the cast throws ClassCastException.
     */
    public void reset() {
        mode = 1;
        extras = (MetadataNode) source;
        flags = 0;
    }

    public ClientRequest(MetadataNode node) {
        source = node;
        extras = node;
    }

    public ClientRequest(String str) {
        codePoint = 1;
        flags = 1;
        attributes = new HashMap<String, Object>();
        extras = new HashMap<String, String>();
        source = str;
    }

    /**
     * First checks the node's item: a nonzero short at position 6 gives an offset, and a nonzero
     * byte at offset plus the item's index means true. Otherwise the answer depends only on
     * whether codePoint is 65039.
     */
    public boolean isEmojiPresentation() {
        TaggedViewIterator item = ((MetadataNode) extras).data.getItem();
        int offset = item.getShortAt(6);
        if (offset != 0) {
            ByteBuffer byteBuffer = (ByteBuffer) item.holder;
            int i = offset + item.index;
            if (byteBuffer.get(i) != 0) {
                return true;
            }
        }
        return codePoint == 65039;
    }
}
