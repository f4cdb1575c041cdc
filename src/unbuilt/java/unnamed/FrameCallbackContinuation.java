/*
 * Choreographer frame callback that bridges a frame to a suspended continuation. When the frame
 * arrives, doFrame passes the frame time to onFrame. It then resumes the continuation with the
 * value returned. If onFrame throws, it resumes with a ResultFailure that wraps the throwable. The
 * continuation is resumed exactly once per doFrame, on either path.
 */
package unnamed;

import android.view.Choreographer;

import kotlin.jvm.functions.Function1;

public final class FrameCallbackContinuation implements Choreographer.FrameCallback {
    public final int kind;
    public final ResumableContinuation continuation;
    public final Function1 onFrame;

    /**
     * Sets kind 0; the other constructor sets kind 1, and doFrame chooses its branch by this
     * value.
     */
    public FrameCallbackContinuation(ResumableContinuation continuation, ChoreographerFrameClock clock, Function1 onFrame) {
        this.kind = 0;
        this.continuation = continuation;
        this.onFrame = onFrame;
    }

    public FrameCallbackContinuation(ResumableContinuation continuation, Function1 onFrame) {
        this.kind = 1;
        this.continuation = continuation;
        this.onFrame = onFrame;
    }

    @Override
    public final void doFrame(long j) {
        int i = this.kind;
        Function1 function1 = this.onFrame;
        ResumableContinuation cancellableContinuation = this.continuation;
        switch (i) {
            case 0: {
                Object invokeSuspend;
                // Catching Throwable keeps an exception in onFrame from escaping into the
                // Choreographer. The error reaches the continuation as a failure value instead.
                try {
                    CoroutineFlag Companion = ResultBox.Companion;
                    invokeSuspend = function1.invoke(j);
                } catch (Throwable th) {
                    CoroutineFlag Companion2 = ResultBox.Companion;
                    invokeSuspend = new ResultFailure(th);
                }
                cancellableContinuation.resumeWith(invokeSuspend);
                return;
            }
            default: {
                CoroutineMarker marker = CoroutineMarker.INSTANCE;
                Object invokeSuspend;
                try {
                    CoroutineFlag Companion = ResultBox.Companion;
                    invokeSuspend = function1.invoke(j);
                } catch (Throwable th) {
                    CoroutineFlag Companion2 = ResultBox.Companion;
                    invokeSuspend = new ResultFailure(th);
                }
                cancellableContinuation.resumeWith(invokeSuspend);
                return;
            }
        }
    }
}
