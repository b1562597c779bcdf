package org.fennotix.movie;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.CastAdapter;
import adapters.CommentAdapter;
import adapters.ContentAdapter;
import adapters.DirectorAdapter;
import adapters.EpisodeAdapter;
import adapters.GenreAdapter;
import adapters.ReplyAdapter;
import adapters.ServerAdapter;
import c7.c0_2;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.snackbar.Snackbar;

import data.MovieDetailsViewModel;
import data.WatchHistoryEntry;

import e3.m_2;

import j2.f1_2;
import j2.g1_2;
import j2.t0_2;
import j2.v0_2;
import j2.w0_2;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import org.fennotix.movie.models.CommonModels;
import org.fennotix.movie.models.PostCommentModel;
import org.fennotix.movie.network.RetrofitClient;
import org.fennotix.movie.network.apis.CommentApi;
import org.fennotix.movie.network.apis.FavouriteApi;
import org.fennotix.movie.network.model.FavoriteModel;
import org.fennotix.movie.utils.AppPreferences;
import org.fennotix.movie.utils.MessageToast;
import org.fennotix.movie.utils.ShareUtils;

import s3.d_2;

/**
 * The annotation silences the lint warning for the views held in the static fields below.
 */
@SuppressLint("StaticFieldLeak")
public class DetailsActivity extends AppCompatActivity implements EpisodeAdapter.EpisodeListener {
    public static RelativeLayout bannerLayout;
    public static ImageView backImage;
    public static LinearLayout bottomParentLayout;
    public static ImageView bottomBarImage;
    public static ProgressBar loadingBar;
    public static ProgressBar commentProgress;
    public static ProgressBar favoriteProgress;
    public static ProgressBar likeProgress;
    public static f1_2 player;
    public static PlayerView playerView;
    private static RelativeLayout exoPlayerLayout;
    public static ImageView fullScreenImage;
    public static boolean isPlaying;
    public static boolean isFullscreen;
    public static View controlsView;
    public static boolean autoPlay = true;
    public static m_2 mediaSource;
    public static LinearLayout downloadLayout;
    public static LinearLayout aspectRatioLayout;
    public static LinearLayout layoutShareButton;
    public static LinearLayout audioLayout;
    public static LinearLayout favoriteLayout;
    static String trailerUrl = "";
    private static String sourceType;
    /**
     * Static, so shared by every instance of the activity. The listener's e() writes it and v()
     * reads it.
     */
    private static long duration;
    private static long currentPosition;
    static String accessFlag = "1";
    static String premiumFlag = "false";
    static boolean isLoaded;
    public static RelativeLayout playerContainer;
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
    private CommentAdapter commentAdapter;
    private boolean isLiked;
    private RecyclerView commentsRecycler;
    private RelativeLayout commentsLayout;
    private RecyclerView serverRecycler;
    private AudioManager audioManager;
    private ServerAdapter serverAdapter;
    private LinearLayout serverLayout;
    private LinearLayout downloadButtonLayout;
    LinearLayout qualityLayout;
    private LinearLayout episodesLayout;
    CountDownTimer countDownTimer;
    public GridLayoutManager gridLayoutManager;
    private DefaultTrackSelector trackSelector;
    private MovieDetailsViewModel watchHistoryModel;
    ImageView relatedEmptyImage;
    private ImageView floatingButton;
    Boolean isSubscribed;
    private GenreAdapter genreAdapter;
    private Button watchButton;
    private RelatedAdapter relatedAdapter;
    private Button downloadButton;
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
    ReplyAdapter replyAdapter;
    String posterUrl;
    RecyclerView replyRecycler;
    private ImageButton backButton;
    private LinearLayout likeLayout;
    TextView replyTitleText;
    private TextView titleText;
    private ImageView downloadImage;
    private LinearLayout ratingLayout;
    RelativeLayout replyLayout;
    private TextView originalTitleText;
    private ImageView favoriteImage;
    private String userId;
    ProgressBar replyProgress;
    private TextView imdbVotesText;
    ImageView coverImage;
    private LinearLayoutManager castLayoutManager;
    ImageView replySendButton;
    private TextView descriptionText;
    private LinearLayout trailerLayout;
    private LinearLayoutManager directorLayoutManager;
    EditText replyInput;
    private TextView qualityText;
    private LinearLayout reportLayout;
    private CastAdapter castAdapter;
    private TextView imdbRatingText;
    private CardView playerCard;
    private DirectorAdapter directorAdapter;
    private TextView runtimeText;
    private LinearLayout commentLayout;
    private RelativeLayout posterLayout;
    private ImageView posterBackground;
    RelativeLayout previewContainer;
    double playbackSpeed = 1.0;
    public int currentPage = 1;
    public final List relatedList = new ArrayList<>();
    public boolean isLoading = false;
    public boolean isLastPage = false;
    int retryCount = 0;
    int maxRetry = 3;
    Handler handler = new Handler();
    int hideDelay = 10000;
    String paidStatus = "0";
    List castList = new ArrayList<>();
    List directorList = new ArrayList<>();
    List countryList = new ArrayList<>();
    List genreList = new ArrayList<>();
    private String contentType = "";
    private String playType = "";
    private String contentId = "";
    private String selectedSeasonId = null;
    private boolean isFavorite = false;
    String lastEpisodeId = "0";
    Long seekPosition = null;
    public boolean isEnded = false;
    public boolean hasError = false;
    Timer progressTimer = new Timer();
    String likeCount = "0";
    String dislikeCount = "0";
    List seasonList = new ArrayList<>();
    private boolean isPlayerReady = false;
    private String title = "";
    private String genres = "";
    private String country = "";
    int spanCount = 2;
    private boolean isDownloading = false;
    private final List serverList = new ArrayList<>();
    private int serverPage = 1;
    List downloadList = new ArrayList<>();
    List subtitleList = new ArrayList<>();
    private long lastClickTime = 0L;
    final List videoList = new ArrayList<>();
    final List audioList = new ArrayList<>();
    final List textTrackList = new ArrayList<>();
    boolean isButtonHidden = false;
    String imdbId = "";
    String director = "";
    String writer = "";
    String actors = "";
    int currentSeason = 1;
    /**
     * Only e() and v() hold logic here. t() is empty, and the other methods forward their
     * arguments to v0_2 unchanged.
     */
    private final w0_2.a_2 playerListener = new w0_2.a_2() {
        @Override
        public void G(boolean enabled) {
            v0_2.i(this, enabled);
        }

        @Override
        public void L(boolean enabled) {
            v0_2.a(this, enabled);
        }

        @Override
        public void c(t0_2 parameters) {
            v0_2.c(this, parameters);
        }

        @Override
        public void d(int value) {
            v0_2.d(this, value);
        }

        @Override
        public void e(boolean playWhenReady, int playbackState) {
            // 2 = buffering, 3 = ready, 4 = ended
            if (playWhenReady && playbackState == 3) {
                DetailsActivity.isPlaying = true;
                DetailsActivity.loadingBar.setVisibility(8);
                DetailsActivity.audioLayout.setEnabled(true);
            } else if (playbackState == 3) {
                DetailsActivity.loadingBar.setVisibility(8);
                DetailsActivity.audioLayout.setEnabled(true);
                DetailsActivity.isPlaying = false;
            } else if (playbackState == 2) {
                DetailsActivity.isPlaying = false;
                DetailsActivity.loadingBar.setVisibility(0);
                DetailsActivity.audioLayout.setEnabled(false);
            } else if (playbackState == 4) {
                // Trailers never reach watch history. Any other playType that ends stores an entry
                // whose float and long arguments are both zero.
                if (!DetailsActivity.this.playType.equals("trailer")) {
                    DetailsActivity activity;
                    WatchHistoryEntry entry = new WatchHistoryEntry(DetailsActivity.this.contentId, DetailsActivity.this.title,
                            (activity = DetailsActivity.this).posterUrl, 0.0F, 0L, activity.videoUrl, DetailsActivity.this.contentType,
                            DetailsActivity.sourceType);
                    DetailsActivity.this.watchHistoryModel.insert(entry);
                }
            } else {
                DetailsActivity.isPlaying = false;
            }
            // This runs after every branch, including ended, so duration and currentPosition
            // always reflect the most recent state change.
            DetailsActivity.duration = DetailsActivity.player.T();
            DetailsActivity.currentPosition = DetailsActivity.player.I();
        }

        @Override
        public void g(boolean enabled) {
            v0_2.b(this, enabled);
        }

        @Override
        public void h(int value) {
            v0_2.f(this, value);
        }

        @Override
        public void k(TrackGroupArray array, d_2 selections) {
            v0_2.l(this, array, selections);
        }

        @Override
        public void l(g1_2 timeline, Object manifest, int reason) {
            v0_2.k(this, timeline, manifest, reason);
        }

        @Override
        public void n(int value) {
            v0_2.g(this, value);
        }

        @Override
        public void r() {
            v0_2.h(this);
        }

        @Override
        public void t(g1_2 timeline, int reason) {}

        @Override
        public void v(j2.r_2 error) {
            // On failure, hasError is set and isPlaying and isPlayerReady are cleared before
            // choosing between the fallback clip and releasing the player.
            DetailsActivity.player.d(false);
            DetailsActivity.this.hasError = true;
            DetailsActivity.isPlaying = false;
            DetailsActivity.loadingBar.setVisibility(0);
            DetailsActivity.this.isPlayerReady = false;
            // duration is refreshed only in e(), so it holds the value from the last state change.
            // Zero or less means no length was ever known, and only then, with a network, is the
            // server's uploads/error.mp4 loaded in place of the failed stream.
            if (DetailsActivity.duration <= 0L && DetailsActivity.this.isNetworkConnected()) {
                DetailsActivity activity = DetailsActivity.this;
                String errorUrl = DetailsActivity.this.prefs.getString("SERVER_URL") + "uploads/error.mp4";
                DetailsActivity activity1 = DetailsActivity.this;
                activity.preparePlayer(errorUrl, "mp4", activity1, activity1.contentId);
                // From here on videoUrl points at the error clip, so an ended event for it writes
                // that URL into watch history unless playType is "trailer".
                DetailsActivity.this.videoUrl = DetailsActivity.this.prefs.getString("SERVER_URL") + "uploads/error.mp4";
            } else {
                DetailsActivity.this.releasePlayer();
            }
            // The container is made visible on both paths, whether the fallback was prepared or
            // the player released.
            DetailsActivity.playerContainer.setVisibility(0);
            DetailsActivity.playerView.E();
            if (error.a == 4) {
                // Duration 1 is Toast.LENGTH_LONG.
                Toast.makeText(DetailsActivity.this,
                        "\u062f\u0633\u062a\u06af\u0627\u0647 \u0634\u0645\u0627 \u0627\u06cc\u0646 \u06a9\u06cc\u0641\u06cc\u062a \u0631\u0627 \u067e\u0634\u062a\u06cc\u0628\u0627\u0646\u06cc \u0646\u0645\u06cc \u06a9\u0646\u062f.",
                        1).show();
            }
        }
    };
    int currentEpisode = 1;
    boolean isReplyLoading = false;
    private final List replyList = new ArrayList<>();

