/*
 * Chooses between a renderer-supplied clock and a free-running standalone clock for playback
 * position and playback parameters.
 */
package unnamed;

public final class MediaClockRouter implements PlaybackClock {

    public PlaybackClock rendererClock;

    public ClockRenderer selectedRenderer;
    public final FreeRunningClock standaloneClock;
    public boolean unusedFlag;
    public boolean useStandaloneClock;

    public final ClockListener allocator;


    public MediaClockRouter(ClockListener allocator, TimeSource clock)
    {
        this.allocator = allocator;
        standaloneClock = new FreeRunningClock(clock);
        // Position comes from the standalone clock until this flag is cleared.
        this.useStandaloneClock = true;
    }


    @Override
    public final void setPlaybackParameters(PlaybackSettings params) {
        PlaybackSettings use = params;
        PlaybackClock rc = rendererClock;

        if (rc != null) {
            rendererClock.setPlaybackParameters(params);
            // The parameters read back from the renderer clock, not the requested ones, go to the
            // standalone clock so that both report the same values.
            use = rendererClock.getPlaybackParameters();
        }

        standaloneClock.setPlaybackParameters(use);
    }


    @Override
    public final PlaybackSettings getPlaybackParameters() {
        PlaybackClock rc = rendererClock;

        if (rc != null) {
            return rc.getPlaybackParameters();
        }

        return standaloneClock.playbackParameters;
    }


    @Override
    public final long getPositionUs() {

        if (useStandaloneClock) {
            return standaloneClock.getPositionUs();
        }

        PlaybackClock pc = rendererClock;
        // Once the flag is false, rendererClock must be set; a null clock throws
        // NullPointerException here.
        pc.getClass();

        return pc.getPositionUs();
    }
}
