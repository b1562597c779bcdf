package org.fennotix.movie.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts for the screens. Success, error and info read the same; they name the caller's intent.
 */
public class ToastHelper {
    private final Context context;

    public ToastHelper(Context context) {
        this.context = context;
    }

    public void show(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void showSuccess(String message) {
        show(message);
    }

    public void showError(String message) {
        show(message);
    }

    public void showInfo(String message) {
        show(message);
    }
}
