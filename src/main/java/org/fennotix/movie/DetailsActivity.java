/*
 * Shows one movie or series fetched from the server and plays it on the same screen with
 * ExoPlayer. onCreate reads the intent extras and calls initViews. It then either prepares a
 * continue-watching stream at once or calls setupContentLayout, whose Retrofit callbacks
 * (loadSingleDetails for movies, loadSingleDetails2 for series) fill the page, the server list
 * commentList and the subtitle list. A watch click passes the pay and login checks, then runs
 * startPlayback(), playModel, playSource and preparePlayer; preparePlayer builds a new static
 * player and calls startPlayback(long), which starts playback and the network poll. Positions go
 * to watch history through MovieDetailsViewModel and to Hawk keys "m_" or "s_" plus the episode
 * id, which preparePlayer reads back to offer a resume. Many views and the player are static
 * fields shared by every instance, so initViews must run before any of them is touched.
 */
package org.fennotix.movie;

import abak.tr.com.boxedverticalseekbar.BoxedVertical;
import adapters.CastAdapter;
import adapters.CommentAdapter2;
import adapters.CommentAdapter;
import adapters.ContentAdapter;
import adapters.CountryAdapter;
import adapters.EpisodeAdapter;
import adapters.GenreAdapter2;
import adapters.PlayerControls;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PersistableBundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.orhanobut.hawk.Hawk;
import data.MovieDetailsViewModel;
import data.WatchHistoryEntry;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import org.fennotix.movie.models.CastCrew;
import org.fennotix.movie.models.CommonModels;
import org.fennotix.movie.models.EpiModel;
import org.fennotix.movie.models.PostCommentModel;
import org.fennotix.movie.models.SesonModel;
import org.fennotix.movie.models.SubtitleModel;
import org.fennotix.movie.models.single_details.Cast;
import org.fennotix.movie.models.single_details.Country;
import org.fennotix.movie.models.single_details.Episode;
import org.fennotix.movie.models.single_details.Genre;
import org.fennotix.movie.models.single_details.RelatedMovie;
import org.fennotix.movie.models.single_details.Season;
import org.fennotix.movie.models.single_details.SingleDetails;
import org.fennotix.movie.models.single_details.Subtitle;
import org.fennotix.movie.models.single_details.Video;
import org.fennotix.movie.network.RetrofitClient;
import org.fennotix.movie.network.apis.CommentApi;
import org.fennotix.movie.network.apis.FavouriteApi;
import org.fennotix.movie.network.apis.ReportApi;
import org.fennotix.movie.network.apis.SingleDetailsApi;
import org.fennotix.movie.network.apis.SubscriptionApi;
import org.fennotix.movie.network.model.FavoriteModel;
import org.fennotix.movie.network.model.RatingModel;
import org.fennotix.movie.utils.AccessChecker;
import org.fennotix.movie.utils.AppPreferences;
import org.fennotix.movie.utils.DialogHelper;
import org.fennotix.movie.utils.MyAppClass;
import org.fennotix.movie.utils.ShareUtils;
import org.fennotix.movie.utils.ToastHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Registered as EpisodeAdapter.EpisodeListener, so episode rows built from the series data call
 * onEpisodeClick to play. Static views and the static player are rebound by initViews each time an
 * instance is created or started, so the latest instance owns them. On Android, Retrofit delivers
 * callbacks on the main thread after the enqueuing method has returned, which is what lets setup
 * code create adapters and bind views after enqueuing its requests.
 */
