package com.galvano.platform.account.model;

import com.galvano.platform.account.model.annotation.PropertyName;
import com.galvano.platform.account.model.common.JoypleObject;

import java.util.List;

/**
 * A game the user plays, with its registered characters.
 */
public interface JoypleGame extends JoypleObject {
    @PropertyName("game_code")
    int getGameCode();

    @PropertyName("characters")
    List<JoypleGameCharacterInfo> getGameCharacterInfos();
}
