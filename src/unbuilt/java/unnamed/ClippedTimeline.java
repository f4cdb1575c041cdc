/*
 * Wraps a one-window timeline and exposes only the part of its window between a start and an end
 * position in microseconds. The constructor checks and clamps those bounds against the wrapped
 * window, then stores start, end, duration and the dynamic flag. getWindow and getPeriod fill the
 * caller's holder from the wrapped timeline and shift or replace its timing fields using those
 * stored values. Bounds that cannot be used raise IllegalClippingException with a reason code.
 */
package unnamed;

/**
 * A {@link Timeline} that wraps a single {@link Timeline} and clips its
 * window.
 */
public final class ClippedTimeline extends ForwardingTimeline {

    public final long startUs;
    public final long endUs;
    public final long durationUs;
    public final boolean isDynamic;

    public ClippedTimeline(Timeline timeline, long startPositionUs, long endPositionUs)
            throws IllegalClippingException {
        super(timeline);
        // Reason code 0: the wrapped timeline must have exactly one window.
        if (timeline.getWindowCount() != 1) {
            throw new IllegalClippingException(0);
        }
        WindowHolder window = timeline
                .getWindow(0, new WindowHolder(), 0);
        startPositionUs = Math.max(0, startPositionUs);
        // Reason code 1: a non-zero start needs a seekable window, unless the window is a
        // placeholder.
        if (!window.isPlaceholder && startPositionUs != 0 && !window.isSeekable) {
            throw new IllegalClippingException(1);
        }
        // Long.MIN_VALUE asks for the window's own duration as the end; any other value is floored
        // at 0.
        endPositionUs = endPositionUs == Long.MIN_VALUE ? window.durationUs
                : Math.max(0, endPositionUs);
        // With a window duration of 10_000_000, an end of 15_000_000 becomes 10_000_000, and a
        // start of 2_000_000 then gives durationUs 8_000_000. A start after the end is reason code
        // 2.
        if (window.durationUs != -9223372036854775807L) {
            endPositionUs = Math.min(endPositionUs, window.durationUs);
            if (startPositionUs > endPositionUs) {
                throw new IllegalClippingException(2);
            }
        }
        this.startUs = startPositionUs;
        this.endUs = endPositionUs;
        this.durationUs = endPositionUs == -9223372036854775807L ? -9223372036854775807L : (endPositionUs - startPositionUs);
        // Stays dynamic only when the wrapped window is dynamic and the clip runs to the window's
        // end.
        this.isDynamic = window.isDynamic && (endPositionUs == -9223372036854775807L
                || (window.durationUs != -9223372036854775807L && endPositionUs == window.durationUs));
    }

    @Override
    public final PeriodHolder getPeriod(
            int periodIndex, PeriodHolder period, boolean setIds) {
        timeline.getPeriod(/* periodIndex= */ 0, period, setIds);
        // Example: with start 2_000_000 and a period at 0 in the window, the period begins at
        // -2_000_000 and lasts 8_000_000 + 2_000_000 = 10_000_000.
        long positionInWindowUs = period.positionInWindowUs - startUs;
        long periodDurationUs = durationUs != -9223372036854775807L
                ? (durationUs - positionInWindowUs) : -9223372036854775807L;
        period.set(period.id, period.uid, /* windowIndex= */ 0, periodDurationUs,
                positionInWindowUs, AdPlaybackInfo.NONE, /* isPlaceholder= */ false);
        return period;
    }

    @Override
    public final WindowHolder getWindow(
            int windowIndex, WindowHolder window, long defaultPositionProjectionUs) {
        timeline.getWindow(/* windowIndex= */ 0, window, /* defaultPositionProjectionUs= */ 0);
        window.positionInFirstPeriodUs += startUs;
        window.durationUs = durationUs;
        window.isDynamic = isDynamic;
        if (window.defaultPositionUs != -9223372036854775807L) {
            // The default position is clamped into [startUs, endUs] and then made relative to
            // startUs; for example, 1_000_000 with a start of 2_000_000 becomes 0.
            window.defaultPositionUs = Math.max(window.defaultPositionUs, startUs);
            window.defaultPositionUs = endUs == -9223372036854775807L ? window.defaultPositionUs
                    : Math.min(window.defaultPositionUs, endUs);
            window.defaultPositionUs -= startUs;
        }
        // Both wall-clock start times move forward by the clipped start converted to milliseconds,
        // unless they hold the sentinel value.
        long startMs = BinarySearchUtil.usToMs(startUs);
        if (window.presentationStartTimeMs != -9223372036854775807L) {
            window.presentationStartTimeMs += startMs;
        }
        if (window.windowStartTimeMs != -9223372036854775807L) {
            window.windowStartTimeMs += startMs;
        }
        return window;
    }

}
