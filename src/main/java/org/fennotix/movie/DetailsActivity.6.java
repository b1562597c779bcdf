package org.fennotix.movie;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import adapters.EpisodeAdapter;
import adapters.PlayerControls;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.orhanobut.hawk.Hawk;

import data.MovieDetailsViewModel;
import data.WatchHistoryEntry;
import j2.f1_2;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import org.fennotix.movie.network.RetrofitClient;
import org.fennotix.movie.network.apis.ReportApi;
import org.fennotix.movie.utils.ToastHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Details screen with the player, an episode list and a multi-page report dialog. The player and
 * several views are kept in public static fields, which outlive any single activity instance, so
 * the lint check for that is suppressed.
 */
@SuppressLint("StaticFieldLeak")
public class DetailsActivity extends AppCompatActivity implements EpisodeAdapter.EpisodeListener {
    public static ProgressBar loadingProgress;
    public static ProgressBar bufferingProgress;
    public static f1_2 player;
    public static ImageView fullScreenImage;
    public static boolean isFullscreen;
    /**
     * Defaults to true until something changes it; toggleFullscreen reads it on the way out of
     * fullscreen.
     */
    public static boolean autoPlay = true;
    private static String sourceType;
    private static long duration;
    private static long currentPosition;
    public static RelativeLayout playerContainer;
    LinearLayout episodesLayout;
    LinearLayout bottomControls;
    private MovieDetailsViewModel historyRepository;
    private ImageView contentImage;
    private PlayerControls playerControls;
    int statusBarHeight;
    private int defaultPlayerHeight;
    private String streamUrl;
    private RelativeLayout headerLayout;
    String thumbnailUrl;
    private LinearLayout actionLayout;
    RelativeLayout bannerLayout2;
    private String userToken;
    private String contentType = "";
    private String playMode = "";
    private String contentId = "";
    /**
     * Becomes part of the Hawk key in saveWatchHistory, so the default "0" produces the key "m_0"
     * or "s_0".
     */
    String episodeId = "0";
    public boolean hasPlaybackError = false;
    public boolean isCountdownPending = false;
    Timer hideTimer = new Timer();
    List subtitleList = new ArrayList();
    private String title = "";
    private boolean controlsShown = false;
    String reportVideo = "";
    String reportAudio = "";
    String reportSubtitle = "";
    String reportMessage = "";
    /**
     * Current report page, from 1 to 5. It lives on the activity rather than on the dialog, so it
     * only returns to 1 after a successful submit or a cancel on page 1.
     */
    int commentPage = 1;
    boolean allCommentsLoaded = false;


