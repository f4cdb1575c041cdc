/*
 * A three-argument function reference that starts a drag-and-drop from the AndroidComposeView held
 * as its receiver. With null transfer data, it unpacks the size and builds DensityValues from the
 * display density and the configuration font scale. It wraps these, together with the decoration
 * function, in a DragShadowBuilder and hands that to DragAndDropHelper with null as the second
 * argument. Any non-null transfer data goes to InlineErrors.unsupported, and then null is
 * returned.
 */
package unnamed;

import android.content.res.Resources;
import android.view.View;

import androidx.compose.ui.platform.AndroidComposeView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class AndroidComposeViewFontScale extends FunctionReference implements Function3 {

	public AndroidComposeViewFontScale(int arity, int flags, Class owner, Object receiver, String name, String signature) {
		super(arity, flags, owner, receiver, name, signature);
	}

	@Override
	public final Object invoke(Object transferData, Object size, Object drawDecoration) {
		if (transferData == null) {
			long packedSize = ((PackedSize) size).packedValue;
			Function1 decoration = (Function1) drawDecoration;
			View view = (AndroidComposeView) this.receiver;
			Class composeViewClass = AndroidComposeView.v0;
			Resources resources = view.getContext().getResources();
			DensityValues density = new DensityValues(resources.getDisplayMetrics().density, resources.getConfiguration().fontScale);
			DragShadowBuilder content = new DragShadowBuilder(density, packedSize, decoration);
			return DragAndDropHelper.INSTANCE.startDragAndDrop(view, null, content);
		} else {
			InlineErrors.unsupported();
			return null;
		}
	}

}
