/*
 * Resume frame for ArchiveWriter.write that keeps two archive sources and an output buffer across
 * suspensions. invokeSuspend stores the result, flags re-entry in the label's high bit and calls
 * write again with this frame.
 */
package unnamed;

public final class SuspendStateMachine extends ContinuationFrame {
    public ArchiveSource L$0;
    public ArchiveSource L$1;
    public BufferedOutput L$2;
    public Object result;
    public int label;
    public final ArchiveWriter this$0;

    public SuspendStateMachine(ArchiveWriter writer, ContinuationFrame completion) {
        super(completion);
        this.this$0 = writer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.write(null, this);
    }
}
