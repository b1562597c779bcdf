package org.fennotix.movie;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import adapters.EpisodeAdapter;
import adapters.PlayerControls;
import c7.b_2;
import c7.c0_2;
import c7.d_2;
import com.google.android.exoplayer2.ui.PlayerView;
import com.orhanobut.hawk.Hawk;

import e3.m_2;

import j2.f1_2;
import j2.t0_2;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import org.fennotix.movie.models.CommonModels;
import org.fennotix.movie.models.PostCommentModel;
import org.fennotix.movie.network.RetrofitClient;
import org.fennotix.movie.network.apis.CommentApi;
import org.fennotix.movie.network.apis.FavouriteApi;
import org.fennotix.movie.network.model.FavoriteModel;
import org.fennotix.movie.utils.AccessChecker;
import org.fennotix.movie.utils.AppPreferences;
import org.fennotix.movie.utils.MyAppClass;
import org.fennotix.movie.utils.ToastHelper;

@SuppressLint("StaticFieldLeak")
public class DetailsActivity extends AppCompatActivity implements EpisodeAdapter.EpisodeListener {
    /**
     * These static fields are shared by every instance of this activity, so a new instance
     * overwrites the views and player left by an earlier one.
     */
    public static ProgressBar favoriteProgress, likeProgress;

    private ImageView thumbnailImage;
    private TextView titleText, castLabel;

    private ImageView btnFullscreenToggle, btnRetry;
    private LinearLayout actionLayout;
    private ImageView favoriteButton;

    public static f1_2 player;
    public static m_2 mediaSource;
    public static PlayerView playerView;
    private static long duration;
    public static ProgressBar loadingBar;
    /**
     * payStatus and userBought are compared as strings in the access checks: payStatus against "2"
     * and "3", userBought against "true".
     */
    static String payStatus = "1";
    static String  userBought = "false";
    static boolean isFreeItem;
    public static RelativeLayout playerContainer;

    private RelativeLayout detailsLayout;
    RelativeLayout infoPanel;

    private PlayerControls playerControls;
    private RecyclerView commentsRecycler;
    public static boolean isFullscreen;

    private String streamUrl;
    double playbackSpeed = 1.00;
    public final List castMembers = new ArrayList<String>();
    private boolean hasWatchButton;
    private EditText commentInput;
    private ImageView sendCommentButton;
    ProgressBar commentProgress2;
    int introStep = 3;
    VideoView introVideo;
    CountDownTimer countDownTimer;
    List commentList =new ArrayList<>();
    List comments =new ArrayList<>();
    AppPreferences prefs;
    private String userToken;
    private String contentType = "", playMode = "", contentId = "";
    private boolean isFavorite = false;
    String episodeId = "0";
    Timer hideTimer = new Timer();
    List subtitleList = new ArrayList<>();
    private String title = "";

    int actionState = 2;
    private boolean controlsShown = false;
    RelativeLayout contentLayout;
    boolean controlsHidden = false;
    int commentPage2 = 1;

    private RelativeLayout controlsOverlay;
    int maxBrightness;

