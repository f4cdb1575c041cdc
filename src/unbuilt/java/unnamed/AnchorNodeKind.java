/*
 * Node kind whose slot 0 is named "anchor"; when attached, it adds one builder node created for
 * the AnchorNode found in child 0.
 */
package unnamed;

public final class AnchorNodeKind extends NodeKind {

    public static final AnchorNodeKind INSTANCE = new AnchorNodeKind(0, 1, 1);

    public AnchorNodeKind(int i, int i1, int i2) {
        super(i, i1, i2);
    }

    @Override
    public final String getName(int i) {
        if (i == 0) {
            return "anchor";
        } else {
            return super.getName(i);
        }
    }

    @Override
    public final void attach(NodeList nodelist, NodeScope nodescope, NodeBuilder nodebuilder, NodeContext nodecontext) {
        AnchorNode anchor = (AnchorNode) nodelist.getChild(0);
        // Throws NullPointerException here if child 0 is null, before anything is added to the
        // builder.
        anchor.getClass();
        nodebuilder.add(nodebuilder.createFor(anchor));
    }
}
