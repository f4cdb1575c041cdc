/*
 * Draws by calling onDraw with the draw context first, then drawing the node's own content after
 * it.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class CallbackNode extends NodeLink implements DrawNode {
    public Function1 onDraw;

    @Override
    public final void draw(DrawContext context) {
        onDraw.invoke(context);
        context.drawContent();
    }
}
