/*
 * Checks ReportsActivity for a signed-in user. Two reports load with the first text bound, and a
 * pull to refresh empties and reloads them without duplicates. A missing user or no network puts a
 * reason into the empty view, and an error answer still ends the shimmer and the refresh spinner.
 */
package org.fennotix.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ReportsActivityTest extends AppTestBase {

    /**
     * Also asserts that the empty layout is visible, so every caller that reads the text checks
     * both.
     */
    private static String noItemText(ReportsActivity activity) {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.coordinator_lyt).getVisibility());
        return ((TextView) activity.findViewById(R.id.tv_noitem)).getText().toString();
    }

    @Test
    public void theUsersReportsAreListedAndRefreshDoesNotDoubleThem() throws Exception {
        // The reports are fetched for the user id stored here; without it the signed-out message
        // appears instead.
        prefs.putString("USER_COLUMN_USER_ID", "1");
        ReportsActivity activity = Robolectric.buildActivity(ReportsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("تصویر و صدا هماهنگ نیستند.",
                ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());

        pullToRefresh(activity.findViewById(R.id.swipe_layout));
        assertEquals(0, list.getAdapter().getItemCount());
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The pause lets a late second load land; the count must still be two, not four.
        Thread.sleep(100);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void withNoUserOrOfflineTheEmptyViewSaysWhy() {
        ReportsActivity signedOut = Robolectric.buildActivity(ReportsActivity.class).setup().get();
        assertEquals(context.getString(R.string.please_login_first_to_see_favorite_list), noItemText(signedOut));

        prefs.putString("USER_COLUMN_USER_ID", "1");
        goOffline();
        ReportsActivity offline = Robolectric.buildActivity(ReportsActivity.class).setup().get();
        assertEquals(context.getString(R.string.no_internet), noItemText(offline));
    }

    @Test
    public void anErrorAnswerEndsTheLoadingWithTheEmptyView() throws Exception {
        prefs.putString("USER_COLUMN_USER_ID", "1");
        // The stub's reports entry is overridden before the screen starts, so the request gets an
        // error answer.
        stub.data.addProperty("reports", "");
        ReportsActivity activity = Robolectric.buildActivity(ReportsActivity.class).setup().get();
        View shimmer = activity.findViewById(R.id.shimmer_view_container);
        waitFor(() -> shimmer.getVisibility() == View.GONE);
        // Called only for its assertion: the empty layout must be showing after the error.
        noItemText(activity);
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipe_layout)).isRefreshing());
    }
}
