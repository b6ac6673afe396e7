/*
 * Shows the three wallpaper drawables in a grid: onCreate inflates activity_naruto_wall, finds
 * wallgrid and gives it an ImageAdapter over the wallpapers array, so the array's order is the
 * cells' order.
 */
package com.quavofen.www.narutowallpaper;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;

public class NarutoWall extends AppCompatActivity {
    int[] wallpapers = {R.drawable.wall_one, R.drawable.wall_two, R.drawable.wall_three};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_naruto_wall);
        GridView wallGrid = findViewById(R.id.wallgrid);
        wallGrid.setAdapter(new ImageAdapter(this, wallpapers));
    }
}
