/*
 * Test hooks that write values straight into shared state, with no reply to Unity. SetCharacterID
 * replaces the current game character, SetMcc overrides the device MCC, and SetUserKey builds a
 * synthetic response JSON around the key and stores the parsed profile through JoypleData.
 */
package com.galvano.platform.unity.plugin;

import com.galvano.platform.account.model.JoypleProfile;
import com.galvano.platform.account.model.common.JoypleObject;
import com.galvano.platform.account.model.local.JoypleData;
import com.galvano.platform.common.JoypleGameInfoManager;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.common.utils.DeviceUtilsManager;
import com.galvano.platform.user.JoypleGameCharacter;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogFormatter;
import unnamed.LogTagFactory;

public class TestPlugin {

    private static final String TAG = LogTagFactory.create(TestPlugin.class);

    public static void SetCharacterID(String characterId) {
        JoypleLogger.l(LogFormatter.concat(new StringBuilder(), TAG, "SetCharacterID ( characterId : %s )"), characterId);

        // Only the id is meaningful; the other fields are empty strings and 0. Any character set
        // before is replaced.
        JoypleGameCharacter character = new JoypleGameCharacter(characterId, "", "", "", 0, "");
        JoypleGameInfoManager.GetInstance().setCurGameCharacterInfo(character);
    }

    public static void SetMcc(String mcc) {
        JoypleLogger.l(LogFormatter.concat(new StringBuilder(), TAG, "SetMcc ( mcc : %s )"), mcc);

        DeviceUtilsManager.GetInstance().mccCodeOverride = mcc;
    }

    public static void SetUserKey(String userkey) {
        JoypleLogger.l(LogFormatter.concat(new StringBuilder(), TAG, "SetUserKey ( userKey : %s )"), userkey);
        try {
            // userkey is inserted without quotes, so a key of 123 becomes the number 123 in the
            // parsed object. Text that does not parse raises JSONException, which is ignored, and
            // nothing is stored.
            String userKeyStr = "{\"status\":1,\"result\":{\"user_info\":{\"userkey\":"+ userkey +"}},\"error\":null}";
            JSONObject jsonObject = new JSONObject(userKeyStr);
            // The profile is the reply's inner object ("result"), as the profile request reads it.
            JoypleObject joypleObject = JoypleObject.Factory.create(jsonObject).getInnerObject(JoypleProfile.class);
            JoypleData.getInstance().castAndStoreJoypleObject(joypleObject);
        } catch (JSONException e) {
            // Nothing to do.
        }
    }
}
