/*
 * NodeLink subclass whose only added behavior is printing as "<Head>".
 */
package unnamed;

public final class HeadMarker extends NodeLink {

    @Override
    public final String toString() {
        return "<Head>";
    }
}
