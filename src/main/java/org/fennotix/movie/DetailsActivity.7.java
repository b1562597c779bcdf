package org.fennotix.movie;

import abak.tr.com.boxedverticalseekbar.BoxedVertical;

import adapters.EpisodeAdapter;
import adapters.PlayerControls;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.orhanobut.hawk.Hawk;

import data.MovieDetailsViewModel;
import data.WatchHistoryEntry;

import e3.m_2;

import j2.f1_2;
import j2.q_2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import org.fennotix.movie.utils.AppPreferences;

/**
 * The views and player held in static fields are shared by every instance of this activity. The
 * latest initViews call wins, and the references stay reachable after the activity is gone until
 * overwritten.
 */
@SuppressLint("StaticFieldLeak")
public class DetailsActivity extends AppCompatActivity implements EpisodeAdapter.EpisodeListener {
    public static RelativeLayout movieBuyLayout;
    public static ImageView backImage;
    public static LinearLayout bottomParentLayout;
    public static ImageView bottomBarImage;
    public static ProgressBar loadingBar;
    public static ProgressBar favoriteProgress;
    public static ProgressBar likeProgress;
    public static f1_2 player;
    public static PlayerView playerView;
    private static RelativeLayout exoPlayerLayout;
    public static ImageView fullScreenImage;
    public static View controlsView;
    public static boolean autoPlay = true;
    public static m_2 mediaSource;
    public static LinearLayout externalPlayerLayout;
    public static LinearLayout aspectRatioLayout;
    public static LinearLayout layoutShareButton;
    public static LinearLayout audioLayout;
    public static LinearLayout playbackSpeedLayout;
    static String trailerUrl = "";
    private static String sourceType;
    public static RelativeLayout playerContainer;
    private TextView releaseText;
    private ImageView posterImage2;
    private RelativeLayout singlePayLayout;
    private TextView speedText;
    private ImageView thumbnailImage;
    private ImageView parentImage;
    private ImageView descriptionBackButton;
    private ImageView speedUpButton;
    private ImageView trailerButton;
    private ImageView speedDownButton;
    LinearLayout volumeLayout;
    private ImageView dislikeButton;
    LinearLayout brightnessLayout;
    private ImageView likeButton;
    private RecyclerView serverList;
    private RelativeLayout shimmerLayout;
    private RecyclerView relatedList;
    private AudioManager audioManager;
    private LinearLayout spinnerContainer;
    private LinearLayout qualityLayout;
    LinearLayout enlargeLayout;
    private LinearLayout tvTopLayout;
    private DefaultTrackSelector trackSelector;
    private MovieDetailsViewModel historyRepository;
    private ImageView commentButton;
    Boolean isFavorite2;
    private PlayerControls playerControls;
    private Button singleBuyButton;
    private Button loginButton;
    public ImageView downloadButton;
    TextView noteText;
    public ImageView vlcPlayerButton;
    private RecyclerView genreList;
    TextView dislikeCountText;
    public ImageView mxPlayerButton;
    private RecyclerView companyList;
    TextView likeCountText;
    private TextView singleBuyInfoText;
    private RecyclerView castList;
    TextView peopleLikedText;
    private TextView singleBuyText;
    int maxBrightness;
    private TextView filmNameText;
    private TextView textView19;
    private TextView filmDetailsText;
    private TextView filmDetailsText2;
    AppPreferences prefs;
    private RelativeLayout headerLayout;
    RelativeLayout controllerScreen;
    LinearLayout viewCountLayout;
    LinearLayout bottomLayout;
    String thumbnailUrl;
    private ImageButton reportButton;
    private LinearLayout tvLayout;
    private TextView moreDetailsText;
    private ImageView shareButton;
    private LinearLayout likesLayout;
    private TextView lessDetailsText;
    private ImageView favoriteButton;
    private TextView nameText;
    ImageView lockOpenButton;
    private TextView detailsText;
    private LinearLayout downloadLayout;
    private TextView relatedText;
    private LinearLayout serverLayout;
    private TextView imdbRatingText;
    private CardView watchNowButton;
    private TextView qualityText;
    private LinearLayout downloadButtonContainer;
    private RelativeLayout detailsLayout;
    private ImageView posterImage;
    RelativeLayout playbackLayout;
    int selectedIndex = 0;
    int introStep = 3;
    private String contentType = "";
    private String playMode = "";
    private String contentId = "";
    String episodeId = "0";
    Long savedPosition = null;
    Timer hideTimer = new Timer();
    List subtitleList = new ArrayList<>();
    private String title = "";
    List posterWatchList = new ArrayList<>();
    List posterWatchDefault = new ArrayList<>();
    private long lastSeenMillis = 0L;
    int commentPage = 1;
    boolean allCommentsLoaded = false;

