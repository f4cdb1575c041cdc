/*
 * Creates a Request from text, an int type and a map of hints.
 */
package unnamed;

import java.util.EnumMap;

public interface RequestFactory
{
    Request createRequest(final String text, final int type, final EnumMap hints);
}
