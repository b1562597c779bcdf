/*
 * Keeps the application context in a static field, sets up Hawk without encryption, then seeds
 * defaults from res/raw/settings.json. The "prefs" object of that file goes into AppPreferences
 * and its "hawk" object into Hawk. A key is written only when it is not stored yet, so values
 * saved earlier keep winning over the file on every start.
 */
package org.fennotix.movie.utils;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.NoEncryption;

import java.io.InputStreamReader;
import java.util.Map;

import org.fennotix.movie.R;

/**
 * The Application. Starts Hawk and fills in, from res/raw/settings.json, each setting that the
 * screens read and that is not stored yet.
 */
public class MyAppClass extends Application {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Hawk has to be built before loadSettings, which reads and writes it.
        Hawk.init(context).setEncryption(new NoEncryption()).build();
        loadSettings();
    }

    private void loadSettings() {
        JsonObject settings = new Gson().fromJson(
                new InputStreamReader(getResources().openRawResource(R.raw.settings)), JsonObject.class);
        AppPreferences prefs = new AppPreferences(this);
        for (Map.Entry<String, JsonElement> e : settings.getAsJsonObject("prefs").entrySet()) {
            if (prefs.contains(e.getKey())) continue;
            // A JSON number such as 5 is stored with putInt; any other primitive, such as "5" or
            // true, is stored as its string. A non-primitive value makes getAsJsonPrimitive throw.
            if (e.getValue().getAsJsonPrimitive().isNumber()) {
                prefs.putInt(e.getKey(), e.getValue().getAsInt());
            } else {
                prefs.putString(e.getKey(), e.getValue().getAsString());
            }
        }
        for (Map.Entry<String, JsonElement> e : settings.getAsJsonObject("hawk").entrySet()) {
            // Every Hawk default is stored as a string, numbers included.
            if (!Hawk.contains(e.getKey())) Hawk.put(e.getKey(), e.getValue().getAsString());
        }
    }
}
