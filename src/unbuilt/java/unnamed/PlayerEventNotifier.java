/*
 * Replays one change from a captured PlaybackState to a listener. eventType picks which
 * PlayerListener callback fires and which state field that callback receives.
 */
package unnamed;

public final class PlayerEventNotifier implements ListenerEvent {

   public final int eventType;
   public final PlaybackState state;

   public PlayerEventNotifier(PlaybackState state, int eventType) {
      this.eventType = eventType;
      this.state = state;
   }

   @Override
   public final void invoke(Object listener) {
      int eventType = this.eventType;
      PlaybackState state = this.state;
      PlayerListener playerListener = (PlayerListener) listener;
      // Type 3 fires both onLoadingChanged and onIsLoadingChanged, and any type outside 0 to 7
      // falls to onPlaybackParametersChanged. The listener must be a PlayerListener, or the cast
      // fails.
      switch (eventType) {
      case 0:
         playerListener.onPlayerErrorChanged(state.playbackError);
         return;
      case 1:
         playerListener.onPlayerError(state.playbackError);
         return;
      case 2:
         // The tracks field is cast to TrackGroups, so it must hold that type.
         playerListener.onTracksChanged((TrackGroups) state.trackSelection.tracks);
         return;
      case 3:
         playerListener.onLoadingChanged(state.isLoading);
         playerListener.onIsLoadingChanged(state.isLoading);
         return;
      case 4:
         playerListener.onPlayerStateChanged(state.playWhenReady, state.playbackState);
         return;
      case 5:
         playerListener.onPlaybackStateChanged(state.playbackState);
         return;
      case 6:
         playerListener.onPlaybackSuppressionReasonChanged(state.suppressionReason);
         return;
      case 7:
         playerListener.onIsPlayingChanged(state.isPlaying());
         return;
      default:
         playerListener.onPlaybackParametersChanged(state.playbackParameters);
         return;
      }
   }
}
