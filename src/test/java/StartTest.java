/*
 * Checks that launching through the start runner leaves that very activity, the same object rather
 * than an equal one, registered as Unity's current activity.
 */
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.StartRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherComesUpAsUnitysCurrentActivity() throws Exception {
        Activity launcher = new StartRunner().launcher();
        assertSame(launcher, UnityPlayer.currentActivity);
    }
}
