/*
 * Screen that only inflates activity_interest, with no state, handlers or result of its own.
 */
package com.quavofen.www.narutowallpaper;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Interest extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest);
    }
}
