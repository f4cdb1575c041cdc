/*
 * Consumer whose behaviour is set by the kind code given at construction. Kind 0 hands the
 * consumed Surface to the AndroidVideoDecoder target, and any other kind adds the consumed item to
 * the ItemCollector target's list.
 */
package unnamed;

import android.view.Surface;

import com.discord.org.webrtc.AndroidVideoDecoder;

import java.util.function.Consumer;

public final class ConsumerAdapter implements Consumer {

    public final int kind;

    public final Object target;

    public ConsumerAdapter(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        int i = this.kind;
        Object target = this.target;
        switch (i) {
            case 0:
                AndroidVideoDecoder.a((AndroidVideoDecoder) target, (Surface) obj);
                return;
            default:
                ItemCollector collector = (ItemCollector) target;
                CollectedItem item = (CollectedItem) obj;
                // getClass throws on a null item, so nulls never reach the list.
                item.getClass();
                collector.items.add(item);
                return;
        }
    }
}
