/*
 * Delivers one stored player event to a listener. invoke casts its argument to PlayerListener and
 * reports, depending on eventType, either the player's current timeline or its playWhenReady
 * value, each with the stored arg.
 */
package unnamed;

public final class PlayerEventInvoker implements PlayerEventCallback {

    public final PlayerState player;
    public final int arg;
    public final int eventType;

    public PlayerEventInvoker(PlayerState player, int arg, int eventType) {
        this.eventType = eventType;
        this.player = player;
        this.arg = arg;
    }

    @Override // PlayerEventCallback
    public final void invoke(Object obj) {
        int i = this.eventType;
        PlayerListener playerListener = (PlayerListener) obj;
        // Only 0 selects the timeline; every other eventType falls through to playWhenReady.
        switch (i) {
            case 0:
                playerListener.onTimelineChanged(this.player.timeline, this.arg);
                return;
            default:
                playerListener.onPlayWhenReadyChanged(this.player.playWhenReady, this.arg);
                return;
        }
    }
}
