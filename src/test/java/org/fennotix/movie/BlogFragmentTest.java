/*
 * Robolectric tests of the blog list in MainActivity, run against the stub server. They cover a
 * first page of 15 items, paging at the list's bottom until a short page arrives, and
 * pull-to-refresh starting again from page one. They also cover the offline and empty views, a
 * failed later page asked for again, a refresh that overlaps a page load, and a fragment view that
 * is destroyed and made again.
 */
package org.fennotix.movie;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

public class BlogFragmentTest extends AppTestBase {

    /**
     * Lookups start at blog_container so that the ids resolve among the blog fragment's views.
     */
    private View blogView(MainActivity activity) {
        return activity.findViewById(R.id.blog_container);
    }

    /**
     * Jumping to the top first means each smooth scroll really moves the list, even when the list
     * already sits at its end; the idling gives the scroll time to finish.
     */
    private static void scrollToBottom(RecyclerView list) {
        list.scrollToPosition(0);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
    }

    @Test
    public void pagesLoadAtTheBottomUntilAShortPageAndRefreshStartsAgain() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = blogView(activity).findViewById(R.id.recyclerView);
        // The first page holds 15 items.
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        assertEquals(View.VISIBLE, list.getVisibility());

        scrollToBottom(list);
        // Page 2 adds 5 items, 15+5=20.
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        // page 2 held 5 items: paging has ended
        scrollToBottom(list);
        // The sleep leaves time for any request to reach the stub and come back before the looper
        // runs; the count staying at 20 shows that no page 3 was loaded.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals(20, list.getAdapter().getItemCount());

        pullToRefresh(blogView(activity).findViewById(R.id.swipe_layout));
        // The refresh replaces the list with page one alone, 15 items again.
        waitFor(() -> list.getAdapter().getItemCount() == 15);
    }

    @Test
    public void offlineShowsTheNoInternetText() {
        // No active network is set before the activity is built, so the fragment shows its empty
        // layout with the no_internet text.
        goOffline();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, blogView(activity).findViewById(R.id.coordinator_lyt).getVisibility());
        assertEquals(activity.getString(R.string.no_internet),
                ((TextView) blogView(activity).findViewById(R.id.tv_noitem)).getText().toString());
    }

    @Test
    public void anEmptyFirstPageShowsTheEmptyView() throws Exception {
        // An empty blogs array makes page one come back empty.
        stub.data.add("blogs", new JsonArray());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View empty = blogView(activity).findViewById(R.id.coordinator_lyt);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aFailedLaterPageLoadsAtTheNextBottomHit() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = blogView(activity).findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        // The real array is kept so that it can be put back after the failed request.
        JsonArray blogs = stub.data.getAsJsonArray("blogs");
        // the server fails on page 2 once
        stub.data.addProperty("blogs", "");
        scrollToBottom(list);
        View progress = blogView(activity).findViewById(R.id.item_progress_bar);
        // The progress row going away shows that the failed page-2 request has ended.
        waitFor(() -> progress.getVisibility() == View.GONE);
        stub.data.add("blogs", blogs);
        scrollToBottom(list);
        // Once the data is back, the next bottom hit asks for page 2 again and the list reaches
        // 20.
        waitFor(() -> list.getAdapter().getItemCount() == 20);
    }

    @Test
    public void aRefreshWhileAPageLoadsShowsPageOneOnce() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = blogView(activity).findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        // This count is taken before the page load and the refresh, so that both of their answers
        // can be awaited.
        int answered = stub.answered.get();
        // 300 ms of latency keeps the page-2 answer pending while the refresh starts.
        stub.latencyMillis = 300;
        scrollToBottom(list);
        pullToRefresh(blogView(activity).findViewById(R.id.swipe_layout));
        waitFor(() -> stub.answered.get() == answered + 2);
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        // 15 items mean the late page-2 answer was not added to the refreshed list, and page one
        // was not shown twice.
        assertEquals(15, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void aRecreatedViewLoadsItsListAgain() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> ((RecyclerView) blogView(controller.get()).findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 15);
        FragmentManager fragments = controller.get().getSupportFragmentManager();
        Fragment blog = fragments.findFragmentById(R.id.blog_container);
        // Detaching and attaching destroy the fragment's view and make a new one while the
        // fragment itself stays.
        fragments.beginTransaction().detach(blog).commitNow();
        fragments.beginTransaction().attach(blog).commitNow();
        // The activity then goes through stop and restart, so that the new view is resumed.
        controller.pause().stop().restart().start().resume();
        RecyclerView list = blogView(controller.get()).findViewById(R.id.recyclerView);
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 15);
        // The loading spinner is hidden once the list is shown again.
        assertEquals(View.GONE, blogView(controller.get()).findViewById(R.id.loading_progress).getVisibility());
    }
}
