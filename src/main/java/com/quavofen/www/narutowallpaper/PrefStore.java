/*
 * Wraps one private SharedPreferences file, named by the constructor key, that holds int values;
 * getValue returns 0 for a key never set, and setValue writes synchronously through commit.
 */
package com.quavofen.www.narutowallpaper;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefStore {
    SharedPreferences prefs;

    SharedPreferences.Editor editor;


    public PrefStore(String key,Context context)
    {
        prefs=context.getSharedPreferences(key,Context.MODE_PRIVATE);
    }
    public void setValue(String key,int value)
    {
        editor=prefs.edit();
        editor.putInt(key,value);
        editor.commit();
    }
    public int getValue(String key)
    {

        return prefs.getInt(key,0);

    }
}