    public void showDownloadDialog(String name, String url) {
        Dialog dialog = new Dialog(this, R.style.dialogman);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        getWindow().setLayout(-1, -1);
        // Pins the dialog window to the bottom edge of the screen.
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
        dialog.setContentView(R.layout.dialog_download);
        ImageView closeButton = dialog.findViewById(R.id.image_view_comment_dialog_close1);
        RelativeLayout clickLayout = dialog.findViewById(R.id.click);
        TextView internalDownloadText = dialog.findViewById(R.id.pish);
        TextView externalDownloadText = dialog.findViewById(R.id.adm);
        // Both keys must already be stored in Hawk, because get returns null for a missing key and
        // equals would then throw. Only the exact string "false" hides an option.
        if (Hawk.get("INTERNAL_DOWNLOAD").equals("false")) {
            internalDownloadText.setVisibility(View.GONE);
        }
        if (Hawk.get("EXTERNAL_DOWNLOAD").equals("false")) {
            externalDownloadText.setVisibility(View.GONE);
        }
        closeButton.setOnClickListener(v -> onDownloadCloseClick(dialog, v));
        clickLayout.setOnClickListener(v -> onDownloadOutsideClick(dialog, v));
        final DetailsActivity activity = this;
        externalDownloadText.setOnClickListener(v -> activity.onExternalDownloadClick(dialog, url, v));
        internalDownloadText.setOnClickListener(v -> activity.onInternalDownloadClick(url, v));
        dialog.show();
    }