    /**
     * Builds and shows the five-page report dialog. Page 1 comes first, pages 2 to 4 each need a
     * choice in their radio group, and page 5 takes a free-text message and submits.
     */
    public void showReportDialog() {
        final Dialog reportDialog = new Dialog(this, R.style.PauseDialogdark);
        // Feature 1 is Window.FEATURE_NO_TITLE. It must be requested before setContentView, or the
        // window throws.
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
        // Only page 1 is made visible here. The remaining pages are shown one at a time as
        // commentPage moves.
        page1Layout.setVisibility(View.VISIBLE);

        // Steps forward through the report pages; the last page submits the report.
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation;
                // Each case animates the current page out and the next page in, then advances
                // commentPage. A page whose required choice is missing shows a toast and stays
                // where it is.
                switch (commentPage){
                    case 1 :
                    {
                        send.setText("بعدی");
                        cancel.setText("قبلی");
                        commentPage++;
                        // The outgoing page slides right by its own width over 500 ms. It is
                        // hidden only when the slide ends, so both pages are on screen while it
                        // runs.
                        page1Layout
                                .animate()
                                .translationX(page1Layout.getWidth())
                                .setDuration(500)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        page1Layout.setVisibility(View.GONE);
                                    // A ViewPropertyAnimator keeps its listener for later
                                    // animations. Without this no-op listener, the end of the
                                    // reset-to-0 animation would run the outer listener again. The
                                    // reset also inherits the 500 ms duration, but the view is
                                    // already GONE.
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
                        // getCheckedRadioButtonId returns -1 when nothing in the group is checked.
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
                            // Page 5 is the last one, so the forward button switches to its submit
                            // label here. The next press takes case 5.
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
                        // Hides the navigation buttons and shows the progress bar while the
                        // request is in flight, which blocks a second tap on send. Every callback
                        // path below restores them.
                        reportController.setVisibility(View.GONE);
                        sendReport.setVisibility(View.VISIBLE);
                        // Throws if the field's Editable is null. Surrounding whitespace is
                        // trimmed, so a message of only spaces is sent as an empty string.
                        reportMessage = Objects.requireNonNull(reportMessageEt.getText()).toString().trim();
                        ReportApi reportApi = RetrofitClient.getRetrofitInstance().create(ReportApi.class);
                        // Sends the three report fields as they stand when the button is pressed,
                        // together with the typed message and the user token.
                        Call call = reportApi.submitReport("YOUR_API_KEY", contentType, contentId, reportVideo, reportAudio, reportSubtitle, reportMessage, userToken);
                        call.enqueue(new Callback() {
                            @Override
                            public void onResponse(Call call, Response response) {
                                // Only status 200 counts as success. Any other status, including
                                // other 2xx codes, takes the error branch and the dialog stays
                                // open.
                                if (response.code() == 200) {
                                    reportDialog.dismiss();
                                    reportController.setVisibility(View.VISIBLE);
                                    sendReport.setVisibility(View.GONE);
                                    // Resetting the page here is needed because commentPage
                                    // outlives the dismissed dialog.
                                    commentPage=1;
                                    showUndoSnackBar("" , "گزارش با موفقیت ارسال شد.");
                                } else {
                                    reportController.setVisibility(View.VISIBLE);
                                    sendReport.setVisibility(View.GONE);
                                    ToastHelper toast = new ToastHelper(DetailsActivity.this);
                                    toast.show("خطا در برقراری ارتباط با سرور.");
                                }
                            }

                            @Override
                            public void onFailure(Call call, Throwable t) {
                                // commentPage stays at 5, so pressing send again retries the same
                                // submission.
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

        // Steps back one page, sliding the current page out to the left. On page 1 the button
        // closes the dialog instead.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation;
                switch (commentPage){
                    case 1:{
                        // Closing from page 1 leaves commentPage at 1. Pages 2 to 5 only move the
                        // wizard back one step.
                        reportDialog.dismiss();
                        commentPage = 1;
                    }
                    break;
                    case 2:{
                        // Going back to page 1 restores the button labels that belong to the first
                        // page.
                        send.setText("ادامه");
                        cancel.setText("لغو");
                        commentPage--;
                        // The negative width makes the backward slide leave to the left, mirroring
                        // the forward slide. The incoming page then uses slide_in_right.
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
                        // Leaving page 5 puts back the regular forward label in place of the
                        // submit label.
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
     * Asks whether to restart or resume playback. The dialog cannot be cancelled, so one of the
     * two buttons must be pressed.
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
        // The parameters shadow the static fields of the same names. The message shows the
        // duration argument, and resume gets the currentPosition argument.
        time.setText("قبلا این فیلم رو تا دقیقه "+duration+" تماشا کرده اید.");
        start.setOnClickListener(v -> resumeFromStart(autoPlayChk, dialog, v));
        resume.setOnClickListener(v -> resumeFromSavedPosition(autoPlayChk, currentPosition, dialog, v));
        dialog.show();
    }

    /**
     * Records the current item in watch history and stores the static duration under a per-episode
     * Hawk key. Nothing is saved while playMode is "trailer".
     */
    public void saveWatchHistory() {
        if (!playMode.equals("trailer")) {
            try {
                // The entry is built from the activity fields as they are now, with a fixed 0.00f
                // in the fifth position.
                WatchHistoryEntry entry = new WatchHistoryEntry(contentId, title, thumbnailUrl, 0.00f, duration, streamUrl,contentType,sourceType);
                historyRepository.insert(entry);

                // Movies use the key prefix "m_" and series use "s_". For example, episodeId "12"
                // becomes "s_12". Any other contentType writes no Hawk key.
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
     * field. The timer is cancelled only in the reconnect branch, so it keeps ticking until
     * playback resumes.
     */
    public void startCountdown() {
        hideTimer = new Timer();
        hideTimer.schedule(new TimerTask() {
            public void run() {
                // Runs on the timer thread, so anything that touches the UI is posted with
                // runOnUiThread. hasPlaybackError stops the no-internet dialog from being shown
                // again on later ticks.
                if (!hasPlaybackError && !isNetworkConnected()) {
                    runOnUiThread(() -> {
                        hasPlaybackError = true;
                        // Showing a dialog on a finishing activity fails, so the dialog and the
                        // player call are skipped in that case.
                        if (!isFinishing()) {
                            showNoInternetDialog(DetailsActivity.this);
                            player.d(false);
                        }
                    });
                }
                // Resumes only when a countdown was requested and the network is back. Clearing
                // the flag first stops a repeated resume from the same tick.
                if (isCountdownPending && isNetworkConnected()) {
                    runOnUiThread(() -> {
                        isCountdownPending = false;
                        // Restarts from the static duration field, the same value saveWatchHistory
                        // stores.
                        startPlayback(duration);
                        player.d(false);
                        hideTimer.cancel();
                    });
                }
            }
        }, 0, 1000);
    }

    /**
     * Switches between the inline player and fullscreen landscape. isFullscreen and controlsShown
     * are flipped together.
     */
    public void toggleFullscreen() {
        if (isFullscreen) {
            controlsShown = false;
            isFullscreen = false;
            contentImage.setVisibility(View.VISIBLE);
            headerLayout.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Portrait is requested first to leave landscape. The lock is released to UNSPECIFIED
            // a few lines below.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (autoPlay) {
                // Restores the inline height kept in defaultPlayerHeight.
                playerContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, defaultPlayerHeight));
            } else {
                playerContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, defaultPlayerHeight));
            }
            episodesLayout.setVisibility(View.GONE);
            bottomControls.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            // getDrawable(int) on Context needs API 21, hence the LOLLIPOP check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                fullScreenImage.setImageDrawable(getDrawable(R.drawable.ic_full));
            }
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // Inline, the player is padded down by the status bar height. The padding is cleared
            // again when entering fullscreen.
            playerContainer.setPadding(0, statusBarHeight, 0, 0);
        } else {
            controlsShown = true;
            isFullscreen = true;
            playerContainer.setPadding(0, 0, 0, 0);
            // Immersive sticky hides the status and navigation bars. A swipe brings them back only
            // briefly, without leaving this mode.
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
            // The window flag is set as well as the system UI flags, so the status bar stays
            // hidden either way.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            playerContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Locks to landscape but lets the sensor choose between the two landscape directions.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

    }



}
