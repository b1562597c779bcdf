package org.fennotix.movie;
import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PersistableBundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ui.PlayerView;

import e3.m_2;

import j2.f1_2;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import org.fennotix.movie.models.CommonModels;
import org.fennotix.movie.models.EpiModel;
import org.fennotix.movie.utils.AppPreferences;
import org.fennotix.movie.utils.MyAppClass;
import org.fennotix.movie.utils.ToastHelper;

import w3.n0_2;

import adapters.CommentAdapter;
import adapters.ContentAdapter;
import adapters.EpisodeAdapter;
import adapters.PlayerControls;

/**
 * Views, the player and playback flags are static fields shared by every instance of this screen,
 * so StaticFieldLeak is suppressed for the whole class.
 */
@SuppressLint("StaticFieldLeak")
public class DetailsActivity extends AppCompatActivity implements EpisodeAdapter.EpisodeListener {
    static String trailerUrl = "";
    private static String sourceType;
    private static long duration;
    private static long currentPosition;
    public static Timer autoHideTimer = new Timer();
    public static ProgressBar loadingBar;
    public static ImageView backImage;
    public static PlayerView playerView;
    public static ImageView bottomBarImage;
    public static ImageView fullScreenImage;
    public static boolean isPlaying;
    public static boolean isFullscreen;
    public static boolean autoPlay = true;
    public static LinearLayout downloadLayout;
    public static f1_2 player;
    public static m_2 mediaSource;
    public static RelativeLayout playerContainer;
    public static LinearLayout aspectRatioLayout;
    public static LinearLayout layoutShareButton, audioLayout;
    public static LinearLayout favoriteLayout;
    public boolean hasPlaybackError = false;
    public ImageView btnSubtitles;
    public ImageView btnSettings;
    public ImageView btnSpeed;
    VideoView introVideo;
    LinearLayout episodesLayout;
    LinearLayout bottomControls;
    CountDownTimer countDownTimer;
    Runnable autoHideRunnable;
    int maxBrightness;
    int clickCount = 0;
    Handler handler = new Handler();
    int autoHideDelay = 10000;
    List commentList = new ArrayList<>();
    Timer refreshTimer = new Timer();
    String likeCount = "0";
    String dislikeCount = "0";
    List subtitleList = new ArrayList<>();
    int commentPage = 1;
    double playbackSpeed = 1.0;
    AppPreferences prefs;
    int statusBarHeight;
    LinearLayout castContainer;
    RelativeLayout contentLayout;
    RecyclerView commentRecycler;
    LinearLayout viewCountLayout;
    CommentAdapter commentAdapter;
    TextView commentCountText;
    RelativeLayout replyLimitLayout;
    ProgressBar commentSendProgress;
    ImageView btnSendComment;
    EditText commentEdit;
    String thumbnailUrl;
    private RecyclerView castList;
    private ImageView trailerButton;
    private ImageView contentImage;
    private Button btnPlayNow;
    private Button btnResume;
    private LinearLayout layoutSettings;
    private LinearLayout layoutRoot;
    private RelativeLayout controlsOverlay;
    private RelativeLayout headerLayout;
    private RelativeLayout detailsLayout;
    private ImageButton btnBack;
    private CardView cardPlayer;
    private TextView titleText, castLabel;
    private PlayerControls playerControls;
    private ImageView imgBackground;
    private ImageView btnLike, btnDislike,  btnFullscreenToggle, btnRetry, btnReport;
    private ImageView favoriteButton, btnDownload;
    private TextView genreText, languageText;
    private String fromScreen = null;
    private String streamUrl;
    private String userToken;
    private String playMode = "";
    private boolean hasWatchButton;
    private String contentType = "", contentId = "", title = "";
    private boolean controlsShown = false;
    private long lastSeenMillis = 0;
    private int defaultPlayerHeight;
    private boolean isContinueWatching = false;
    private final List replyList = new ArrayList<>();
    public void showNoInternetDialog(Context context) {
        // The context must be a DetailsActivity; any other context throws ClassCastException here.
        DetailsActivity activityRef = (DetailsActivity) context;

        Dialog dialog = new Dialog(activityRef, R.style.Dialogplayerror);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // These calls change the activity window, not the dialog. Leaving fullscreen lets the
        // dialog show with the system bars, and the timer adds the flag back only when
        // isFullscreen is set.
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
        // The task runs on the Timer's own thread, starting at once and repeating every 1000 ms.
        // Dismissing the dialog does not stop it; only onDestroy's cancel of autoHideTimer does.
        autoHideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (activityRef.isNetworkConnected()) {
                    if (isFullscreen) {
                        // Window flags may only be changed on the UI thread, so the fullscreen
                        // flag is posted there from the timer thread.
                        activityRef.runOnUiThread(() -> {
                            activityRef.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        });
                    }
                    activityRef.hasPlaybackError = false;
                    dialog.dismiss();
                }
            }
        }, 0, 1000);

        dialog.show();
    }
    @Override
    public void onEpisodeClick(String fromScreen, View holder, EpiModel model, int watchDuration, EpisodeAdapter.EpisodeHolder holderInstance) {
        castContainer.setVisibility(View.VISIBLE);
        if (fromScreen.equalsIgnoreCase("embed")) {
            Intent i = new Intent(MyAppClass.getContext(), WebViewActivity.class);
            i.putExtra("url", model.getStreamURL());
            // FLAG_ACTIVITY_NEW_TASK is required because the start goes through the application
            // context rather than an activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ActivityOptions options = ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left, R.anim.slide_out_right);
            MyAppClass.getContext().startActivity(i, options.toBundle());
        } else {
            playerContainer.setPadding(0, statusBarHeight, 0, 0);
            if (model != null) {
                // The subtitle list is replaced, not appended. An episode without subtitles clears
                // the previous episode's subtitles.
                if (model.getSubtitleList().size() != 0) {
                    subtitleList.clear();
                    subtitleList.addAll(model.getSubtitleList());
                } else {
                    subtitleList.clear();
                }
                startStream(model.getStreamURL(), model.getServerType(), this, model.getid());
            }
        }
    }
    /**
     * Only paymentType "pay" replaces the texts; any other value keeps the layout's defaults. A
     * null paymentType throws.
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
     * Exactly one server entry plays directly. Zero or several open the server chooser, which is
     * skipped if the activity is finishing. playMode is reset in every case.
     */
    public void startPlayback() {
        if (commentList.size() == 1) {
            releasePlayer();
            // commentList is a raw List, so its first element must be a CommonModels or this cast
            // throws.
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
     * Setting hasWatchButton makes the next back press return to the details layout instead of
     * leaving the screen.
     */
    public void playModel(CommonModels commentsModel) {
        hasWatchButton = true;
        getWindow().getDecorView().setSystemUiVisibility(5894);
        enterFullscreen();
        streamUrl = commentsModel.getStremURL();
        startStream(commentsModel.getStremURL(), commentsModel.getServerType(), this, commentsModel.getId());

        // Subtitles are replaced after startStream is called. A null list leaves the subtitle list
        // empty.
        subtitleList.clear();
        if (commentsModel.getListSub() != null) {
            subtitleList.addAll(commentsModel.getListSub());
        }
    }
    /**
     * This does nothing when there is no player. Setting player to null and detaching it from the
     * view makes a second call a no-op.
     */
    public void releasePlayer() {
        if (player != null) {
            player.d(false);
            player.Z();
            player.B0();
            player = null;
            playerView.setPlayer(null);
        }
    }
    @Override
    public void onBackPressed() {
        commentPage = 1;
        if (hasWatchButton) {
            if (player != null) {
                player.d(false);
                player.Z();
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
                // Forcing portrait turns the screen back first, then UNSPECIFIED below hands
                // rotation back to the sensor.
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
        // The theme must be set before super.onCreate and setContentView so the inflated views use
        // it.
        setTheme(R.style.DetailsActivityDark);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        // The screen stays on for as long as this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        contentType = getIntent().getStringExtra("vType");
        contentId = getIntent().getStringExtra("id");
        fromScreen = getIntent().getStringExtra("from");

        // This runs before any of the view fields below are touched.
        refreshState();
        statusBarHeight = 0;
        // The status bar height comes from the system dimen resource and stays 0 if that is not
        // found. With a 24 px bar the top bar gets 24 + 10 = 34 px of top padding.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        findViewById(R.id.top_bar_add).setPadding(0, statusBarHeight + 10, 0, 0);
        layoutRoot.setBackgroundColor(getResources().getColor(R.color.black_window_light));
        imgBackground.setBackground(getResources().getDrawable(R.drawable.gradient_black_transparent));

        // The container height is read from the inflated layout before any fullscreen change.
        // exitFullscreen and onBackPressed restore exactly this value.
        defaultPlayerHeight = playerContainer.getLayoutParams().height;
        loadingBar.setMax(100);
        loadingBar.setProgress(50);
        bottomBarImage.setOnClickListener(this::onBackClick);
        backImage.setOnClickListener(this::onCancelClick);
        contentLayout = findViewById(R.id.playerlay);
        isContinueWatching = getIntent().getBooleanExtra("continue_watching_bool", false);
        // Continue-watching extras override the vType and id read above. contentId comes from
        // "content_id" here.
        if (isContinueWatching) {
            try {
                contentId = getIntent().getStringExtra("content_id");
                title = getIntent().getStringExtra("title");
                thumbnailUrl = getIntent().getStringExtra("image_url");
                contentType = getIntent().getStringExtra("category_type");
                sourceType = getIntent().getStringExtra("server_type");
                streamUrl = getIntent().getStringExtra("stream_url");
                // The resume position goes into both lastSeenMillis and the static duration, and
                // defaults to 0 when the extra is absent.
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
        favoriteButton.setOnClickListener(this::onPlayClick);
        // Being offline only shows a toast; setup continues either way.
        if(!isNetworkConnected()){
            new ToastHelper(DetailsActivity.this).show(getString(R.string.no_internet));
        }
        // A NullPointerException while resuming falls back to the normal details layout.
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
                resumeStream(streamUrl, this, sourceType, contentId);
            } else {
                setupContentLayout();
            }
        }catch (NullPointerException e){
            setupContentLayout();
        }
        aspectRatioLayout.setOnClickListener(this::toggleResizeMode);
        String isShareVisible = com.orhanobut.hawk.g_2.c("SHARE_VISIBLE");
        // Only the exact string "true" makes the share button visible.
        if (isShareVisible.equals("true")) {
            layoutShareButton.setVisibility(View.VISIBLE);
        }
        if (com.orhanobut.hawk.g_2.c("COUNTING_VISIBLE").equals("true")) {
            viewCountLayout.setVisibility(View.VISIBLE);
        }

        favoriteLayout.setOnClickListener(this::toggleInfoPanel);
        castLabel.setText(Double.toString(playbackSpeed));
        btnLike.setOnClickListener(this::increaseSpeed);
        btnDislike.setOnClickListener(this::decreaseSpeed);
        // Only the exact string "false" hides the download layout; any other value leaves it as
        // laid out.
        if (com.orhanobut.hawk.g_2.c("EXTERNAL_PLAYER").equals("false")) {
            downloadLayout.setVisibility(View.GONE);
        }
        btnSpeed.setOnClickListener(this::showMxPlayerDialog);
        btnSettings.setOnClickListener(this::showVlcDialog);
        cardPlayer.setOnClickListener(this::onWatchClick);
        btnSubtitles.setOnClickListener(this::onDownloadClick);
        trailerButton.setOnClickListener(this::playTrailer);
        btnDownload.setOnClickListener(this::shareDetails);
        btnBack.setOnClickListener(this::onReportClick);
        layoutSettings.setOnClickListener(this::onSubmitClick);
        btnResume.setOnClickListener(this::onSubscribeClick);
        playerView.setControllerVisibilityListener(v -> updateVisibility(v));
        btnReport.setOnClickListener(this::onBackClicked);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        saveWatchHistory();
        handler.removeCallbacks(autoHideRunnable);
        // autoHideTimer is static, so this cancels whichever Timer was stored last by any
        // instance. A cancelled Timer cannot be scheduled again.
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
    @Override
    protected void onPause() {
        super.onPause();
        if (isPlaying) {
            if (player != null) {
                player.d(false);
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
    @Override
    protected void onStart() {
        super.onStart();
        refreshState();
    }
    /**
     * startAutoHide runs after autoHideDelay, 10000 ms or 10 s. The runnable is kept so onDestroy
     * can remove it.
     */
    public void resumeWithAutoHide() {
        handler.postDelayed(autoHideRunnable = () -> startAutoHide(), autoHideDelay);
        super.onResume();
    }
    /**
     * Window brightness is the fraction level / maxBrightness, for example 128 / 255 ≈ 0.50. With
     * maxBrightness 0 the float division gives Infinity, or NaN when level is also 0.
     */
    public void setBrightness(int level) {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.screenBrightness = (float) level / maxBrightness;
        getWindow().setAttributes(attributes);
    }
    /**
     * Setting a new URL also resets playMode.
     */
    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
        playMode = "";
    }
    public void enterFullscreen() {
        headerLayout.setVisibility(View.GONE);
        contentImage.setVisibility(View.GONE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // SENSOR_LANDSCAPE allows either landscape direction.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        if (autoPlay)
            playerContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        else
            playerContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
    /**
     * This also hides the player container, so the details layout is shown alone.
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
     * Each call builds a new adapter over the given list. The old rows are removed first.
     */
    public void showCastList(List list) {
        castList.setVisibility(View.VISIBLE);
        castList.removeAllViewsInLayout();
        ContentAdapter adapter = new ContentAdapter(this, list);
        castList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        castList.setAdapter(adapter);
    }
    /**
     * A null subtitle URL only shows a toast and leaves the current source untouched. Playback
     * starts only while the activity is not finishing.
     */
    public void loadSubtitle(m_2 source, String subtitleUrl, Context context) {
        if (subtitleUrl != null) {
            Uri uri = Uri.parse(subtitleUrl);
            // The MIME type is chosen by the substring "srt" anywhere in the URL. For example,
            // ".../a.srt" is read as SubRip and ".../a.vtt" as WebVTT. The language is always
            // "en".
            Format format = Format.v(null, subtitleUrl.contains("srt") ? "application/x-subrip" : "text/vtt", -1, "en");
            v3.q_2 dataSourceFactory = new v3.q_2(context, n0_2.X(context, getLocalClassName()), new v3.n_2());
            e3.i0_2 subtitleSource = new e3.i0_2.b_2(dataSourceFactory).a(uri, format, -9223372036854775807L);
            // Play the video together with the subtitle track
            e3.x_2 mergedSource = new e3.x_2(source, subtitleSource);
            player.A0(mergedSource, false, false);
            if (!isFinishing()) {
                player.d(true);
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
     * The counts are stored and shown exactly as given, as strings.
     */
    public void setLikeCounts(String likeCount, String dislikeCount) {
        this.likeCount = likeCount;
        this.dislikeCount = dislikeCount;
        genreText.setText(likeCount);
        languageText.setText(dislikeCount);
    }
    /**
     * replyList is cleared before loadReplies so replies from an earlier thread do not show. The
     * shared comment fields are rebound to this dialog's views on every call.
     */
    public void showReplyDialog(String commentId, String parentId) {
        replyList.clear();
        Dialog dialog = new Dialog(this, R.style.PauseDialogdarkreply);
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
        // The adapter wraps replyList itself, so rows filled into that list by the loading step
        // appear in it.
        commentAdapter = new CommentAdapter(this, replyList);
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        commentRecycler.setAdapter(commentAdapter);
        commentRecycler.setLayoutManager(manager);
        commentRecycler.setHasFixedSize(true);
        commentRecycler.setNestedScrollingEnabled(false);
        btnSendComment.setOnClickListener(view -> submitComment(commentId, parentId, view));
        closeButton.setOnClickListener(view -> closeDialogAction(dialog, view));
        touchArea.setOnClickListener(view -> closeConfirmDialog(dialog, view));
        dialog.show();
    }
}
