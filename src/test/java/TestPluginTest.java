/*
 * Checks that the test plugin's setters reach the SDK: after MsgArea.start, a character id, an MCC
 * and a user key are each set and read back at once from the manager or profile that holds them,
 * so a failure points at one override.
 */
import static org.junit.Assert.assertEquals;

import com.galvano.platform.account.net.Profile;
import com.galvano.platform.common.JoypleGameInfoManager;
import com.galvano.platform.common.utils.DeviceUtilsManager;
import com.galvano.platform.unity.plugin.TestPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestPluginTest {

    @Test
    public void qaOverridesReachTheSdk() throws Exception {
        MsgArea.start();
        TestPlugin.SetCharacterID("knight-9");
        assertEquals("knight-9", JoypleGameInfoManager.GetInstance().getCurGameCharacterInfo().getCharacterId());
        TestPlugin.SetMcc("450");
        assertEquals("450", DeviceUtilsManager.GetInstance().getMcc());
        TestPlugin.SetUserKey("123456");
        assertEquals("123456", Profile.getLoginUserKey());
    }
}
