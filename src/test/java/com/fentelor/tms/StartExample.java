package com.fentelor.tms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentelor.tms.server.TmsServer;
import com.fentelor.tms.url.BaseApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's start example, not part of the test suite: runs the app in Robolectric, its host
 * here. It starts the TMS server's stand-in on a free loopback port, points BaseApi.HOST at it,
 * starts the manifest's launcher activity as Android would, prints the texts on the screen and
 * saves the screen as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {

    @Test
    public void start() throws Exception {
        TmsServer server = TmsServer.start();
        // Set before the activity starts, so every request it makes goes to the local server.
        BaseApi.HOST = server.url();
        Context app = RuntimeEnvironment.getApplication();
        // Read from the manifest rather than named in code, so the example follows whichever
        // activity is the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume and makes its window
        // visible.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs the main looper's pending work, such as fragment commits, before the screen is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        System.out.println("Started " + launcher.getName() + " (server at " + server.url() + ")");
        printTexts(screen);
        // The decor view only has a size after setup() laid it out; a zero width would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target folder must exist, because FileOutputStream does not create it.
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as target/start.png");
        server.stop();
    }

    private static void printTexts(View view) {
        // Hidden branches are skipped whole, so texts inside gone or invisible layouts are not
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
