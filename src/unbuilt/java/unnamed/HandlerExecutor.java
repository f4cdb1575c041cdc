/*
 * Executor that routes each command to a Handler or a Choreographer, depending on kind.
 */
package unnamed;

import android.os.Handler;
import android.view.Choreographer;

import java.util.concurrent.Executor;

public final class HandlerExecutor implements Executor {

    public final int kind;
    public final Object target;

    public HandlerExecutor(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void execute(Runnable command) {
        int kind = this.kind;
        Object obj = this.target;

        // Kinds 0 and 1 both post to a Handler. Any other value treats target as a Choreographer
        // and runs the command on the next frame, wrapped in a FrameRunnable.
        switch (kind) {
            case 1:
                ((Handler) obj).post(command);
                break;

            default:
                ((Choreographer) obj).postFrameCallback(new FrameRunnable(command, 1));
                break;

            case 0:
                ((Handler) obj).post(command);
                break;
        }
    }

}
