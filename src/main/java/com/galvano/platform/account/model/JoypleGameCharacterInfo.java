package com.galvano.platform.account.model;

import com.galvano.platform.account.model.annotation.PropertyName;
import com.galvano.platform.account.model.common.JoypleObject;

/**
 * A game character as the server stores it (same keys as the character update).
 */
public interface JoypleGameCharacterInfo extends JoypleObject {
    @PropertyName("character_id")
    String getCharacterId();

    @PropertyName("server_id")
    String getServerId();

    @PropertyName("name")
    String getName();

    @PropertyName("job")
    String getJob();

    @PropertyName("level")
    int getLevel();

    @PropertyName("world_id")
    String getWorldId();

    @PropertyName("extra_info")
    String getExtraInfo();
}
