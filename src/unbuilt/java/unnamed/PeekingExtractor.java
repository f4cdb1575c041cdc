/*
 * sniff peeks headerLength bytes and compares an unsigned short read from them with signature.
 * init opens one track, gives it a format whose mime type is codecs with a 1 by 1 tile grid, ends
 * tracks, sets an unseekable map and enters state 1. read then passes the input to the track chunk
 * by chunk, adding each chunk's size to bytesWritten until the input ends, when it commits one
 * sample of that total size and moves to state 2, after which read returns -1. seek returns to
 * state 1 with a zero count.
 */
package unnamed;

/**
 * Extractor that checks a leading signature of the input and then writes the whole input as a
 * single sample to one track.
 */
public final class PeekingExtractor implements MediaExtractor {
    public final int signature;
    public final int headerLength;

    public final String codecs;

    /**
     * Running count of bytes passed to the track for the current sample; it becomes the sample
     * size at commit and is then reset to 0.
     */
    public int bytesWritten;

    /**
     * 0 before init, 1 while reading, 2 once the sample is committed; read calls AssertLogger.fail
     * in any state other than 1 or 2.
     */
    public int state;

    public ExtractorSink output;

    public SampleSink trackOutput;

    public PeekingExtractor(int signature, int headerLength, String codecs) {
        this.signature = signature;
        this.headerLength = headerLength;
        this.codecs = codecs;
    }

    @Override
    public final int read(PeekableInput input, SeekPositionHolder seekPosition) {
        switch (state) {
            case 1:
                SampleSink trackOutput = this.trackOutput;
                int bytesWritten = trackOutput.writeSampleData(input, 1024, true);
                // -1 marks the end of input: the whole input is committed as one sample at time 0
                // whose size is the running total.
                if (bytesWritten == -1) {
                    state = 2;
                    this.trackOutput.commitSample(
                            0L,
                            1,
                            this.bytesWritten,
                            0,
                            null);
                    this.bytesWritten = 0;
                } else {
                    this.bytesWritten += bytesWritten;
                }
                // Each chunk returns 0; only state 2 returns -1.
                return 0;
            case 2:
                return -1;
            default:
                AssertLogger.fail();
                return 0;
        }
    }

    @Override
    public final boolean sniff(PeekableInput input) {
        // Both values must be set, that is not -1, before sniffing.
        Checks.checkState(signature != -1 && headerLength != -1);
        ByteScratch scratch = new ByteScratch(headerLength);
        ((BufferedExtractorInput) input).peekFully(scratch.data, 0, headerLength, false);
        // Only the first two peeked bytes take part in the comparison, even though headerLength
        // bytes are peeked.
        return scratch.readUnsignedShort() == signature;
    }

    @Override
    public final void init(ExtractorSink output) {
        this.output = output;
        this.trackOutput =
                output.track(1024, 4);
        FormatBuilder formatBuilder =
                new FormatBuilder();
        formatBuilder.mimeType = codecs;
        formatBuilder.tileCountHorizontal = 1;
        formatBuilder.tileCountVertical = 1;
        trackOutput.setFormat(new androidx.media3.common.b(formatBuilder));
        this.output.endTracks();
        this.output.setSeekMap(new UnseekableMap());

        state = 1;
    }

    @Override
    public final void seek(long position, long timeUs) {
        // A seek to a nonzero position is ignored outside state 1, so a committed sample is not
        // read again; a seek to 0, or any seek while in state 1, restarts with a zero count.
        if (position != 0L && state != 1) {
            return;
        }
        state = 1;
        bytesWritten = 0;
    }

    @Override
    public final void release() {}
}
