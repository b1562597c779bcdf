/*
 * Drives the genre grid inside MainActivity under Robolectric. Six genres must load with the first
 * title bound, and a pull to refresh must empty the adapter and then reload exactly six rather
 * than append them. Offline, the empty layout must show the text stored in Hawk under no_internet.
 */
package org.fennotix.movie;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GenreFragmentTest extends AppTestBase {

    @Test
    public void allGenresShowWithTheirTitlesAndRefreshDoesNotDoubleThem() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View genres = activity.findViewById(R.id.genre_container);
        RecyclerView grid = genres.findViewById(R.id.recyclerView);
        waitFor(() -> grid.getAdapter().getItemCount() == 6);
        // RecyclerView creates its child views only during layout, so without this measure and
        // layout getChildAt(0) would be null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        assertEquals("اکشن", ((TextView) grid.getChildAt(0).findViewById(R.id.name)).getText().toString());

        pullToRefresh(genres.findViewById(R.id.swipe_layout));
        assertEquals(0, grid.getAdapter().getItemCount());
        waitFor(() -> grid.getAdapter().getItemCount() == 6);
        // After the pause the count must still be six; a second load that arrived late would have
        // pushed it to twelve.
        Thread.sleep(100);
        waitFor(() -> grid.getAdapter().getItemCount() == 6);
    }

    @Test
    public void offlineShowsTheStoredNoInternetText() {
        goOffline();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View genres = activity.findViewById(R.id.genre_container);
        assertEquals(View.VISIBLE, genres.findViewById(R.id.coordinator_lyt).getVisibility());
        assertEquals(Hawk.get("no_internet"), ((TextView) genres.findViewById(R.id.tv_noitem)).getText().toString());
    }
}
