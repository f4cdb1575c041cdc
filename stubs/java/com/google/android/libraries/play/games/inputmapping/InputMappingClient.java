// Stand-in for the Play Games PC input SDK (com.google.android.libraries.play.games.inputmapping),
// which is not served: the members the input-map provider calls.
package com.google.android.libraries.play.games.inputmapping;

/** Keeps the game's provider; the PC host reads the map from it when its overlay opens. */
public class InputMappingClient {
    public static InputMappingProvider registered;

    public void registerInputMappingProvider(InputMappingProvider provider) {
        registered = provider;
    }

    public void unregisterInputMappingProvider(InputMappingProvider provider) {
        if (registered == provider) registered = null;
    }
}
