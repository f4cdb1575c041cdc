// Stand-in for the Play Games PC input SDK (com.google.android.libraries.play.games.inputmapping),
// which is not served: the members the input-map provider calls.
package com.google.android.libraries.play.games.inputmapping.datamodel;

import java.util.List;

public class InputGroup {
    public final String groupLabel;
    public final List<InputAction> inputActions;

    private InputGroup(String groupLabel, List<InputAction> inputActions) {
        this.groupLabel = groupLabel;
        this.inputActions = inputActions;
    }

    public static InputGroup create(String groupLabel, List<InputAction> inputActions) {
        return new InputGroup(groupLabel, inputActions);
    }
}
