package com.quavofen.www.narutowallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's start, with Robolectric as the host: it plays the launcher's part, starting the
 * launcher activity of the manifest, saves that screen to target/start-grid.png, taps the first
 * wallpaper, starts the ShowWall that the tap asked for and saves it to target/start-wallpaper.png.
 * Run by the README's start command, not by the test command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.quavofen.www.narutowallpaper");
        Activity wall = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        GridView grid = (GridView) wall.findViewById(R.id.wallgrid);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < grid.getChildCount(); i++) {
            NarutoWallTest.glideBitmap((ImageView) grid.getChildAt(i).findViewById(R.id.anyimage));
        }
        save(wall, "target/start-grid.png");

        grid.getChildAt(0).performClick();
        Intent tap = shadowOf(wall).getNextStartedActivity();
        Activity show = Robolectric.buildActivity(ShowWall.class, tap).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        save(show, "target/start-wallpaper.png");
    }

    private static void save(Activity activity, String path) throws IOException {
        View screen = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream(path)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + path);
    }
}
