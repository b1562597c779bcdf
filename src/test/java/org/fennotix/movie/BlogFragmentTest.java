package org.fennotix.movie;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class BlogFragmentTest extends AppTestBase {

    private View blogView(MainActivity activity) {
        return activity.findViewById(R.id.blog_container);
    }

    private static void scrollToBottom(RecyclerView list) {
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
    }

    @Test
    public void pagesLoadAtTheBottomUntilAShortPageAndRefreshStartsAgain() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = blogView(activity).findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        assertEquals(View.VISIBLE, list.getVisibility());

        scrollToBottom(list);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        // page 2 held 5 items: paging has ended
        scrollToBottom(list);
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals(20, list.getAdapter().getItemCount());

        pullToRefresh(blogView(activity).findViewById(R.id.swipe_layout));
        waitFor(() -> list.getAdapter().getItemCount() == 15);
    }

    @Test
    public void offlineShowsTheNoInternetText() {
        goOffline();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, blogView(activity).findViewById(R.id.coordinator_lyt).getVisibility());
        assertEquals(activity.getString(R.string.no_internet),
                ((TextView) blogView(activity).findViewById(R.id.tv_noitem)).getText().toString());
    }

    @Test
    public void anEmptyFirstPageShowsTheEmptyView() throws Exception {
        stub.data.add("blogs", new JsonArray());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View empty = blogView(activity).findViewById(R.id.coordinator_lyt);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
    }
}
