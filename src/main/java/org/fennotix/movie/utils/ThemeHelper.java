package org.fennotix.movie.utils;

import android.app.Activity;

import org.fennotix.movie.R;

/**
 * Puts the app's dark theme on a screen before its views are made.
 */
public class ThemeHelper {
    public static void apply(Activity activity) {
        activity.setTheme(R.style.AppThemeDark);
    }
}