@SuppressLint("StaticFieldLeak")
public class DetailsActivity extends AppCompatActivity implements EpisodeAdapter.EpisodeListener {
    /**
     * Static; applyPayStatus shows or hides this pay banner, and it is bound to the movie_buy view
     * in initViews.
     */
    public static RelativeLayout bannerLayout;
    public static ImageView backImage;
    public static LinearLayout bottomParentLayout;
    public static ImageView bottomBarImage;
    public static ProgressBar loadingBar;
    public static ProgressBar commentProgress;
    public static ProgressBar favoriteProgress;
    public static ProgressBar likeProgress;
    /**
     * Created only in preparePlayer and set to null by releasePlayer. startPlayback(long), the
     * speed buttons, fullScClick and the external player dialogs use it without a null check, so
     * they need preparePlayer to have run since the last release.
     */
    public static SimpleExoPlayer player;
    public static PlayerView playerView;
    private static RelativeLayout exoPlayerLayout;
    public static ImageView fullScreenImage;
    /**
     * Set by playerListener and true only while the player is READY with playWhenReady set;
     * onPause reads it to decide whether to pause.
     */
    public static boolean isPlaying;
    /**
     * Flipped by toggleFullscreen and cleared by onBackPressed; the reconnect poll in
     * showNoInternetDialog reads it to put the fullscreen window flag back.
     */
    public static boolean isFullscreen;
    public static View controlsView;
    /**
     * playSource sets it false for the web-played types embed, vimeo and gdrive, and true for
     * every type the player handles; the fullscreen layout methods branch on it.
     */
    public static boolean autoPlay = true;
    /**
     * Built from the stream URI in preparePlayer and prepared by startPlayback(long); without a
     * preparePlayer call it holds nothing to play.
     */
    public static MediaSource mediaSource;
    public static LinearLayout downloadLayout;
    public static LinearLayout aspectRatioLayout;
    public static LinearLayout layoutShareButton;
    public static LinearLayout audioLayout;
    public static LinearLayout favoriteLayout;
    /**
     * Filled from the details response; onTrailerClick plays it only when it is neither null nor
     * empty, and the loaders hide the trailer views in that case.
     */
    static String trailerUrl = "";
    /**
     * Server type of the stream being played; set by playSource, onTrailerClick and the
     * continue-watching extras, and written into every watch-history entry.
     */
    private static String sourceType;
    /**
     * Static, so shared by every instance of the activity. The listener's onPlayerStateChanged
     * writes it and onPlayerError reads it.
     */
    private static long duration;
    /**
     * Written only by onPlayerStateChanged, from player.getDuration(), after every state change.
     */
    private static long currentPosition;
    static String accessFlag = "1";
    static String premiumFlag = "false";
    static boolean isLoaded;
    public static RelativeLayout playerContainer;
    /**
     * Static and replaced by a fresh Timer on each showNoInternetDialog call; onDestroy cancels
     * whichever one it holds then.
     */
    public static Timer autoHideTimer = new Timer();
    private TextView releaseYearText;
    private ImageView posterImage;
    private RelativeLayout seriesLayout;
    private TextView countryText;
    private ImageView thumbnailImage;
    private ImageView likeButton;
    private ImageView backgroundImage;
    private ImageView dislikeButton;
    private ImageView blurImage;
    private ImageView shareImage;
    LinearLayout castLayout;
    private ImageView reportImage;
    public ContentAdapter contentAdapter;
    LinearLayout directorLayout;
    private ImageView subscribeImage;
    private ImageView playImage;
    private RecyclerView castRecycler;
    public RecyclerView relatedRecycler;
    private EditText commentInput;
    private RecyclerView directorRecycler;
    public ProgressBar relatedProgress;
    private boolean isLiked;
    private RecyclerView commentsRecycler;
    private RelativeLayout commentsLayout;
    private RecyclerView serverRecycler;
    private AudioManager audioManager;
    private LinearLayout serverLayout;
    private LinearLayout downloadButtonLayout;
    LinearLayout qualityLayout;
    private LinearLayout episodesLayout;
    /**
     * Holds the five-second fallback timer started by the intro branch of startPlayback(long);
     * onDestroy cancels it when set.
     */
    CountDownTimer countDownTimer;
    public GridLayoutManager gridLayoutManager;
    /**
     * Created by preparePlayer together with the player and handed to DialogHelper by showDialog;
     * it stays null until the first preparePlayer call.
     */
    private DefaultTrackSelector trackSelector;
    /**
     * The MovieDetailsViewModel obtained in initViews; every watch-history write in this class
     * goes through its insert.
     */
    private MovieDetailsViewModel historyRepository;
    ImageView relatedEmptyImage;
    private ImageView floatingButton;
    Boolean isSubscribed;
    private Button watchButton;
    /**
     * Created by setupContentLayout over relatedModels and attached to seasonList; both details
     * loaders add to relatedModels and then notify it.
     */
    private CardAdapter relatedAdapter;
    TextView directorText;
    public ImageView playPauseImage;
    TextView writerText;
    public ImageView rewindImage;
    private RecyclerView seasonRecycler;
    TextView castText;
    public ImageView forwardImage;
    private RecyclerView episodeRecycler;
    TextView languageText;
    private TextView likeCountText;
    private RecyclerView countryRecycler;
    TextView ageText;
    private TextView dislikeCountText;
    VideoView previewVideo;
    int selectedServer;
    private TextView viewCountText;
    RelativeLayout previewLayout;
    private TextView commentCountText;
    private TextView seasonText;
    private TextView episodeText;
    Runnable hideRunnable;
    int selectedSeason;
    /**
     * Created in initViews from the application context; the pay, login, resume and server URL
     * decisions read their values from it.
     */
    AppPreferences prefs;
    private int episodeIndex;
    private String videoUrl;
    private RelativeLayout descriptionLayout;
    RelativeLayout headerLayout;
    private RelativeLayout subscriptionLayout;
    LinearLayout rateLayout;
    ProgressBar serverProgress;
    LinearLayout genreLayout;
    SwitchCompat autoPlaySwitch;
    String thumbnailUrl;
    RecyclerView commentRecycler;
    private ImageButton backButton;
    private LinearLayout likeLayout;
    TextView replyTitleText;
    private TextView titleText;
    private ImageView downloadImage;
    private LinearLayout ratingLayout;
    RelativeLayout replyLayout;
    private TextView originalTitleText;
    private ImageView favoriteImage;
    ProgressBar commentSendProgress;
    private TextView imdbVotesText;
    ImageView coverImage;
    private LinearLayoutManager castLayoutManager;
    ImageView btnSendComment;
    private TextView descriptionText;
    private LinearLayout trailerLayout;
    private LinearLayoutManager directorLayoutManager;
    EditText commentEdit;
    private TextView qualityText;
    private LinearLayout reportLayout;
    private CastAdapter castAdapter;
    private TextView imdbRatingText;
    private CardView playerCard;
    private TextView runtimeText;
    private LinearLayout commentLayout;
    private RelativeLayout posterLayout;
    private ImageView posterBackground;
    RelativeLayout previewContainer;
    /**
     * Current playback rate, shown in castLabel; increaseSpeed and decreaseSpeed move it in steps
     * of 0.1.
     */
    double playbackSpeed = 1.0;
    public int currentPage = 1;
    public final List relatedList = new ArrayList<>();
    public boolean isLoading = false;
    public boolean isLastPage = false;
    int retryCount = 0;
    int maxRetry = 3;
    /**
     * Created while the activity is constructed, on the main thread, so it is bound to the main
     * looper and autoHideRunnable runs there.
     */
    Handler handler = new Handler();
    int hideDelay = 10000;
    String paidStatus = "0";
    List directorList = new ArrayList<>();
    List countryList = new ArrayList<>();
    /**
     * Set from the "vType" extra, or "category_type" when continuing; "movie" and "tvseries"
     * choose the loader, the Hawk key prefix and several layouts.
     */
    private String contentType = "";
    /**
     * "trailer" while a trailer plays, which stops the watch-history and Hawk writes;
     * startPlayback(), setStreamUrl and the free branch of onWatchClick reset it to "".
     */
    private String playMode = "";
    /**
     * Content id from the "id" extra, or "content_id" when continuing; every server call made for
     * this page sends it.
     */
    private String contentId = "";
    private String selectedSeasonId = null;
    private boolean isFavorite = false;
    /**
     * loadSingleDetails2 leaves here the id of the last episode of the last season in the
     * response.
     */
    String lastEpisodeId = "0";
    Long seekPosition = null;
    public boolean isEnded = false;
    /**
     * Serves two uses: onPlayerError sets it, and the comments list uses it as an in-flight flag,
     * set before a page request and cleared when loadComments gets any answer.
     */
    public boolean hasError = false;
    Timer progressTimer = new Timer();
    String likeCount = "0";
    String dislikeCount = "0";
    /**
     * Cleared by onPlayerError when playback fails.
     */
    private boolean isPlayerReady = false;
    private String title = "";
    int spanCount = 2;
    private boolean isDownloading = false;
    private int serverPage = 1;
    List downloadList = new ArrayList<>();
    /**
     * Subtitle entries handed to DialogHelper; loadSingleDetails seeds it from the first video,
     * and playModel and onEpisodeClick replace it for the chosen stream.
     */
    List subtitleList = new ArrayList<>();
    private long lastClickTime = 0L;
    final List videoList = new ArrayList<>();
    final List audioList = new ArrayList<>();
    final List textTrackList = new ArrayList<>();
    /**
     * Whether floatingButton is slid out, so setButtonHidden can ignore requests for the state it
     * is already in.
     */
    boolean isButtonHidden = false;
    String imdbId = "";
    String director = "";
    String writer = "";
    String actors = "";
    int currentSeason = 1;
    /**
     * Only onPlayerStateChanged and onPlayerError hold logic here; onTimelineChanged is empty and
     * the other events keep the interface's default methods.
     */
    private final Player.EventListener playerListener = new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // READY with playWhenReady set is the playing state; READY without it is a loaded but
            // paused player, which also hides the loading bar and enables audioLayout.
            if (playWhenReady && playbackState == Player.STATE_READY) {
                DetailsActivity.isPlaying = true;
                DetailsActivity.loadingBar.setVisibility(View.GONE);
                DetailsActivity.audioLayout.setEnabled(true);
            } else if (playbackState == Player.STATE_READY) {
                DetailsActivity.loadingBar.setVisibility(View.GONE);
                DetailsActivity.audioLayout.setEnabled(true);
                DetailsActivity.isPlaying = false;
            } else if (playbackState == Player.STATE_BUFFERING) {
                DetailsActivity.isPlaying = false;
                DetailsActivity.loadingBar.setVisibility(View.VISIBLE);
                DetailsActivity.audioLayout.setEnabled(false);
            } else if (playbackState == Player.STATE_ENDED) {
                // Trailers never reach watch history. Any other playMode that ends stores an entry
                // whose float and long arguments are both zero.
                if (!DetailsActivity.this.playMode.equals("trailer")) {
                    // videoUrl is assigned only by onTrailerClick and onPlayerError in this class,
                    // so the URL stored is whichever of those ran last, or null if neither has
                    // run.
                    WatchHistoryEntry entry = new WatchHistoryEntry(DetailsActivity.this.contentId, DetailsActivity.this.title,
                            DetailsActivity.this.thumbnailUrl, 0.0F, 0L, DetailsActivity.this.videoUrl, DetailsActivity.this.contentType,
                            DetailsActivity.sourceType);
                    DetailsActivity.this.historyRepository.insert(entry);
                }
            } else {
                DetailsActivity.isPlaying = false;
            }
            // duration receives the current position and currentPosition the total length, after
            // every state change. saveWatchHistory stores duration and startCountdown restarts
            // from it, so both use the last position reported here.
            DetailsActivity.duration = DetailsActivity.player.getCurrentPosition();
            DetailsActivity.currentPosition = DetailsActivity.player.getDuration();
        }







        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {}

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // Playback is paused and the error flags set before the code chooses between the
            // fallback clip and a full release.
            DetailsActivity.player.setPlayWhenReady(false);
            DetailsActivity.this.hasError = true;
            DetailsActivity.isPlaying = false;
            DetailsActivity.loadingBar.setVisibility(View.VISIBLE);
            DetailsActivity.this.isPlayerReady = false;
            // duration is refreshed only in onPlayerStateChanged, so it holds the value from the last state change.
            // Zero or less means no length was ever known, and only then, with a network, is the
            // server's uploads/error.mp4 loaded in place of the failed stream.
            if (DetailsActivity.duration <= 0L && DetailsActivity.this.isNetworkConnected()) {
                String errorUrl = DetailsActivity.this.prefs.getString("SERVER_URL") + "uploads/error.mp4";
                // preparePlayer stops and releases the failed player and builds a new one with
                // playerListener attached. Outside trailer mode it also records a history entry
                // and a poster_watch mark for the error clip URL.
                DetailsActivity.this.preparePlayer(errorUrl, DetailsActivity.this, "mp4", DetailsActivity.this.contentId);
                // From here on videoUrl points at the error clip, so an ended event for it writes
                // that URL into watch history unless playMode is "trailer".
                DetailsActivity.this.videoUrl = DetailsActivity.this.prefs.getString("SERVER_URL") + "uploads/error.mp4";
            } else {
                // releasePlayer leaves player null, so anything that reaches the player afterwards
                // needs a new preparePlayer call first.
                DetailsActivity.this.releasePlayer();
            }
            // Either way the player area stays visible with its controller, and the loading bar
            // shown above remains until a later READY state hides it.
            DetailsActivity.playerContainer.setVisibility(View.VISIBLE);
            DetailsActivity.playerView.showController();
            // Only errors whose type field is 4 add the long toast; other types show nothing
            // beyond the loading bar and the controller.
            if (error.type == 4) {
                Toast.makeText(DetailsActivity.this,
                        "\u062f\u0633\u062a\u06af\u0627\u0647 \u0634\u0645\u0627 \u0627\u06cc\u0646 \u06a9\u06cc\u0641\u06cc\u062a \u0631\u0627 \u067e\u0634\u062a\u06cc\u0628\u0627\u0646\u06cc \u0646\u0645\u06cc \u06a9\u0646\u062f.",
                        Toast.LENGTH_LONG).show();
            }
        }
    };
    int currentEpisode = 1;
    boolean isReplyLoading = false;
    private final List replyList = new ArrayList<>();

    /**
     * Posts replyText as a reply and, on success, reloads the thread through
     * loadReplies(commentId). Its only caller is submitComment, which showReplyDialog wires with
     * its own commentId and parentId, so videoId receives the dialog's commentId and commentId
     * receives its parentId. The user id comes from a fresh AppPreferences read.
     */
    private void sendReply(String replyText, String videoId, String commentId) {
        String currentUserId = new AppPreferences(getApplicationContext()).getString("USER_COLUMN_USER_ID");
        RetrofitClient.getRetrofitInstance().create(CommentApi.class)
                .postReply("YOUR_API_KEY", videoId, currentUserId, replyText, commentId).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // On success the list and recycler are emptied before loadReplies, so the reload
                // does not land on top of the old replyList. An error answer has no body.
                if (response.body() == null) {
                    new ToastHelper(DetailsActivity.this).showError(getString(R.string.error_toast));
                } else if (((PostCommentModel) response.body()).getStatus().equals("success")) {
                    DetailsActivity.this.commentRecycler.removeAllViews();
                    DetailsActivity.this.replyList.clear();
                    DetailsActivity.this.loadReplies(commentId);
                    DetailsActivity.this.commentEdit.setText("");
                    new ToastHelper(DetailsActivity.this).showSuccess(((PostCommentModel) response.body()).getMessage());
                } else {
                    new ToastHelper(DetailsActivity.this).showError(((PostCommentModel) response.body()).getMessage());
                }
                // Both outcomes, and the failure callback, restore the send button and hide
                // commentSendProgress.
                DetailsActivity.this.btnSendComment.setVisibility(View.VISIBLE);
                DetailsActivity.this.commentSendProgress.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                new ToastHelper(DetailsActivity.this).showError(throwable.getMessage());
                DetailsActivity.this.btnSendComment.setVisibility(View.VISIBLE);
                DetailsActivity.this.commentSendProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Bound to trailerButton. Switches playMode to "trailer", points videoUrl and sourceType at
     * the trailer, hides the poster, shows the player area and plays the trailer as a one-off mp4
     * server entry through playModel.
     */
    private void onTrailerClick(View view) {
        String url = trailerUrl;
        if (url != null && !url.equalsIgnoreCase("")) {
            playerContainer.setPadding(0, 0, 0, 0);
            // setLikeCounts writes a fixed label into genreText and clears languageText, the two
            // text views bound to film_details and film_details2.
            setLikeCounts("\u067e\u06cc\u0634 \u0646\u0645\u0627\u06cc\u0634", "");
            seekPosition = null;
            sourceType = "mp4";
            // playMode "trailer" is what makes the ended handler skip the watch-history insert.
            playMode = "trailer";
            videoUrl = trailerUrl;
            // The model's id "0" reaches preparePlayer, which parses it into selectedIndex; in
            // trailer mode episodeId keeps its earlier value.
            CommonModels models = new CommonModels();
            models.setId("0");
            models.setStremURL(trailerUrl);
            models.setServerType("mp4");
            posterLayout.setVisibility(View.GONE);
            playerContainer.setVisibility(View.VISIBLE);
            // Releasing first leaves player null, so the stop and release inside preparePlayer are
            // skipped.
            releasePlayer();
            playModel(models);
        }
    }

    /**
     * Enqueues addToFavorite for userToken and contentId. favoriteImage is bound to the same view
     * as favoriteButton, so every branch shows again the button onFavoriteClick hid and hides
     * favoriteProgress. Only a 200 answer with status "success" sets isFavorite and fills the
     * icon; other statuses toast the server message, and a non-200 answer or a failure toasts
     * error_toast.
     */
    private void addToFavorite() {
        RetrofitClient.getRetrofitInstance().create(FavouriteApi.class)
                .addToFavorite("YOUR_API_KEY", userToken, contentId).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                ToastHelper toast;
                String message;
                if (response.code() == 200) {
                    DetailsActivity.this.favoriteImage.setVisibility(View.VISIBLE);
                    DetailsActivity.favoriteProgress.setVisibility(View.GONE);
                    // A 200 answer is read without a null check on its body.
                    if (((FavoriteModel) response.body()).getStatus().equalsIgnoreCase("success")) {
                        new ToastHelper(DetailsActivity.this).showSuccess(((FavoriteModel) response.body()).getMessage());
                        DetailsActivity.this.isFavorite = true;
                        DetailsActivity.this.favoriteImage.setImageResource(org.fennotix.movie.R.drawable.ic_favorite_white);
                        // Returning here skips the shared error toast at the end of the method.
                        return;
                    }
                    toast = new ToastHelper(DetailsActivity.this);
                    message = ((FavoriteModel) response.body()).getMessage();
                } else {
                    DetailsActivity.this.favoriteImage.setVisibility(View.VISIBLE);
                    DetailsActivity.favoriteProgress.setVisibility(View.GONE);
                    toast = new ToastHelper(DetailsActivity.this);
                    message = DetailsActivity.this.getString(org.fennotix.movie.R.string.error_toast);
                }
                toast.showError(message);
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                DetailsActivity.this.favoriteImage.setVisibility(View.VISIBLE);
                DetailsActivity.favoriteProgress.setVisibility(View.GONE);
                new ToastHelper(DetailsActivity.this)
                        .showError(DetailsActivity.this.getString(org.fennotix.movie.R.string.error_toast));
            }
        });
    }

    private void onShareClick(View view) {
        // title starts as "" and becomes null only when the server response or the
        // continue-watching extra supplies null.
        if (title == null) {
            new ToastHelper(this)
                    .showError("\u0639\u0646\u0648\u0627\u0646 \u0646\u0628\u0627\u06cc\u062f \u062e\u0627\u0644\u06cc \u0628\u0627\u0634\u062f");
            return;
        }
        StringBuilder builder;
        String sharePath;
        if (contentType.equals("movie")) {
            builder = new StringBuilder();
            builder.append("\u0646\u0627\u0645 \u0641\u06cc\u0644\u0645 : ");
            builder.append(title);
            builder.append("\n\u0633\u0627\u0644 \u0633\u0627\u062e\u062a : ");
            builder.append(releaseYearText.getText().toString());
            builder.append("\n\u0627\u0645\u062a\u06cc\u0627\u0632 IMDB : ");
            builder.append(imdbRatingText.getText().toString());
            builder.append("\n\u0645\u062f\u062a \u0632\u0645\u0627\u0646 : ");
            builder.append(runtimeText.getText().toString());
            builder.append("\n\u0645\u062d\u0635\u0648\u0644 : ");
            builder.append(countryNames);
            builder.append("\n\u0698\u0627\u0646\u0631 : ");
            builder.append(genreNames);
            builder.append("\n\u062f\u0631\u0628\u0627\u0631\u0647 \u0641\u06cc\u0644\u0645 : ");
            builder.append(descriptionText2.getText().toString());
            builder.append("\n\u0645\u0634\u0627\u0647\u062f\u0647 \u0641\u06cc\u0644\u0645 : https://");
            builder.append(getString(org.fennotix.movie.R.string.share_url));
            sharePath = "/share/movie/";
        } else {
            builder = new StringBuilder();
            builder.append("\u0646\u0627\u0645 \u0641\u06cc\u0644\u0645 : ");
            builder.append(title);
            builder.append("\n\u0633\u0627\u0644 \u0633\u0627\u062e\u062a : ");
            builder.append(releaseYearText.getText().toString());
            builder.append("\n\u0627\u0645\u062a\u06cc\u0627\u0632 IMDB : ");
            builder.append(imdbRatingText.getText().toString());
            builder.append("\n\u0645\u062f\u062a \u0632\u0645\u0627\u0646 \u0647\u0631 \u0642\u0633\u0645\u062a : ");
            builder.append(runtimeText.getText().toString());
            builder.append("\n\u0645\u062d\u0635\u0648\u0644 : ");
            builder.append(countryNames);
            builder.append("\n\u0698\u0627\u0646\u0631 : ");
            builder.append(genreNames);
            builder.append("\n\u062f\u0631\u0628\u0627\u0631\u0647 \u0641\u06cc\u0644\u0645 : ");
            builder.append(descriptionText2.getText().toString());
            builder.append("\n\u0645\u0634\u0627\u0647\u062f\u0647 \u0641\u06cc\u0644\u0645 : https://");
            builder.append(getString(org.fennotix.movie.R.string.share_url));
            sharePath = "/share/series/";
        }
        ShareUtils.shareText(this, builder.append(sharePath).append(contentId).append(".html").toString());
    }

    /**
     * Called after a report is sent, with an empty label and a success message as info. The
     * inflated layout is added at index 0 of the Snackbar's own layout over a transparent
     * background, and its tv_undo view dismisses the bar and opens ReportsActivity.
     */
    private void showCustomSnackbar(String label, String info) {
        // Snackbar.LENGTH_LONG is replaced below by a fixed 10000 ms. The
        // message text stays empty because the inflated view carries the content.
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_LONG);
        View view = getLayoutInflater().inflate(org.fennotix.movie.R.layout.custom_snack_bar, null);
        TextView labelView = (TextView) view.findViewById(org.fennotix.movie.R.id.file_label);
        ((TextView) view.findViewById(org.fennotix.movie.R.id.snackBarInfo)).setText(info);
        labelView.setText(label);
        // An empty label hides the label view altogether, leaving only the info text.
        if (label.equals("")) {
            labelView.setVisibility(View.GONE);
        }
        DetailsActivity activity = this;
        view.findViewById(org.fennotix.movie.R.id.tv_undo).setOnClickListener(clicked -> activity.onReportSnackbarAction(snackbar, clicked));
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
        layout.setPadding(0, 0, 0, 0);
        layout.addView(view, 0);
        snackbar.setDuration(10000);
        snackbar.show();
    }

    /**
     * Sends rating "1" for a like or "0" for a dislike. On "success" loadUserRating refreshes the
     * icons and counts and, in its own callback, shows actionLayout again and hides likeProgress;
     * every other outcome restores them here. ratingLayout and actionLayout are bound to the same
     * likes view.
     */
    private void addRating(String rating) {
        RetrofitClient.getRetrofitInstance().create(FavouriteApi.class)
                .addvideorating("YOUR_API_KEY", userToken, rating, contentId).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                ToastHelper toast;
                String message;
                if (response.code() == 200) {
                    if (((FavoriteModel) response.body()).getStatus().equalsIgnoreCase("success")) {
                        new ToastHelper(DetailsActivity.this).showSuccess(((FavoriteModel) response.body()).getMessage());
                        DetailsActivity.this.loadUserRating();
                        return;
                    }
                    DetailsActivity.this.ratingLayout.setVisibility(View.VISIBLE);
                    DetailsActivity.likeProgress.setVisibility(View.GONE);
                    toast = new ToastHelper(DetailsActivity.this);
                    message = ((FavoriteModel) response.body()).getMessage();
                } else {
                    DetailsActivity.this.ratingLayout.setVisibility(View.VISIBLE);
                    DetailsActivity.likeProgress.setVisibility(View.GONE);
                    toast = new ToastHelper(DetailsActivity.this);
                    message = DetailsActivity.this.getString(org.fennotix.movie.R.string.error_toast);
                }
                toast.showError(message);
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                DetailsActivity.this.ratingLayout.setVisibility(View.VISIBLE);
                DetailsActivity.likeProgress.setVisibility(View.GONE);
                new ToastHelper(DetailsActivity.this)
                        .showError(DetailsActivity.this.getString(org.fennotix.movie.R.string.error_toast));
            }
        });
    }

    /**
     * Bound to btnBack, the report_iv view; the isFinishing check keeps the dialog from being
     * shown on a closing activity.
     */
    private void onReportClick(View view) {
        if (prefs.getBoolean("LOGGED")) {
            if (!isFinishing()) {
                showReportDialog();
            }
        } else {
            new ToastHelper(this)
                    .showError("\u0628\u0631\u0627\u06cc \u0627\u0631\u0633\u0627\u0644 \u06af\u0632\u0627\u0631\u0634 \u0627\u0628\u062a\u062f\u0627 \u0628\u0627\u06cc\u062f \u0648\u0627\u0631\u062f \u062d\u0633\u0627\u0628 \u062e\u0648\u062f \u0634\u0648\u06cc\u062f.");
        }
    }

    // Slides the floating button out of view (or back) unless it is already in the requested state
    private void setButtonHidden(boolean hidden) {
        boolean current = this.isButtonHidden;
        // A request for the current state returns at once, so a run of scroll events in one
        // direction starts a single animation.
        if (current && hidden || !current && !hidden) {
            return;
        }
        this.isButtonHidden = hidden;
        // Hiding moves the button down by twice its height, so a 56-pixel button travels 112
        // pixels, and 0 brings it back; each move waits 100 ms and lasts 300 ms.
        int offset = hidden ? floatingButton.getHeight() * 2 : 0;
        floatingButton.animate().translationY(offset).setStartDelay(100L).setDuration(300L).start();
    }

    /**
     * Bound to layoutSettings, the player's server button, and opens the stream server sheet.
     */
    private void onMoreClick(View view) {
        showStreamServerDialog();
    }

    /**
     * Used by the downloader action and by both external player actions to choose between
     * launching the package and sending the user to its store page.
     */
    private boolean isPackageInstalled(String packageName) {
        PackageManager packageManager = getPackageManager();
        try {
            // Only NameNotFoundException counts as absent; other exceptions propagate.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Bound to btnResume in the pay banner: logged-in users go to SubscriptionActivity and
     * everyone else to LoginActivity.
     */
    private void onSubscribeClick(View view) {
        startActivity(prefs.getBoolean("LOGGED") ? new Intent(this, SubscriptionActivity.class)
                : new Intent(this, LoginActivity.class));
        overridePendingTransition(org.fennotix.movie.R.anim.slide_in_left, org.fennotix.movie.R.anim.slide_out_right);
    }
    LinearLayout castContainer;
    private PlayerControls playerControls;
    private LinearLayout castLayout2;
    private LinearLayout layoutSettings;
    LinearLayout viewCountLayout;
    private LinearLayout runtimeLayout;
    private TextView priceText2;
    private TextView castText2;
    private TextView detailText2;
    private TextView releaseText;
    private TextView descriptionText2;
    private TextView priceText;
    private TextView infoText;
    private ImageView backdropImage;
    private ImageView contentImage;
    private ImageView trailerButton;
    private RelativeLayout purchaseLayout;
    private RelativeLayout loadingLayout;
    private ImageView favoriteButton;
    private LinearLayout actionLayout;
    ImageView emptyCommentImage;
    private boolean hasWatchButton;

    Timer hideTimer = new Timer();
    LinearLayout bottomControls;

    private String userToken;
    /**
     * Built by the details loaders by joining names with " , ", for example "Drama , Crime"; only
     * onShareClick reads them.
     */
    private String genreNames = "", countryNames = "";

    /**
     * Rating state from loadUserRating: 1 liked, 0 disliked, 2 neither, which is also the start
     * value and what removeVideoRating sets. onLikeClicked and onDislikeClicked branch on it.
     */
    int actionState =2;
    /**
     * playSource resets it to 0 and preparePlayer then sets it to the numeric episode id;
     * getSelectedIndex exposes it.
     */
    int selectedIndex = 0;
    private final List castCrewList = new ArrayList<>();
    /**
     * Current page, 1 to 5, of the report sheet; onBackPressed, cancelSelection and a sent report
     * all put it back to 1.
     */
    int commentPage = 1;
    /**
     * Set by loadComments once a page comes back with fewer than 20 comments; the scroll listener
     * stops paging then, and showCommentsDialog and postComment2 reset it.
     */
    boolean allCommentsLoaded = false;
    private CommentAdapter2 commentAdapter;
    private LinearLayoutManager countryLayoutManager;
    private CountryAdapter countryAdapter;
    private GenreAdapter2 genreAdapter;
    /**
     * Static and set from the details response; only the exact string "true" counts as bought.
     */
    static String  userBought="false";


    /**
     * Bound to btnReport, the img_back2 view.
     */
    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Receives the PlayerView controller visibility, where 0 is View.VISIBLE. With the controller
     * shown, series get fullScreenImage and castContainer (hidden during trailers), while movies
     * hide both and show episodesLayout and bottomControls. layoutSettings follows only after
     * playModel has set hasWatchButton, and never for trailers; a hidden controller only hides
     * bottomBarImage.
     */
    private void updateVisibility(int i) {
        if (i == 0) {
            bottomBarImage.setVisibility(View.VISIBLE);
            if (contentType.equals("tvseries")) {
                fullScreenImage.setVisibility(View.VISIBLE);
                if (playMode.equals("trailer")) {
                    castContainer.setVisibility(View.GONE);
                } else {
                    castContainer.setVisibility(View.VISIBLE);
                }
            } else {
                fullScreenImage.setVisibility(View.GONE);
                castContainer.setVisibility(View.GONE);
                episodesLayout.setVisibility(View.VISIBLE);
                bottomControls.setVisibility(View.VISIBLE);
            }
            if (hasWatchButton) {
                if (!playMode.equals("trailer")) {
                    layoutSettings.setVisibility(View.VISIBLE);
                } else {
                    layoutSettings.setVisibility(View.GONE);
                }
            }
        } else {
            bottomBarImage.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the system brightness setting and returns 0 when it is missing; initViews uses it as
     * the slider start and applies it to the window through setBrightness.
     */
    public static int getScreenBrightness(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        int currentBrightness = 0;
        try {
            currentBrightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            // no current brightness is set; fall back to 0
        }
        return currentBrightness;
    }

    /**
     * Passed to DialogHelper as its dialog callback and does nothing.
     */
    private static void ignoreDialog(DialogInterface dialogInterface) {

    }

  
    /**
     * Bound to btnPlayNow. For a logged-in user it opens SUB_LINK followed by the user id, "/" and
     * contentId, so user 7 and content 42 give SUB_LINK plus "7/42". The intent starts from the
     * application context, which requires FLAG_ACTIVITY_NEW_TASK; users who are not logged in get
     * only an error toast.
     */
    private void openWatchPage(View view) {
        if (prefs.getBoolean("LOGGED")) {
            AppPreferences prefs = new AppPreferences(getApplicationContext());
            String username2 = prefs.getString("USER_COLUMN_USER_ID");
            String watch2 = prefs.getString("SUB_LINK") + username2 + "/" + contentId;
            Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(watch2));
            viewIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
            MyAppClass.getContext().startActivity(viewIntent, bundle);
            return;
        }
        new ToastHelper(MyAppClass.getContext()).showError("باید وارد حساب خود شوید.");

    }

    /**
     * Fetches comments page number page and appends them to comments. A page of fewer than 20
     * marks the end, so pages of 20, 20 and 7 stop paging after the third. Page 1 with results
     * reveals commentsRecycler with its layout animation, and an empty list shows
     * emptyCommentImage. Any answer or failure clears hasError and hides commentProgress, which
     * reopens the scroll listener.
     */
    private void loadComments(int page) {
        CommentApi commentApi = RetrofitClient.getRetrofitInstance().create(CommentApi.class);
        commentApi.getnumberComments("YOUR_API_KEY", contentId, page).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.code() == 200) {
                    if (((List) response.body()).size() == 0 || ((List) response.body()).size() < 20) {
                        allCommentsLoaded = true;
                    }
                    comments.addAll((Collection) response.body());
                    commentAdapter.notifyDataSetChanged();
                    if (comments.size() == 0) {
                        emptyCommentImage.setVisibility(View.VISIBLE);
                    }
                    if (page == 1 && comments.size() != 0) {
                        commentsRecycler.setVisibility(View.VISIBLE);
                        commentsRecycler.startLayoutAnimation();
                    }

                }
                hasError = false;

                commentProgress.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                hasError = false;
                commentProgress.setVisibility(View.GONE);


            }
        });

    }

    /**
     * Bound to audioLayout, which stays disabled until the player first reaches READY; opens the
     * DialogHelper fragment over subtitleList and trackSelector.
     */
    private void showDialog(View view) {
        DialogHelper.newInstance(subtitleList, trackSelector, DetailsActivity::ignoreDialog).show(getSupportFragmentManager(), null);


    }


    /**
     * Fire-and-forget counter request; startPlayback(long) makes it only when Hawk has no saved
     * position for the current episode id. The answer is ignored and a failure is only printed.
     */
    private void countWatchAdmin() {
        SubscriptionApi subscriptionApi = RetrofitClient.getRetrofitInstance().create(SubscriptionApi.class);
        subscriptionApi.setwatch_count_admin("YOUR_API_KEY", contentId).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Fire-and-forget counter request made on every startPlayback(long) call; the answer is
     * ignored.
     */
    private void countWatch() {
        SubscriptionApi subscriptionApi = RetrofitClient.getRetrofitInstance().create(SubscriptionApi.class);
        subscriptionApi.setwatch_count("YOUR_API_KEY", contentId).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                t.printStackTrace();
            }
        });
    }


    /**
     * Called by setupContentLayout only for logged-in users, which hides favoriteButton and shows
     * favoriteProgress right after enqueuing. The callback runs later on the main thread, and a
     * 200 answer or a failure restores both views.
     */
    private void checkFavorite() {
        FavouriteApi favApi = RetrofitClient.getRetrofitInstance().create(FavouriteApi.class);
        favApi.verifyFavoriteList("YOUR_API_KEY", userToken, contentId).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // The favourite icon changes only on a 200 response; a failure shows the button as it
                // is. A "success" status, in any case, means the item is already a favourite.
                if (response.code() == 200) {
                    favoriteButton.setVisibility(View.VISIBLE);
                    favoriteProgress.setVisibility(View.GONE);
                    if (((FavoriteModel) response.body()).getStatus().equalsIgnoreCase("success")) {
                        isFavorite = true;
                        favoriteButton.setImageResource(R.drawable.ic_favorite_white);
                    } else {
                        isFavorite = false;
                        favoriteButton.setImageResource(R.drawable.ic_favorite_border_white);
                    }
                    favoriteButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                favoriteButton.setVisibility(View.VISIBLE);
                favoriteProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Bound to btnFullscreenToggle, the like view. From actionState 1 the like is removed; from 0
     * or 2 a "1" rating is sent, so a user who had disliked switches to liked in one request.
     * actionLayout stays invisible until the rating callback or the refresh restores it, and users
     * who are not logged in get only a toast.
     */
    private void onLikeClicked(View view) {
        if (prefs.getBoolean("LOGGED")) {
            actionLayout.setVisibility(View.INVISIBLE);
            likeProgress.setVisibility(View.VISIBLE);
            if (actionState == 1) {
                removeVideoRating();
            } else if (actionState == 0) {
                addRating("1");
            } else if (actionState == 2) {
                addRating("1");
            }
        } else {
            new ToastHelper(MyAppClass.getContext()).showError("باید وارد حساب خود شوید.");
        }

    }

    /**
     * Bound to btnRetry, the dislike view, and mirrors onLikeClicked: from 0 the dislike is
     * removed, and from 1 or 2 a "0" rating is sent.
     */
    private void onDislikeClicked(View view) {
        if (prefs.getBoolean("LOGGED")) {
            actionLayout.setVisibility(View.INVISIBLE);
            likeProgress.setVisibility(View.VISIBLE);
            if (actionState == 1) {
                addRating("0");
            } else if (actionState == 0) {
                removeVideoRating();
            } else if (actionState == 2) {
                addRating("0");
            }
        } else {
            new ToastHelper(MyAppClass.getContext()).showError("باید وارد حساب خود شوید.");
        }

    }


    // Loading the videos url in list
    List commentList = new ArrayList();
    /**
     * CommonModels for the related cards, shared with CardAdapter and filled by both loaders.
     */
    List relatedModels = new ArrayList();
    /**
     * Comments shown by CommentAdapter2; showCommentsDialog and postComment2 clear it and
     * loadComments appends each page.
     */
    List comments = new ArrayList();

    /**
     * Loads a movie. A 200 answer runs applyPayStatus first, then fills the trailer, cast, view
     * count, texts and images and sets the genre and country rows. Each video file becomes a
     * CommonModels server entry in commentList, related movies go to relatedModels, and genreNames
     * and countryNames are built before the loading layout fades. The device ANDROID_ID is sent
     * with the request, and any other status goes to onFailure, which hides the loading layout and
     * shows error_toast.
     */
    private void loadSingleDetails(String contentType, String videoId) {
        String android_id = Settings.Secure.getString(MyAppClass.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        SingleDetailsApi detailsApi = RetrofitClient.getRetrofitInstance().create(SingleDetailsApi.class);
        detailsApi.getSingleDetails("YOUR_API_KEY", contentType, videoId, userToken, android_id).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.code() == 200) {
                    contentImage.setVisibility(View.VISIBLE);

                    SingleDetails data = (SingleDetails) response.body();

                    // check if paid or not
                    applyPayStatus(data.getIsPaid());
                    //trailer
                    trailerUrl = data.getTrailerUrl();
                    thumbnailUrl = data.getThumbnailUrl();

                    if (data.getCast().size() == 0) {
                        castLayout.setVisibility(View.GONE);
                    }
                    // Only an enable-download value of "1" shows castLayout2, the download button
                    // container.
                    if (data.getEnableDownload().equals("1")) {

                        castLayout2.setVisibility(View.VISIBLE);
                    }
                    priceText2.setText(getString(R.string.single_pay_3) + data.gettmn_price() + getString(R.string.single_pay_4));

                    userBought=data.getuser_bought();
                    // A bought item hides the price and the purchase layout even when
                    // applyPayStatus showed them.
                    if(userBought.equals("true")){
                        priceText.setVisibility(View.GONE);
                        purchaseLayout.setVisibility(View.GONE);
                    }

                    // Cast entries become CastCrew rows in castCrewList, which setupContentLayout
                    // handed to castAdapter before the request.
                    List<Cast> tempCast = new ArrayList<>(data.getCast());

                    // cast and crew

                    for (int k = 0; k < tempCast.size(); k++) {
                        Cast singleCast = tempCast.get(k);
                        CastCrew castModel = new CastCrew();
                        castModel.setId(singleCast.getStarId());
                        castModel.setName(singleCast.getName());
                        castModel.setUrl(singleCast.getUrl());
                        castModel.setImageUrl(singleCast.getImageUrl());
                        castCrewList.add(castModel);
                    }

                    castAdapter.notifyDataSetChanged();


                    if (trailerUrl == null || trailerUrl.equalsIgnoreCase("")) {
                        trailerButton.setVisibility(View.GONE);
                        trailerLayout.setVisibility(View.GONE);
                    } else {
                        trailerLayout.setVisibility(View.VISIBLE);
                        trailerButton.setVisibility(View.VISIBLE);
                    }
                    title = data.getTitle();
                    titleText.setText(title);
                    // total_view must parse as an int; a non-numeric value throws
                    // NumberFormatException inside the callback.
                    int count = Integer.parseInt(data.gettotal_view());
                    // Same rounding as in loadSingleDetails2: 99 shows "+90", 999 shows "+900",
                    // 999999 shows "+999k", and exactly 10 shows "10".
                    if (count > 10) {
                        if (count < 100) {
                            int vv = count / 10;
                            viewCountText.setText("+" + vv + "0");
                        } else if (count < 1000) {
                            int vv = count / 100;
                            viewCountText.setText("+" + vv + "00");
                        } else if (count >= 1000000) {
                            int vv = count / 1000000;
                            viewCountText.setText("+" + vv + "m");
                        } else if (count >= 1000) {
                            int vv = count / 1000;
                            viewCountText.setText("+" + vv + "k");
                        }
                    } else {
                        viewCountText.setText(String.valueOf(count));
                    }
                    viewCountLayout.setOnClickListener(view -> {
                        new ToastHelper(MyAppClass.getContext()).showInfo("این فیلم " + data.gettotal_view() + " بار تماشا شده");
                    });
                    episodeText.setText(title);
                    runtimeText.setText(data.getRuntime());
                    if (data.getRuntime().equals("")) {
                        runtimeLayout.setVisibility(View.GONE);
                    }
                    releaseText.setText(data.getRelease());
                    imdbRatingText.setText(data.getimdbrating());
                    descriptionText2.setText(data.getDescription());
                    Glide.with(MyAppClass.getContext()).load(data.getThumbnailUrl()).placeholder(R.drawable.poster_placeholder).into(thumbnailImage);
                    Glide.with(MyAppClass.getContext()).load(data.getPosterUrl()).into(posterImage);
                    Glide.with(MyAppClass.getContext()).load(data.getThumbnailUrl()).into(backdropImage);
                    // castRecycler is bound to the genres recycler, so the genre adapter goes
                    // there, and countryRecycler shows the countries.
                    castLayoutManager = new LinearLayoutManager(DetailsActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    genreAdapter = new GenreAdapter2(data.getGenre(), DetailsActivity.this);
                    castRecycler.setHasFixedSize(true);
                    castRecycler.setAdapter(genreAdapter);

                    castRecycler.setLayoutManager(castLayoutManager);
                    countryLayoutManager = new LinearLayoutManager(DetailsActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    countryAdapter = new CountryAdapter(data.getCountry(), DetailsActivity.this);
                    countryRecycler.setHasFixedSize(true);
                    countryRecycler.setAdapter(countryAdapter);
                    countryRecycler.setLayoutManager(countryLayoutManager);

                    List videos = new ArrayList<>(data.getVideos());

                    int counter = 0;
                    // Each video becomes one server entry holding its label, file URL, file type
                    // and id, along with its own subtitle list or the string "Null" when it has
                    // none.
                    while (counter < videos.size()) {
                        Video video = (Video) videos.get(counter);
                        CommonModels commentModels = new CommonModels();
                        commentModels.setTitle(video.getLabel());
                        commentModels.setStremURL(video.getFileUrl());
                        commentModels.setTvName(DetailsActivity.this.title);
                        commentModels.setServerType(video.getFileType());
                        commentModels.setId(video.getVideoFileId());
                        List tempSubtitle = new ArrayList<>(((Video) data.getVideos().get(counter)).getSubtitle());

                        if (tempSubtitle.size() != 0) {

                            List<SubtitleModel> subtitles = new ArrayList<>();
                            for (int z = 0; z < tempSubtitle.size(); z++) {
                                Subtitle subtitleItem = (Subtitle) tempSubtitle.get(z);
                                SubtitleModel subtitleModel = new SubtitleModel();
                                subtitleModel.setUrl(subtitleItem.getUrl());
                                subtitleModel.setLanguage(subtitleItem.getLanguage());
                                subtitles.add(subtitleModel);
                            }
                            // Only the first video's subtitles become the active subtitleList; the
                            // others stay on their models, and playModel loads them when that
                            // server is chosen.
                            if (counter == 0) {
                                subtitleList.addAll(subtitles);
                            }
                            commentModels.setListSub(subtitles);
                        } else {
                            commentModels.setSubtitleURL("Null");
                        }
                        commentList.add(commentModels);
                        counter++;
                    }

                    // playerControls exists only once a server sheet has been built, so before
                    // that the notify is skipped.
                    if (playerControls != null) {
                        playerControls.notifyDataSetChanged();
                    }
                    int j = 0;
                    // Related movies are marked videoType "movie", so CardAdapter opens them as
                    // movies.
                    while (j < data.getRelatedMovie().size()) {
                        List relatedList = new ArrayList<>(data.getRelatedMovie());
                        RelatedMovie relatedMovie = (RelatedMovie) relatedList.get(j);
                        CommonModels singleModel = new CommonModels();
                        singleModel.setTitle(relatedMovie.getTitle());
                        singleModel.setImageUrl(relatedMovie.getThumbnailUrl());
                        singleModel.setId(relatedMovie.getVideosId());
                        singleModel.setVideoType("movie");
                        singleModel.setIsPaid(relatedMovie.getIsPaid());
                        singleModel.setisPersian(relatedMovie.getisPersian());
                        singleModel.setimdb(relatedMovie.getimdbrating());
                        singleModel.setReleaseDate(relatedMovie.getRelease());
                        relatedModels.add(singleModel);
                        j++;
                    }


                    // With no related items the related heading is hidden.
                    if (relatedModels.size() == 0) {
                        castText2.setVisibility(View.GONE);
                    }
                    relatedAdapter.notifyDataSetChanged();

                    int k = 0;
                    while (k < data.getGenre().size()) {
                        Genre genre = (Genre) data.getGenre().get(k);

                        // The last name gets no separator, so ["Drama","Crime"] gives "Drama ,
                        // Crime"; both strings are only ever appended to here.
                        if (k == data.getGenre().size() - 1) {
                            genreNames = genreNames + genre.getName();
                        } else if (k != data.getGenre().size() - 1) {
                            genreNames = genreNames + genre.getName() + " , ";
                        }
                        k++;
                    }
                    int l = 0;

                    while (l < data.getCountry().size()) {
                        Country country = (Country) data.getCountry().get(l);
                        if (l == data.getCountry().size() - 1) {

                            countryNames = countryNames + country.getName();
                        } else if (l != data.getCountry().size() - 1) {
                            countryNames = countryNames + country.getName() + " , ";
                        }
                        l++;
                    }
                    // With three lines or fewer, both the expand label castText and the collapse
                    // label detailText2 are hidden.
                    if (descriptionText2.getLineCount() <= 3) {
                        detailText2.setVisibility(View.GONE);
                        castText.setVisibility(View.GONE);

                    }
                    // for hiding the loading screen
                    loadingLayout.animate().alpha(0.0f).setDuration(400).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            loadingLayout.setVisibility(View.GONE);

                        }
                    });

                } else {
                    // An error answer ends the loading as a failure does.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                loadingLayout.setVisibility(View.GONE);
                new ToastHelper(DetailsActivity.this).showError(getString(R.string.error_toast));
            }
        });

    }
    public static View rootView;
    private LinearLayout episodeLayout;
    private LinearLayout infoLayout;
    CommentAdapter commentAdapter2;
    TextView peopleLikedText;
    RelativeLayout replyLimitLayout;
    /**
     * Resize state toggled by fullScClick: 1 means fit is showing, 2 means fill.
     */
    private int pageIndex = 1;

    /**
     * One season name per season, added by loadSingleDetails2; a non-empty list makes it show the
     * season list.
     */
    final List cast = new ArrayList<>();
    /**
     * SesonModel entries, one per season with its episodes, handed to showCastList.
     */
    final List galleryItems = new ArrayList<>();
    final List commentItems = new ArrayList<>();

    /**
     * Bound to favoriteButton. Hides the button and shows favoriteProgress, then removes or adds
     * the item according to isFavorite; each request's callback restores the button.
     */
    private void onFavoriteClick(View v) {

        favoriteButton.setVisibility(View.GONE);
        favoriteProgress.setVisibility(View.VISIBLE);


        if (isFavorite) {
            removeFavorite();
        } else {
            addToFavorite();
        }
    }



    /**
     * Fetches the user's rating and the like and dislike counts. Both icons are reset to outlines;
     * status "1" then fills like and sets actionState 1, "0" fills dislike and sets 0, and any
     * other status leaves actionState as it was. The percentage is likes divided by rates,
     * rounded, so 7 likes of 9 rates gives 0.777 and shows 78; a rate count of "0" shows a fixed
     * message instead, so no division by zero happens. actionLayout is shown and likeProgress
     * hidden before the status check, on every answer.
     */
    private void loadUserRating() {
        Retrofit retrofit = RetrofitClient.getRetrofitInstance();
        FavouriteApi api = retrofit.create(FavouriteApi.class);
        Call<RatingModel> call = api.verifyvideorating("YOUR_API_KEY", userToken, contentId);
        call.enqueue(new Callback<RatingModel>() {
            @Override
            public void onResponse(Call<RatingModel> call, Response<RatingModel> response) {
                actionLayout.setVisibility(View.VISIBLE);
                likeProgress.setVisibility(View.GONE);
                if (response.code() == 200) {
                    Drawable drawable =  getResources().getDrawable(R.drawable.thumb_up_outline);
                    Drawable drawable2 =  getResources().getDrawable(R.drawable.thumb_down_outline);
                    likeButton.setImageDrawable(drawable);
                    dislikeButton.setImageDrawable(drawable2);
                    if (response.body().getStatus().equalsIgnoreCase("1")) {
                        actionState = 1;
                        drawable =  getResources().getDrawable(R.drawable.thumb_up);
                        likeButton.setImageDrawable(drawable);
                    } else if (response.body().getStatus().equalsIgnoreCase("0")) {
                        actionState = 0;
                        drawable2 =  getResources().getDrawable(R.drawable.thumb_down);
                        dislikeButton.setImageDrawable(drawable2);
                    }
                    likeCountText.setText(response.body().getuser_likes_count());
                    dislikeCountText.setText(response.body().getuser_dislikes_count());
                    if (!(response.body().getuser_rates_count().equals("0"))) {
                        // Both counts are parsed as floats; a non-numeric count throws
                        // NumberFormatException inside the callback.
                        float f  = Float.parseFloat(response.body().getuser_rates_count()) ;
                        float a  = Float.parseFloat( response.body().getuser_likes_count());

                        float b = a/f;
                        int	res = Math.round(b*100) ;
                        if(contentType.equals("tvseries")) {
                            peopleLikedText.setText(res + " درصد کاربران این سریال را پیشنهاد کرده اند.");
                        }else{
                            peopleLikedText.setText(res+" درصد کاربران این فیلم را پیشنهاد کرده اند.");
                        }
                    } else {

                        peopleLikedText.setText("هنوز امتیازی ثبت نشده.");
                    }
                }

            }

            @Override
            public void onFailure(Call<RatingModel> call, Throwable t) {
                actionLayout.setVisibility(View.VISIBLE);
                likeProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Bound to aspectRatioLayout; each tap switches the PlayerView between fill and fit using
     * pageIndex, and any other pageIndex value changes nothing.
     */
    private void fullScClick(View v) {
        if (pageIndex == 1) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
            player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            pageIndex = 2;
        } else if (pageIndex == 2) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            pageIndex = 1;
        }


    }



    /**
     * Loads a series the way loadSingleDetails loads a movie, with these differences: the trailer
     * row uses episodeLayout, castLayout2 stays hidden, related items come from the related series
     * list, and every season becomes a CommonModels with its episodes in commentList and a
     * SesonModel in galleryItems. Each EpiModel carries the series title, download flag, stream
     * URL, type, image, subtitles, series thumbnail and the pay status. An empty season list hides
     * infoLayout; otherwise showCastList shows the seasons.
     */
    private void loadSingleDetails2(String contentType2, String contentId2) {

        @SuppressLint("HardwareIds") String dv = Settings.Secure.getString(MyAppClass.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Retrofit retrofit = RetrofitClient.getRetrofitInstance();
        SingleDetailsApi api = retrofit.create(SingleDetailsApi.class);
        Call<SingleDetails> call = api.getSingleDetails("YOUR_API_KEY", contentType2, contentId2, userToken, dv);
        call.enqueue(new Callback<SingleDetails>() {
            @Override
            public void onResponse(Call<SingleDetails> call, Response<SingleDetails> response) {
                // Only a 200 response fills the page. Any other status ends the loading with an
                // error, as a failure does.
                if (response.code() == 200) {

                    contentImage.setVisibility(View.VISIBLE);

                    SingleDetails details = response.body();
                    // The pay status goes to applyPayStatus and is copied into every episode model
                    // below.
                    String statuss = details.getIsPaid();
                   applyPayStatus(statuss);

                    title = details.getTitle();
                    titleText.setText(title);


                    int t = Integer.parseInt(details.gettotal_view());

                    // Counts above 10 are rounded down to a leading digit. For example 57 shows
                    // "+50", 345 shows "+300", 4200 shows "+4k" and 2500000 shows "+2m". Counts of 10
                    // or less are shown exactly.
                    if (t > 10) {
                        if (t < 100) {
                            viewCountText.setText("+" + t / 10 + "0");
                        } else if (t < 1000) {
                            viewCountText.setText("+" + t / 100 + "00");
                        } else if (t >= 1000000) {
                            viewCountText.setText("+" + t / 1000000 + "m");
                        } else if (t >= 1000) {
                            viewCountText.setText("+" + t / 1000 + "k");
                        }
                    } else {
                        viewCountText.setText(String.valueOf(t));
                    }
                    // The click shows the total through showViewCount.
                    viewCountLayout.setOnClickListener(v -> showViewCount(details,v));

                    thumbnailUrl = details.getThumbnailUrl();
                    episodeText.setText(title);
                    runtimeText.setText(details.getRuntime());
                    if (details.getRuntime().equals("")) {
                        runtimeLayout.setVisibility(View.GONE);
                    }
                    releaseText.setText(details.getRelease());
                    imdbRatingText.setText(details.getimdbrating());
                    descriptionText2.setText(details.getDescription());

                    Glide.with(MyAppClass.getContext()).load(details.getThumbnailUrl()).placeholder(R.drawable.poster_placeholder).into(thumbnailImage);


                    Glide.with(MyAppClass.getContext()).load(details.getPosterUrl()).into(posterImage);

                    Glide.with(MyAppClass.getContext()).load(details.getThumbnailUrl()).into(backdropImage);

                    trailerUrl = details.getTrailerUrl();
                    thumbnailUrl = details.getThumbnailUrl();

                    // All three views are hidden first; only a non-empty trailer URL brings back
                    // episodeLayout, the trailer row, and trailerButton.
                    castLayout2.setVisibility(View.GONE);
                    trailerButton.setVisibility(View.GONE);
                    episodeLayout.setVisibility(View.GONE);

                    if (!(trailerUrl == null) && !trailerUrl.equalsIgnoreCase("")) {
                        episodeLayout.setVisibility(View.VISIBLE);
                        trailerButton.setVisibility(View.VISIBLE);
                        castLayout2.setVisibility(View.GONE);

                    }

                    if (details.getCast().size() == 0) {
                        castLayout.setVisibility(View.GONE);
                    }
                    priceText2.setText(getString(R.string.single_pay_3) +
                            details.gettmn_price() +
                            getString(R.string.single_pay_4));

                    userBought = details.getuser_bought();

                    if(userBought.equals("true")){
                        priceText.setVisibility(View.GONE);
                        purchaseLayout.setVisibility(View.GONE);
                    }



                    for (int i = 0; i < details.getCast().size(); i++) {

                        Cast cast = details.getCast()
                                .get(i);
                             CastCrew item = new CastCrew();
                        item.setId(cast.getStarId());
                        item.setName(cast.getName());
                        item.setUrl(cast.getUrl());
                        item.setImageUrl(cast.getImageUrl());
                        castCrewList.add(item);
                    }
                    castAdapter.notifyDataSetChanged();
                    castLayoutManager = new LinearLayoutManager(DetailsActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    genreAdapter = new GenreAdapter2(details.getGenre(), DetailsActivity.this);
                    castRecycler.setHasFixedSize(true);
                    castRecycler.setAdapter(genreAdapter);
                    castRecycler.setLayoutManager(castLayoutManager);



                    // Genres and countries are joined with " , " as in loadSingleDetails, the last
                    // name without a separator.
                    for (int i = 0; i < details.getGenre().size(); i++) {
                        Genre genre = details.getGenre().get(i);
                        if (i == details.getGenre().size() - 1) {
                            genreNames = genreNames + genre.getName();
                        } else if (i != details.getGenre().size() - 1) {
                            genreNames = genreNames + genre.getName() + " , ";
                        }
                    }


                    for (int i = 0; i < details.getCountry().size(); i++) {
                        Country country = details.getCountry().get(i);
                        if (i == details.getCountry().size() - 1) {
                            countryNames = countryNames + country.getName();
                        } else if (i != details.getCountry().size() - 1) {
                            countryNames = countryNames + country.getName() + " , ";
                        } else {
                            countryNames = countryNames + country.getName();
                        }
                    }
                    countryLayoutManager = new LinearLayoutManager(DetailsActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    countryAdapter = new CountryAdapter(details.getCountry(), DetailsActivity.this);
                    countryRecycler.setHasFixedSize(true);
                    countryRecycler.setAdapter(countryAdapter);
                    countryRecycler.setLayoutManager(countryLayoutManager);
                    for (int i = 0; i < details.getRelatedTvseries().size(); i++) {
                        RelatedMovie get = details.getRelatedTvseries().get(i);
                        CommonModels related = new CommonModels();
                        related.setTitle(get.getTitle());
                        related.setImageUrl(get.getThumbnailUrl());
                        related.setId(get.getVideosId());
                        related.setVideoType("tvseries");
                        related.setIsPaid(get.getIsPaid());
                        related.setisPersian(get.getisPersian());
                        related.setimdb(get.getimdbrating());
                        related.setReleaseDate(get.getRelease());
                        relatedModels.add(related);
                    }

                    if(relatedModels.size()==0){
                        castText2.setVisibility(View.GONE);
                    }
                    relatedAdapter.notifyDataSetChanged();

                    // Season order and episode order follow the response, and seasName is copied
                    // into each episode.
                    for (int i = 0; i < details.getSeason().size(); i++) {
                        Season season1 = details.getSeason().get(i);

                        CommonModels models = new CommonModels();
                        // contains list of episodes
                        SesonModel sesonM = new SesonModel();

                        String seasName = season1.getSeasonsName();
                        models.setTitle(season1.getSeasonsName());
                        sesonM.setName(season1.getSeasonsName());
                        cast.add(season1.getSeasonsName());
                        commentItems.add(season1.getSeasonsName());


                        List<EpiModel> items = new ArrayList<>();
                        // count episodes
                        for (int j = 0; j < details.getSeason().get(i).getEpisodes().size(); j++) {
                            Episode video = details.getSeason().get(i).getEpisodes().get(j);




                            EpiModel epiM = new EpiModel();
                            epiM.setSeson(seasName);
                            epiM.setEpi(video.getEpisodesName());
                            epiM.setid(video.getEpisodesId());
                            epiM.setserial(details.getTitle());
                            epiM.setdown(details.getEnableDownload());
                            epiM.setStreamURL(video.getFileUrl());
                            epiM.setServerType(video.getFileType());
                            epiM.setImageUrl(video.getImageUrl());
                            epiM.setSubtitleList(video.getSubtitle());
                            epiM.settumbnail(details.getThumbnailUrl());
                            epiM.setghofl(statuss);
                            epiM.setdescription(video.getdescription());
                            items.add(epiM);
                            sesonM.setList(items);
                            // Overwritten on every episode, so the id of the last episode of the
                            // last season remains; for seasons holding e1, e2 and then e3 that is
                            // e3.
                            lastEpisodeId = video.getEpisodesId();
                        }

                        models.setListEpi(items);
                        commentList.add(models);
                        galleryItems.add(sesonM);

                    }

                    // cast holds one name per season, so any season at all shows the season list.
                    if ( cast.size() > 0) {

                        showCastList(galleryItems);
                   }      else {
                     infoLayout.setVisibility(View.GONE);
                       }

                    if(descriptionText2.getLineCount()<=3){
                        detailText2.setVisibility(View.GONE);
                        castText.setVisibility(View.GONE);
                    }



                    loadingLayout.animate()
                            .alpha(0f)
                            .setDuration(400)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    loadingLayout.setVisibility(View.GONE);
                                }
                            });
                } else {
                    // An error answer ends the loading as a failure does.
                    onFailure(call, null);
                }

            }

            @Override
            public void onFailure(Call<SingleDetails> call, Throwable t) {
                loadingLayout.setVisibility(View.GONE);
                new ToastHelper(DetailsActivity.this).showError(getString(R.string.error_toast));
            }
        });

    }

    /**
     * Toasts the total view count inside a fixed series message.
     */
    private static void showViewCount(SingleDetails details,View v) {

        new ToastHelper(MyAppClass.getContext()).show("قسمت های این سریال "+details.gettotal_view()+" بار تماشا شده");






    }

    private static void dismissDialogOnClick(Dialog mDialog, View view) {
        mDialog.dismiss();
    }


    private static void dismissPopupOnClick(Dialog mDialog, View view) {
        mDialog.dismiss();
    }




    /**
     * Fetches every reply to commentId and replaces replyList with them; showReplyDialog and a
     * successful sendReply call it. A non-200 answer or a failure leaves the list and its count as
     * they were.
     */
    private void loadReplies(String commentId) {

        Retrofit retrofit = RetrofitClient.getRetrofitInstance();
        CommentApi api = retrofit.create(CommentApi.class);
        Call call = api.getAllReply("YOUR_API_KEY", commentId);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.code() == 200) {


                    // The previous replyList are cleared before the new ones are added, so the list
                    // only shows the latest fetch.
                    replyList.clear();
                    commentRecycler.removeAllViews();
                    replyList.addAll((Collection) response.body());
                    commentAdapter2.notifyDataSetChanged();

                    commentCountText.setText(replyList.size()+" پاسخ ");

                    // The banner appears only when there are 100 or more replyList.
                    if (replyList.size() >= 100) {
                        replyLimitLayout.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {

            }
        });

    }
     public static LinearLayout speedLayout;
     /**
      * Static pay status from the details response: "0" is free, "1" and "2" need login and
      * subscription checks, and "3" needs userBought. onWatchClick and onDownloadClick branch on
      * it.
      */
     static String payStatus = "1";
     /**
      * True only after applyPayStatus has seen "0".
      */
     static boolean isFreeItem;
     private ImageView sendCommentButton;
     private RecyclerView commentsList;
     private RecyclerView castList;
     private RecyclerView seasonList;
     private Button btnResume;
     Runnable autoHideRunnable;
     /**
      * Stream of the current server; set by playModel, the server sheet's onStreamUrl,
      * setStreamUrl and the continue-watching extras. The external player dialogs do nothing while
      * it is null, and saveWatchHistory stores it.
      */
     private String streamUrl;
     ProgressBar commentProgress2;
     RelativeLayout overlayLayout;
     ImageView backIcon;
     private CardView cardPlayer;
     private RelativeLayout detailsLayout;
     /**
      * Milliseconds between watch-history saves, 10000.
      */
     int autoHideDelay = 10000;
     /**
      * The report fields hold the texts of the radio buttons chosen on the report sheet's video,
      * audio and subtitle pages: reportVideoQuality, episodeTitle and language, in that order.
      */
     String reportVideoQuality = "";
     String episodeTitle = "";
     String language = "";


     /**
      * Button action of showPaymentDialog. With "pay", a logged-in user gets SUB_LINK plus user
      * id, "/" and contentId opened, and anyone else only a toast; both leave the dialog open. Any
      * other type opens SubscriptionActivity and dismisses the dialog.
      */
     private void onPaymentAction(String s, Dialog dialog, View view) {
          if (s.equals("pay")) {

               if (prefs.getBoolean("LOGGED")) {
                    AppPreferences prefs = new AppPreferences(getApplicationContext());
                    String userId = prefs.getString("USER_COLUMN_USER_ID");
                    String subDirect = prefs.getString("SUB_LINK") + userId + "/" + contentId;

                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(subDirect));
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Bundle bndlanimation =
                         ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                    MyAppClass.getContext().startActivity(i, bndlanimation);
               } else {
                    new ToastHelper(MyAppClass.getContext()).show("باید وارد حساب خود شوید.");
               }
          } else {

               startActivity(new Intent(this, SubscriptionActivity.class));
               overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
               dialog.dismiss();
          }
     }

     /**
      * onResume posts autoHideRunnable, which calls this method, and this method posts the same
      * field again, so watch history is saved every 10 s: at 10 s, 20 s and 30 s after the resume.
      * onDestroy removes the pending post.
      */
     private void startAutoHide() {
          handler.postDelayed(autoHideRunnable, autoHideDelay);
          saveWatchHistory();

     }
     /**
      * Prepares the page for contentType and starts its loader. Movies clear the lists and call
      * loadSingleDetails; series also reset the season views, hide the watch card and trailer
      * button and call loadSingleDetails2. castAdapter is built over castCrewList and attached to
      * commentRecycler before the request, so the callback's notify reaches it. For an unknown
      * contentType no loader runs, but favourite, rating and the related adapter are still set up.
      */
     private void setupContentLayout() {
          if (contentType.equals("movie")) {
               bottomBarImage.setVisibility(View.GONE);
               castContainer.setVisibility(View.GONE);
               commentList.clear();
               relatedList.clear();
               seasonList.removeAllViews();
               relatedModels.clear();

               castAdapter = new CastAdapter(this, castCrewList);

               commentRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
               commentRecycler.setHasFixedSize(true);
               commentRecycler.setAdapter(castAdapter);

               loadSingleDetails(contentType, contentId);
               playerContainer.setPadding(0, 0, 0, 0);

          } else if (contentType.equals("tvseries")) {
               infoLayout.setVisibility(View.VISIBLE);
               castList.setVisibility(View.VISIBLE);
               layoutSettings.setVisibility(View.GONE);

               seasonList.removeAllViews();
               relatedModels.clear();
               castList.removeAllViews();
               commentList.clear();
               relatedList.clear();
               castLayout2.setVisibility(View.GONE);
               // cardPlayer is the watch_now_bt view, kept invisible for series, which are played
               // from their episodes.
               cardPlayer.setVisibility(View.INVISIBLE);
               trailerButton.setVisibility(View.GONE);
               castAdapter = new CastAdapter(this, castCrewList);

               commentRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
               commentRecycler.setHasFixedSize(true);
               commentRecycler.setAdapter(castAdapter);
                loadSingleDetails2(contentType, contentId);

          }
          if (prefs.getBoolean("LOGGED")) {
               checkFavorite();
               favoriteButton.setVisibility(View.GONE);
               favoriteProgress.setVisibility(View.VISIBLE);
          }

          loadUserRating();

          // relatedAdapter is created after the loaders are enqueued; their callbacks arrive later
          // on the main thread, so it exists by then. seasonList is bound to the related recycler.
          relatedAdapter = new CardAdapter(this, relatedModels);
          seasonList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
          seasonList.setHasFixedSize(true);
          seasonList.setAdapter(relatedAdapter);
     }

     /**
      * Send action of the reply sheet. A user who is not logged in is sent to LoginActivity, and
      * empty text gives a toast. Otherwise sendReply gets the text with the two ids, here the
      * sheet's commentId then parentId, and the send button is swapped for commentSendProgress
      * until the callback restores it.
      */
     private void submitComment(String contentType, String contentId, View s) {
          if (!prefs.getBoolean("LOGGED")) {

               startActivity(new Intent(this, LoginActivity.class));
               new ToastHelper(this).show(getString(R.string.login_first));
          } else {


               if (!commentEdit.getText().toString().equals("")) {
                    sendReply(commentEdit.getText().toString(), contentType, contentId);
                    btnSendComment.setVisibility(View.GONE);
                    commentSendProgress.setVisibility(View.VISIBLE);

               } else {

                    new ToastHelper(this).show(getString(R.string.comment_empty));
               }
          }
     }

     private static void closeDialogAction(Dialog s, View s2) {
          s.dismiss();
     }

     private static void closeConfirmDialog(Dialog s, View s2) {
          s.dismiss();
     }

     /**
      * Send action of the comments sheet. The switch bound as autoPlaySwitch adds 1 when checked
      * and 0 otherwise as the last argument, and postComment2 receives contentId, the user id and
      * the text in that order. The send button is swapped for commentProgress2 until the callback
      * restores it.
      */
     private void submitReply(View s) {
          if (!prefs.getBoolean("LOGGED")) {

               startActivity(new Intent(this, LoginActivity.class));
               new ToastHelper(this).show(getString(R.string.login_first));
          } else {


               if (!commentInput.getText().toString().equals("")) {
                    String sent = commentInput.getText().toString();
                    if (autoPlaySwitch.isChecked()) {
                         postComment2(contentId, prefs.getString("USER_COLUMN_USER_ID"), sent, 1);
                    } else {
                         postComment2(contentId, prefs.getString("USER_COLUMN_USER_ID"), sent, 0);
                    }
                    sendCommentButton.setVisibility(View.GONE);
                    commentProgress2.setVisibility(View.VISIBLE);

               } else {

                    new ToastHelper(this).show(getString(R.string.comment_empty));
               }
          }
     }

     private static void closeReportDialog(Dialog s, View s2) {
          s.dismiss();
     }

     /**
      * The snackbar action: dismisses the bar and opens ReportsActivity.
      */
     private void onReportSnackbarAction(Snackbar s, View s2) {
          s.dismiss();
          startActivity(new Intent(this, ReportsActivity.class));
          overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
     }

     /**
      * Bottom sheet listing the servers in commentList through PlayerControls in "download" mode.
      * Window feature 1 is no title, gravity 80 is Gravity.BOTTOM, ColorDrawable(0) is
      * transparent, and the -1, -1 layout applies to the activity's own window. Embed servers open
      * WebPlayActivity; others release the player and play through playModel, while PlayerControls
      * moves the selection mark from the previous holder to the clicked one.
      */
     private void showDownloadServerDialog() {
          final Dialog dialog = new Dialog(this, R.style.dialogman);
          dialog.requestWindowFeature(1);
          dialog.setCancelable(true);
          dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
          final Window window = dialog.getWindow();
          final WindowManager.LayoutParams wlp = window.getAttributes();
          getWindow().setLayout(-1, -1);
          wlp.gravity = 80;
          window.setAttributes(wlp);
          dialog.setContentView(R.layout.layout_server_dialog);
          RelativeLayout closeLayout = dialog.findViewById(R.id.relative_layout_dialog_source_close);
          commentsList = dialog.findViewById(R.id.serverRv);

          playerControls = new PlayerControls(this, commentList, "download");
          commentsList.setLayoutManager(new LinearLayoutManager(this));
          commentsList.setHasFixedSize(true);
          commentsList.setAdapter(playerControls);

          closeLayout.setOnClickListener(closeLink -> closeServerDialog(dialog, closeLink));


          // A one-element array, so the anonymous listener can replace the remembered holder; a
          // captured local would have to stay effectively final.
          final PlayerControls.ServerHolder[] lastHolder = {null};

          playerControls.setOnServerClickListener(new PlayerControls.ServerListener() {
               @Override
               public void onServerClick(View itemLayout, CommonModels serverItem, int position, PlayerControls.ServerHolder currentHolder) {
                    if (serverItem.getServerType().equalsIgnoreCase("embed")) {

                         Intent i = new Intent(MyAppClass.getContext(), WebPlayActivity.class);
                         i.putExtra("url", serverItem.getStremURL());
                         i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                         Bundle bndlanimation =
                                 ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                         MyAppClass.getContext().startActivity(i, bndlanimation);
                    } else {

                         releasePlayer();

                         playModel(serverItem);
                         audioLayout.setEnabled(false);
                         playerControls.updateSelection(lastHolder[0], position);
                         lastHolder[0] = currentHolder;

                    }
               }

               @Override
               public void onStreamUrl(String url) {
                    streamUrl = url;

               }

               // onPlay hides the details and shows the player area before closing the sheet.
               @Override
               public void onPlay() {


                    detailsLayout.setVisibility(View.GONE);
                    playerContainer.setVisibility(View.VISIBLE);
                    dialog.dismiss();
               }
          });


          dialog.show();
     }

     /**
      * True only when the saved subscription status is exactly "active"; a missing value counts as
      * inactive.
      */
     public static boolean isSubscriptionActive() {
          String able = new AppPreferences(MyAppClass.getContext()).getString("SUBS_COLUMN_STATUS");
          if (able != null) {
               return able.equals("active");
          }
          return false;
     }


     /**
      * Keeps the text of the chosen video option for the report request.
      */
     private void onQualitySelected(Dialog d,RadioGroup r, int j) {
          RadioButton rb = d.findViewById(j);
          reportVideoQuality = rb.getText().toString();
     }

     /**
      * Also called from Timer threads by startCountdown and showNoInternetDialog, not only from
      * the main thread.
      */
     private boolean isNetworkConnected() {
          ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
          NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
          return activeNetwork != null && activeNetwork.isConnected();
     }


     private void onAudioSelected(Dialog d, RadioGroup r, int j) {
          RadioButton rb = d.findViewById(j);
          episodeTitle = rb.getText().toString();
     }

     private static void closeServerDialog(Dialog s, View s2) {
          s.dismiss();
     }

     private void onSubtitleSelected(Dialog d, RadioGroup r, int j) {
          RadioButton rb = d.findViewById(j);
          language = rb.getText().toString();
     }

     private static void closeSourceDialog(Dialog s, View s2) {
          s.dismiss();
     }

     /**
      * Close icon of the report sheet; resets commentPage so the next sheet starts on page 1.
      */
     private void cancelSelection(Dialog s, View s2) {
          s.dismiss();
          commentPage = 1;
     }

     private static void closeQualityDialog(Dialog s, View s2) {
          s.dismiss();
     }

     /**
      * Start-over button of showPlayingDialog. A checked box saves VIDEO_RESUME 2, which makes
      * later preparePlayer calls start at 0 without asking.
      */
     private void resumeFromStart(CheckBox checkBox, Dialog dialog, View view) {
          if (checkBox.isChecked()) {
               AppPreferences prefs = new AppPreferences(MyAppClass.getContext());
               prefs.putInt("VIDEO_RESUME", 2); // Set default to play from the beginning
          }
          startPlayback(0L);
          dialog.dismiss();
     }

     /**
      * Sends url to an external downloader package. On SDK 33 and above it uses a VIEW intent
      * aimed at that package; below that it opens the package's editor activity with the URL in
      * list extras. Without the package a toast shows and the store app opens, or the web store
      * page when no app handles the market URI.
      */
     private void openDownloadInAdm(Dialog s, String s2, View s3) {
          s.dismiss();
          if (isPackageInstalled("com.dv.adm")) {
               Intent adm;
               if (Build.VERSION.SDK_INT > 32) {
                    adm = new Intent(Intent.ACTION_VIEW);
                    adm.setDataAndType(Uri.parse(s2),
                            "application/vnd.android.package-archive");
                    adm.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    adm.setPackage("com.dv.adm");

               } else {

                    adm = new Intent(Intent.ACTION_MAIN);
                    adm.setClassName("com.dv.adm", "com.dv.adm.AEditor");
                    adm.putExtra("com.dv.get.ACTION_LIST_ADD", s2);
                    adm.putExtra("com.dv.get.ACTION_LIST_OPEN", true);

               }


               startActivity(adm);
          } else {

               // Toast or dialog box that ADM is not installed
               Toast toast = Toast.makeText(this, "اپلیکیشن ADM \u200cنصب نیست.", Toast.LENGTH_SHORT);
               toast.show();

               // Give user option to go to Google Play  to download ADM

               try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                            + "com.dv.adm")));
               } catch (ActivityNotFoundException anfe) {

                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
                            + "com.dv.adm")));
               }
          }
     }

     private void resumeFromSavedPosition(CheckBox checkBox, long position, Dialog dialog, View view) {
          if (checkBox.isChecked()) {
               AppPreferences prefs = new AppPreferences(MyAppClass.getContext());
               // The checkbox saves 1 as the future default. Playback starts from position either way.
               prefs.putInt("VIDEO_RESUME", 1); // Set default to resume from the saved position
          }
          startPlayback(position);
          dialog.dismiss();
     }

     /**
      * The in-app download option: the URL is handed to whatever handles VIEW for it.
      */
     private void openExternalUrl(String s, View s2) {
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(s)));
          overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
     }

     /**
      * Every stream is built as a progressive source over an HTTP data source with user agent
      * "exoplayer", whatever its server type.
      */
     private MediaSource buildMediaSource(Uri next) {
          return new ProgressiveMediaSource.Factory(new DefaultHttpDataSourceFactory("exoplayer")).createMediaSource(next);
     }


     /**
      * s3 is the new and s5 the old vertical scroll offset: scrolling from 300 to 250 hides
      * floatingButton, from 250 to 300 shows it, and equal values change nothing.
      */
     private void onScrollChanged(NestedScrollView s, int s2, int s3, int s4, int s5) {
          if (s3 < s5) {

               setButtonHidden(true);
          }
          if (s3 > s5) {

               setButtonHidden(false);
          }
     }

     // Show the dialog for selecting stream options
     private void showStreamServerDialog() {

          final Dialog dialog = new Dialog(this, R.style.dialogman);
          dialog.requestWindowFeature(1);
          dialog.setCancelable(true);
          dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
          final Window window = dialog.getWindow();
          final WindowManager.LayoutParams wlp = window.getAttributes();
          getWindow().setLayout(-1, -1);
          wlp.gravity = 80;
          window.setAttributes(wlp);
          dialog.setContentView(R.layout.layout_server_dialog);
          RelativeLayout closeLayout = dialog.findViewById(R.id.relative_layout_dialog_source_close);
          commentsList = dialog.findViewById(R.id.serverRv);

          // Same sheet as showDownloadServerDialog but in "server" mode, used to pick a stream to
          // watch.
          playerControls = new PlayerControls(this, commentList, "server");
          commentsList.setLayoutManager(new LinearLayoutManager(this));
          commentsList.setHasFixedSize(true);
          commentsList.setAdapter(playerControls);

          closeLayout.setOnClickListener(closeLink -> closeServerDialog(dialog, closeLink));


          final PlayerControls.ServerHolder[] lastHolder = {null};

          playerControls.setOnServerClickListener(new PlayerControls.ServerListener() {
               @Override
               public void onServerClick(View itemLayout, CommonModels serverItem, int position, PlayerControls.ServerHolder currentHolder) {
                    if (serverItem.getServerType().equalsIgnoreCase("embed")) {

                         Intent i = new Intent(MyAppClass.getContext(), WebPlayActivity.class);
                         i.putExtra("url", serverItem.getStremURL());
                         i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                         Bundle bndlanimation =
                                 ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                         MyAppClass.getContext().startActivity(i, bndlanimation);
                    } else {

                         releasePlayer();

                         playModel(serverItem);
                         audioLayout.setEnabled(false);
                         playerControls.updateSelection(lastHolder[0], position);
                         lastHolder[0] = currentHolder;

                    }
               }

               @Override
               public void onStreamUrl(String url) {
                    streamUrl = url;

               }

               @Override
               public void onPlay() {


                    detailsLayout.setVisibility(View.GONE);
                    playerContainer.setVisibility(View.VISIBLE);
                    dialog.dismiss();
               }
          });


          dialog.show();
     }

     /**
      * Screen lock: descriptionLayout is the controller screen. It fades out over 500 ms, and
      * OverlayHideListener then hides it and shows the unlock button.
      */
     private void fadeOutOverlay(View s) {
          descriptionLayout.animate().alpha(0.0f).setDuration(500)
                  .setListener(new OverlayHideListener(this));
     }

     // Method to open a URL in WebView
     private void openInWebView(String url) {
          Intent i = new Intent(MyAppClass.getContext(), WebPlayActivity.class);
          i.putExtra("url", url);
          i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
          Bundle bndlanimation =
                  ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
          MyAppClass.getContext().startActivity(i, bndlanimation);

     }



     /**
      * Unlock: backIcon is the unlock button, hidden at once while the controller screen fades
      * back in over 500 ms.
      */
     private void fadeInOverlay(View s) {

          backIcon.setVisibility(View.GONE);
          descriptionLayout.setVisibility(View.VISIBLE);
          descriptionLayout.animate().alpha(1.0f).setDuration(500)
                  .setListener(new OverlayShowListener(this));


     }

     /**
      * Applies the pay status to the banner, purchase layout, price and login texts and stores it
      * in payStatus; an app-wide IS_APP_FREE of "1" hides the pay views first. "0" marks the item
      * free. For "1" and "2", guests get the banner with login texts, while logged-in users get a
      * price text and see the banner unless a subscription is active and AccessChecker allows. "3"
      * sets the purchase texts and hides btnResume; other values change nothing after the first
      * block, and a null pay throws NullPointerException at the switch.
      */
     private void applyPayStatus(String pay) {
          if (prefs.getString("IS_APP_FREE").equals("1")) {


               bannerLayout.setVisibility(View.GONE);
               purchaseLayout.setVisibility(View.GONE);
               priceText.setVisibility(View.GONE);


          }
          payStatus = pay;
          switch (pay) {
               case "0":
                    isFreeItem = true;
                    bannerLayout.setVisibility(View.GONE);
                    purchaseLayout.setVisibility(View.GONE);
                    priceText.setVisibility(View.GONE);
                    break;
               case "1":
               case "2":
                    isFreeItem = false;
                    if (prefs.getBoolean("LOGGED")) {
                         if (prefs.getString("IS_APP_FREE").equals("1")) {

                              bannerLayout.setVisibility(View.GONE);
                              purchaseLayout.setVisibility(View.GONE);
                              priceText.setVisibility(View.GONE);

                         }else {

                              if (pay.equals("1")) {
                                   purchaseLayout.setVisibility(View.GONE);
                                   priceText.setText(getString(R.string.single_pay_9));
                              } else {
                                   priceText.setText(getString(R.string.single_pay_5));
                              }

                              // With an active subscription the banner hides only when
                              // AccessChecker.isAllowed passes; otherwise handleNotAllowed runs
                              // and the method stops.
                              if (isSubscriptionActive()) {

                                   if (AccessChecker.isAllowed(this)) {
                                        bannerLayout.setVisibility(View.GONE);


                                   } else {

                                        AccessChecker.handleNotAllowed(this);
                                        return;
                                   }

                              } else {
                                   bannerLayout.setVisibility(View.VISIBLE);


                              }
                         }
                    } else {
                         bannerLayout.setVisibility(View.VISIBLE);
                         descriptionText.setText(getString(R.string.single_pay_7));
                         btnResume.setText(getString(R.string.single_pay_8));


                    }
                    break;
               case "3":

                    priceText.setText(getString(R.string.single_pay_6));
                    descriptionText.setText(getString(R.string.single_pay_6));
                    btnResume.setVisibility(View.GONE);
                    break;
          }

     }

     /**
      * The "more" label: the description shows up to 100 lines, the "less" label appears and
      * "more" hides.
      */
     private void expandDescription(View s) {

          descriptionText2.setMaxLines(100);
          detailText2.setVisibility(View.VISIBLE);
          castText.setVisibility(View.GONE);
     }

     /**
      * The "less" label: the description returns to 3 lines, with "more" shown again.
      */
     private void collapseDescription(View s) {

          descriptionText2.setMaxLines(3);
          detailText2.setVisibility(View.GONE);
          castText.setVisibility(View.VISIBLE);
     }
    private TextView castLabel;

    private ImageView btnFullscreenToggle, btnRetry;
    RelativeLayout infoPanel;
    public final List castMembers = new ArrayList<String>();
    /**
     * startPlayback(long) plays the intro clip only when this equals 1; it starts at 3, and
     * preparePlayer and the intro branch increase it.
     */
    int introStep = 3;
    VideoView introVideo;
    /**
     * Suffix of the Hawk position keys "m_" and "s_"; preparePlayer sets it outside trailer mode.
     */
    String episodeId = "0";
    private boolean controlsShown = false;
    RelativeLayout contentLayout;
    boolean controlsHidden = false;
    int commentPage2 = 1;

    private RelativeLayout controlsOverlay;
    int maxBrightness;

    /**
     * Starts the prepared mediaSource at position, so preparePlayer must already have created
     * player and mediaSource. The intro branch prepares and seeks the content, plays the
     * INTRO_VIDEO clip, and hands over when the clip completes or when the 5-second timer finds it
     * not playing. After either branch it counts the view, calling countWatchAdmin only when no
     * Hawk position exists (for example no "m_15" for movie episode 15), and starts the network
     * poll.
     */
    private void startPlayback(long position) {
        // The intro clip plays before the content only when introStep is 1
        if (introStep == 1) {
            // player.prepare and player.seekTo run before the intro starts, so the content player is set up
            // while contentLayout stays hidden behind controlsOverlay.
            player.prepare(mediaSource, true, false);
            player.seekTo(position);
            contentLayout.setVisibility(View.GONE);
            controlsOverlay.setVisibility(View.VISIBLE);
            introVideo.animate().alpha(1.0f);
            introVideo.setVideoURI(Uri.parse(prefs.getString("INTRO_VIDEO")));
            introVideo.start();
            introVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    contentLayout.setVisibility(View.VISIBLE);
                    playerView.showController();
                    playerView.setPlayer(player);
                    introVideo.animate().translationY(introVideo.getHeight()).alpha(0.0f)
                            .setDuration(500).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    controlsOverlay.setVisibility(View.GONE);
                                }
                            });
                    // Every player.setPlayWhenReady(true) call is guarded so it is not made once the activity is
                    // finishing.
                    if (!isFinishing())
                        player.setPlayWhenReady(true);
                }
            });
            // Checks once after 5000 ms whether the intro is still playing; its 100 ms ticks do
            // nothing.
            countDownTimer = new CountDownTimer(5000, 100) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    if (!introVideo.isPlaying()) {
                        playerView.setPlayer(player);
                        contentLayout.setVisibility(View.VISIBLE);
                        introVideo.animate().translationY(introVideo.getHeight()).alpha(0.0f)
                                .setDuration(500).setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        controlsOverlay.setVisibility(View.GONE);
                                    }
                                });
                        if (!isFinishing())
                            player.setPlayWhenReady(true);
                    }
                }
            }.start();
            introStep++;
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            player.prepare(mediaSource, true, false);
            playerView.setPlayer(player);
            if (!isFinishing())
                player.setPlayWhenReady(true);
            playerView.showController();
            // A position of zero or less skips player.seekTo and the second player.setPlayWhenReady(true).
            if (position > 0) {
                player.seekTo(position);
                if (!isFinishing())
                    player.setPlayWhenReady(true);
            }
        }
        if (contentType.equals("movie")) {
            if (Hawk.get("m_" + episodeId) == null) {
                countWatchAdmin();
            }
        } else if (contentType.equals("tvseries")) {
            if (Hawk.get("s_" + episodeId) == null) {
                countWatchAdmin();
            }
        }
        countWatch();
        startCountdown();
    }

    /**
     * Bound to the floating comment button.
     */
    private void onInfoClick(View v) {
        if (isFinishing())
            return;
        showCommentsDialog();
    }

    /**
     * Close button of the no-internet dialog. Clearing hasWatchButton and controlsShown first
     * makes onBackPressed take its later branches: with fromScreen set it opens MainActivity and
     * finishes, otherwise it releases the player and goes back.
     */
    private void onCloseClick(View v) {
        hasWatchButton = false;
        controlsShown = false;
        onBackPressed();
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onCancelClick(View v) {
        onBackPressed();
    }

    /**
     * Enqueues removeFromFavorite for userToken and contentId.
     */
    private void removeFavorite() {
        FavouriteApi apiInterface = RetrofitClient.getRetrofitInstance().create(FavouriteApi.class);

        Call<FavoriteModel> call = apiInterface.removeFromFavorite(
                "YOUR_API_KEY",
                userToken,
                contentId
        );

        call.enqueue(new Callback<FavoriteModel>() {
            @Override
            public void onResponse(Call<FavoriteModel> call, Response<FavoriteModel> response) {
                FavoriteModel loginModel;
                // Every reply and the failure restore favoriteButton and hide favoriteProgress;
                // only an HTTP 200 reply is read.
                if (response.code() == 200) {
                    favoriteButton.setVisibility(View.VISIBLE);
                    favoriteProgress.setVisibility(View.GONE);
                    loginModel = response.body();
                    if (loginModel.getStatus().equalsIgnoreCase("success")) {
                        isFavorite = false;
                        new ToastHelper(DetailsActivity.this).showSuccess(response.body().getMessage());
                        favoriteButton.setImageResource(R.drawable.ic_favorite_border_white);
                    } else {
                        // A non-success status means the item is still a favourite, so isFavorite
                        // stays true and the filled icon is kept.
                        isFavorite = true;
                        new ToastHelper(DetailsActivity.this).showError(response.body().getMessage());
                        favoriteButton.setImageResource(R.drawable.ic_favorite_white);
                    }
                } else {
                    favoriteButton.setVisibility(View.VISIBLE);
                    favoriteProgress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<FavoriteModel> call, Throwable t) {
                favoriteButton.setVisibility(View.VISIBLE);
                favoriteProgress.setVisibility(View.GONE);
                new ToastHelper(DetailsActivity.this).showError(getString(R.string.fetch_error));
            }
        });
    }
    /**
     * Bound to favoriteLayout, the playback-speed button; fades infoPanel, the speed panel, out or
     * in over 500 ms. A panel that is INVISIBLE is left as it is.
     */
    private void toggleInfoPanel(View v) {
        if (infoPanel.getVisibility() == View.VISIBLE) {
            infoPanel.animate()
                    .alpha(0f)
                    .setDuration(500)
                    .setListener(new InfoPanelHideListener(this));
        } else if (infoPanel.getVisibility() == View.GONE) {
            infoPanel.setVisibility(View.VISIBLE);
            infoPanel.animate()
                    .alpha(1f)
                    .setDuration(500)
                    .setListener(new InfoPanelShowListener(this));
        }
    }
    /**
     * Removes the user's like or dislike. On "success", actionState becomes 2 and both thumbs go
     * to outlines (btnRetry is the dislike view, btnFullscreenToggle the like view).
     * loadUserRating then refreshes the counts and brings actionLayout back; every other outcome
     * restores it here with an error toast.
     */
    private void removeVideoRating() {
        FavouriteApi apiInterface = RetrofitClient.getRetrofitInstance().create(FavouriteApi.class);

        Call<FavoriteModel> call = apiInterface.removevideorating(
                "YOUR_API_KEY",
                userToken,
                contentId
        );

        call.enqueue(new Callback<FavoriteModel>() {
            @Override
            public void onResponse(Call<FavoriteModel> call, Response<FavoriteModel> response) {
                if (response.code() == 200) {
                    FavoriteModel favoriteModel = response.body();
                    if (favoriteModel.getStatus().equalsIgnoreCase("success")) {
                        actionState = 2;
                        new ToastHelper(DetailsActivity.this).showSuccess(response.body().getMessage());
                        btnRetry.setImageDrawable(getResources().getDrawable(R.drawable.thumb_down_outline));
                        btnFullscreenToggle.setImageDrawable(getResources().getDrawable(R.drawable.thumb_up_outline));
                        loadUserRating();
                    } else {
                        actionLayout.setVisibility(View.VISIBLE);
                        likeProgress.setVisibility(View.GONE);
                        new ToastHelper(DetailsActivity.this).showError(response.body().getMessage());
                    }
                } else {
                    actionLayout.setVisibility(View.VISIBLE);
                    likeProgress.setVisibility(View.GONE);
                    new ToastHelper(DetailsActivity.this).showError(getString(R.string.error_toast));
                }
            }

            @Override
            public void onFailure(Call<FavoriteModel> call, Throwable t) {
                actionLayout.setVisibility(View.VISIBLE);
                likeProgress.setVisibility(View.GONE);
                new ToastHelper(DetailsActivity.this).showError(getString(R.string.error_toast));
            }

        });
    }

    /**
     * Raises the speed by 0.1 while it is below 3.0. Because 0.1 is not exact in binary, two taps
     * from 1.0 give 1.2000000000000002, and castLabel shows that value unrounded.
     */
    private void increaseSpeed(View v) {
        if (playbackSpeed < 3.00) {
            playbackSpeed = playbackSpeed + 0.1;
            // castLabel shows the raw double, and the same value is passed to player.setPlaybackParameters as a
            // float.
            castLabel.setText(Double.toString(playbackSpeed));
            PlaybackParameters playbackParameters = new PlaybackParameters((float) playbackSpeed);
            player.setPlaybackParameters(playbackParameters);
        }

    }

    /**
     * Lowers the speed by 0.1 while it is above 0.2, with the same label and player update as
     * increaseSpeed.
     */
    private void decreaseSpeed(View v) {
        if (playbackSpeed > 0.2) {
            playbackSpeed = playbackSpeed - 0.1;
            castLabel.setText(Double.toString(playbackSpeed));
            PlaybackParameters playbackParameters = new PlaybackParameters((float) playbackSpeed);
            player.setPlaybackParameters(playbackParameters);
        }
    }

    /**
     * Positive answer of the first external player dialog; it needs an active subscription and
     * AccessChecker.hasAccess, otherwise a toast shows. With the package installed, the stream
     * goes to it as a VIEW intent typed as an HLS playlist, with the title. Without it a toast
     * shows and the store app opens, or the web store page is started below when no app handles
     * the market URI.
     */
    private void openMxPlayer(DialogInterface d, int w) {
        boolean isAppInstalled = isPackageInstalled("com.mxtech.videoplayer.ad");
        if (isSubscriptionActive()) {
            if (AccessChecker.hasAccess(this)) {
                Intent intent;
                if (isAppInstalled) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    Uri url = Uri.parse(streamUrl);
                    url = Uri.parse(String.valueOf(url));
                    intent.setDataAndType(url, "application/x-mpegURL");
                    intent.putExtra("title", title);
                    intent.setPackage("com.mxtech.videoplayer.ad");
                } else {
                    Toast.makeText(this, "اپلیکیشن MX Player \u200cنصب نیست.", Toast.LENGTH_SHORT).show();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.mxtech.videoplayer.ad")));
                        // Returning here keeps the method from reaching startActivity with intent
                        // unassigned, which Java's definite-assignment rule would reject.
                        return;
                    } catch (android.content.ActivityNotFoundException anfe) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.mxtech.videoplayer.ad"));
                    }
                }
                startActivity(intent);
            } else {
                new ToastHelper(MyAppClass.getContext()).showError("این قابلیت نیازمند خرید اشتراک است.");
            }
        } else {
            new ToastHelper(MyAppClass.getContext()).showError("این قابلیت نیازمند خرید اشتراک است.");
        }
    }

    /**
     * Negative answer: closes the dialog and resumes playback unless the activity is finishing.
     */
    private void cancelMxPlayerDialog(DialogInterface d, int w) {
        d.cancel();
        if (!isFinishing())
            player.setPlayWhenReady(true);
    }

    private void showMxPlayerDialog(View v) {
        if (streamUrl == null) return;
        // player.setPlayWhenReady(false) runs before the dialog opens. Only the cancel path calls player.setPlayWhenReady(true)
        // again; the accept path leaves it.
        player.setPlayWhenReady(false);
        new AlertDialog.Builder(this)
                .setMessage("آیا می خواهید تصویر را به اپلیکیشن MX Player انتقال دهید؟")
                .setPositiveButton("بله", (d, w) -> openMxPlayer(d, w))
                .setNegativeButton("خیر", (d, w) -> cancelMxPlayerDialog(d, w))
                .create().show();
    }

    private void openVlcPlayer(DialogInterface d, int w) {
        boolean isAppInstalled = isPackageInstalled("org.videolan.vlc");
        if (isSubscriptionActive()) {
            if (AccessChecker.hasAccess(this)) {
                if (isAppInstalled) {
                    Uri url = Uri.parse(streamUrl);
                    url = Uri.parse(String.valueOf(url));
                    Intent vlcIntent = new Intent(Intent.ACTION_VIEW);
                    vlcIntent.setPackage("org.videolan.vlc");
                    vlcIntent.putExtra("title", title);
                    vlcIntent.setDataAndTypeAndNormalize(url, "video/*");
                    vlcIntent.putExtra("from_start", false);
                    startActivityForResult(vlcIntent, 42);
                } else {
                    Toast.makeText(this, "اپلیکیشن VLC \u200cنصب نیست.", Toast.LENGTH_SHORT).show();
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "org.videolan.vlc"));
                        startActivity(intent);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "org.videolan.vlc"));
                        startActivity(intent);
                    }
                }
            } else {
                new ToastHelper(MyAppClass.getContext()).showError("این قابلیت نیازمند خرید اشتراک است.");
            }
        } else {
            new ToastHelper(MyAppClass.getContext()).showError("این قابلیت نیازمند خرید اشتراک است.");
        }
    }

    /**
     * Negative answer: closes the dialog and resumes playback unless the activity is finishing.
     */
    private void cancelVlcDialog(DialogInterface d, int w) {
        d.cancel();
        if (!isFinishing())
            player.setPlayWhenReady(true);
    }

    private void showVlcDialog(View v) {
        // Without a streamUrl nothing happens, and player.setPlayWhenReady(false) is not called.
        if (streamUrl == null) return;
        player.setPlayWhenReady(false);
        new AlertDialog.Builder(this)
                .setMessage("آیا می خواهید تصویر را به اپلیکیشن VLC انتقال دهید؟")
                .setPositiveButton("بله", (d, w) -> openVlcPlayer(d, w))
                .setNegativeButton("خیر", (d, w) -> cancelVlcDialog(d, w))
                .create().show();
    }

    /**
     * Bound to cardPlayer; with no servers it only toasts. Free items play at once: one server
     * plays directly, several open the server sheet. For paid items, payStatus "3" plays only when
     * userBought, else it opens the "pay" dialog; otherwise login is required. Then IS_APP_FREE
     * "1" plays, an active subscription plays with AccessChecker.hasAccess or asks for access
     * without it, and with no subscription only payStatus "2" plus userBought plays, else the
     * "sub" dialog opens. A logged-in user without a subscription on a "1" item therefore gets the
     * "sub" dialog.
     */
    private void onWatchClick(View v) {
        if(!(commentList.isEmpty())) {
            if (isFreeItem) {
                if (commentList.size() == 1) {
                    releasePlayer();
                    playModel((CommonModels) commentList.get(0));
                    detailsLayout.setVisibility(View.GONE);
                    playerContainer.setVisibility(View.VISIBLE);
                } else {
                    startPlayback();
                }
                playMode ="";
            } else {
                if (payStatus.equals("3")) {
                    if (userBought.equals("true")) {
                        startPlayback();
                    } else {
                        showPaymentDialog("pay");
                    }
                } else {
                    if (prefs.getBoolean("LOGGED")) {
                        if (prefs.getString("IS_APP_FREE").equals("1")) {
                            startPlayback();
                        } else {
                            if (isSubscriptionActive()){
                                if (AccessChecker.hasAccess(this)) {
                                      startPlayback();
                                } else {
                                    AccessChecker.requestAccess(this);
                                }
                             } else {
                                if (payStatus.equals("2") && userBought.equals("true")) {
                                    startPlayback();
                                } else {
                                    showPaymentDialog("sub");
                                }
                            }
                        }
                    } else {
                        new ToastHelper(MyAppClass.getContext()).showError(getString(R.string.single_pay_10));
                        startActivity(new Intent(this, LoginActivity.class));
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    }
                }
            }
        } else {
            new ToastHelper(this).showError(getString(R.string.no_video_found));
        }
    }

    private void onToggleFullscreen(View v) {
        toggleFullscreen();
    }

    /**
     * Posts a top-level comment with the four values in the order received. On "success" the list
     * is emptied and reloaded from page 1 so the new comment shows. Every outcome restores the
     * send button and hides commentProgress2.
     */
    private void postComment2(String uId, String msg, String vId, int pPage) {
        CommentApi apiInterface = RetrofitClient.getRetrofitInstance().create(CommentApi.class);
        Call<PostCommentModel> call2 = apiInterface.postComment(
                "YOUR_API_KEY",
                uId,
                msg,
                vId,
                pPage
        );

        call2.enqueue(new Callback<PostCommentModel>() {
            @Override
            public void onResponse(Call<PostCommentModel> call2, Response<PostCommentModel> response) {
                PostCommentModel usersList = response.body();
                // An error answer has no body.
                if (usersList == null) {
                    new ToastHelper(DetailsActivity.this).showError(getString(R.string.error_toast));
                } else if (usersList.getStatus().equals("success")) {
                    commentsRecycler.removeAllViews();
                    commentsRecycler.setVisibility(View.GONE);
                    commentsRecycler.clearAnimation();
                    comments.clear();
                    commentPage2 = 1;
                    allCommentsLoaded = false;
                    loadComments(commentPage2);
                    commentInput.setText("");
                    new ToastHelper(DetailsActivity.this).showSuccess(response.body().getMessage());
                } else {
                    new ToastHelper(DetailsActivity.this).showError(response.body().getMessage());
                }
                sendCommentButton.setVisibility(View.VISIBLE);
                commentProgress2.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<PostCommentModel> call2, Throwable t) {
                new ToastHelper(DetailsActivity.this).showError(t.getMessage());
                sendCommentButton.setVisibility(View.VISIBLE);
                commentProgress2.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Bound to btnSubtitles, the download_bt view. Follows the same decision tree as onWatchClick,
     * with IS_DOWNLOAD_FREE in place of IS_APP_FREE, and opens the download server sheet wherever
     * onWatchClick would play.
     */
    private void onDownloadClick(View v) {
        if(!(commentList.isEmpty())) {
            if (isFreeItem) {
                showDownloadServerDialog();
            } else {
                if (payStatus.equals("3")) {
                    if (userBought.equals("true")) {
                        showDownloadServerDialog();
                    } else {
                        showPaymentDialog("pay");
                    }
                } else {
                    if (prefs.getBoolean("LOGGED")) {
                        if (prefs.getString("IS_DOWNLOAD_FREE").equals("1")) {
                            showDownloadServerDialog();
                        } else {
                            if (isSubscriptionActive()) {
                                if (AccessChecker.hasAccess(this)) {
                                    showDownloadServerDialog();
                                } else {
                                    AccessChecker.requestAccess(this);
                                }
                            } else {
                                if (payStatus.equals("2") && userBought.equals("true")) {
                                    showDownloadServerDialog();
                                } else {
                                    showPaymentDialog("sub");
                                }
                            }
                        }
                    } else {
                        new ToastHelper(MyAppClass.getContext()).showError(getString(R.string.single_pay_10));
                        startActivity(new Intent(this, LoginActivity.class));
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    }
                }
            }
        } else {
            new ToastHelper(this).showError(getString(R.string.no_download_server_found));
        }
    }

    /**
     * Called from onBackPressed and from a related card; the listener adds nothing beyond the base
     * class.
     */
    public void showDetailsLayout() {
        // Moves detailsLayout back to its resting position
        detailsLayout.animate()
                .translationY(0)
                .setDuration(300) // milliseconds
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                });
        // The player area is hidden at once, while the slide back is still running.
        playerContainer.setVisibility(View.GONE);
        if (detailsLayout.getVisibility()==View.GONE) {
            detailsLayout.setVisibility(View.VISIBLE);
        }
    }
    public static ProgressBar loadingProgress;
    public static ProgressBar bufferingProgress;
    /**
     * Status bar height in pixels, found in onCreate and used as top padding of the player outside
     * fullscreen.
     */
    int statusBarHeight;
    /**
     * Player height read from the layout in onCreate; leaving fullscreen restores it.
     */
    private int defaultPlayerHeight;
    /**
     * Set by the startCountdown poll when the network drops, so the no-internet dialog appears
     * once; that dialog's own poll clears it on reconnect.
     */
    public boolean hasPlaybackError = false;
    /**
     * When true and the network is back, the startCountdown poll restarts playback from duration
     * and then cancels itself.
     */
    public boolean isCountdownPending = false;
    String reportVideo = "";
    String reportAudio = "";
    String reportSubtitle = "";
    String reportMessage = "";


    /**
     * Five-page report sheet with commentPage as the page index: video, audio and subtitle choices
     * on pages 2 to 4 and a message on page 5. The send button steps forward and on page 5 submits
     * through ReportApi; the cancel button steps back, or closes the sheet on page 1. A leaving
     * page slides out by its own width, is hidden and has its translation reset, while the next
     * page appears with a slide-in animation.
     */
    public void showReportDialog() {
        final Dialog reportDialog = new Dialog(this, R.style.PauseDialogdark);
        reportDialog.requestWindowFeature(1);
        reportDialog.setCancelable(true);
        reportDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window =  reportDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        reportDialog.setContentView(R.layout.movie_report_dialog);
        TextView movieTitle = reportDialog.findViewById(R.id.movie_title);
        ImageView close = reportDialog.findViewById(R.id.image_view_comment_dialog_close);
        RadioGroup radioGroupVideo = reportDialog.findViewById(R.id.radio_group_video);
        RadioGroup radioGroupAudio = reportDialog.findViewById(R.id.radio_group_audio);
        RadioGroup radioGroupSub = reportDialog.findViewById(R.id.radio_group_subtitle);
        TextInputEditText reportMessageEt = reportDialog.findViewById(R.id.report_message_et);
        Button send = reportDialog.findViewById(R.id.submit_button);
        Button cancel = reportDialog.findViewById(R.id.cancel_button);
        LinearLayout page1Layout = (LinearLayout) reportDialog.findViewById(R.id.page1);
        LinearLayout page2Layout = (LinearLayout) reportDialog.findViewById(R.id.page2);
        LinearLayout page3Layout = (LinearLayout) reportDialog.findViewById(R.id.page3);
        LinearLayout page4Layout = (LinearLayout) reportDialog.findViewById(R.id.page4);
        RelativeLayout reportController = (RelativeLayout) reportDialog.findViewById(R.id.reportcontroller);
        ProgressBar sendReport = (ProgressBar) reportDialog.findViewById(R.id.sendreport);
        TextInputLayout page5Layout = (TextInputLayout) reportDialog.findViewById(R.id.page5);
        // Only page 1 is made visible here, and commentPage starts there. The remaining pages are
        // shown one at a time as commentPage moves.
        page1Layout.setVisibility(View.VISIBLE);
        commentPage = 1;

        // Steps forward through the report pages; the last page submits the report.
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation;
                switch (commentPage){
                    case 1 :
                    {
                        send.setText("بعدی");
                        cancel.setText("قبلی");
                        commentPage++;
                        page1Layout
                                .animate()
                                .translationX(page1Layout.getWidth())
                                .setDuration(500)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        page1Layout.setVisibility(View.GONE);
                                    page1Layout.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                        }
                                    });

                                    }
                                });
                        page2Layout.setVisibility(View.VISIBLE);
                        animation = AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_left);
                        page2Layout.startAnimation(animation);
                    }
                    break;
                    case 2:
                    {
                        // RadioGroup reports -1 when nothing is checked, so pages 2 to 4 refuse to
                        // advance until a choice is made.
                        if (radioGroupVideo.getCheckedRadioButtonId() != -1) {
                            send.setText("بعدی");
                            commentPage++;
                            page2Layout
                                    .animate()
                                    .translationX(page2Layout.getWidth())
                                    .setDuration(500)
                                    .setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                            page2Layout.setVisibility(View.GONE);
                                            page2Layout.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                                @Override
                                                public void onAnimationEnd(Animator animation) {
                                                    super.onAnimationEnd(animation);
                                                }
                                            });
                                        }
                                    });
                            page3Layout.setVisibility(View.VISIBLE);
                            animation = AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_left);
                            page3Layout.startAnimation(animation);
                        } else {
                            ToastHelper toastHelper = new ToastHelper(DetailsActivity.this);
                            toastHelper.show("لطفا یک گزینه را انتخاب کنید.");
                        }
                    }
                    break;
                    case 3:
                        if (radioGroupAudio.getCheckedRadioButtonId() != -1) {
                            send.setText("بعدی");
                            commentPage++;
                            page3Layout
                                    .animate()
                                    .translationX(page3Layout.getWidth())
                                    .setDuration(500)
                                    .setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                            page3Layout.setVisibility(View.GONE);
                                            page3Layout.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                                @Override
                                                public void onAnimationEnd(Animator animation) {
                                                    super.onAnimationEnd(animation);
                                                }
                                            });
                                        }
                                    });
                            page4Layout.setVisibility(View.VISIBLE);
                            animation = AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_left);
                            page4Layout.startAnimation(animation);
                        } else {
                            ToastHelper toastHelper = new ToastHelper(DetailsActivity.this);
                            toastHelper.show("لطفا یک گزینه را انتخاب کنید.");
                        }
                        break;
                    case 4 :{
                        if (radioGroupSub.getCheckedRadioButtonId() != -1) {
                            send.setText("ارسال");
                            commentPage++;
                            page4Layout
                                    .animate()
                                    .translationX(page4Layout.getWidth())
                                    .setDuration(500)
                                    .setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                            page4Layout.setVisibility(View.GONE);
                                            page4Layout.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                                @Override
                                                public void onAnimationEnd(Animator animation) {
                                                    super.onAnimationEnd(animation);
                                                }
                                            });
                                        }
                                    });
                            page5Layout.setVisibility(View.VISIBLE);
                            animation = AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_left);
                            page5Layout.startAnimation(animation);
                        } else {
                            ToastHelper toastHelper = new ToastHelper(DetailsActivity.this);
                            toastHelper.show("لطفا یک گزینه را انتخاب کنید.");
                        }
                    }
                    break;
                    case 5 : {
                        reportController.setVisibility(View.GONE);
                        sendReport.setVisibility(View.VISIBLE);
                        // A null text throws here; the message is trimmed before sending.
                        reportMessage = Objects.requireNonNull(reportMessageEt.getText()).toString().trim();
                        ReportApi reportApi = RetrofitClient.getRetrofitInstance().create(ReportApi.class);
                        Call call = reportApi.submitReport("YOUR_API_KEY", contentType, contentId, reportVideoQuality, episodeTitle, language, reportMessage, userToken);
                        call.enqueue(new Callback() {
                            @Override
                            public void onResponse(Call call, Response response) {
                                // A 200 answer closes the sheet, resets the page to 1 and shows
                                // the success snackbar. Other codes and failures keep the sheet on
                                // page 5 with the controls restored, so the report can be sent
                                // again.
                                if (response.code() == 200) {
                                    reportDialog.dismiss();
                                    reportController.setVisibility(View.VISIBLE);
                                    sendReport.setVisibility(View.GONE);
                                    commentPage=1;
                                    showCustomSnackbar("" , "گزارش با موفقیت ارسال شد.");
                                } else {
                                    reportController.setVisibility(View.VISIBLE);
                                    sendReport.setVisibility(View.GONE);
                                    ToastHelper toast = new ToastHelper(DetailsActivity.this);
                                    toast.show("خطا در برقراری ارتباط با سرور.");
                                }
                            }

                            @Override
                            public void onFailure(Call call, Throwable t) {
                                ToastHelper toast = new ToastHelper(DetailsActivity.this);
                                toast.show("خطا در برقراری ارتباط با سرور.");
                                reportController.setVisibility(View.VISIBLE);
                                sendReport.setVisibility(View.GONE);

                            }
                        });
                    }
                    break;
                }

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation;
                switch (commentPage){
                    // On page 1, cancel closes the sheet.
                    case 1:{
                        reportDialog.dismiss();
                        commentPage = 1;
                    }
                    break;
                    case 2:{
                        send.setText("ادامه");
                        cancel.setText("لغو");
                        // Going back from page 2 also resets both button labels.
                        commentPage--;
                        page2Layout
                                .animate()
                                .translationX(-page2Layout.getWidth())
                                .setDuration(500)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        page2Layout.setVisibility(View.GONE);
                                        page2Layout.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                super.onAnimationEnd(animation);
                                            }
                                        });
                                    }
                                });
                        page1Layout.setVisibility(View.VISIBLE);
                        animation = AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_right);
                        page1Layout.startAnimation(animation);
                    }
                    break;
                    case 3:{
                        commentPage--;
                        page3Layout
                                .animate()
                                .translationX(-page3Layout.getWidth())
                                .setDuration(500)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        page3Layout.setVisibility(View.GONE);
                                        page3Layout.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                super.onAnimationEnd(animation);
                                            }
                                        });
                                    }
                                });
                        page2Layout.setVisibility(View.VISIBLE);
                        animation = AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_right);
                        page2Layout.startAnimation(animation);

                    }break;
                    case 4:{
                        commentPage--;
                        page4Layout
                                .animate()
                                .translationX(-page4Layout.getWidth())
                                .setDuration(500)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        page4Layout.setVisibility(View.GONE);
                                        page4Layout.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                super.onAnimationEnd(animation);
                                            }
                                        });
                                    }
                                });
                        page3Layout.setVisibility(View.VISIBLE);
                        animation = AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_right);
                        page3Layout.startAnimation(animation);

                    }break;
                    case 5:{
                        send.setText("بعدی");
                        commentPage--;
                        page5Layout
                                .animate()
                                .translationX(-page5Layout.getWidth())
                                .setDuration(500)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        page5Layout.setVisibility(View.GONE);
                                        page5Layout.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                super.onAnimationEnd(animation);
                                            }
                                        });
                                    }
                                });
                        page4Layout.setVisibility(View.VISIBLE);
                        animation = AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_right);
                        page4Layout.startAnimation(animation);
                    }
                    break;
                }
            }
        });
        movieTitle.setText("گزارش برای : " + title);
        radioGroupVideo.setOnCheckedChangeListener((group, checkedId) -> onQualitySelected(reportDialog, group, checkedId));
        radioGroupAudio.setOnCheckedChangeListener((group, checkedId) -> onAudioSelected(reportDialog, group, checkedId));
        radioGroupSub.setOnCheckedChangeListener((group, checkedId) -> onSubtitleSelected(reportDialog, group, checkedId));
        close.setOnClickListener(v -> cancelSelection(reportDialog, v));
        reportDialog.show();
    }

    /**
     * Asks whether to resume and cannot be cancelled, so one of its buttons must be used. duration
     * is shown as minutes and currentPosition is the position in ms; for a saved 754000 ms,
     * preparePlayer passes 12 and 754000. Resume starts at currentPosition and start-over at 0,
     * and the checkbox saves the choice as the default.
     */
    public void showPlayingDialog(long duration, long currentPosition) {
        Dialog dialog = new Dialog(this, R.style.Dialogplaying);
        dialog.requestWindowFeature(1);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        dialog.setContentView(R.layout.dialog_playing);
        Button start = dialog.findViewById(R.id.start);
        Button resume = dialog.findViewById(R.id.resume);
        CheckBox autoPlayChk = dialog.findViewById(R.id.check);
        TextView time = (TextView)dialog.findViewById(R.id.time);
        time.setText("قبلا این فیلم رو تا دقیقه "+duration+" تماشا کرده اید.");
        start.setOnClickListener(v -> resumeFromStart(autoPlayChk, dialog, v));
        resume.setOnClickListener(v -> resumeFromSavedPosition(autoPlayChk, currentPosition, dialog, v));
        dialog.show();
    }

    /**
     * Skipped in trailer mode. Stores an entry with the static duration, which
     * onPlayerStateChanged last set to the playback position, and with streamUrl, then saves the
     * same value under "m_" or "s_" plus episodeId. For movie episode 15 at 754000 ms, Hawk gets
     * "m_15" = 754000 and the next preparePlayer offers a 12-minute resume; a NullPointerException
     * during the write is printed and dropped.
     */
    public void saveWatchHistory() {
        if (!playMode.equals("trailer")) {
            try {
                WatchHistoryEntry entry = new WatchHistoryEntry(contentId, title, thumbnailUrl, 0.00f, duration, streamUrl,contentType,sourceType);
                historyRepository.insert(entry);

                if (contentType.equals("movie")) {
                    Hawk.put("m_" + episodeId, duration);
                } else if (contentType.equals("tvseries")) {
                    Hawk.put("s_" + episodeId, duration);
                }

            } catch (NullPointerException npe) {
                npe.printStackTrace();
            }
        }
    }

    /**
     * Polls the network once a second, starting immediately, on a new Timer that replaces the
     * field and cancels the one it replaces. The timer is cancelled in the reconnect branch and
     * in onDestroy, so it keeps ticking until playback resumes or the screen is gone.
     */
    public void startCountdown() {
        hideTimer.cancel();
        hideTimer = new Timer();
        hideTimer.schedule(new TimerTask() {
            public void run() {
                // A lost network pauses the player and shows the no-internet dialog only once,
                // because hasPlaybackError stays set until that dialog's poll clears it.
                if (!hasPlaybackError && !isNetworkConnected()) {
                    runOnUiThread(() -> {
                        hasPlaybackError = true;
                        if (!isFinishing()) {
                            showNoInternetDialog(DetailsActivity.this);
                            player.setPlayWhenReady(false);
                        }
                    });
                }
                // A pending restart resumes from duration once the network is back, then pauses
                // and cancels this poll.
                if (isCountdownPending && isNetworkConnected()) {
                    runOnUiThread(() -> {
                        isCountdownPending = false;
                        startPlayback(duration);
                        player.setPlayWhenReady(false);
                        hideTimer.cancel();
                    });
                }
            }
        }, 0, 1000);
    }

    /**
     * Reached through castContainer. Leaving fullscreen restores the header and poster, the saved
     * player height and the status-bar padding, sets portrait and then unspecified orientation,
     * and hides episodesLayout and bottomControls. Entering hides the header, sets the immersive
     * flags and the fullscreen window flag, fills the screen and locks to sensor landscape.
     */
    public void toggleFullscreen() {
        if (isFullscreen) {
            controlsShown = false;
            isFullscreen = false;
            contentImage.setVisibility(View.VISIBLE);
            headerLayout.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (autoPlay) {
                playerContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, defaultPlayerHeight));
            } else {
                playerContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, defaultPlayerHeight));
            }
            episodesLayout.setVisibility(View.GONE);
            bottomControls.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                fullScreenImage.setImageDrawable(getDrawable(R.drawable.ic_full));
            }
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            playerContainer.setPadding(0, statusBarHeight, 0, 0);
        } else {
            controlsShown = true;
            isFullscreen = true;
            playerContainer.setPadding(0, 0, 0, 0);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            episodesLayout.setVisibility(View.VISIBLE);
            bottomControls.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                fullScreenImage.setImageDrawable(getDrawable(R.drawable.ic_baseline_fullscreen_exit_24));
            }

            headerLayout.setVisibility(View.GONE);
            contentImage.setVisibility(View.GONE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            playerContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

    }
    public static RelativeLayout movieBuyLayout;
    public static LinearLayout externalPlayerLayout;
    public static LinearLayout playbackSpeedLayout;
    private ImageView posterImage2;
    private RelativeLayout singlePayLayout;
    private TextView speedText;
    private ImageView parentImage;
    private ImageView descriptionBackButton;
    private ImageView speedUpButton;
    private ImageView speedDownButton;
    LinearLayout volumeLayout;
    LinearLayout brightnessLayout;
    private RecyclerView serverList;
    private RelativeLayout shimmerLayout;
    private LinearLayout spinnerContainer;
    LinearLayout enlargeLayout;
    private LinearLayout tvTopLayout;
    private ImageView commentButton;
    Boolean isFavorite2;
    private Button singleBuyButton;
    private Button loginButton;
    public ImageView downloadButton;
    TextView noteText;
    public ImageView vlcPlayerButton;
    private RecyclerView genreList;
    public ImageView mxPlayerButton;
    private RecyclerView companyList;
    private TextView singleBuyInfoText;
    private TextView singleBuyText;
    private TextView filmNameText;
    private TextView textView19;
    private TextView filmDetailsText;
    private TextView filmDetailsText2;
    RelativeLayout controllerScreen;
    LinearLayout bottomLayout;
    private ImageButton reportButton;
    private LinearLayout tvLayout;
    private TextView moreDetailsText;
    private ImageView shareButton;
    private LinearLayout likesLayout;
    private TextView lessDetailsText;
    private TextView nameText;
    ImageView lockOpenButton;
    private TextView detailsText;
    private TextView relatedText;
    private CardView watchNowButton;
    private LinearLayout downloadButtonContainer;
    RelativeLayout playbackLayout;
    /**
     * Hawk position of the current episode, read by preparePlayer outside trailer mode; null when
     * none was saved.
     */
    Long savedPosition = null;
    /**
     * Copy of the Hawk "poster_watch" list that preparePlayer appends contentId to.
     */
    List posterWatchList = new ArrayList<>();
    List posterWatchDefault = new ArrayList<>();
    /**
     * Position from the continue-watching extra, 0 otherwise; preparePlayer starts there when no
     * Hawk position exists.
     */
    private long lastSeenMillis = 0L;

    /**
     * Bottom sheet offering two ways to download url: the external option goes to
     * openDownloadInAdm and the internal one to openExternalUrl. The Hawk flags INTERNAL_DOWNLOAD
     * and EXTERNAL_DOWNLOAD set to "false" hide the matching option.
     */
    public void showDownloadDialog(String name, String url) {
        Dialog dialog = new Dialog(this, R.style.dialogman);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        getWindow().setLayout(-1, -1);
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
        dialog.setContentView(R.layout.dialog_download);
        ImageView closeButton = dialog.findViewById(R.id.image_view_comment_dialog_close1);
        RelativeLayout clickLayout = dialog.findViewById(R.id.click);
        TextView internalDownloadText = dialog.findViewById(R.id.pish);
        TextView externalDownloadText = dialog.findViewById(R.id.adm);
        if (Hawk.get("INTERNAL_DOWNLOAD").equals("false")) {
            internalDownloadText.setVisibility(View.GONE);
        }
        if (Hawk.get("EXTERNAL_DOWNLOAD").equals("false")) {
            externalDownloadText.setVisibility(View.GONE);
        }
        closeButton.setOnClickListener(v -> closeSourceDialog(dialog, v));
        clickLayout.setOnClickListener(v -> closeQualityDialog(dialog, v));
        final DetailsActivity activity = this;
        externalDownloadText.setOnClickListener(v -> activity.openDownloadInAdm(dialog, url, v));
        internalDownloadText.setOnClickListener(v -> activity.openExternalUrl(url, v));
        dialog.show();
    }

    // Reads the hidden BRIGHTNESS_ON constant of PowerManager, falling back to 1000
    int getMaxBrightness(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            // Scans only the fields declared on the manager's runtime class; a field that is found
            // but cannot be read also gives 1000.
            for (Field field : powerManager.getClass().getDeclaredFields()) {
                if (field.getName().equals("BRIGHTNESS_ON")) {
                    field.setAccessible(true);
                    try {
                        return (Integer) field.get(powerManager);
                    } catch (IllegalAccessException e) {
                        return 1000;
                    }
                }
            }
        }
        return 1000;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Slides the details panel up by its own height over 500 ms and hides it. Only then, and only
     * if it is not already visible, the player area appears with a slide-down animation.
     */
    public void hideDescription() {
        detailsLayout.animate()
                .translationY(-detailsLayout.getHeight()) // Slide up completely off-screen
                .setDuration(500L)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        detailsLayout.setVisibility(View.GONE); // Hide after animation
                        if (playerContainer.getVisibility() != View.VISIBLE) {
                            playerContainer.setVisibility(View.VISIBLE);
                            Animation animTopSlide = AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slidedownfromtop);
                            playerContainer.startAnimation(animTopSlide);
                        }
                    }
                });
    }

    /**
     * Web-played types (embed, vimeo, gdrive) open WebPlayActivity and leave the player alone,
     * while every other type goes to preparePlayer. sourceType is recorded and selectedIndex reset
     * first.
     */
    public void playSource(String source, String type, Context context, String episodeId) {
        selectedIndex = 0;
        sourceType = type;
        if (type.equals("embed") || type.equals("vimeo") || type.equals("gdrive")) {
            autoPlay = false;
            openInWebView(source);
        } else {
            autoPlay = true;
            preparePlayer(source, context, type, episodeId);
        }
    }

    public void setSourceType(String type) {
        sourceType = type;
    }

    /**
     * Builds a new player for source and starts it. Outside trailer mode it first records a
     * zero-position history entry and marks contentId in the Hawk "poster_watch" list that
     * CardAdapter reads. The previous player is stopped and released, then a new SimpleExoPlayer
     * is built with extension renderers preferred and a fresh adaptive track selector, and
     * playerListener is added at the end. Except for youtube types, where nothing is prepared, the
     * start position is chosen from the Hawk position, VIDEO_RESUME and lastSeenMillis.
     */
    public void preparePlayer(String source, Context context, String type, String episodeId) {
        loadingBar.setVisibility(View.VISIBLE);
        // episodeId must be numeric; a value such as "ep3" throws NumberFormatException before
        // anything else happens.
        selectedIndex = Integer.parseInt(episodeId);

        if (!playMode.equals("trailer")) {
            WatchHistoryEntry entry = new WatchHistoryEntry(
                    contentId,
                    title,
                    thumbnailUrl,
                    0f, // progressPercent
                    0L, // positionMillis
                    source,
                    contentType,
                    type
            );
            historyRepository.insert(entry);
            // When the list is missing it is first stored as ["0"], then contentId is appended
            // once, giving for example ["0","42"]; an id already present is not added again.
            List<String> watchedList = Hawk.get("poster_watch");
            isFavorite2 = false;
            if (watchedList != null) {
                for (int i = 0; i < watchedList.size(); i++) {
                    String val = watchedList.get(i);
                    if (val.equals(contentId)) {
                        isFavorite2 = true;
                    }
                }
            } else {
                posterWatchDefault.add("0");
                Hawk.put("poster_watch", posterWatchDefault);
            }

            if (!isFavorite2) {
                posterWatchList = Hawk.get("poster_watch");
                posterWatchList.add(contentId);
                Hawk.put("poster_watch", posterWatchList);
            }
        }
        // The old player is stopped and released here because the field is overwritten just below.
        if (player != null) {
            player.stop();
            player.release();
        }
        controlsView.setVisibility(View.VISIBLE);
        exoPlayerLayout.setVisibility(View.VISIBLE);
        headerLayout.setVisibility(View.VISIBLE);

        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        // Create a track selector
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);

        // Set up the player
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
        renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);

        player = new SimpleExoPlayer.Builder(context, renderersFactory).setTrackSelector(trackSelector).build();

        // A null source falls back to the server's uploads/error.mp4 clip.
        Uri uri = (source != null) ? Uri.parse(source) : Uri.parse(prefs.getString("SERVER_URL") + "uploads/error.mp4");
        int uriType = 3;
        switch (type) {
            case "hls":
                uriType = 2;
                break;
            case "rtmp":
                uriType = 4;
                break;
        }
        mediaSource = buildMediaSource(uri);
        if (!(type.equalsIgnoreCase("youtube") || type.equalsIgnoreCase("youtube_live"))) {

            try {
                if (!playMode.equals("trailer")) {
                    this.episodeId = episodeId;
                    if (contentType.equals("movie")) {

                        savedPosition = Hawk.get("m_" + episodeId);
                    } else if (contentType.equals("tvseries")) {

                        savedPosition = Hawk.get("s_" + episodeId);
                    }
                    introStep++;
                }
                // In trailer mode savedPosition is not reloaded. It keeps the value from the last
                // non-trailer call, or null if there was none, and that value picks the branch
                // here. With none, playback starts from lastSeenMillis: the continue-watching
                // position, 0 otherwise.
                if (savedPosition == null) {

                    player.setPlayWhenReady(false);
                    startPlayback(lastSeenMillis);
                } else {
                    if (playMode.equals("trailer")) {
                        player.seekTo(lastSeenMillis);
                        if (!isFinishing()) {
                            player.setPlayWhenReady(true);
                        }
                    } else {
                        // Whole minutes from ms: 754000 gives 754 s and then 12 minutes, while
                        // anything under one minute, such as 45000, starts at 0. Otherwise
                        // VIDEO_RESUME 1 resumes, 2 restarts, and any other value pauses and asks
                        // through showPlayingDialog.
                        long positionMins = savedPosition / 1000L / 60L;
                        if (positionMins > 0L) {
                            switch (prefs.getInt("VIDEO_RESUME")) {
                                case 1:
                                    startPlayback(savedPosition);
                                    break;
                                case 2:
                                    startPlayback(0L);
                                    break;
                                default:
                                    player.setPlayWhenReady(false);
                                    if (!isFinishing()) {
                                        showPlayingDialog(positionMins, savedPosition);
                                    }
                                    break;
                            }
                        } else {
                            player.setPlayWhenReady(false);
                            startPlayback(0L);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (player != null) {
            player.addListener(playerListener);
        }

    }

    /**
     * Binds every view, the prefs and the view model, and wires the lock, description, comment,
     * volume and brightness controls. It runs from onCreate and again from onStart, so the static
     * view fields always point at the current layout. Several fields are bound to the same id
     * under two names, and the other methods rely on that.
     */
    public void initViews() {

        commentButton = findViewById(R.id.floating_action_button_activity_movie_comment);
        final DetailsActivity activity = this;
        NestedScrollView nestedScrollView = findViewById(R.id.nested_content);
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> activity.onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY));
        prefs = new AppPreferences(getApplicationContext());
        historyRepository = ViewModelProviders.of(this).get(MovieDetailsViewModel.class);
        backImage = findViewById(R.id.img_back1);
        detailsText = findViewById(R.id.tv_details);
        nameText = findViewById(R.id.text_name);
        headerLayout = findViewById(R.id.swipe_layout);
        bottomLayout = findViewById(R.id.llbottom);
        moreDetailsText = findViewById(R.id.tv_detai45ls);
        lessDetailsText = findViewById(R.id.tv_detai45ls2);
        favoriteButton = findViewById(R.id.add_fav);
        favoriteProgress = findViewById(R.id.add_fav_progress);
        genreList = findViewById(R.id.recycle_view_activity_movie_genres);
        companyList = findViewById(R.id.recycle_view_activity_movie_company);
        downloadLayout = findViewById(R.id.downloadlayout);
        bottomBarImage = findViewById(R.id.img_back);
        lockOpenButton = findViewById(R.id.lock_open);
        LinearLayout screenLockOverlay = findViewById(R.id.screen_lock_btn);
        controllerScreen = findViewById(R.id.controller_xcreen);
        loadingBar = findViewById(R.id.progressBar);
        bottomParentLayout = findViewById(R.id.llbottomparent);
        playerContainer = findViewById(R.id.play);
        seasonList = findViewById(R.id.rv_related);
        relatedText = findViewById(R.id.tv_related);
        qualityText = findViewById(R.id.qualityvideo);
        qualityLayout = findViewById(R.id.qualitty);
        releaseText = findViewById(R.id.releasdate);
        imdbRatingText = findViewById(R.id.imdbrating);
        playerView = findViewById(R.id.video_view);
        exoPlayerLayout = findViewById(R.id.exoPlayerLayout);
        controlsView = findViewById(R.id.player_layout);
        fullScreenImage = findViewById(R.id.img_full_scr);
        enlargeLayout = findViewById(R.id.bozorg);
        aspectRatioLayout = findViewById(R.id.aspect_ratio_iv);
        layoutShareButton = findViewById(R.id.share_applicarion);
        playbackSpeedLayout = findViewById(R.id.playbackspeed);
        playbackLayout = findViewById(R.id.playback);
        singlePayLayout = findViewById(R.id.single_pay);
        singleBuyText = findViewById(R.id.single_buy_text);
        singleBuyInfoText = findViewById(R.id.single_buy_info_text);
        singleBuyButton = findViewById(R.id.single_buy_btn);
        speedDownButton = findViewById(R.id.playbackneg);
        speedText = findViewById(R.id.playbacktext);
        speedUpButton = findViewById(R.id.playbackplus);
        mxPlayerButton = findViewById(R.id.mxplayer);
        externalPlayerLayout = findViewById(R.id.external_player_move);
        vlcPlayerButton = findViewById(R.id.vlcplayer);
        serverList = findViewById(R.id.rv_server_list2);
        spinnerContainer = findViewById(R.id.spinner_container);
        shimmerLayout = findViewById(R.id.shimmerlayout);
        movieBuyLayout = findViewById(R.id.movie_buy);
        noteText = findViewById(R.id.neveshte1);
        peopleLikedText = findViewById(R.id.pepol_liked);
        likeCountText = findViewById(R.id.user_like_count);
        dislikeCountText = findViewById(R.id.user_dislike_count);
        dislikeCountText = findViewById(R.id.user_dislike_count);
        dislikeButton = findViewById(R.id.user_dislike);
        likeButton = findViewById(R.id.user_like);
        loginButton = findViewById(R.id.gologin1);
        castList = findViewById(R.id.cast_rv);
        audioLayout = findViewById(R.id.img_audio);
        // audioLayout stays disabled until playerListener reaches READY.
        audioLayout.setEnabled(false);
        tvLayout = findViewById(R.id.tv_layout);
        viewCountLayout = findViewById(R.id.seen_count);
        likesLayout = findViewById(R.id.likes);
        likeProgress = findViewById(R.id.like_progress);
        tvTopLayout = findViewById(R.id.tv_top_layout);
        SubtitleView subtitleView = playerView.getSubtitleView();
        Objects.requireNonNull(subtitleView);
        subtitleView.setApplyEmbeddedFontSizes(false);
        subtitleView.setApplyEmbeddedStyles(false);
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP; size and colours come from prefs, and the stream's
        // embedded sizes and styles are ignored.
        subtitleView.setFixedTextSize(2, prefs.getInt("TXT_SIZE"));
        subtitleView.setStyle(new CaptionStyleCompat(prefs.getInt("TXT_COLOR"), prefs.getInt("BG_COLOR"), 0, 0, 0, null));
        descriptionBackButton = findViewById(R.id.des_back_iv);
        detailsLayout = findViewById(R.id.description_layout);
        parentImage = findViewById(R.id.lyt_parent);
        watchNowButton = findViewById(R.id.watch_now_bt);
        downloadButton = findViewById(R.id.download_bt);
        trailerButton = findViewById(R.id.trailer_bt);
        downloadButtonContainer = findViewById(R.id.downloadBt_container);
        posterImage = findViewById(R.id.poster_iv);
        posterImage2 = findViewById(R.id.poster_iv2);
        volumeLayout = findViewById(R.id.volumeLayout);
        brightnessLayout = findViewById(R.id.brightnessLayout);
        thumbnailImage = findViewById(R.id.image_thumb);
        serverLayout = findViewById(R.id.img_server);
        shareButton = findViewById(R.id.share_iv2);
        reportButton = findViewById(R.id.report_iv);
        filmNameText = findViewById(R.id.filmname);
        filmDetailsText = findViewById(R.id.film_details);
        filmDetailsText2 = findViewById(R.id.film_details2);
        textView19 = findViewById(R.id.textView19);
        // From here many fields rebind ids already found above under other names, so each pair
        // names one view: castContainer and enlargeLayout, episodesLayout and tvTopLayout,
        // layoutSettings and serverLayout, favoriteButton and favoriteImage, actionLayout and
        // ratingLayout, descriptionLayout and controllerScreen, backIcon and lockOpenButton,
        // infoPanel and playbackLayout, and trailerLayout and episodeLayout.
        castContainer = findViewById(R.id.bozorg);
        episodesLayout = findViewById(R.id.tv_top_layout);
        bottomControls = findViewById(R.id.llbottom);
        layoutSettings = findViewById(R.id.img_server);
        titleText = findViewById(R.id.text_name);
        episodeText = findViewById(R.id.filmname);
        releaseYearText = findViewById(R.id.releasdate);
        runtimeText = findViewById(R.id.runtime);
        runtimeLayout = findViewById(R.id.runtime_layout);
        viewCountText = findViewById(R.id.textView19);
        descriptionText2 = findViewById(R.id.tv_details);
        castText = findViewById(R.id.tv_detai45ls);
        detailText2 = findViewById(R.id.tv_detai45ls2);
        castText2 = findViewById(R.id.tv_related);
        castLayout = findViewById(R.id.cast_layout);
        trailerLayout = findViewById(R.id.trailer_layout);
        episodeLayout = findViewById(R.id.trailer_layout);
        castLayout2 = findViewById(R.id.downloadBt_container);
        contentImage = findViewById(R.id.lyt_parent);
        backdropImage = findViewById(R.id.poster_iv2);
        imgBackground = findViewById(R.id.des_back_iv);
        posterLayout = findViewById(R.id.poster_layout);
        layoutRoot = findViewById(R.id.llbottomparent);
        loadingLayout = findViewById(R.id.shimmerlayout);
        castRecycler = findViewById(R.id.recycle_view_activity_movie_genres);
        countryRecycler = findViewById(R.id.recycle_view_activity_movie_company);
        commentRecycler = findViewById(R.id.rv_server_list2);
        infoLayout = findViewById(R.id.tv_layout);
        bannerLayout = findViewById(R.id.movie_buy);
        descriptionText = findViewById(R.id.neveshte1);
        btnResume = findViewById(R.id.gologin1);
        purchaseLayout = findViewById(R.id.single_pay);
        priceText = findViewById(R.id.single_buy_info_text);
        priceText2 = findViewById(R.id.single_buy_text);
        btnPlayNow = findViewById(R.id.single_buy_btn);
        cardPlayer = findViewById(R.id.watch_now_bt);
        btnSubtitles = findViewById(R.id.download_bt);
        btnDownload = findViewById(R.id.share_iv2);
        btnBack = findViewById(R.id.report_iv);
        btnReport = findViewById(R.id.img_back2);
        favoriteImage = findViewById(R.id.add_fav);
        actionLayout = findViewById(R.id.likes);
        ratingLayout = findViewById(R.id.likes);
        btnFullscreenToggle = findViewById(R.id.user_like);
        btnRetry = findViewById(R.id.user_dislike);
        floatingButton = findViewById(R.id.floating_action_button_activity_movie_comment);
        descriptionLayout = findViewById(R.id.controller_xcreen);
        backIcon = findViewById(R.id.lock_open);
        favoriteLayout = findViewById(R.id.playbackspeed);
        infoPanel = findViewById(R.id.playback);
        btnLike = findViewById(R.id.playbackplus);
        btnDislike = findViewById(R.id.playbackneg);
        castLabel = findViewById(R.id.playbacktext);
        genreText = findViewById(R.id.film_details);
        languageText = findViewById(R.id.film_details2);
        btnSpeed = findViewById(R.id.mxplayer);
        btnSettings = findViewById(R.id.vlcplayer);
        screenLockOverlay.setOnClickListener(v -> activity.fadeOutOverlay(v));
        lockOpenButton.setOnClickListener(v -> activity.fadeInOverlay(v));
        moreDetailsText.setOnClickListener(v -> activity.expandDescription(v));
        lessDetailsText.setOnClickListener(v -> activity.collapseDescription(v));
        BoxedVertical volumeControl = findViewById(R.id.volume);
        commentButton.setOnClickListener(v -> activity.onInfoClick(v));
        audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {

            // The slider uses ten steps per volume level, so a maximum
            // of 15 gives a range of 0 to 150.
            volumeControl.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 10);
            volumeControl.setValue(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 10);
        }
        volumeControl.setOnBoxedPointsChangeListener(new BoxedVertical.OnValuesChangeListener() {
            @Override
            public void onStartTrackingTouch(BoxedVertical boxedVertical) {
            }

            @Override
            public void onPointsChanged(BoxedVertical boxedVertical, int i) {
                // Slider points are divided by ten and rounded, so 73 sets volume 7; stream 3 is
                // STREAM_MUSIC, and flags 0 show no system volume panel.
                int newVolume = Math.round(((float) i) / 10.0f);
                audioManager.setStreamVolume(3, newVolume, 0);
            }

            @Override
            public void onStopTrackingTouch(BoxedVertical boxedVertical) {
            }
        });

        BoxedVertical brightnessControl = findViewById(R.id.brightness);
        // The slider runs from 0 to maxBrightness, and the window takes the current system
        // brightness at once.
        maxBrightness = getMaxBrightness(this);

        brightnessControl.setMax(maxBrightness);
        brightnessControl.setValue(getScreenBrightness(this));
        setBrightness(getScreenBrightness(this));
        brightnessControl.setOnBoxedPointsChangeListener(new BoxedVertical.OnValuesChangeListener() {
            @Override
            public void onStartTrackingTouch(BoxedVertical boxedVertical) {
            }

            @Override
            public void onPointsChanged(BoxedVertical boxedVertical, int i) {
                DetailsActivity.this.setBrightness(boxedVertical.getValue());
            }

            @Override
            public void onStopTrackingTouch(BoxedVertical boxedVertical) {
            }
        });


    }
    public ImageView btnSubtitles;
    public ImageView btnSettings;
    public ImageView btnSpeed;
    int clickCount = 0;
    Timer refreshTimer = new Timer();
    private Button btnPlayNow;
    private LinearLayout layoutRoot;
    private ImageButton btnBack;
    private ImageView imgBackground;
    private ImageView btnLike, btnDislike, btnReport;
    private ImageView btnDownload;
    private TextView genreText;
    /**
     * The "from" extra; when it is non-null, back presses outside playback open MainActivity.
     */
    private String fromScreen = null;
    /**
     * Set from the "continue_watching_bool" extra; when true, onCreate plays the given stream
     * directly instead of loading the page.
     */
    private boolean isContinueWatching = false;
    /**
     * Blocking sheet shown by startCountdown when the network drops; context must be a
     * DetailsActivity. It clears the fullscreen window flag, and a new autoHideTimer polls every
     * second. On reconnect the poll restores the fullscreen flag when isFullscreen is set, clears
     * hasPlaybackError, dismisses the sheet and cancels itself. The close button ends playback
     * through onCloseClick.
     */
    public void showNoInternetDialog(Context context) {
        DetailsActivity activityRef = (DetailsActivity) context;

        Dialog dialog = new Dialog(activityRef, R.style.Dialogplayerror);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        activityRef.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        activityRef.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        layoutParams.gravity = Gravity.BOTTOM;
        activityRef.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setAttributes(layoutParams);

        dialog.setContentView(R.layout.dialog_internet_not_connected);

        Button buttonClose = dialog.findViewById(R.id.close_app);

        buttonClose.setOnClickListener(this::onCloseClick);

        // Poll the connection every second and close the dialog once it is back
        autoHideTimer = new Timer();
        Timer timer = autoHideTimer;
        // The task runs on the Timer's own thread, starting at once and repeating every 1000 ms,
        // until it closes the dialog; onDestroy's cancel of autoHideTimer stops it before then.
        autoHideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (activityRef.isNetworkConnected()) {
                    if (isFullscreen) {
                        activityRef.runOnUiThread(() -> {
                            activityRef.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        });
                    }
                    activityRef.hasPlaybackError = false;
                    dialog.dismiss();
                    timer.cancel();
                }
            }
        }, 0, 1000);

        dialog.show();
    }
    /**
     * Called by episode rows. A first argument of "embed" opens WebPlayActivity with the episode
     * stream. Otherwise the player gets status-bar padding, subtitleList is replaced by the
     * episode's subtitles or emptied, and playSource starts the episode with its id as episodeId.
     * A null model plays nothing.
     */
    @Override
    public void onEpisodeClick(String fromScreen, View holder, EpiModel model, int watchDuration, EpisodeAdapter.EpisodeHolder holderInstance) {
        castContainer.setVisibility(View.VISIBLE);
        if (fromScreen.equalsIgnoreCase("embed")) {
            Intent i = new Intent(MyAppClass.getContext(), WebPlayActivity.class);
            i.putExtra("url", model.getStreamURL());
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ActivityOptions options = ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left, R.anim.slide_out_right);
            MyAppClass.getContext().startActivity(i, options.toBundle());
        } else {
            playerContainer.setPadding(0, statusBarHeight, 0, 0);
            if (model != null) {
                if (model.getSubtitleList().size() != 0) {
                    subtitleList.clear();
                    subtitleList.addAll(model.getSubtitleList());
                } else {
                    subtitleList.clear();
                }
                playSource(model.getStreamURL(), model.getServerType(), this, model.getid());
            }
        }
    }
    /**
     * "pay" swaps in purchase texts and a purchase button label, and any other type keeps the
     * layout's subscription texts. The close icon dismisses the dialog and the button runs
     * onPaymentAction.
     */
    public void showPaymentDialog(String paymentType) {
        Dialog dialog = new Dialog(this, R.style.Dialogplaying);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);

        dialog.setContentView(R.layout.dialog_pay_subscription);
        ImageView closeButton = dialog.findViewById(R.id.close);
        closeButton.setOnClickListener(v -> dismissPopupOnClick(dialog, v));
        TextView usernameText = dialog.findViewById(R.id.time);
        TextView details = dialog.findViewById(R.id.dfjhg2);
        Button button = dialog.findViewById(R.id.resume);
        if(paymentType.equals("pay")){
            usernameText.setText(getString(R.string.single_pay_11));
            details.setText(getString(R.string.single_pay_6));
            button.setText(getString(R.string.single_pay_2));
        }
        button.setOnClickListener(view -> onPaymentAction(paymentType, dialog,view));
        dialog.show();
    }
    /**
     * With one server it plays at once and shows the player; with several it opens the server
     * sheet unless the activity is finishing. Either way playMode goes back to "".
     */
    public void startPlayback() {
        if (commentList.size() == 1) {
            releasePlayer();
            playModel((CommonModels) commentList.get(0));
            detailsLayout.setVisibility(View.GONE);
            playerContainer.setVisibility(View.VISIBLE);
        } else {
            if(!isFinishing()) {
                showStreamServerDialog();
            }
        }
        playMode = "";
    }
    /**
     * Plays one server entry. It sets hasWatchButton, which onBackPressed and updateVisibility
     * read, goes immersive and fullscreen, keeps the URL in streamUrl and hands the entry to
     * playSource.
     */
    public void playModel(CommonModels commentsModel) {
        hasWatchButton = true;
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        enterFullscreen();
        streamUrl = commentsModel.getStremURL();
        playSource(commentsModel.getStremURL(), commentsModel.getServerType(), this, commentsModel.getId());

        // Subtitles are replaced after playSource is called. A null list leaves the subtitle list
        // empty.
        subtitleList.clear();
        if (commentsModel.getListSub() != null) {
            subtitleList.addAll(commentsModel.getListSub());
        }
    }
    /**
     * A null player makes this a no-op; otherwise it pauses, stops and releases the player, clears
     * the field and detaches the view.
     */
    public void releasePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
            player.stop();
            player.release();
            player = null;
            playerView.setPlayer(null);
        }
    }
    /**
     * Handled in order: a playing item stops, leaves fullscreen and shows the details again;
     * otherwise fullscreen controls are left; otherwise a screen opened with a "from" extra
     * returns to MainActivity and finishes; otherwise the player is released and the default back
     * runs. commentPage is reset every time.
     */
    @Override
    public void onBackPressed() {
        commentPage = 1;
        if (hasWatchButton) {
            if (player != null) {
                player.setPlayWhenReady(false);
                player.stop();
            }
            exitFullscreen();
            showDetailsLayout();
            hasWatchButton = false;
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            if (controlsShown) {
                controlsShown = false;
                isFullscreen = false;
                contentImage.setVisibility(View.VISIBLE);
                headerLayout.setVisibility(View.VISIBLE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (autoPlay)
                    playerContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, defaultPlayerHeight));
                else
                    playerContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, defaultPlayerHeight));
                episodesLayout.setVisibility(View.GONE);
                bottomControls.setVisibility(View.GONE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    fullScreenImage.setImageDrawable(getDrawable(R.drawable.ic_full));
                }
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                playerContainer.setPadding(0, statusBarHeight, 0, 0);
            } else if (fromScreen != null) {
                Intent i = new Intent(DetailsActivity.this, MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                finish();
            } else {
                releasePlayer();
                super.onBackPressed();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setting the theme before super.onCreate makes it apply to the layout inflated next.
        setTheme(R.style.DetailsActivityDark);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        contentType = getIntent().getStringExtra("vType");
        contentId = getIntent().getStringExtra("id");
        fromScreen = getIntent().getStringExtra("from");

        // initViews must run before anything below touches a view or prefs.
        initViews();
        statusBarHeight = 0;
        // Looks up the platform status_bar_height dimension, 0 when it is missing; the top bar
        // then gets 10 extra pixels.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        findViewById(R.id.top_bar_add).setPadding(0, statusBarHeight + 10, 0, 0);
        layoutRoot.setBackgroundColor(getResources().getColor(R.color.black_window_light));
        imgBackground.setBackground(getResources().getDrawable(R.drawable.gradient_black_transparent));

        // Read before any fullscreen change, so leaving fullscreen can restore this height.
        defaultPlayerHeight = playerContainer.getLayoutParams().height;
        loadingBar.setMax(100);
        loadingBar.setProgress(50);
        bottomBarImage.setOnClickListener(this::onBackClick);
        backImage.setOnClickListener(this::onCancelClick);
        contentLayout = findViewById(R.id.playerlay);
        isContinueWatching = getIntent().getBooleanExtra("continue_watching_bool", false);
        if (isContinueWatching) {
            try {
                contentId = getIntent().getStringExtra("content_id");
                title = getIntent().getStringExtra("title");
                thumbnailUrl = getIntent().getStringExtra("image_url");
                contentType = getIntent().getStringExtra("category_type");
                sourceType = getIntent().getStringExtra("server_type");
                streamUrl = getIntent().getStringExtra("stream_url");
                // Both lastSeenMillis and the static duration take the "position" extra, 0 when
                // absent; with no Hawk position, preparePlayer starts there, for example at 300000
                // ms.
                lastSeenMillis = duration = getIntent().getLongExtra("position", 0);
                titleText.setText(title);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        introVideo = findViewById(R.id.preview);
        controlsOverlay = findViewById(R.id.previewlayout);
        introVideo.setDrawingCacheEnabled(true);
        userToken = prefs.getString("USER_COLUMN_USER_ID");
        castContainer.setOnClickListener(this::onToggleFullscreen);
        btnPlayNow.setOnClickListener(this::openWatchPage);
        audioLayout.setOnClickListener(this::showDialog);
        btnFullscreenToggle.setOnClickListener(this::onLikeClicked);
        btnRetry.setOnClickListener(this::onDislikeClicked);
        favoriteButton.setOnClickListener(this::onFavoriteClick);
        if(!isNetworkConnected()){
            new ToastHelper(DetailsActivity.this).show(getString(R.string.no_internet));
        }
        try{
            if (isContinueWatching) {
                releasePlayer();
                enterFullscreen();
                loadingBar.setVisibility(View.VISIBLE);
                headerLayout.setVisibility(View.GONE);
                playerContainer.setVisibility(View.VISIBLE);
                fullScreenImage.setVisibility(View.GONE);
                castContainer.setVisibility(View.GONE);
                layoutSettings.setVisibility(View.GONE);
                preparePlayer(streamUrl, this, sourceType, contentId);
            } else {
                setupContentLayout();
            }
        }catch (NullPointerException e){
            setupContentLayout();
        }
        aspectRatioLayout.setOnClickListener(this::fullScClick);
        // The share button and view count follow Hawk flags set to "true", and downloadLayout
        // hides when EXTERNAL_PLAYER is "false".
        String isShareVisible = Hawk.get("SHARE_VISIBLE");
        if (isShareVisible.equals("true")) {
            layoutShareButton.setVisibility(View.VISIBLE);
        }
        if (Hawk.get("COUNTING_VISIBLE").equals("true")) {
            viewCountLayout.setVisibility(View.VISIBLE);
        }

        favoriteLayout.setOnClickListener(this::toggleInfoPanel);
        castLabel.setText(Double.toString(playbackSpeed));
        btnLike.setOnClickListener(this::increaseSpeed);
        btnDislike.setOnClickListener(this::decreaseSpeed);
        if (Hawk.get("EXTERNAL_PLAYER").equals("false")) {
            downloadLayout.setVisibility(View.GONE);
        }
        btnSpeed.setOnClickListener(this::showMxPlayerDialog);
        btnSettings.setOnClickListener(this::showVlcDialog);
        cardPlayer.setOnClickListener(this::onWatchClick);
        btnSubtitles.setOnClickListener(this::onDownloadClick);
        trailerButton.setOnClickListener(this::onTrailerClick);
        btnDownload.setOnClickListener(this::onShareClick);
        btnBack.setOnClickListener(this::onReportClick);
        layoutSettings.setOnClickListener(this::onMoreClick);
        btnResume.setOnClickListener(this::onSubscribeClick);
        playerView.setControllerVisibilityListener(v -> updateVisibility(v));
        btnReport.setOnClickListener(this::onBackClicked);
    }
    /**
     * Saves history one last time, releases the player, cancels the timers and removes the pending
     * auto-save post.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        saveWatchHistory();
        releasePlayer();
        hideTimer.cancel();
        progressTimer.cancel();
        handler.removeCallbacks(autoHideRunnable);
        if (autoHideTimer != null) {
            autoHideTimer.cancel();
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (handler != null) {
            handler.removeCallbacks(autoHideRunnable);
        }
    }
    /**
     * Pauses only when playerListener last reported playing.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isPlaying) {
            if (player != null) {
                player.setPlayWhenReady(false);
            }
        }
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }
    /**
     * initViews runs again on every start, rebinding views and listeners and reapplying
     * brightness.
     */
    @Override
    protected void onStart() {
        super.onStart();
        initViews();
    }
    /**
     * Assigns a new autoHideRunnable on each resume and posts it after autoHideDelay;
     * startAutoHide keeps re-posting it.
     */
    @Override
    public void onResume() {
        handler.postDelayed(autoHideRunnable = () -> startAutoHide(), autoHideDelay);
        super.onResume();
    }
    /**
     * Window brightness is level as a fraction of maxBrightness, so 128 of 255 gives about 0.50.
     */
    public void setBrightness(int level) {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.screenBrightness = (float) level / maxBrightness;
        getWindow().setAttributes(attributes);
    }
    /**
     * Also resets playMode, so the stream counts as content rather than a trailer.
     */
    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
        playMode = "";
    }
    /**
     * Hides the header and poster, sets the fullscreen window flag, locks to sensor landscape and
     * lets the player fill the screen.
     */
    public void enterFullscreen() {
        headerLayout.setVisibility(View.GONE);
        contentImage.setVisibility(View.GONE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        if (autoPlay)
            playerContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        else
            playerContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
    /**
     * Also hides the player area and returns it to defaultPlayerHeight in portrait.
     */
    public void exitFullscreen() {
        headerLayout.setVisibility(View.VISIBLE);
        contentImage.setVisibility(View.VISIBLE);
        playerContainer.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (autoPlay)
            playerContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, defaultPlayerHeight));
        else
            playerContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, defaultPlayerHeight));
    }
    /**
     * Lists the seasons vertically in castList through a new ContentAdapter.
     */
    public void showCastList(List list) {
        castList.setVisibility(View.VISIBLE);
        castList.removeAllViewsInLayout();
        ContentAdapter adapter = new ContentAdapter(this, list);
        castList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        castList.setAdapter(adapter);
    }
    /**
     * Merges a side-loaded subtitle track into source and prepares the merge without resetting
     * position or state. A URL containing "srt" anywhere is read as SubRip and anything else as
     * WebVTT, always with language "en"; a null URL gives only an error toast.
     */
    public void loadSubtitle(MediaSource source, String subtitleUrl, Context context) {
        if (subtitleUrl != null) {
            Uri uri = Uri.parse(subtitleUrl);
            Format format = Format.createTextSampleFormat(null, subtitleUrl.contains("srt") ? "application/x-subrip" : "text/vtt", -1, "en");
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, getLocalClassName()), new DefaultBandwidthMeter());
            SingleSampleMediaSource subtitleSource = new SingleSampleMediaSource.Factory(dataSourceFactory).createMediaSource(uri, format, C.TIME_UNSET);
            // Play the video together with the subtitle track
            MergingMediaSource mergedSource = new MergingMediaSource(source, subtitleSource);
            player.prepare(mergedSource, false, false);
            if (!isFinishing()) {
                player.setPlayWhenReady(true);
            }
        } else {
            Toast.makeText(context,
                    "\u062e\u0637\u0627 \u062f\u0631 \u0627\u0646\u062c\u0627\u0645 \u0639\u0645\u0644\u06cc\u0627\u062a",
                    Toast.LENGTH_SHORT).show();
        }
    }
    public void disableAudioLayout() {
        audioLayout.setEnabled(false);
    }
    /**
     * genreText and languageText are the film_details and film_details2 views.
     */
    public void setLikeCounts(String likeCount, String dislikeCount) {
        this.likeCount = likeCount;
        this.dislikeCount = dislikeCount;
        genreText.setText(likeCount);
        languageText.setText(dislikeCount);
    }
    /**
     * replyList is cleared before loadReplies so replyList from an earlier thread do not show. The
     * shared comment fields are rebound to this dialog's views on every call.
     */
    public void showReplyDialog(String commentId, String parentId) {
        replyList.clear();
        Dialog dialog = new Dialog(this, R.style.PauseDialogdarkreply);
        // The replies request is enqueued before the views are bound; its callback arrives on the
        // main thread after this method returns, when commentRecycler and commentAdapter2 already
        // point at this dialog.
        loadReplies(parentId);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        dialog.setContentView(R.layout.dialog_comment_reply);
        commentCountText = dialog.findViewById(R.id.dialog_count);
        ImageView closeButton = dialog.findViewById(R.id.image_view_comment_dialog_close);
        RelativeLayout touchArea = dialog.findViewById(R.id.toch);
        commentRecycler = dialog.findViewById(R.id.allcomments);
        replyLimitLayout = dialog.findViewById(R.id.comment_reply_limit);
        commentEdit = dialog.findViewById(R.id.et_comment1);
        btnSendComment = dialog.findViewById(R.id.btn_comment1);
        commentSendProgress = dialog.findViewById(R.id.sendreply);
        commentAdapter2 = new CommentAdapter(this, replyList);
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        commentRecycler.setAdapter(commentAdapter2);
        commentRecycler.setLayoutManager(manager);
        commentRecycler.setHasFixedSize(true);
        commentRecycler.setNestedScrollingEnabled(false);
        btnSendComment.setOnClickListener(view -> submitComment(commentId, parentId, view));
        closeButton.setOnClickListener(view -> closeDialogAction(dialog, view));
        touchArea.setOnClickListener(view -> closeConfirmDialog(dialog, view));
        dialog.show();
    }

    private TextView posterTitleText;
    private TextView qualityTextView;
    private TextView languageTextView;
    public int page = 1;



    /**
     * Opens the comments sheet, clears the list and loads page 1, with later pages loaded when the
     * list reaches its bottom. The first request is enqueued before the adapter exists, and its
     * callback arrives later on the main thread, after commentAdapter is set.
     */
    public void showCommentsDialog() {
        comments.clear();
        allCommentsLoaded = false;

        final Dialog dialog = new Dialog(this,R.style.PauseDialogdarkreply);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);

        // remove dialog background
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Window w           = dialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        lp.gravity         = Gravity.BOTTOM;
        w.setAttributes(lp);

        // include dialog_comment layout
        dialog.setContentView(R.layout.dialog_comment);

        emptyCommentImage = (ImageView)dialog.findViewById(R.id.image_view_comment_dialog_empty);

        commentCountText = (TextView)dialog.findViewById(R.id.dialog_count);

        commentCountText.setText("نظرات " + title);


        ImageView imageViewClose = (ImageView) dialog.findViewById(R.id.image_view_comment_dialog_close);
        commentsRecycler = (RecyclerView)dialog.findViewById(R.id.allcomments);
        commentInput = (EditText)dialog.findViewById(R.id.et_comment);
        sendCommentButton = (ImageView)dialog.findViewById(R.id.btn_comment);
        commentProgress2 = (ProgressBar)dialog.findViewById(R.id.sendcomment);
        commentProgress = dialog.findViewById(R.id.progress_comment);
        autoPlaySwitch = dialog.findViewById(R.id.spoil);

        commentPage2 =1;

        loadComments(commentPage2);

        commentAdapter = new CommentAdapter2(this,comments);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL, false);

        commentsRecycler.setAdapter(commentAdapter);
        commentsRecycler.setLayoutManager(linearLayoutManager);
        commentsRecycler.setItemViewCacheSize(100);
        commentsRecycler.setHasFixedSize(true);
        commentsRecycler.setNestedScrollingEnabled(false);

        // load the next page of comments once the list is scrolled to the bottom
        commentsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A page loads only when more remain, the list cannot scroll further down and no
                // request is in flight (hasError false); after a first page of 20, reaching the
                // bottom loads page 2.
                if (!allCommentsLoaded && !recyclerView.canScrollVertically(1)) {
                    if (!hasError)
                    {
                        commentPage2++;
                        hasError = true;

                        commentProgress.setVisibility(View.VISIBLE);

                        loadComments(commentPage2);
                    }

                }
            }
        });

        sendCommentButton.setOnClickListener(this::submitReply);

        imageViewClose.setOnClickListener((view)-> closeReportDialog(dialog, view));

        dialog.show();
    }


    /**
     * Related cards. It is an inner class so openDetails can call showDetailsLayout on this
     * activity, and items is the relatedModels list that the loaders fill.
     */
    public class CardAdapter extends RecyclerView.Adapter {
        final Context context;
        List items;
        List watchedIds = new ArrayList<String>();
        Boolean watchedFlag;


        public CardAdapter(Context ct, List list) {
            items = list;
            context = ct;
        }

        @NonNull
        @Override
        public CardViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
            View view;
            view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_search_view, parent, false);

            return new CardViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindCard((CardViewHolder)holder,position);
        }


        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Binds title, poster, the two stacked images for series, the flag icon, the trimmed IMDB
         * text and the release date. The seen icon shows when the item's id appears in the Hawk
         * "poster_watch" list that preparePlayer fills, for example id "42" in ["0","42"]; a
         * missing list is seeded with watchedIds.
         */
        public void bindCard(CardViewHolder holder, int position)
        {

            final CommonModels item = (CommonModels) items.get(position);
            holder.nameText.setText(item.getTitle());

            Glide.with(MyAppClass.getContext()).load(item.getImageUrl()).placeholder(R.drawable.poster_placeholder).into(holder.posterImage);

            if(item.getVideoType().equals("tvseries"))
            {
                Glide.with(MyAppClass.getContext()).load(item.getImageUrl()).into(holder.poster2Image);
                Glide.with(MyAppClass.getContext()).load(item.getImageUrl()).into(holder.poster3Image);
            }
            else
            {
                Glide.with(MyAppClass.getContext()).clear(holder.poster2Image);
                Glide.with(MyAppClass.getContext()).clear(holder.poster3Image);
            }

            if(item.getisPersian().equals("true"))
            {
                holder.persianIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.persianIcon.setVisibility(View.GONE);
            }

            holder.qualityText.setText(item.getimdb().trim());

            holder.releaseDateText.setText(item.getReleaseDate());

            holder.parentLayout.setOnClickListener((view)->openDetails(item,view));

            watchedIds.add("0");

            watchedFlag = false;
            List dIds = Hawk.get("poster_watch");

            holder.completedIcon.setVisibility(View.GONE);

            if(dIds != null) {
                for (int i = 0; i < dIds.size(); ++i) {
                    if (dIds.get(i).equals(item.getId())) {
                        watchedFlag = true;
                    }
                }
            }
            else
            {
                Hawk.put("poster_watch",watchedIds);
            }

            if(watchedFlag) {
                holder.seenIcon.setVisibility(View.VISIBLE);
            } else {
                holder.seenIcon.setVisibility(View.GONE);
            }
        }

        /**
         * Starts a new DetailsActivity for the card's type and id with CLEAR_TOP and NEW_TASK,
         * then slides this screen's details back into place.
         */
        private void openDetails(CommonModels model, View view)
        {
            Intent intent = new Intent(context, DetailsActivity.class);
            intent.putExtra("vType", model.getVideoType());
            intent.putExtra("id", model.getId());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            ActivityOptions options = ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_left, R.anim.slide_out_right);
            context.startActivity(intent,options.toBundle());
            showDetailsLayout();
        }

        public class CardViewHolder extends RecyclerView.ViewHolder {
            public ImageView posterImage;
            public ImageView poster2Image;
            public ImageView poster3Image;
            public ImageView seenIcon;
            public ImageView completedIcon;
            public TextView nameText;
            public RelativeLayout parentLayout;
            public TextView descText;
            public ImageView persianIcon;
            public TextView qualityText;
            public TextView releaseDateText;


            public CardViewHolder(@NonNull View itemView) {
                super(itemView);
                posterImage = itemView.findViewById(R.id.image);
                poster2Image = itemView.findViewById(R.id.image2);
                poster3Image = itemView.findViewById(R.id.image3);
                seenIcon = itemView.findViewById(R.id.seen);
                completedIcon = itemView.findViewById(R.id.completedic);
                nameText = itemView.findViewById(R.id.name);
                nameText.setSelected(true);
                parentLayout = itemView.findViewById(R.id.lyt_parent);
                descText = itemView.findViewById(R.id.desc);
                persianIcon = itemView.findViewById(R.id.is_persian);
                qualityText = itemView.findViewById(R.id.quality_tv);
                releaseDateText = itemView.findViewById(R.id.release_date_tv);
            }
        }
    }

    /** Ends the lock: the controls are gone and the unlock button shows. */
    static class OverlayHideListener extends AnimatorListenerAdapter {
        private final DetailsActivity activity;

        OverlayHideListener(DetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // controllerScreen is the same view that fadeOutOverlay fades out.
            activity.controllerScreen.setVisibility(View.GONE);
            activity.lockOpenButton.setVisibility(View.VISIBLE);
        }
    }

    /** Ends the unlock: the controls stay shown. */
    static class OverlayShowListener extends AnimatorListenerAdapter {
        private final DetailsActivity activity;

        OverlayShowListener(DetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            activity.controllerScreen.setVisibility(View.VISIBLE);
        }
    }

    /** Ends the fade-out of the info panel. */
    static class InfoPanelHideListener extends AnimatorListenerAdapter {
        private final DetailsActivity activity;

        InfoPanelHideListener(DetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            activity.playbackLayout.setVisibility(View.GONE);
        }
    }

    /** Ends the fade-in of the info panel. */
    static class InfoPanelShowListener extends AnimatorListenerAdapter {
        private final DetailsActivity activity;

        InfoPanelShowListener(DetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            activity.playbackLayout.setVisibility(View.VISIBLE);
        }
    }
}
