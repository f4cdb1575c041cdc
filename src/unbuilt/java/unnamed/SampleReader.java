/*
 * Holds state shared by subclasses that read chunks and timestamps from a ParsableByteArray. The
 * abstract readChunk and readTimestamp do the parsing, while the fields track the state, offsets,
 * timestamps and a pending BillingHolder.
 */
package unnamed;

public abstract  class SampleReader {

    public final ScratchBuffer scratch = new ScratchBuffer();
    public TrackOutput source;
    public int state;
    public int pendingCount;

    public long nextTimestamp;
    public long startOffset;

    public long timestampUs;
    public boolean seekDone;
    public boolean released;

    public Seeker seeker;
    public ExtractorOutput output;

    public abstract boolean readChunk(ParsableByteArray data, long pesEndOffset, BillingHolder readOutput) throws ParserException;
    public abstract long readTimestamp(ParsableByteArray data);

    public BillingHolder pendingState = new BillingHolder(2, false);
    public long endOffset;

    public void setCurrentTime(long currentTime) {
        this.timestampUs = currentTime;
    }

    /**
     * true also replaces pendingState, zeroes endOffset and sets state to 0; false sets state to
     * 1. Both paths set startOffset to -1 and timestampUs to 0.
     */
    public void reset(boolean seekToAccessUnit) {
        if (seekToAccessUnit) {
            pendingState = new BillingHolder(2, false);
            endOffset = 0L;
            state = 0;
        } else {
            state = 1;
        }
        startOffset = -1L;
        timestampUs = 0L;
    }
}
