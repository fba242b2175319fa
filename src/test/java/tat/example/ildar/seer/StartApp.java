/*
 * Starts the stub server on AppTest's port and gives the Robolectric device what the app needs: a
 * device id and Picasso's provider. It then launches the chosen activity, lets it run for about
 * two seconds, and draws its window into a PNG. The server is stopped in the finally block even
 * when any step throws.
 */
package tat.example.ildar.seer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import server.StubServer;

/**
 * The app's start under Robolectric (the host here): runs the stub server, launches an activity
 * (Main_Activity, or the one named by -Dactivity=...), lets it load, and saves what it shows as a PNG
 * (-Dscreenshot=..., default target/screenshot.png). Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(AppTest.port());
        try {
            // The device id that the app sends as user_id (a real device has one; Robolectric's has none).
            android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication()
                    .getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "user1");
            // Picasso takes its context from this provider, which is set up by hand here so that
            // image loads can work.
            Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class,
                    "tat.example.ildar.seer.com.squareup.picasso");
            String name = System.getProperty("activity", "Main_Activity");
            // Short names get the package prefix, so "Main_Activity" becomes
            // "tat.example.ildar.seer.Main_Activity"; a name starting with "tat." is used as it
            // is, and asSubclass throws for a class that is not an Activity.
            Class<? extends Activity> type = Class.forName(name.startsWith("tat.") ? name
                    : "tat.example.ildar.seer." + name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type).setup().get();
            // Twenty rounds of a 100 ms sleep followed by a main-looper idle give background loads
            // about two seconds to post their results and have them run.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(100);
                Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            }
            View root = activity.getWindow().getDecorView();
            // At least 1 by 1, because createBitmap throws for a zero width or height, which a
            // window that was never laid out would give.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // PNG is lossless, so the quality argument of 100 has no effect.
            try (OutputStream out = new FileOutputStream(System.getProperty("screenshot", "target/screenshot.png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            server.stop();
        }
    }
}
