/*
 * Immutable holder for one UnityPlayer reference, set once by its constructor.
 */
package unnamed;

import com.unity3d.player.UnityPlayer;

public final class UnityPlayerHolder {

    public final UnityPlayer unityPlayer;

    public UnityPlayerHolder(UnityPlayer unityPlayer) {
        this.unityPlayer = unityPlayer;
    }
}
