package org.fennotix.movie;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.fennotix.movie.utils.AppPreferences;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stub.StubServer;

/**
 * Starts the stub server on a free port and points the app's SERVER_URL setting at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer stub;
    protected Context context;
    protected AppPreferences prefs;
    /** The details screen that openDetails opened last. */
    protected ActivityController<DetailsActivity> details;

    @Before
    public void startStub() throws Exception {
        stub = StubServer.start(0);
        context = RuntimeEnvironment.getApplication();
        prefs = new AppPreferences(context);
        prefs.putString("SERVER_URL", "http://127.0.0.1:" + stub.port() + "/");
        // A process has one Application; each test has its own, so the view models' factory that
        // keeps the first one is let go.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
    }

    @After
    public void stopStub() {
        stub.stop();
    }

    /** Runs the main looper until the condition holds, as answers from the server arrive. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("condition not reached");
    }

    protected void goOffline() {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Gives the user an active subscription on the stub server; no user of the data file has one. */
    protected void addActiveSubscription(String userId, String id, String plan) {
        JsonObject subscription = new JsonObject();
        subscription.addProperty("id", id);
        subscription.addProperty("user_id", userId);
        subscription.addProperty("plan_title", plan);
        subscription.addProperty("start_date", "1403/01/01");
        subscription.addProperty("end_date", "1403/02/01");
        subscription.addProperty("status", "active");
        stub.data.getAsJsonArray("subscriptions").add(subscription);
    }

    /** The data file's first user as the signed-in user. */
    protected void signIn() {
        prefs.putBoolean("LOGGED", true);
        prefs.putString("USER_COLUMN_USER_ID", "1");
        prefs.putString("USER_COLUMN_NAME", "کاربر نمونه");
    }

    /**
     * The details screen of a title, once its details have loaded and the loading cover has gone.
     * The details arrive after the screen's first layout, as over a real network.
     */
    protected DetailsActivity openDetails(String type, String id) throws InterruptedException {
        return openDetails(new Intent(context, DetailsActivity.class).putExtra("vType", type).putExtra("id", id));
    }

    protected DetailsActivity openDetails(Intent intent) throws InterruptedException {
        stub.latencyMillis = 60_000;
        details = Robolectric.buildActivity(DetailsActivity.class, intent).setup();
        stub.latencyMillis = 0;
        DetailsActivity activity = details.get();
        View cover = activity.findViewById(R.id.shimmerlayout);
        waitFor(() -> {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            return cover.getVisibility() == View.GONE;
        });
        return activity;
    }

    /** A pull-to-refresh gesture: the layout's listener runs as after a pull. */
    protected static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
