/*
 * A single Robolectric test that starts Backend on fixed ports 8090 and 8091, goes from
 * SplashActivity through its experience button into MainActivity, and after each step draws the
 * window's decor view into a bitmap saved as PNG. The backend is stopped in finally, so a failing
 * step still frees the ports. Native graphics mode and the 360×640 dp xhdpi qualifiers make the
 * drawing real pixels at a fixed 720×1280 size.
 */
package com.lantelio.tanzl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lantelio.tanzl.activity.MainActivity;
import com.lantelio.tanzl.activity.SplashActivity;
import com.lantelio.tanzl.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric hosts the app in place of a device. It launches the manifest's launcher
 * activity with ApplyApplication and the backend stand-in running on the ports ServerConfig starts
 * out with, and saves what the screen shows under target/screens/.
 * Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start(8090, 8091);
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Runs whatever the activity posted to the main thread, so the snapshot shows its
            // settled state.
            ShadowLooper.idleMainLooper();
            save(splash, "1-splash.png");

            splash.findViewById(R.id.splash_experience_tv).performClick();
            // Robolectric records the started intent instead of starting the activity.
            // MainActivity is then built by hand from that intent, so it sees the same extras.
            Intent next = shadowOf(splash).getNextStartedActivity();
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            ShadowLooper.idleMainLooper();
            save(main, "2-login.png");
        } finally {
            backend.stop();
        }
    }

    static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Sized from the laid-out decor view, which must already be measured; a zero width or
        // height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The result is not checked: an existing directory is fine, and a real failure shows up
        // when the stream opens.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + new File(dir, name).getAbsolutePath());
    }
}
