/*
 * Checks JoypleProxyActivity.RunJoypleActivity: the game starts the proxy, the proxy starts the
 * given intent for a result, and the result reaches the listener as the proxy finishes.
 * Robolectric only records started activities, so each test builds the proxy from the intent the
 * game recorded. The second test covers an intent that no activity takes.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galvano.platform.common.core.JoypleProxyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ProxyActivityTest {

    @Test
    public void resultOfTheStartedActivityReachesTheListenerAndTheProxyCloses() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The listener lambda can only write through an effectively final reference, so the codes
        // land in this array.
        int[] got = new int[2];
        JoypleProxyActivity.RunJoypleActivity(game, new Intent(Intent.ACTION_VIEW),
                (requestCode, resultCode, data) -> { got[0] = requestCode; got[1] = resultCode; });

        Intent proxyIntent = shadowOf(game).getNextStartedActivity();
        JoypleProxyActivity proxy = Robolectric.buildActivity(JoypleProxyActivity.class, proxyIntent).setup().get();
        // The request code the proxy chose is read here and must equal the one handed to the
        // listener.
        ShadowActivity.IntentForResult started = shadowOf(proxy).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_VIEW, started.intent.getAction());

        shadowOf(proxy).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(started.requestCode, got[0]);
        assertEquals(Activity.RESULT_OK, got[1]);
        assertTrue(proxy.isFinishing());
    }

    @Test
    public void anIntentNoActivityTakesIsReportedCancelledAndTheProxyCloses() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // With activity checking on, starting an intent that nothing resolves throws, and the
        // proxy reports that as RESULT_CANCELED.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The result slot starts at 99, so the check below proves the listener really wrote
        // RESULT_CANCELED (0).
        int[] got = {0, 99};
        JoypleProxyActivity.RunJoypleActivity(game, new Intent("com.example.NO_SUCH_ACTION"),
                (requestCode, resultCode, data) -> { got[0] = requestCode; got[1] = resultCode; });

        Intent proxyIntent = shadowOf(game).getNextStartedActivity();
        JoypleProxyActivity proxy = Robolectric.buildActivity(JoypleProxyActivity.class, proxyIntent).setup().get();
        assertEquals(Activity.RESULT_CANCELED, got[1]);
        assertTrue(proxy.isFinishing());
    }
}