    private void sendReply(String replyText, String videoId, String commentId) {
        String currentUserId = new AppPreferences(getApplicationContext()).getString("USER_COLUMN_USER_ID");
        ((CommentApi) RetrofitClient.getRetrofitInstance().b(CommentApi.class))
                .postReply("YOUR_API_KEY", videoId, currentUserId, replyText, commentId).j(new c7.d_2() {
            @Override
            public void a(c7.b_2 call, c0_2 response) {
                // On success the list and recycler are emptied before loadReplies, so the reload
                // does not land on top of the old replies.
                if (((PostCommentModel) response.a()).getStatus().equals("success")) {
                    DetailsActivity.this.replyRecycler.removeAllViews();
                    DetailsActivity.this.replyList.clear();
                    DetailsActivity.this.loadReplies(commentId);
                    DetailsActivity.this.replyInput.setText("");
                    new MessageToast(DetailsActivity.this).showSuccess(((PostCommentModel) response.a()).getMessage());
                } else {
                    new MessageToast(DetailsActivity.this).showError(((PostCommentModel) response.a()).getMessage());
                }
                // Both outcomes, and the failure callback, restore the send button and hide
                // replyProgress.
                DetailsActivity.this.replySendButton.setVisibility(0);
                DetailsActivity.this.replyProgress.setVisibility(8);
            }

            @Override
            public void b(c7.b_2 call, Throwable throwable) {
                new MessageToast(DetailsActivity.this).showError(throwable.getMessage());
                DetailsActivity.this.replySendButton.setVisibility(0);
                DetailsActivity.this.replyProgress.setVisibility(8);
            }
        });
    }

