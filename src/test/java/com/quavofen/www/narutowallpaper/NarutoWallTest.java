/*
 * Robolectric tests of NarutoWall with native graphics. Starting it must fill wallgrid with three
 * cells whose Glide-loaded bitmaps carry the three COLOURS in order. Tapping the second cell must
 * start ShowWall with wall_two in a "BlurWall" bundle, and ShowWall must then show that image.
 * ShowWallTest and StartExample reuse glideBitmap and COLOURS.
 */
package com.quavofen.www.narutowallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NarutoWallTest {
    /**
     * Colour that wall_one, wall_two and wall_three must have at the pixels the tests read, in
     * that order; ShowWallTest takes wall_one's orange from index 0.
     */
    static final int[] COLOURS = {Color.rgb(230, 120, 20), Color.rgb(40, 160, 60), Color.rgb(40, 80, 200)};

    /** Idles the main looper until Glide has put a bitmap into the view, for at most ten seconds. */
    static Bitmap glideBitmap(ImageView view) throws InterruptedException {
        // Glide posts its result to the main looper, which Robolectric runs only when idled, while
        // the sleep leaves time for the load off the main thread.
        for (int i = 0; i < 200 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Checked after the loop so a timeout fails with this message rather than a
        // ClassCastException on the cast below.
        assertTrue("Glide loaded no bitmap", view.getDrawable() instanceof BitmapDrawable);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void startShowsEveryWallpaperInTheGridThroughGlide() throws InterruptedException {
        NarutoWall wall = Robolectric.buildActivity(NarutoWall.class).setup().get();
        GridView grid = (GridView) wall.findViewById(R.id.wallgrid);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < 3; i++) {
            Bitmap cell = glideBitmap((ImageView) grid.getChildAt(i).findViewById(R.id.anyimage));
            assertEquals(COLOURS[i], cell.getPixel(cell.getWidth() / 2, cell.getHeight() / 2));
        }
    }

    @Test
    public void tappingAWallpaperOpensItOnShowWall() {
        NarutoWall wall = Robolectric.buildActivity(NarutoWall.class).setup().get();
        GridView grid = (GridView) wall.findViewById(R.id.wallgrid);
        shadowOf(Looper.getMainLooper()).idle();

        // performClick fires the cell view's own click listener, not the GridView's item click
        // listener.
        grid.getChildAt(1).performClick();
        Intent opened = shadowOf(wall).getNextStartedActivity();
        assertEquals(ShowWall.class.getName(), opened.getComponent().getClassName());
        assertEquals(R.drawable.wall_two, opened.getBundleExtra("BlurWall").getInt("BlurWall"));

        ShowWall show = Robolectric.buildActivity(ShowWall.class, opened).setup().get();
        ImageView shown = (ImageView) show.findViewById(R.id.blurimage);
        // No wait for Glide here, so the image must already be in place once setup() returns.
        assertEquals(COLOURS[1], ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(5, 5));
    }
}