    private void startPlayback(long position) {
        // The intro clip plays before the content only when introStep is 1
        if (introStep == 1) {
            // player.A0 and player.Y run before the intro starts, so the content player is set up
            // while contentLayout stays hidden behind controlsOverlay.
            player.A0(mediaSource, true, false);
            player.Y(position);
            contentLayout.setVisibility(View.GONE);
            controlsOverlay.setVisibility(View.VISIBLE);
            introVideo.animate().alpha(1.0f);
            introVideo.setVideoURI(Uri.parse(prefs.getString("INTRO_VIDEO")));
            introVideo.start();
            introVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    contentLayout.setVisibility(View.VISIBLE);
                    playerView.E();
                    playerView.setPlayer(player);
                    introVideo.animate().translationY(introVideo.getHeight()).alpha(0.0f)
                            .setDuration(500).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    controlsOverlay.setVisibility(View.GONE);
                                }
                            });
                    // Every player.d(true) call is guarded so it is not made once the activity is
                    // finishing.
                    if (!isFinishing())
                        player.d(true);
                }
            });
            // Fallback after five seconds: if the intro clip is not playing by then, whether it
            // failed to start or has already ended, the content is attached and shown here. The
            // per-tick callback is left empty, so only the finish time matters.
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
                            player.d(true);
                    }
                }
            }.start();
            // Moving introStep off 1 keeps the intro from playing again on the next call, unless
            // something sets it back to 1.
            introStep++;
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            player.A0(mediaSource, true, false);
            playerView.setPlayer(player);
            if (!isFinishing())
                player.d(true);
            playerView.E();
            // A position of zero or less skips player.Y and the second player.d(true).
            if (position > 0) {
                player.Y(position);
                if (!isFinishing())
                    player.d(true);
            }
        }
        // Hawk keys are prefixed "m_" for movies and "s_" for series. countWatchAdmin runs only
        // when no entry exists under that key for episodeId, and never for any other contentType,
        // while countWatch runs on every call.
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
        scheduleHideControls();
    }

    private void onInfoClick(View v) {
        if (isFinishing())
            return;
        showCommentsDialog();
    }

    private void onCloseClick(View v) {
        // Both flags are cleared before leaving, so onBackPressed sees them reset.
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

    private void removeFavorite() {
        FavouriteApi apiInterface = RetrofitClient.getRetrofitInstance().b(FavouriteApi.class);

        b_2<FavoriteModel> call = apiInterface.removeFromFavorite(
                "YOUR_API_KEY",
                userToken,
                contentId
        );

        call.j(new d_2<FavoriteModel>() {
            @Override
            public void a(b_2<FavoriteModel> call, c0_2<FavoriteModel> response) {
                FavoriteModel loginModel;
                // Only an HTTP 200 reply restores favoriteButton and hides favoriteProgress.
                if (response.b() == 200) {
                    favoriteButton.setVisibility(View.VISIBLE);
                    favoriteProgress.setVisibility(View.GONE);
                    loginModel = response.a();
                    if (loginModel.getStatus().equalsIgnoreCase("success")) {
                        isFavorite = false;
                        new ToastHelper(DetailsActivity.this).showSuccess(response.a().getMessage());
                        favoriteButton.setImageResource(R.drawable.ic_favorite_border_white);
                    } else {
                        // When the server refuses the removal, the item is still a favorite, so
                        // the filled icon is put back.
                        isFavorite = true;
                        new ToastHelper(DetailsActivity.this).showError(response.a().getMessage());
                        favoriteButton.setImageResource(R.drawable.ic_favorite_white);
                    }
                }
            }

            @Override
            public void b(b_2<FavoriteModel> call, Throwable t) {
                new ToastHelper(DetailsActivity.this).showError(getString(R.string.fetch_error));
            }
        });
    }
    private void toggleInfoPanel(View v) {
        // Only VISIBLE and GONE are handled; an INVISIBLE panel is left alone.
        if (infoPanel.getVisibility() == View.VISIBLE) {
            infoPanel.animate()
                    .alpha(0f)
                    .setDuration(500)
                    .setListener(new InfoPanelHideListener(this));
        } else if (infoPanel.getVisibility() == View.GONE) {
            // The panel is made visible before the fade-in starts, otherwise the alpha animation
            // would not be seen.
            infoPanel.setVisibility(View.VISIBLE);
            infoPanel.animate()
                    .alpha(1f)
                    .setDuration(500)
                    .setListener(new InfoPanelShowListener(this));
        }
    }
    private void removeVideoRating() {
        FavouriteApi apiInterface = RetrofitClient.getRetrofitInstance().b(FavouriteApi.class);

        b_2<FavoriteModel> call = apiInterface.removevideorating(
                "YOUR_API_KEY",
                userToken,
                contentId
        );

        call.j(new d_2<FavoriteModel>() {
            @Override
            public void a(b_2<FavoriteModel> call, c0_2<FavoriteModel> response) {
                // Each failure path, whether refusal, non-200 status or network error, restores
                // actionLayout and hides likeProgress. The success path leaves that to
                // loadUserRating.
                if (response.b() == 200) {
                    FavoriteModel favoriteModel = response.a();
                    if (favoriteModel.getStatus().equalsIgnoreCase("success")) {
                        // actionState 2 pairs with both outline icons, meaning no rating is set.
                        actionState = 2;
                        new ToastHelper(DetailsActivity.this).showSuccess(response.a().getMessage());
                        btnRetry.setImageDrawable(getResources().getDrawable(R.drawable.thumb_down_outline));
                        btnFullscreenToggle.setImageDrawable(getResources().getDrawable(R.drawable.thumb_up_outline));
                        loadUserRating();
                    } else {
                        actionLayout.setVisibility(View.VISIBLE);
                        likeProgress.setVisibility(View.GONE);
                        new ToastHelper(DetailsActivity.this).showError(response.a().getMessage());
                    }
                } else {
                    actionLayout.setVisibility(View.VISIBLE);
                    likeProgress.setVisibility(View.GONE);
                    new ToastHelper(DetailsActivity.this).showError(getString(R.string.error_toast));
                }
            }

            @Override
            public void b(b_2<FavoriteModel> call, Throwable t) {
                actionLayout.setVisibility(View.VISIBLE);
                likeProgress.setVisibility(View.GONE);
                new ToastHelper(DetailsActivity.this).showError(getString(R.string.error_toast));
            }

        });
    }

    private void increaseSpeed(View v) {
        // The bound is checked before the 0.1 step, so the speed can pass it by at most one step:
        // it stays below 3.1 going up and above 0.1 going down.
        if (playbackSpeed < 3.00) {
            playbackSpeed = playbackSpeed + 0.1;
            // castLabel shows the raw double, and the same value is passed to player.E0 as a
            // float.
            castLabel.setText(Double.toString(playbackSpeed));
            t0_2 playbackParameters = new t0_2((float) playbackSpeed);
            player.E0(playbackParameters);
        }

    }

    private void decreaseSpeed(View v) {
        if (playbackSpeed > 0.2) {
            playbackSpeed = playbackSpeed - 0.1;
            castLabel.setText(Double.toString(playbackSpeed));
            t0_2 playbackParameters = new t0_2((float) playbackSpeed);
            player.E0(playbackParameters);
        }
    }

    /**
     * Both a subscription and AccessChecker.hasAccess are required; each failure shows the same
     * error toast.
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
                    // The stream is passed with the HLS MIME type.
                    intent.setDataAndType(url, "application/x-mpegURL");
                    intent.putExtra("title", title);
                    intent.setPackage("com.mxtech.videoplayer.ad");
                } else {
                    Toast.makeText(this, "اپلیکیشن MX Player \u200cنصب نیست.", Toast.LENGTH_SHORT).show();
                    // The market: link is tried first and returns at once if it opens. If no
                    // activity handles it, the web store link falls through to the startActivity
                    // below.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.mxtech.videoplayer.ad")));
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

    private void cancelMxPlayerDialog(DialogInterface d, int w) {
        d.cancel();
        if (!isFinishing())
            player.d(true);
    }

    private void showMxPlayerDialog(View v) {
        if (streamUrl == null) return;
        // player.d(false) runs before the dialog opens. Only the cancel path calls player.d(true)
        // again; the accept path leaves it.
        player.d(false);
        new androidx.appcompat.app.b_2.a_2(this)
                .h("آیا می خواهید تصویر را به اپلیکیشن MX Player انتقال دهید؟")
                .k("بله", (d, w) -> openMxPlayer(d, w))
                .i("خیر", (d, w) -> cancelMxPlayerDialog(d, w))
                .a().show();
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
                    // setDataAndTypeAndNormalize lowercases the URI scheme and the MIME type
                    // before they are set.
                    vlcIntent.setDataAndTypeAndNormalize(url, "video/*");
                    vlcIntent.putExtra("from_start", false);
                    // The result of this launch comes back to onActivityResult under request code
                    // 42.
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

    private void cancelVlcDialog(DialogInterface d, int w) {
        d.cancel();
        if (!isFinishing())
            player.d(true);
    }

    private void showVlcDialog(View v) {
        // Without a streamUrl nothing happens, and player.d(false) is not called.
        if (streamUrl == null) return;
        player.d(false);
        new androidx.appcompat.app.b_2.a_2(this)
                .h("آیا می خواهید تصویر را به اپلیکیشن VLC انتقال دهید؟")
                .k("بله", (d, w) -> openVlcPlayer(d, w))
                .i("خیر", (d, w) -> cancelVlcDialog(d, w))
                .a().show();
    }

    private void onWatchClick(View v) {
        // Access is decided in this order: no server entries, a free item, a per-item purchase
        // (payStatus "3"), login, the IS_APP_FREE flag, an active subscription plus AccessChecker,
        // and finally a bought item with payStatus "2". The first rule that matches wins.
        if(!(commentList.isEmpty())) {
            if (isFreeItem) {
                // Entries in commentList are cast to CommonModels and played as servers. With
                // exactly one entry it plays at once and the server list is skipped.
                if (commentList.size() == 1) {
                    releasePlayer();
                    playModel((CommonModels) commentList.get(0));
                    detailsLayout.setVisibility(View.GONE);
                    playerContainer.setVisibility(View.VISIBLE);
                } else {
                    showVideoServers();
                }
                // playMode is cleared only on the free-item path.
                playMode ="";
            } else {
                // For payStatus "3" only userBought decides; login and subscription are not
                // checked.
                if (payStatus.equals("3")) {
                    if (userBought.equals("true")) {
                        showVideoServers();
                    } else {
                        showPaymentDialog("pay");
                    }
                } else {
                    if (prefs.getBoolean("LOGGED")) {
                        if (prefs.getString("IS_APP_FREE").equals("1")) {
                            showVideoServers();
                        } else {
                            if (isSubscriptionActive()){
                                if (AccessChecker.hasAccess(this)) {
                                      showVideoServers();
                                } else {
                                    AccessChecker.requestAccess(this);
                                }
                             } else {
                                // Without an active subscription, payStatus "2" with userBought
                                // "true" still grants access; otherwise the subscription dialog is
                                // shown.
                                if (payStatus.equals("2") && userBought.equals("true")) {
                                    showVideoServers();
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

    private void postComment2(String uId, String msg, String vId, int pPage) {
        CommentApi apiInterface = RetrofitClient.getRetrofitInstance().b(CommentApi.class);
        b_2<PostCommentModel> call2 = apiInterface.postComment(
                "YOUR_API_KEY",
                uId,
                msg,
                vId,
                pPage
        );

        call2.j(new d_2<PostCommentModel>() {
            @Override
            public void a(b_2<PostCommentModel> call2, c0_2<PostCommentModel> response) {
                PostCommentModel usersList = response.a();
                if (usersList.getStatus().equals("success")) {
                    // The list is emptied and reloaded from page 1 so the new comment appears in
                    // server order.
                    commentsRecycler.removeAllViews();
                    commentsRecycler.setVisibility(View.GONE);
                    commentsRecycler.clearAnimation();
                    comments.clear();
                    commentPage2 = 1;
                    loadComments(commentPage2);
                    commentInput.setText("");
                    new ToastHelper(DetailsActivity.this).showSuccess(response.a().getMessage());
                } else {
                    new ToastHelper(DetailsActivity.this).showError(response.a().getMessage());
                }
                // Reached on both success and refusal, so the send button always comes back once a
                // reply arrives.
                sendCommentButton.setVisibility(View.VISIBLE);
                commentProgress2.setVisibility(View.GONE);
            }

            @Override
            public void b(b_2<PostCommentModel> call2, Throwable t) {
                // The toast shows the throwable's message text.
                new ToastHelper(DetailsActivity.this).showError(t.getMessage());
                sendCommentButton.setVisibility(View.VISIBLE);
                commentProgress2.setVisibility(View.GONE);
            }
        });
    }

    private void onDownloadClick(View v) {
        // Same decision order as onWatchClick, except IS_DOWNLOAD_FREE replaces IS_APP_FREE and a
        // single entry still opens the server dialog.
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
        playerContainer.setVisibility(View.GONE);
        // detailsLayout is made visible only when it is GONE; an INVISIBLE layout stays hidden.
        if (detailsLayout.getVisibility()==View.GONE) {
            detailsLayout.setVisibility(View.VISIBLE);
        }
    }
}
