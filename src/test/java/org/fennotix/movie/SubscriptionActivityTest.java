/*
 * Covers SubscriptionActivity against the stub server. A local signIn writes the login fields
 * straight into prefs; the screen then loads the user's active and past subscriptions into two
 * lists, and cancelling an active one moves it to the past list and refreshes the stored status.
 * Other tests cover the empty state with its renew link and back navigation, the offline layout,
 * and AccessChecker granting access and sending a not-allowed user to this screen.
 */
package org.fennotix.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;

import org.fennotix.movie.utils.AccessChecker;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SubscriptionActivityTest extends AppTestBase {

    /**
     * Stores the login fields directly, with no server call, under the given user id and with the
     * Free package title.
     */
    private void signIn(String userId) {
        prefs.putBoolean("LOGGED", true);
        prefs.putString("USER_COLUMN_USER_ID", userId);
        prefs.putString("USER_COLUMN_NAME", "کاربر نمونه");
        prefs.putString("SUBS_COLUMN_PACKAGE_TITLE", "Free");
    }

    private static int rows(SubscriptionActivity activity, int list) {
        RecyclerView view = activity.findViewById(list);
        // A list has no adapter until its data arrives, so a missing adapter counts as zero rows.
        return view.getAdapter() == null ? 0 : view.getAdapter().getItemCount();
    }

    private static String text(SubscriptionActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void thePlanAndBothListsShowAndACancelledSubscriptionMovesToThePast() throws Exception {
        signIn("1");
        addActiveSubscription("1", "9", "اشتراک ویژه");
        ActivityController<SubscriptionActivity> controller = Robolectric.buildActivity(SubscriptionActivity.class).setup();
        SubscriptionActivity activity = controller.get();
        assertEquals("کاربر نمونه", text(activity, R.id.active_user_name));
        assertEquals("بدون اشتراک", text(activity, R.id.active_active_plan));
        // User 1 ends up with one active and two past subscriptions.
        waitFor(() -> rows(activity, R.id.inactive_sub_rv_active) == 1 && rows(activity, R.id.inactive_sub_rv) == 2);

        RecyclerView active = activity.findViewById(R.id.inactive_sub_rv_active);
        // Laid out by hand so the first row's view exists and its cancel button can be clicked.
        active.measure(0, 0);
        active.layout(0, 0, 1000, 1000);
        active.getChildAt(0).findViewById(R.id.cancel_bt).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "اشتراک با موفقیت لغو شد".equals(ShadowToast.getTextOfLatestToast()));
        // Index 3 of the stub's subscriptions array is the entry the cancel rewrote.
        JsonElement moved = stub.data.getAsJsonArray("subscriptions").get(3);
        assertEquals("cancelled", moved.getAsJsonObject().get("status").getAsString());

        // controller.get() returns the same activity; it reloads itself after the cancel, so the
        // past list grows to three and the active list's empty text appears.
        SubscriptionActivity reloaded = controller.get();
        waitFor(() -> rows(reloaded, R.id.inactive_sub_rv) == 3);
        assertEquals(View.VISIBLE, reloaded.findViewById(R.id.no_history_tv_active).getVisibility());
        assertEquals(View.GONE, reloaded.findViewById(R.id.sub_history_layout_active).getVisibility());
        // The stored status is refreshed only after the cancel, hence the wait.
        waitFor(() -> "inactive".equals(prefs.getString("SUBS_COLUMN_STATUS")));
    }

    @Test
    public void withNoSubscriptionsBothEmptyTextsShowRenewOpensTheLinkAndBackFromElsewhereOpensMain() throws Exception {
        // User 5 has no subscriptions on the stub; from=details decides where back goes.
        signIn("5");
        SubscriptionActivity activity = Robolectric.buildActivity(SubscriptionActivity.class,
                new Intent(context, SubscriptionActivity.class).putExtra("from", "details")).setup().get();
        waitFor(() -> activity.findViewById(R.id.no_history_tv).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_history_tv_active).getVisibility());

        activity.findViewById(R.id.upgrade_bt).performClick();
        // Renew opens SUB_LINK with the user id appended, here 5.
        assertEquals(prefs.getString("SUB_LINK") + "5",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // Because the screen was opened from another screen, back starts MainActivity and
        // finishes.
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineShowsOnlyTheNoConnectionLayout() {
        signIn("1");
        goOffline();
        SubscriptionActivity activity = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.coordinator_lyt).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.sub_root_layout).getVisibility());
    }

    @Test
    public void anActiveSubscriptionOnTheServerGrantsAccessAndTheHandlerOpensThisScreen() throws Exception {
        signIn("2");
        addActiveSubscription("2", "9", "اشتراک ویژه");
        // check reads the user's status from the stub and writes the status and package title to
        // prefs, which the wait and the asserts below read.
        AccessChecker.check(context);
        waitFor(() -> "active".equals(prefs.getString("SUBS_COLUMN_STATUS")));
        assertEquals("اشتراک ویژه", prefs.getString("SUBS_COLUMN_PACKAGE_TITLE"));
        assertTrue(AccessChecker.isAllowed(context) && AccessChecker.hasAccess(context));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Called directly even though access is granted; it still shows the subscription toast and
        // starts SubscriptionActivity from main.
        AccessChecker.handleNotAllowed(main);
        assertEquals("این قابلیت نیازمند خرید اشتراک است.", ShadowToast.getTextOfLatestToast());
        assertEquals(SubscriptionActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