    private void onTrailerClick(View view) {
        String url = trailerUrl;
        // A null or empty trailerUrl makes the click do nothing.
        if (url != null && !url.equalsIgnoreCase("")) {
            playerContainer.setPadding(0, 0, 0, 0);
            setPlayerTitle("\u067e\u06cc\u0634 \u0646\u0645\u0627\u06cc\u0634", "");
            // Cleared so no value from earlier content is still set when playModel runs.
            seekPosition = null;
            sourceType = "mp4";
            // playType "trailer" is what makes the ended handler skip the watch-history insert.
            playType = "trailer";
            videoUrl = trailerUrl;
            CommonModels models = new CommonModels();
            models.setId("0");
            models.setStremURL(trailerUrl);
            models.setServerType("mp4");
            // The poster is hidden and the player is shown first, then the player is reset, then
            // the wrapped trailer model is played.
            posterLayout.setVisibility(8);
            playerContainer.setVisibility(0);
            resetPlayer();
            playModel(models);
        }
    }

    private void addToFavorite() {
        ((FavouriteApi) RetrofitClient.getRetrofitInstance().b(FavouriteApi.class))
                .addToFavorite("YOUR_API_KEY", userId, contentId).j(new c7.d_2() {
            @Override
            public void a(c7.b_2 call, c0_2 response) {
                MessageToast toast;
                String message;
                // Only 200 leads to reading the body. Any other value shows the generic
                // error_toast string.
                if (response.b() == 200) {
                    DetailsActivity.this.favoriteImage.setVisibility(0);
                    DetailsActivity.favoriteProgress.setVisibility(8);
                    // Success returns early so the error toast below is skipped. isFavorite and
                    // the filled icon change only here.
                    if (((FavoriteModel) response.a()).getStatus().equalsIgnoreCase("success")) {
                        new MessageToast(DetailsActivity.this).showSuccess(((FavoriteModel) response.a()).getMessage());
                        DetailsActivity.this.isFavorite = true;
                        DetailsActivity.this.favoriteImage.setImageResource(org.fennotix.movie.R.drawable.ic_favorite_white);
                        return;
                    }
                    toast = new MessageToast(DetailsActivity.this);
                    message = ((FavoriteModel) response.a()).getMessage();
                } else {
                    toast = new MessageToast(DetailsActivity.this);
                    message = DetailsActivity.this.getString(org.fennotix.movie.R.string.error_toast);
                }
                toast.showError(message);
            }

            @Override
            public void b(c7.b_2 call, Throwable throwable) {
                new MessageToast(DetailsActivity.this)
                        .showError(DetailsActivity.this.getString(org.fennotix.movie.R.string.error_toast));
            }
        });
    }

