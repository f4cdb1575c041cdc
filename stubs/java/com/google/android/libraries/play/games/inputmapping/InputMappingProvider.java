// Stand-in for the Play Games PC input SDK (com.google.android.libraries.play.games.inputmapping),
// which is not served: the members the input-map provider calls.
package com.google.android.libraries.play.games.inputmapping;

import com.google.android.libraries.play.games.inputmapping.datamodel.InputMap;

public abstract class InputMappingProvider {
    public abstract InputMap onProvideInputMap();
}
