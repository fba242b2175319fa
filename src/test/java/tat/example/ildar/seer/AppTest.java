/*
 * Base class for the Robolectric tests. Before each test it starts a StubServer on the port taken
 * from the app's server_url string, sets the secure ANDROID_ID to USER and registers Picasso's
 * content provider. After each test it stops the server. Subclasses drive screens and then rely on
 * waitFor, idle and latestDialog, because server replies come back on OkHttp threads. Work those
 * replies post only reaches the UI once the main looper's queued tasks are run.
 */
package tat.example.ildar.seer;

import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.squareup.picasso.PicassoProvider;

import java.util.function.BooleanSupplier;

import server.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: the stub server on the port of the server_url setting, and a device id. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String USER = "user1";
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(port());
        // Screens that read ANDROID_ID as the user id start every test as USER; tests that need
        // another user change this setting themselves.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, USER);
        // Installed with the app on a device; Robolectric leaves the manifest's providers to the test.
        Robolectric.setupContentProvider(PicassoProvider.class, "tat.example.ildar.seer.com.squareup.picasso");
    }

    /** The port of the server_url setting, which the app's requests go to. */
    public static int port() {
        // Uri.getPort gives -1 when server_url carries no explicit port, so the setting must name
        // one for the stub server to bind where requests go.
        return android.net.Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (requests go to the server on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds with a 10 ms sleep bound the wait to about 5 s. Each round first runs
        // the queued main-looper tasks, so callbacks posted from network threads can change what
        // the condition reads.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        // One last check after the final sleep fails the test with this message if the condition
        // still does not hold.
        assertTrue("condition not met in 5 s", condition.getAsBoolean());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
