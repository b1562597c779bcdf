/*
 * Robolectric tests of DetailsActivity against the stub server's data. They check what a movie and
 * a series show, how pay status and purchases pick the price and buy views, and the favourite
 * heart. They also check like and dislike ratings, sharing, the sign-in checks on the subscribe
 * and buy buttons, and the error after a failed or refused details request. The static helpers
 * read a view by id, and CommentsAndReportTest reuses click.
 */
package org.fennotix.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Native graphics: text is measured for real, so a long description has its more and less. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailsActivityTest extends AppTestBase {

    static String text(DetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int shown(DetailsActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    static int items(DetailsActivity activity, int id) {
        return ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount();
    }

    /**
     * Gives the resource id that the drawable was made from, so that tests can compare it with
     * R.drawable ids.
     */
    static int image(DetailsActivity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static void click(DetailsActivity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * A stub row with a user, a title and a rating; a null rating is added as JSON null.
     */
    private JsonObject entry(String userId, String videosId, String rating) {
        JsonObject entry = new JsonObject();
        entry.addProperty("user_id", userId);
        entry.addProperty("videos_id", videosId);
        entry.addProperty("rating", rating);
        return entry;
    }

    @Test
    public void movieDetailsShow() throws Exception {
        DetailsActivity activity = openDetails("movie", "1");
        assertEquals("فیلم نمونه اول", text(activity, R.id.text_name));
        assertEquals("1399", text(activity, R.id.releasdate));
        assertEquals("7.5", text(activity, R.id.imdbrating));
        assertEquals("120 دقیقه", text(activity, R.id.runtime));
        // The seen label shows +50, while a click on it shows a toast that holds the full count of
        // 57.
        assertEquals("+50", text(activity, R.id.textView19));
        click(activity, R.id.seen_count);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("57"));
        assertEquals(View.VISIBLE, shown(activity, R.id.trailer_bt));
        assertTrue(text(activity, R.id.single_buy_text).contains("25000"));
        assertEquals(2, items(activity, R.id.rv_server_list2));
        assertEquals(2, items(activity, R.id.recycle_view_activity_movie_genres));
        assertEquals(1, items(activity, R.id.recycle_view_activity_movie_company));

        // With native text measuring, the long description gets its "more" view; clicking swaps it
        // with the "less" view and back.
        assertEquals(View.VISIBLE, shown(activity, R.id.tv_detai45ls));
        click(activity, R.id.tv_detai45ls);
        assertEquals(View.VISIBLE, shown(activity, R.id.tv_detai45ls2));
        assertEquals(View.GONE, shown(activity, R.id.tv_detai45ls));
        click(activity, R.id.tv_detai45ls2);
        assertEquals(View.VISIBLE, shown(activity, R.id.tv_detai45ls));

        RecyclerView related = activity.findViewById(R.id.rv_related);
        assertEquals(3, related.getAdapter().getItemCount());
        // Idling lays out the related list so that the holder at position 0 exists.
        ShadowLooper.idleMainLooper();
        related.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A related item opens DetailsActivity through the application, for movie 3.
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("movie", opened.getStringExtra("vType"));
        assertEquals("3", opened.getStringExtra("id"));
    }

    @Test
    public void payStatusAndPurchaseDecideThePriceAndPurchaseViews() throws Exception {
        // Movie 3 is free, so the runtime, trailer, cast and both price views are hidden.
        DetailsActivity free = openDetails("movie", "3");
        assertEquals(View.GONE, shown(free, R.id.runtime_layout));
        assertEquals(View.GONE, shown(free, R.id.trailer_layout));
        assertEquals(View.GONE, shown(free, R.id.cast_layout));
        assertEquals(View.GONE, shown(free, R.id.single_pay));
        assertEquals(View.GONE, shown(free, R.id.movie_buy));

        // Movie 1 is sold by subscription only; its buy block shows the single_pay_7 text.
        DetailsActivity subscriptionOnly = openDetails("movie", "1");
        assertEquals(View.VISIBLE, shown(subscriptionOnly, R.id.movie_buy));
        assertEquals(subscriptionOnly.getString(R.string.single_pay_7), text(subscriptionOnly, R.id.neveshte1));

        signIn();
        // Movie 4 is sold singly and user 1 has not bought it yet.
        DetailsActivity notBought = openDetails("movie", "4");
        assertEquals(View.VISIBLE, shown(notBought, R.id.single_pay));
        assertEquals(notBought.getString(R.string.single_pay_6), text(notBought, R.id.single_buy_info_text));
        stub.data.getAsJsonArray("purchases").add(entry("1", "4", null));
        // A purchase added to the stub hides the price view on the next open, so the purchase is
        // read again each time the screen opens.
        assertEquals(View.GONE, shown(openDetails("movie", "4"), R.id.single_pay));
    }

    @Test
    public void seriesDetailsShowSeasonsEpisodesAndRelatedSeries() throws Exception {
        DetailsActivity activity = openDetails("tvseries", "2");
        assertEquals("سریال نمونه", text(activity, R.id.text_name));
        // The seen label for the series is +2m.
        assertEquals("+2m", text(activity, R.id.textView19));
        assertEquals(View.VISIBLE, shown(activity, R.id.tv_layout));
        RecyclerView seasons = activity.findViewById(R.id.cast_rv);
        assertEquals(2, seasons.getAdapter().getItemCount());
        // Idling binds the season rows, so the first season's episode list can be read; it holds 2
        // episodes.
        ShadowLooper.idleMainLooper();
        RecyclerView episodes = seasons.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.episodes);
        assertEquals(2, episodes.getAdapter().getItemCount());
        assertEquals(1, items(activity, R.id.rv_related));
    }

    @Test
    public void theHeartAddsAndRemovesAFavourite() throws Exception {
        signIn();
        DetailsActivity activity = openDetails("movie", "1");
        // The heart appears only once the signed-in user's favourite state has arrived; the
        // outline means the movie is not a favourite.
        waitFor(() -> shown(activity, R.id.add_fav) == View.VISIBLE);
        assertEquals(R.drawable.ic_favorite_border_white, image(activity, R.id.add_fav));
        click(activity, R.id.add_fav);
        waitFor(() -> shown(activity, R.id.add_fav) == View.VISIBLE);
        assertEquals(R.drawable.ic_favorite_white, image(activity, R.id.add_fav));
        // The first click stores one favourite and fills the heart; the second click removes it
        // and brings back the outline.
        assertEquals(1, stub.data.getAsJsonArray("favorites").size());
        click(activity, R.id.add_fav);
        waitFor(() -> stub.data.getAsJsonArray("favorites").size() == 0);
        waitFor(() -> image(activity, R.id.add_fav) == R.drawable.ic_favorite_border_white);
    }

    @Test
    public void aRefusedFavouriteKeepsItsStateAndNoUserSendsNothing() throws Exception {
        signIn();
        DetailsActivity activity = openDetails("movie", "1");
        waitFor(() -> shown(activity, R.id.add_fav) == View.VISIBLE);
        // The favourite is added to the stub while the screen still shows the outline, so the
        // click is refused with a toast and the heart keeps its outline.
        stub.data.getAsJsonArray("favorites").add(entry("1", "1", null));
        click(activity, R.id.add_fav);
        waitFor(() -> "از قبل افزوده شده است".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.ic_favorite_border_white, image(activity, R.id.add_fav));

        prefs.putBoolean("LOGGED", false);
        // With no user id, the heart is hidden and the stub's favourites stay at 1.
        prefs.putString("USER_COLUMN_USER_ID", null);
        DetailsActivity noUser = openDetails("movie", "3");
        assertEquals(View.GONE, shown(noUser, R.id.add_fav));
        assertEquals(1, stub.data.getAsJsonArray("favorites").size());
    }

    @Test
    public void likeAndDislikeRecordARatingAndTheSameButtonRemovesIt() throws Exception {
        // 8 ratings for movie 1 are added: 6 likes and 2 dislikes.
        for (int i = 0; i < 8; i++) {
            stub.data.getAsJsonArray("ratings").add(entry("u" + i, "1", i < 6 ? "1" : "0"));
        }
        signIn();
        DetailsActivity activity = openDetails("movie", "1");
        TextView percent = activity.findViewById(R.id.pepol_liked);
        // The expected figures fit one like for movie 1 in the data file: 7 likes of 9 ratings
        // show 78, the user's like makes 8 of 10 and shows 80, and after it is removed a dislike
        // brings the dislikes to 3.
        waitFor(() -> percent.getText().toString().startsWith("78 "));

        click(activity, R.id.user_like);
        waitFor(() -> percent.getText().toString().startsWith("80 "));
        assertEquals(R.drawable.thumb_up, image(activity, R.id.user_like));
        click(activity, R.id.user_like);
        waitFor(() -> percent.getText().toString().startsWith("78 "));
        assertEquals(R.drawable.thumb_up_outline, image(activity, R.id.user_like));
        click(activity, R.id.user_dislike);
        waitFor(() -> image(activity, R.id.user_dislike) == R.drawable.thumb_down);
        assertEquals("3", text(activity, R.id.user_dislike_count));

        prefs.putBoolean("LOGGED", false);
        // Signed out, a like only shows a sign-in toast.
        click(activity, R.id.user_like);
        assertEquals("باید وارد حساب خود شوید.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheDetailsAndTheLink() throws Exception {
        // Each row holds the title type, the id and the link path that the shared text must end
        // with; the path says series where the type is tvseries.
        for (String[] title : new String[][]{{"movie", "1", "/share/movie/1.html"}, {"tvseries", "2", "/share/series/2.html"}}) {
            DetailsActivity activity = openDetails(title[0], title[1]);
            click(activity, R.id.share_iv2);
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
            for (int id : new int[]{R.id.text_name, R.id.releasdate, R.id.imdbrating, R.id.runtime, R.id.tv_details}) {
                // The shared text holds each of these fields as they appear on the screen, along
                // with the country and genre names.
                assertTrue(shared.contains(text(activity, id)));
            }
            assertTrue(shared.contains("ایران") && shared.contains("درام"));
            assertTrue(shared.endsWith(title[2]));
        }
    }

    @Test
    public void subscribeAndWatchPageButtonsNeedASignedInUser() throws Exception {
        DetailsActivity activity = openDetails("movie", "1");
        // Signed out, subscribe opens LoginActivity, and single buy shows a toast and starts
        // nothing.
        click(activity, R.id.gologin1);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity, R.id.single_buy_btn);
        assertEquals("باید وارد حساب خود شوید.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());

        signIn();
        click(activity, R.id.gologin1);
        assertEquals(SubscriptionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity, R.id.single_buy_btn);
        // Signed in, single buy opens SUB_LINK followed by the user id and the title id, both 1
        // here.
        assertEquals(prefs.getString("SUB_LINK") + "1/1",
                shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void aFailedOrRefusedDetailsRequestEndsTheLoadingWithAnError() throws Exception {
        // the server knows no such series
        openDetails("tvseries", "99");
        // openDetails waits for the loading cover to go, so both the unknown series and the
        // stopped stub end their loading and show the error toast.
        assertTrue(ShadowToast.showedToast(context.getString(R.string.error_toast)));
        ShadowToast.reset();
        stub.stop();
        openDetails("movie", "1");
        assertTrue(ShadowToast.showedToast(context.getString(R.string.error_toast)));
    }
}
