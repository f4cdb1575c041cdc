/*
 * Answers seek queries in one of three ways chosen by the type field. Type 0 asks every track of a
 * SeekSegments delegate and keeps the earliest-positioned result. Type 1 looks the time up in a
 * TimeIndex seek table. Any other type, which the two duration-based constructors set to 2,
 * returns one fixed pair and reports itself as not seekable. The delegate must hold the class that
 * type expects, or the casts fail.
 */
package unnamed;

public class SeekableMap implements SeekMap  {
    public final Object delegate;
    public final long durationUs;
    public int type;




    public SeekableMap(long durationUs) {
        // Builds an unseekable map whose seek point sits at the stream start.
        this(durationUs, 0L);
    }

    public SeekableMap(Object delegate, long durationUs, int type){
        this.type = type;
        this.delegate = delegate;
        this.durationUs = durationUs;
    }

    public SeekableMap(long durationUs, long firstPosition) {
        type = 2;
        // A nonzero firstPosition gives a point at time 0 with that byte position.
        SeekPoint seekPoint = (firstPosition == 0L) ? SeekPoint.START : new SeekPoint(0L, firstPosition);
        delegate = new SeekPointPair(seekPoint, seekPoint);
        this.durationUs = durationUs;
    }

    @Override
    public final long getDurationUs() {
        // Type 1 reports the TimeIndex duration, not the durationUs field.
        return switch (type) {
            case 1 -> ((TimeIndex) delegate).getDurationUs();
            default -> durationUs;
        };
    }

    @Override
    public final SeekPointPair getSeekPoints(long timeUs) {
        return switch (type) {
            case 0 -> {
                // Picks the track whose first seek point lies earliest in the stream.
                SeekSegments seekSegmentedTracks = (SeekSegments) delegate;
                // Reads tracks[0] directly, so at least one track is required.
                SeekPointPair best = seekSegmentedTracks.tracks[0].getSeekPoints(timeUs);
                for (int i = 1; i < seekSegmentedTracks.tracks.length; i++) {
                    SeekPointPair a = seekSegmentedTracks.tracks[i].getSeekPoints(timeUs);
                    if (a.first.position  < best.first.position ) {
                        best = a;
                    }
                }
                yield best;
            }
            case 1 -> {
                TimeIndex timeIndex = (TimeIndex) delegate;

                GameUtils.checkNotNull(timeIndex.seekTable);


                long[] timesUs = (long[]) timeIndex.seekTable.payload;
                long[] offsets = (long[]) timeIndex.seekTable.extra;
                // Converts the time to a sample number clamped to [0, totalSamples - 1], then
                // finds the last table entry at or below it; for example, 44100 Hz and 500000 us
                // give sample 22050. The result is -1 when the target lies before the first entry,
                // and time and offset then fall back to 0.
                int targetTimeIndex = BinarySearchUtil.binarySearchFloor(timesUs, BinarySearchUtil.constrainValue((timeIndex.sampleRate * timeUs) / 1000000L, 0L, timeIndex.totalSamples - 1L), false);
                long firstTimeUs = targetTimeIndex == -1 ? 0 : timesUs[targetTimeIndex];
                long firstOffset = targetTimeIndex == -1 ? 0 : offsets[targetTimeIndex];
                long firstSeekTimeUs = (firstTimeUs * 1000000) / timeIndex.sampleRate;
                // In this case durationUs serves as the base added to each table offset.
                SeekPoint firstSeekPoint = new SeekPoint(firstSeekTimeUs, durationUs + firstOffset);
                SeekPointPair pointPair;
                // An exact hit or the last table entry needs no second seek point.
                if (firstSeekTimeUs == timeUs || targetTimeIndex == timesUs.length - 1) {
                    pointPair = new SeekPointPair(firstSeekPoint, firstSeekPoint);
                } else {
                    // The following table entry gives a second point, so the two points bracket
                    // the target.
                    int secondTimeIndex = targetTimeIndex + 1;
                    long secondTimeUs = timesUs[secondTimeIndex];
                    long secondOffset = offsets[secondTimeIndex];
                    SeekPoint secondSeekPoint = new SeekPoint((secondTimeUs * 1000000) / timeIndex.sampleRate, durationUs + secondOffset);
                    pointPair = new SeekPointPair(firstSeekPoint, secondSeekPoint);
                }
                yield pointPair;
            }
            // Returns the same fixed pair whatever timeUs is.
            default -> (SeekPointPair) delegate;
        };
    }



    @Override
    public final boolean isSeekable() {
        // Only types 0 and 1 report that seeking is supported.
        return switch (type) {
            case 0 -> true;
            case 1 -> true;
            default -> false;
        };
    }
}
