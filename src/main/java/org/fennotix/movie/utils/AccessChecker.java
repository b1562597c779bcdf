package org.fennotix.movie.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.fennotix.movie.SubscriptionActivity;
import org.fennotix.movie.network.RetrofitClient;
import org.fennotix.movie.network.apis.SubscriptionApi;
import org.fennotix.movie.network.model.Subscription;
import org.fennotix.movie.network.model.SubscriptionHistory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The subscription check. check asks the content server for the signed-in user's subscriptions and
 * stores SUBS_COLUMN_STATUS ("active" while one is active) and SUBS_COLUMN_PACKAGE_TITLE ("Free"
 * when none is); the questions answer from what it stored.
 */
public class AccessChecker {
    public static void check(Context context) {
        AppPreferences prefs = new AppPreferences(context.getApplicationContext());
        String userId = prefs.getString("USER_COLUMN_USER_ID");
        if (userId == null) {
            return;
        }
        RetrofitClient.getRetrofitInstance().create(SubscriptionApi.class)
                .getSubscriptionHistory("YOUR_API_KEY", userId)
                .enqueue(new Callback<SubscriptionHistory>() {
                    @Override
                    public void onResponse(Call<SubscriptionHistory> call, Response<SubscriptionHistory> response) {
                        if (response.code() != 200 || response.body() == null) {
                            return;
                        }
                        List<Subscription> active = response.body().getActiveSubscription();
                        prefs.putString("SUBS_COLUMN_STATUS", active.isEmpty() ? "inactive" : "active");
                        prefs.putString("SUBS_COLUMN_PACKAGE_TITLE", active.isEmpty() ? "Free" : active.get(0).getPlanTitle());
                    }

                    @Override
                    public void onFailure(Call<SubscriptionHistory> call, Throwable t) {
                        // What was stored last stays in force.
                    }
                });
    }

    public static boolean isAllowed(Context context) {
        return "active".equals(new AppPreferences(context).getString("SUBS_COLUMN_STATUS"));
    }

    /** Signed in and allowed. */
    public static boolean hasAccess(Context context) {
        return new AppPreferences(context).getBoolean("LOGGED") && isAllowed(context);
    }

    /** Tells the user a subscription is needed and opens the subscription screen. */
    public static void handleNotAllowed(Activity activity) {
        new ToastHelper(activity).showError("این قابلیت نیازمند خرید اشتراک است.");
        activity.startActivity(new Intent(activity, SubscriptionActivity.class));
    }

    public static void requestAccess(Activity activity) {
        handleNotAllowed(activity);
    }
}
