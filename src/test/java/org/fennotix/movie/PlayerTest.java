/*
 * Exercises the player inside DetailsActivity: the on-screen controls, the external player buttons
 * and their subscription gate, the resume prompt, continue-watching intents, history and view
 * counting, the offline dialog and the back-press order. Most tests reach playback through watch,
 * then inspect the static DetailsActivity.player, view visibility, the latest dialog and the next
 * started intent. DetailsActivity.isFullscreen and DetailsActivity.player are static and outlive
 * one activity, so tests reset or replace them before relying on them.
 */
package org.fennotix.movie;

import static org.fennotix.movie.DetailsActivityTest.click;
import static org.fennotix.movie.DetailsActivityTest.shown;
import static org.fennotix.movie.DetailsActivityTest.text;
import static org.fennotix.movie.WatchTest.assertPlaying;
import static org.fennotix.movie.WatchTest.history;
import static org.fennotix.movie.WatchTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.orhanobut.hawk.Hawk;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.fennotix.movie.utils.AccessChecker;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class PlayerTest extends AppTestBase {

    /** A player that remembers the last source it was prepared with. */
    static class RecordingPlayer extends SimpleExoPlayer {
        /**
         * Holds the last source passed to the three-argument prepare, or null until that overload
         * is called.
         */
        MediaSource prepared;

        RecordingPlayer(Context context) {
            super(new SimpleExoPlayer.Builder(context));
        }

        @Override
        public void prepare(MediaSource source, boolean resetPosition, boolean resetState) {
            prepared = source;
            // The source still goes to the real player, so state read later, such as
            // getPlayWhenReady, reflects this prepare.
            super.prepare(source, resetPosition, resetState);
        }
    }

    /**
     * Opens the details of movie id and presses watch; any resume prompt or chooser it opens is
     * left to the caller.
     */
    private DetailsActivity watch(String id) throws InterruptedException {
        DetailsActivity activity = openDetails("movie", id);
        click(activity, R.id.watch_now_bt);
        return activity;
    }

    private static void drag(View slider, float y) {
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point and time act as a tap at height y; the assertions
        // below show the sliders count from the top, so y at a third of the height gives two
        // thirds of the range.
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
    }

    /** Presses a button of the dialog that asks. */
    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Runs the work the click posted to the main looper, so its effects can be asserted right
        // after.
        ShadowLooper.idleMainLooper();
    }

    private static float speed(DetailsActivity activity) {
        float shown = Float.parseFloat(text(activity, R.id.playbacktext));
        // The label and the player's own speed must agree, so every read of the speed checks both.
        assertEquals(shown, DetailsActivity.player.getPlaybackParameters().speed, 0.001);
        return shown;
    }

    @Test
    public void theControlsSetSpeedSizeScreenSubtitlesLockPanelVolumeAndBrightness() throws Exception {
        // isFullscreen is static and may be left true by an earlier test, which would invert what
        // the bozorg clicks below toggle.
        DetailsActivity.isFullscreen = false;
        DetailsActivity activity = watch("7");
        click(activity, R.id.playbackplus);
        assertEquals(1.1f, speed(activity), 0.001);
        // One press from 1.0 gave 1.1, so a step is 0.1; thirty more would reach 4.1 unbounded,
        // but the speed stops at about 3. The bounds are loose because repeated float steps drift.
        for (int i = 0; i < 30; i++) click(activity, R.id.playbackplus);
        assertTrue(speed(activity) > 2.99 && speed(activity) < 3.11);
        // Forty steps down from 3 would pass below zero; the speed stops at about 0.1 instead.
        for (int i = 0; i < 40; i++) click(activity, R.id.playbackneg);
        assertTrue(speed(activity) > 0.09 && speed(activity) < 0.21);

        PlayerView playerView = activity.findViewById(R.id.video_view);
        click(activity, R.id.aspect_ratio_iv);
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, playerView.getResizeMode());
        click(activity, R.id.aspect_ratio_iv);
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, playerView.getResizeMode());

        // The bozorg button toggles fullscreen: sensor landscape with the fullscreen window flag,
        // then unspecified orientation with the flag cleared.
        click(activity, R.id.bozorg);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        click(activity, R.id.bozorg);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Swapping the static player lets the test capture the source that the subtitle choice
        // prepares.
        RecordingPlayer recording = new RecordingPlayer(activity);
        DetailsActivity.player = recording;
        click(activity, R.id.img_audio);
        ShadowLooper.idleMainLooper();
        AlertDialog subtitles = (AlertDialog) ShadowDialog.getLatestDialog();
        // Movie 7 offers two entries; picking position 1 prepares playback again with a subtitle
        // track.
        assertEquals(2, subtitles.getListView().getCount());
        subtitles.getListView().performItemClick(null, 1, 1);
        // The prepared source keeps its parts in a private mediaSources array; index 1 is read as
        // the subtitle source, whose URI must be the stub's sub_en.vtt.
        Field parts = recording.prepared.getClass().getDeclaredField("mediaSources");
        parts.setAccessible(true);
        MediaSource subtitle = ((MediaSource[]) parts.get(recording.prepared))[1];
        assertEquals(media("uploads/sub_en.vtt"), subtitle.getMediaItem().playbackProperties.subtitles.get(0).uri.toString());
        assertTrue(recording.getPlayWhenReady());

        click(activity, R.id.screen_lock_btn);
        // The clock is advanced 600 ms so any delayed or animated visibility change has finished
        // before the check.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, shown(activity, R.id.controller_xcreen));
        assertEquals(View.VISIBLE, shown(activity, R.id.lock_open));
        click(activity, R.id.lock_open);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, shown(activity, R.id.controller_xcreen));
        assertEquals(View.GONE, shown(activity, R.id.lock_open));

        click(activity, R.id.playbackspeed);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, shown(activity, R.id.playback));
        click(activity, R.id.playbackspeed);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, shown(activity, R.id.playback));

        View volume = activity.findViewById(R.id.volume);
        // A tap a third of the way down the volume slider; if the maximum were 15, the expected
        // level would be round(15 * 2 / 3) = 10.
        drag(volume, volume.getHeight() / 3f);
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(Math.round(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 2 / 3f),
                audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        View brightness = activity.findViewById(R.id.brightness);
        drag(brightness, brightness.getHeight() / 2f);
        assertEquals(0.5f, activity.getWindow().getAttributes().screenBrightness, 0.02);
    }

    /**
     * Builds the URL the stub serves path on, so expectations follow whatever port it bound.
     */
    String media(String path) {
        return "http://127.0.0.1:" + stub.port() + "/" + path;
    }

    @Test
    public void externalPlayersAskFirstAndNeedASubscription() throws Exception {
        DetailsActivity activity = watch("7");
        // An external player button pauses playback while its dialog asks; the negative answer
        // resumes it.
        click(activity, R.id.mxplayer);
        assertFalse(DetailsActivity.player.getPlayWhenReady());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(DetailsActivity.player.getPlayWhenReady());
        click(activity, R.id.vlcplayer);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("این قابلیت نیازمند خرید اشتراک است.", ShadowToast.getTextOfLatestToast());

        signIn();
        addActiveSubscription("1", "9", "اشتراک یک ماهه");
        // Access is checked again against the stub, and the test waits until it is allowed before
        // retrying the external players.
        AccessChecker.check(context);
        waitFor(() -> AccessChecker.isAllowed(context));
        click(activity, R.id.mxplayer);
        press(DialogInterface.BUTTON_POSITIVE);
        // With no matching package installed, the positive answer opens the store page instead.
        assertEquals("market://details?id=com.mxtech.videoplayer.ad", started(activity).getDataString());

        PackageInfo vlc = new PackageInfo();
        vlc.packageName = "org.videolan.vlc";
        // Once the package is installed, the R.id.vlcplayer answer targets it directly with the
        // stream URL.
        shadowOf(context.getPackageManager()).installPackage(vlc);
        click(activity, R.id.vlcplayer);
        press(DialogInterface.BUTTON_POSITIVE);
        Intent toVlc = started(activity);
        assertEquals("org.videolan.vlc", toVlc.getPackage());
        assertEquals(media("uploads/movie7.mp4"), toVlc.getDataString());
    }

    @Test
    public void aSavedPositionOfAMinuteOrMoreAsksUnlessTheChoiceIsRemembered() throws Exception {
        // 125000 ms is over a minute, so opening the title shows the resume prompt, whose time
        // text holds the whole minutes, 2.
        Hawk.put("m_71", 125000L);
        DetailsActivity activity = watch("7");
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(((android.widget.TextView) ask.findViewById(R.id.time)).getText().toString().contains(" 2 "));
        ((CheckBox) ask.findViewById(R.id.check)).setChecked(true);
        // With the remember box ticked, resume seeks to the saved position and stores the choice
        // as VIDEO_RESUME 1.
        ask.findViewById(R.id.resume).performClick();
        assertEquals(125000L, DetailsActivity.player.getCurrentPosition());
        assertEquals(1, prefs.getInt("VIDEO_RESUME"));

        click(activity, R.id.watch_now_bt);
        // Fails only if a dialog newer than ask is showing: with the choice remembered, watching
        // again resumes without asking.
        assertFalse(ShadowDialog.getLatestDialog() != ask && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(125000L, DetailsActivity.player.getCurrentPosition());

        // Clearing the remembered choice brings the prompt back, and start plays from zero.
        prefs.putInt("VIDEO_RESUME", 0);
        click(activity, R.id.watch_now_bt);
        ShadowDialog.getLatestDialog().findViewById(R.id.start).performClick();
        assertEquals(0L, DetailsActivity.player.getCurrentPosition());

        // 59000 ms is under a minute, so no prompt appears and playback starts at zero.
        Hawk.put("m_71", 59000L);
        click(activity, R.id.watch_now_bt);
        assertEquals(0L, DetailsActivity.player.getCurrentPosition());
        assertPlaying(activity, media("uploads/movie7.mp4"));
    }

    @Test
    public void aContinueWatchingIntentPlaysItsStreamFromTheGivenPosition() {
        // The continue_watching_bool extra carries the stream URL and position directly, so no
        // server is chosen and playback seeks to 90000 ms.
        Intent intent = new Intent(context, DetailsActivity.class).putExtra("continue_watching_bool", true)
                .putExtra("content_id", "7").putExtra("title", "فیلم رایگان تک سرور").putExtra("category_type", "movie")
                .putExtra("server_type", "mp4").putExtra("stream_url", media("uploads/movie7.mp4")).putExtra("position", 90000L);
        DetailsActivity activity = org.robolectric.Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        assertPlaying(activity, media("uploads/movie7.mp4"));
        assertEquals(90000L, DetailsActivity.player.getCurrentPosition());
    }

    @Test
    public void playsAreStoredInHistoryAndCountedOnTheServer() throws Exception {
        watch("7");
        assertEquals(List.of("7"), history(context));
        // Tearing the screen down is what stores the playback position under the key checked in
        // Hawk.
        details.pause().stop().destroy();
        assertTrue(Hawk.contains("m_71"));
        DetailsActivity again = watch("7");
        click(again, R.id.watch_now_bt);
        assertEquals(1, Hawk.<List<String>>get("poster_watch").stream().filter("7"::equals).count());
        // Three plays of title 7 are counted in the stub's views, while admin_views counts one and
        // poster_watch keeps the id once; the reopened screen shows the total.
        waitFor(() -> stub.data.getAsJsonObject("views").get("7").getAsInt() == 3);
        assertEquals(1, stub.data.getAsJsonObject("admin_views").get("7").getAsInt());
        assertEquals("3", text(openDetails("movie", "7"), R.id.textView19));

        DetailsActivity series = openDetails("tvseries", "6");
        ShadowLooper.idleMainLooper();
        // Plays the first episode of the first season; the series gets its own position key and
        // history entry.
        WatchTest.clickRow(((androidx.recyclerview.widget.RecyclerView) series.findViewById(R.id.cast_rv))
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.episodes), 0);
        details.pause().stop().destroy();
        assertTrue(Hawk.contains("s_601"));
        assertTrue(history(context).contains("6"));
    }

    private static Set<Thread> timerThreads() {
        // Threads of unnamed java.util.Timer instances are named Timer- followed by a number, so
        // this collects every such timer alive in the JVM.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).collect(Collectors.toSet());
    }

    @Test
    public void losingTheNetworkWhilePlayingPausesWithADialogThatClosesWhenItReturns() throws Exception {
        // the Timer that the class makes once, as it loads, belongs to no screen
        Class.forName(DetailsActivity.class.getName());
        Set<Thread> before = timerThreads();
        DetailsActivity activity = watch("7");
        click(activity, R.id.watch_now_bt);
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        Dialog[] offline = {null};
        // Two rounds show that the offline dialog appears again after a reconnect, not just once.
        for (int i = 0; i < 2; i++) {
            Dialog previous = offline[0];
            goOffline();
            // previous holds the last round's dialog, so each round waits for a newer one that has
            // a close_app view.
            waitFor(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().findViewById(R.id.close_app) != null);
            offline[0] = ShadowDialog.getLatestDialog();
            assertFalse(DetailsActivity.player.getPlayWhenReady());
            shadowOf(connectivity).setActiveNetworkInfo(network);
            waitFor(() -> !offline[0].isShowing());
        }
        assertFalse(activity.isFinishing());

        // no timer of the screen outlives it
        details.pause().stop().destroy();
        Set<Thread> left = timerThreads();
        left.removeAll(before);
        // Each timer started by the screen gets up to two seconds to end after the destroy.
        for (Thread timer : left) timer.join(2000);
        assertTrue(left.stream().noneMatch(Thread::isAlive));
    }

    @Test
    public void backLeavesThePlayerThenFullscreenThenTheScreen() throws Exception {
        DetailsActivity.isFullscreen = false;
        DetailsActivity activity = watch("7");
        // Back steps out one layer at a time: first the player closes and the description shows
        // again, then fullscreen ends without finishing, and only the third back finishes and
        // clears the static player.
        activity.onBackPressed();
        assertEquals(View.GONE, shown(activity, R.id.play));
        assertEquals(View.VISIBLE, shown(activity, R.id.description_layout));

        click(activity, R.id.bozorg);
        activity.onBackPressed();
        assertFalse(DetailsActivity.isFullscreen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(null, DetailsActivity.player);

        // Opened with from=list, two backs close the player and then the screen, and the second
        // also starts MainActivity.
        DetailsActivity fromList = openDetails(new Intent(context, DetailsActivity.class)
                .putExtra("vType", "movie").putExtra("id", "7").putExtra("from", "list"));
        click(fromList, R.id.watch_now_bt);
        fromList.onBackPressed();
        fromList.onBackPressed();
        assertEquals(MainActivity.class.getName(), started(fromList).getComponent().getClassName());
        assertTrue(fromList.isFinishing());
        details.pause().stop().destroy();
        assertEquals(null, DetailsActivity.player);
    }
}
