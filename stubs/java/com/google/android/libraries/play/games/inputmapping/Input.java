// Stand-in for the Play Games PC input SDK (com.google.android.libraries.play.games.inputmapping),
// which is not served: the members the input-map provider calls.
package com.google.android.libraries.play.games.inputmapping;

import android.content.Context;

public final class Input {
    private Input() {
    }

    public static InputMappingClient getInputMappingClient(Context context) {
        return new InputMappingClient();
    }
}