    // Reads the hidden BRIGHTNESS_ON constant of PowerManager, falling back to 1000
    int getMaxBrightness(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            // Searches declared fields by name, so a platform without BRIGHTNESS_ON reaches the
            // default instead of throwing.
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

    public void hideDescription() {
        // ViewPropertyAnimator keeps this listener for later animations on detailsLayout until it
        // is replaced. The panel is set to GONE only after the 500 ms slide ends.
        detailsLayout.animate()
                .translationY(-detailsLayout.getHeight()) // Slide up completely off-screen
                .setDuration(500L)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        detailsLayout.setVisibility(View.GONE); // Hide after animation
                        // Shows and slides in the player only while it is hidden, so repeated
                        // calls do not restart its entrance animation.
                        if (playerContainer.getVisibility() != View.VISIBLE) {
                            playerContainer.setVisibility(View.VISIBLE);
                            Animation animTopSlide = AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slidedownfromtop);
                            playerContainer.startAnimation(animTopSlide);
                        }
                    }
                });
    }

    public void playSource(String source, String type, Context context, String episodeId) {
        // Web-view sources keep index 0, while preparePlayer overwrites it from episodeId.
        selectedIndex = 0;
        sourceType = type;
        // These three types are matched case-sensitively and go to a web view with autoPlay off.
        // Every other type goes through preparePlayer with autoPlay on.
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

    public void preparePlayer(String source, Context context, String type, String episodeId) {
        loadingBar.setVisibility(View.VISIBLE);
        // episodeId must be a decimal integer string. A non-numeric value throws
        // NumberFormatException here, before the try block below could catch it.
        selectedIndex = Integer.parseInt(episodeId);

        // Trailers are kept out of watch history, the watched list, the resume lookup and the
        // introStep count.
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
            // Each content id is kept at most once in "poster_watch". The scan sets the flag on
            // any match, and the id is appended only when no match was found.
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
                // The first call with no stored list saves a list holding only the placeholder
                // "0". The check below then appends the id, so the stored list becomes ["0",
                // contentId].
                posterWatchDefault.add("0");
                Hawk.put("poster_watch", posterWatchDefault);
            }

            if (!isFavorite2) {
                posterWatchList = Hawk.get("poster_watch");
                posterWatchList.add(contentId);
                Hawk.put("poster_watch", posterWatchList);
            }
        }
        // Runs on the previous player before the static field is replaced by the new instance
        // below. After that the old one is no longer referenced from here.
        if (player != null) {
            player.Z();
            player.B0();
        }
        controlsView.setVisibility(View.VISIBLE);
        exoPlayerLayout.setVisibility(View.VISIBLE);
        headerLayout.setVisibility(View.VISIBLE);

        v3.n_2 bandwidthMeter = new v3.n_2();
        // Create a track selector
        com.google.android.exoplayer2.trackselection.a_2.d_2 trackSelectionFactory = new com.google.android.exoplayer2.trackselection.a_2.d_2(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);

        // Set up the player
        q_2 renderersFactory = new q_2(this);
        renderersFactory.i(2);

        player = new f1_2.b_2(context, renderersFactory).b(trackSelector).a();

        // A null source falls back to an error clip on the configured server. SERVER_URL is joined
        // without a separator, so it needs a trailing slash.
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
        // YouTube types, matched case-insensitively, skip the resume lookup and start logic
        // entirely, but still get the listener below.
        if (!(type.equalsIgnoreCase("youtube") || type.equalsIgnoreCase("youtube_live"))) {

            try {
                if (!playMode.equals("trailer")) {
                    this.episodeId = episodeId;
                    // Positions are looked up under "m_" plus the episode id for movies and "s_"
                    // plus the id for series. Any other content type leaves savedPosition as it
                    // was.
                    if (contentType.equals("movie")) {

                        savedPosition = Hawk.get("m_" + episodeId);
                    } else if (contentType.equals("tvseries")) {

                        savedPosition = Hawk.get("s_" + episodeId);
                    }
                    // Counts non-trailer preparations, starting from 3, and YouTube types are
                    // counted too.
                    introStep++;
                }
                // In trailer mode savedPosition is not reloaded. It keeps the value from the last
                // non-trailer call, or null if there was none, and that value picks the branch
                // here.
                if (savedPosition == null) {

                    player.d(false);
                    startPlayback(0L);
                } else {
                    if (playMode.equals("trailer")) {
                        // Trailers use lastSeenMillis, which is 0 until set, instead of a stored
                        // position. The call after it is skipped once the activity is finishing.
                        player.Y(lastSeenMillis);
                        if (!isFinishing()) {
                            player.d(true);
                        }
                    } else {
                        // Whole minutes, truncated. For example, 125000 ms gives 2, and anything
                        // under 60000 ms gives 0 and starts from zero without asking.
                        long positionMins = savedPosition / 1000L / 60L;
                        if (positionMins > 0L) {
                            // VIDEO_RESUME 1 passes the saved position, 2 passes zero, and any
                            // other value defers the choice to the dialog.
                            switch (prefs.getInt("VIDEO_RESUME")) {
                                case 1:
                                    startPlayback(savedPosition);
                                    break;
                                case 2:
                                    startPlayback(0L);
                                    break;
                                default:
                                    player.d(false);
                                    // No dialog is shown once the activity is finishing. Both the
                                    // rounded minutes and the exact position are passed on.
                                    if (!isFinishing()) {
                                        showPlayingDialog(positionMins, savedPosition);
                                    }
                                    break;
                            }
                        } else {
                            player.d(false);
                            startPlayback(0L);
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure in resume handling is only logged, and the listener below is still
                // attached.
                e.printStackTrace();
            }
        }
        if (player != null) {
            player.Q(playerListener);
        }

    }

    public void initViews() {

        commentButton = findViewById(R.id.floating_action_button_activity_movie_comment);
        final DetailsActivity activity = this;
        NestedScrollView nestedScrollView = findViewById(R.id.nested_content);
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> activity.onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY));
        prefs = new AppPreferences(getApplicationContext());
        // preparePlayer relies on prefs, historyRepository and the views found here, so initViews
        // must run before any playback starts.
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
        relatedList = findViewById(R.id.rv_related);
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
        audioLayout.setEnabled(false);
        tvLayout = findViewById(R.id.tv_layout);
        viewCountLayout = findViewById(R.id.seen_count);
        likesLayout = findViewById(R.id.likes);
        likeProgress = findViewById(R.id.like_progress);
        tvTopLayout = findViewById(R.id.tv_top_layout);
        SubtitleView subtitleView = playerView.getSubtitleView();
        // Throws NullPointerException here if the player layout has no subtitle view.
        Objects.requireNonNull(subtitleView);
        // Embedded sizes and styles are ignored so the size and colors read from preferences just
        // below are the ones shown.
        subtitleView.setApplyEmbeddedFontSizes(false);
        subtitleView.setApplyEmbeddedStyles(false);
        subtitleView.d(2, prefs.getInt("TXT_SIZE"));
        subtitleView.setStyle(new j3.g_2(prefs.getInt("TXT_COLOR"), prefs.getInt("BG_COLOR"), 0, 0, 0, null));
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
        screenLockOverlay.setOnClickListener(v -> activity.fadeOutOverlay(v));
        lockOpenButton.setOnClickListener(v -> activity.fadeInOverlay(v));
        moreDetailsText.setOnClickListener(v -> activity.expandDescription(v));
        lessDetailsText.setOnClickListener(v -> activity.collapseDescription(v));
        BoxedVertical volumeControl = findViewById(R.id.volume);
        commentButton.setOnClickListener(v -> activity.onInfoClick(v));
        audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {

            // Stream 3 is STREAM_MUSIC. The slider uses ten steps per volume level, so a maximum
            // of 15 gives a range of 0 to 150.
            volumeControl.setMax(audioManager.getStreamMaxVolume(3) * 10);
            volumeControl.setValue(audioManager.getStreamVolume(3) * 10);
        }
        volumeControl.setOnBoxedPointsChangeListener(new BoxedVertical.a_2() {
            @Override
            public void a(BoxedVertical boxedVertical) {
            }

            @Override
            public void b(BoxedVertical boxedVertical, int i) {
                // Maps the slider back to a volume level, so 47 rounds to 5. Flag 0 changes the
                // volume without showing the system volume panel.
                int newVolume = Math.round(((float) i) / 10.0f);
                audioManager.setStreamVolume(3, newVolume, 0);
            }

            @Override
            public void c(BoxedVertical boxedVertical) {
            }
        });

        BoxedVertical brightnessControl = findViewById(R.id.brightness);
        // Becomes 1000 when the platform constant cannot be read, and the slider range follows
        // whichever value comes back.
        maxBrightness = getMaxBrightness(this);

        brightnessControl.setMax(maxBrightness);
        brightnessControl.setValue(getScreenBrightness(this));
        // Applies the current brightness at once so the window and the slider start from the same
        // value.
        setScreenBrightness(getScreenBrightness(this));
        brightnessControl.setOnBoxedPointsChangeListener(new BoxedVertical.a_2() {
            @Override
            public void a(BoxedVertical boxedVertical) {
            }

            @Override
            public void b(BoxedVertical boxedVertical, int i) {
                DetailsActivity.this.setScreenBrightness(boxedVertical.getValue());
            }

            @Override
            public void c(BoxedVertical boxedVertical) {
            }
        });


    }

}
