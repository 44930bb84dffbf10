/*
 * Runner of the README's start command (mvn -B -Pexample test): starts the stand-in ad server
 * (stubs/server), then runs the example host Activity under Robolectric twice, first with a wrong
 * media secret (it prints onInitialized(false)), then with its manifest keys, and waits until it
 * has printed the unit status of both units.
 */
package host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import adserver.AdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void run() throws Exception {
        AdServer.start();
        Intent wrongSecret = new Intent(RuntimeEnvironment.getApplication(), HostActivity.class)
                .putExtra("media_id", "1001").putExtra("media_secret", "not-the-secret");
        Robolectric.buildActivity(HostActivity.class, wrongSecret).setup();
        waitFor("onInitialized(false)", 1);
        Robolectric.buildActivity(HostActivity.class).setup();
        waitFor("getUnitStatus(", HostActivity.UNITS.length);
        assertTrue(HostActivity.PRINTED.contains("onInitialized(true)"));
    }

    private static void waitFor(String start, int count) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (HostActivity.PRINTED.stream().filter(line -> line.startsWith(start)).count() >= count) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no \"" + start + "\" printed: " + HostActivity.PRINTED);
    }
}
