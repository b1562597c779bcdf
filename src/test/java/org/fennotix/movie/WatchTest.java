/*
 * Covers what the watch, download and trailer buttons of DetailsActivity do against the stub
 * server, and holds helpers that PlayerTest also uses. Watching plays a single free server at
 * once, shows a chooser for several, opens WebPlayActivity for embed servers and applies the
 * sign-in, per-item payment, subscription and IS_APP_FREE rules. Downloading lists servers and
 * offers options subject to IS_DOWNLOAD_FREE and INTERNAL_DOWNLOAD. Trailers play without entering
 * history, and episodes play with their subtitles or open the web player.
 */
package org.fennotix.movie;

import static org.fennotix.movie.DetailsActivityTest.click;
import static org.fennotix.movie.DetailsActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.fennotix.movie.models.SubtitleModel;
import org.fennotix.movie.utils.AccessChecker;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class WatchTest extends AppTestBase {

    /** The player is built, prepared with the URL and set to play, and the player screen shows. */
    static void assertPlaying(DetailsActivity activity, String url) {
        assertTrue(DetailsActivity.player.getPlayWhenReady());
        assertEquals(url, DetailsActivity.player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertEquals(View.VISIBLE, shown(activity, R.id.play));
    }

    String media(String path) {
        return "http://127.0.0.1:" + stub.port() + "/" + path;
    }

    static void clickRow(RecyclerView list, int position) {
        // Idling first lets the list lay out its rows; before that,
        // findViewHolderForAdapterPosition can return null.
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static Intent started(DetailsActivity activity) {
        // Robolectric hands out each started intent once, so consecutive calls return consecutive
        // starts.
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    /** The titles in the watch history, as stored. */
    static List<String> history(Context context) {
        List<String> ids = new ArrayList<>();
        File file = context.getDatabasePath("watch_history.db");
        // No file means no play has been recorded yet, and returning early avoids creating the
        // database.
        if (!file.exists()) return ids;
        // Opened read-only; try-with-resources closes the cursor and the database even if the
        // query fails.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor rows = db.rawQuery("SELECT content_id FROM watch_history", null)) {
            while (rows.moveToNext()) ids.add(rows.getString(0));
        }
        return ids;
    }

    private void signInWithSubscription() throws InterruptedException {
        signIn();
        addActiveSubscription("1", "9", "اشتراک یک ماهه");
        AccessChecker.check(context);
        // The calls after this need access already granted, so it waits until AccessChecker
        // reports it.
        waitFor(() -> AccessChecker.isAllowed(context));
    }

    @Test
    public void watchPlaysAFreeServerAtOnceOrOpensTheChooser() throws Exception {
        DetailsActivity single = openDetails("movie", "7");
        click(single, R.id.watch_now_bt);
        // Movie 7 has a single free server, so watch plays it with no chooser.
        assertPlaying(single, media("uploads/movie7.mp4"));

        DetailsActivity several = openDetails("movie", "3");
        click(several, R.id.watch_now_bt);
        RecyclerView servers = ShadowDialog.getLatestDialog().findViewById(R.id.serverRv);
        // Movie 3 lists three servers; row 0 is a direct file and row 2 an embed page.
        assertEquals(3, servers.getAdapter().getItemCount());
        clickRow(servers, 0);
        assertPlaying(several, media("uploads/movie3.mp4"));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        click(several, R.id.watch_now_bt);
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.serverRv), 2);
        Intent web = started(several);
        assertEquals(WebPlayActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(media("embed/3"), web.getStringExtra("url"));
    }

    @Test
    public void watchFollowsTheAccessRules() throws Exception {
        // Movie 5 has no playable server, so only a toast appears.
        click(openDetails("movie", "5"), R.id.watch_now_bt);
        assertEquals(context.getString(R.string.no_video_found), ShadowToast.getTextOfLatestToast());

        DetailsActivity subscriptionOnly = openDetails("movie", "1");
        click(subscriptionOnly, R.id.watch_now_bt);
        // Signed out, a subscription-only title toasts and sends the user to LoginActivity.
        assertEquals(context.getString(R.string.single_pay_10), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), started(subscriptionOnly).getComponent().getClassName());

        signIn();
        DetailsActivity perItem = openDetails("movie", "4");
        click(perItem, R.id.watch_now_bt);
        ShadowDialog.getLatestDialog().findViewById(R.id.resume).performClick();
        // Signed in, movie 4 is paid per item; the prompt's resume button opens SUB_LINK plus the
        // user id and content id, 1/4.
        assertEquals(prefs.getString("SUB_LINK") + "1/4", started(perItem).getDataString());

        // the pay status is static: the screen of the last title opened holds it
        subscriptionOnly = openDetails("movie", "1");
        click(subscriptionOnly, R.id.watch_now_bt);
        Dialog subscribe = ShadowDialog.getLatestDialog();
        subscribe.findViewById(R.id.resume).performClick();
        assertEquals(SubscriptionActivity.class.getName(), started(subscriptionOnly).getComponent().getClassName());
        assertTrue(!subscribe.isShowing());

        // IS_APP_FREE 1 lifts the gate; it is set back to 0 so the subscribed case below is tested
        // without it.
        prefs.putString("IS_APP_FREE", "1");
        click(subscriptionOnly, R.id.watch_now_bt);
        assertPlaying(subscriptionOnly, media("uploads/movie1.mp4"));
        prefs.putString("IS_APP_FREE", "0");

        signInWithSubscription();
        DetailsActivity subscribed = openDetails("movie", "1");
        click(subscribed, R.id.watch_now_bt);
        assertPlaying(subscribed, media("uploads/movie1.mp4"));
    }

    @Test
    public void downloadListsTheServersAndOffersTheDownloadOptions() throws Exception {
        DetailsActivity activity = openDetails("movie", "7");
        click(activity, R.id.download_bt);
        // Picking the server opens the options dialog; pish starts a view intent on the file URL.
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.serverRv), 0);
        Dialog options = ShadowDialog.getLatestDialog();
        options.findViewById(R.id.pish).performClick();
        assertEquals(media("uploads/movie7.mp4"), started(activity).getDataString());
        options.findViewById(R.id.adm).performClick();
        // The adm button, with its app missing, toasts and then opens the store page.
        assertEquals("اپلیکیشن ADM \u200cنصب نیست.", ShadowToast.getTextOfLatestToast());
        assertEquals("market://details?id=com.dv.adm", started(activity).getDataString());

        // INTERNAL_DOWNLOAD is read from Hawk, not prefs; false hides the pish option and keeps
        // adm.
        Hawk.put("INTERNAL_DOWNLOAD", "false");
        click(activity, R.id.download_bt);
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.serverRv), 0);
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.pish).getVisibility());
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.adm).getVisibility());
    }

    @Test
    public void downloadFollowsTheAccessRules() throws Exception {
        click(openDetails("movie", "5"), R.id.download_bt);
        assertEquals(context.getString(R.string.no_download_server_found), ShadowToast.getTextOfLatestToast());

        signIn();
        DetailsActivity activity = openDetails("movie", "1");
        click(activity, R.id.download_bt);
        // Signed in without a subscription, download on movie 1 shows a dialog containing dfjhg2
        // instead of the server list.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dfjhg2) != null);
        // IS_DOWNLOAD_FREE 1 lets the same title list its one download server.
        prefs.putString("IS_DOWNLOAD_FREE", "1");
        click(activity, R.id.download_bt);
        assertEquals(1, ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.serverRv)).getAdapter().getItemCount());
    }

    @Test
    public void theTrailerPlaysAndNeverReachesWatchHistory() throws Exception {
        DetailsActivity activity = openDetails("movie", "1");
        click(activity, R.id.trailer_bt);
        assertPlaying(activity, media("uploads/trailer1.mp4"));
        // Eleven seconds of main-looper time pass before finish, yet neither the history database
        // nor poster_watch records the trailer.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        activity.finish();
        assertTrue(history(context).isEmpty());
        assertTrue(!Hawk.<List<String>>get("poster_watch").contains("1"));
    }

    @Test
    public void anEpisodePlaysWithItsSubtitlesAndAnEmbedEpisodeOpensTheWebPlayer() throws Exception {
        DetailsActivity activity = openDetails("tvseries", "2");
        RecyclerView seasons = activity.findViewById(R.id.cast_rv);
        ShadowLooper.idleMainLooper();
        // Episode 0 of season 0 is a file with one subtitle; the clock is advanced a second before
        // the checks.
        clickRow(seasons.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.episodes), 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertPlaying(activity, media("uploads/episode201.mp4"));
        assertEquals(1, activity.subtitleList.size());
        assertEquals("فارسی", ((SubtitleModel) activity.subtitleList.get(0)).getLanguage());

        // Episode 1 of season 1 is an embed, so it opens WebPlayActivity with the stub's embed
        // URL.
        clickRow(seasons.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.episodes), 1);
        Intent web = started(activity);
        assertEquals(WebPlayActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(media("embed/e204"), web.getStringExtra("url"));
    }
}