    private void onShareClick(View view) {
        // Only null is rejected, so an empty title is still shared.
        if (title == null) {
            new MessageToast(this)
                    .showError("\u0639\u0646\u0648\u0627\u0646 \u0646\u0628\u0627\u06cc\u062f \u062e\u0627\u0644\u06cc \u0628\u0627\u0634\u062f");
            return;
        }
        StringBuilder builder;
        String sharePath;
        // Any contentType other than "movie" is shared as a series, with a per-episode runtime
        // label and the /share/series/ path.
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
            builder.append(country);
            builder.append("\n\u0698\u0627\u0646\u0631 : ");
            builder.append(genres);
            builder.append("\n\u062f\u0631\u0628\u0627\u0631\u0647 \u0641\u06cc\u0644\u0645 : ");
            builder.append(descriptionText.getText().toString());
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
            builder.append(country);
            builder.append("\n\u0698\u0627\u0646\u0631 : ");
            builder.append(genres);
            builder.append("\n\u062f\u0631\u0628\u0627\u0631\u0647 \u0641\u06cc\u0644\u0645 : ");
            builder.append(descriptionText.getText().toString());
            builder.append("\n\u0645\u0634\u0627\u0647\u062f\u0647 \u0641\u06cc\u0644\u0645 : https://");
            builder.append(getString(org.fennotix.movie.R.string.share_url));
            sharePath = "/share/series/";
        }
        ShareUtils.shareText(this, builder.append(sharePath).append(contentId).append(".html").toString());
    }

    private void showCustomSnackbar(String label, String info) {
        // The 0 passed here is Snackbar.LENGTH_LONG, replaced below by a fixed 10000 ms. The
        // message text stays empty because the inflated view carries the content.
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "", 0);
        View view = getLayoutInflater().inflate(org.fennotix.movie.R.layout.custom_snack_bar, null);
        TextView labelView = (TextView) view.findViewById(org.fennotix.movie.R.id.file_label);
        ((TextView) view.findViewById(org.fennotix.movie.R.id.snackBarInfo)).setText(info);
        labelView.setText(label);
        // label must not be null. An empty label hides its view and leaves only the info text.
        if (label.equals("")) {
            labelView.setVisibility(8);
        }
        DetailsActivity activity = this;
        view.findViewById(org.fennotix.movie.R.id.tv_undo).setOnClickListener(clicked -> activity.onReportSnackbarAction(snackbar, clicked));
        // A transparent background and zero padding leave only the custom layout visible. It is
        // added at index 0, ahead of the Snackbar's own children.
        snackbar.getView().setBackgroundColor(0);
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
        layout.setPadding(0, 0, 0, 0);
        layout.addView(view, 0);
        snackbar.setDuration(10000);
        snackbar.show();
    }

    private void addRating(String rating) {
        ((FavouriteApi) RetrofitClient.getRetrofitInstance().b(FavouriteApi.class))
                .addvideorating("YOUR_API_KEY", userId, rating, contentId).j(new c7.d_2() {
            @Override
            public void a(c7.b_2 call, c0_2 response) {
                MessageToast toast;
                String message;
                // On success, ratingLayout and likeProgress are left as they are and
                // loadUserRating runs. Every other path, including the failure callback, restores
                // ratingLayout and hides likeProgress.
                if (response.b() == 200) {
                    if (((FavoriteModel) response.a()).getStatus().equalsIgnoreCase("success")) {
                        new MessageToast(DetailsActivity.this).showSuccess(((FavoriteModel) response.a()).getMessage());
                        DetailsActivity.this.loadUserRating();
                        return;
                    }
                    DetailsActivity.this.ratingLayout.setVisibility(0);
                    DetailsActivity.likeProgress.setVisibility(8);
                    toast = new MessageToast(DetailsActivity.this);
                    message = ((FavoriteModel) response.a()).getMessage();
                } else {
                    DetailsActivity.this.ratingLayout.setVisibility(0);
                    DetailsActivity.likeProgress.setVisibility(8);
                    toast = new MessageToast(DetailsActivity.this);
                    message = DetailsActivity.this.getString(org.fennotix.movie.R.string.error_toast);
                }
                toast.showError(message);
            }

            @Override
            public void b(c7.b_2 call, Throwable throwable) {
                DetailsActivity.this.ratingLayout.setVisibility(0);
                DetailsActivity.likeProgress.setVisibility(8);
                new MessageToast(DetailsActivity.this)
                        .showError(DetailsActivity.this.getString(org.fennotix.movie.R.string.error_toast));
            }
        });
    }

    private void onReportClick(View view) {
        // Only logged-in users reach the dialog. The isFinishing check keeps it from being shown
        // on an activity that is closing.
        if (prefs.getBoolean("LOGGED")) {
            if (!isFinishing()) {
                showReportDialog();
            }
        } else {
            new MessageToast(this)
                    .showError("\u0628\u0631\u0627\u06cc \u0627\u0631\u0633\u0627\u0644 \u06af\u0632\u0627\u0631\u0634 \u0627\u0628\u062a\u062f\u0627 \u0628\u0627\u06cc\u062f \u0648\u0627\u0631\u062f \u062d\u0633\u0627\u0628 \u062e\u0648\u062f \u0634\u0648\u06cc\u062f.");
        }
    }

    // Slides the floating button out of view (or back) unless it is already in the requested state
    private void setButtonHidden(boolean hidden) {
        // Returns when the requested state already matches, so repeated calls don't restart the
        // animation.
        boolean current = this.isButtonHidden;
        if (current && hidden || !current && !hidden) {
            return;
        }
        this.isButtonHidden = hidden;
        // Slides down by twice the button height: a 56 px button moves 112 px. Before layout the
        // height is 0, so nothing moves.
        int offset = hidden ? floatingButton.getHeight() * 2 : 0;
        floatingButton.animate().translationY(offset).setStartDelay(100L).setDuration(300L).start();
    }

    private void onMoreClick(View view) {
        showMoreOptions();
    }

    private boolean isPackageInstalled(String packageName) {
        PackageManager packageManager = getPackageManager();
        try {
            // Flag 1 is PackageManager.GET_ACTIVITIES. Only NameNotFoundException counts as
            // absent; other exceptions propagate.
            packageManager.getPackageInfo(packageName, 1);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void onSubscribeClick(View view) {
        // Logged-in users go to SubscriptionActivity, others to LoginActivity.
        startActivity(prefs.getBoolean("LOGGED") ? new Intent(this, SubscriptionActivity.class)
                : new Intent(this, LoginActivity.class));
        // Called straight after startActivity, which is where a transition override takes effect.
        overridePendingTransition(org.fennotix.movie.R.anim.slide_in_left, org.fennotix.movie.R.anim.slide_out_right);
    }
}
