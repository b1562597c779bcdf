package org.fennotix.movie;
import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.snackbar.Snackbar;

import e3.m_2;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import org.fennotix.movie.models.CommonModels;
import org.fennotix.movie.utils.AccessChecker;
import org.fennotix.movie.utils.AppPreferences;
import org.fennotix.movie.utils.MyAppClass;
import org.fennotix.movie.utils.ToastHelper;

import adapters.CastAdapter;
import adapters.EpisodeAdapter;
import adapters.PlayerControls;

@SuppressLint("StaticFieldLeak")

public class DetailsActivity extends AppCompatActivity implements EpisodeAdapter.EpisodeListener  {

     public static RelativeLayout bannerLayout;
     public static ImageView fullScreenImage;
     public static ProgressBar loadingBar;
     public static ProgressBar favoriteProgress;
     private static RelativeLayout exoPlayerLayout;
     public static ImageView bottomBarImage;
     public static boolean isPlaying;
     public static boolean isFullscreen;
     public static View controlsView;
     public static LinearLayout speedLayout;
     public static LinearLayout audioLayout;
     private static long duration;
     private static long currentPosition;
     /**
      * payStatus defaults to "1" until applyPayStatus runs.
      */
     static String payStatus = "1";
     static boolean isFreeItem;
     public static RelativeLayout playerContainer;
     public static Timer autoHideTimer = new Timer();
     private RelativeLayout purchaseLayout;
     private ImageView trailerButton;
     private ImageView sendCommentButton;
     private EditText commentInput;
     private RecyclerView commentsList;
     private RecyclerView castList;
     private RecyclerView seasonList;
     private LinearLayout infoLayout;
     private CastAdapter castAdapter;
     LinearLayout castContainer;
     private PlayerControls playerControls;
     private RelatedAdapter relatedAdapter;
     private Button btnResume;
     TextView descriptionText;
     private TextView priceText;
     private RecyclerView commentRecycler;
     private TextView titleText;
     Runnable autoHideRunnable;
     AppPreferences prefs;
     private String streamUrl;
     RelativeLayout descriptionLayout;
     ProgressBar commentProgress2;
     SwitchCompat autoPlaySwitch;
     private TextView castText;
     private LinearLayout actionLayout;
     RelativeLayout overlayLayout;
     private TextView detailText2;
     private ImageView favoriteButton;
     ProgressBar commentSendProgress;
     ImageView backIcon;
     ImageView btnSendComment;
     private TextView descriptionText2;
     private LinearLayout castLayout2;
     EditText commentEdit;
     private LinearLayout layoutSettings;
     private CardView cardPlayer;
     private RelativeLayout detailsLayout;
     double playbackSpeed = 1.0;
     Handler handler = new Handler();
     /**
      * The auto-hide delay is in milliseconds.
      */
     int autoHideDelay = 10000;
     List commentList = new ArrayList<>();
     List relatedModels = new ArrayList<>();
     List relatedList = new ArrayList<>();
     private String contentType = "";
     private String contentId = "";
     List subtitleList = new ArrayList<>();
     private final List castCrewList = new ArrayList<>();
     String reportVideoQuality = "";
     String episodeTitle = "";
     String language = "";
     int commentPage = 1;


     private void onPaymentAction(String s, Dialog dialog, View view) {
          if (s.equals("pay")) {

               if (prefs.getBoolean("LOGGED")) {
                    // This local prefs shadows the field and reads from the application context.
                    // The login check above still uses the field.
                    AppPreferences prefs = new AppPreferences(getApplicationContext());
                    String userId = prefs.getString("USER_COLUMN_USER_ID");
                    // The URL is the SUB_LINK value followed by userId/contentId. For example,
                    // user 42 and content 107 add "42/107".
                    String subDirect = prefs.getString("SUB_LINK") + userId + "/" + contentId;

                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(subDirect));
                    // Starting an activity from a context that is not an Activity requires
                    // FLAG_ACTIVITY_NEW_TASK. The same applies to the other
                    // MyAppClass.getContext() starts below.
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

     private void startAutoHide() {
          // Auto-hide fires after autoHideDelay, which is 10000 ms (10 s). Watch history is saved
          // on every call, not when the runnable fires.
          handler.postDelayed(autoHideRunnable, autoHideDelay);
          saveWatchHistory();

     }
     /**
      * Only "movie" and "tvseries" reset lists and load details. Any other type still runs the
      * favorite, rating and related-list setup below.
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

               // commentRecycler is given the cast adapter as a horizontal list, in both branches.
               // Each branch builds a new adapter over the same castCrewList.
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
               cardPlayer.setVisibility(View.INVISIBLE);
               trailerButton.setVisibility(View.GONE);
               castAdapter = new CastAdapter(this, castCrewList);

               commentRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
               commentRecycler.setHasFixedSize(true);
               commentRecycler.setAdapter(castAdapter);
                loadSingleDetails2(contentType, contentId);

          }
          // For logged-in users, the favorite button is swapped for a progress bar right after
          // checkFavorite is started.
          if (prefs.getBoolean("LOGGED")) {
               checkFavorite();
               favoriteButton.setVisibility(View.GONE);
               favoriteProgress.setVisibility(View.VISIBLE);
          }

          loadUserRating();

          // relatedModels was cleared above for both content types, so this adapter starts empty.
          relatedAdapter = new RelatedAdapter(this, relatedModels);
          seasonList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
          seasonList.setHasFixedSize(true);
          seasonList.setAdapter(relatedAdapter);
     }

     /**
      * A user who is not logged in is sent to the login screen, and nothing is posted.
      */
     private void submitComment(String contentType, String contentId, View s) {
          if (!prefs.getBoolean("LOGGED")) {

               startActivity(new Intent(this, LoginActivity.class));
               new ToastHelper(this).show(getString(R.string.login_first));
          } else {


               // Only an exactly empty string is rejected, so whitespace-only text is still sent.
               // The send icon is swapped for a progress bar once sending starts.
               if (!commentEdit.getText().toString().equals("")) {
                    sendCommentReply(commentEdit.getText().toString(), contentType, contentId);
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

     private void submitReply(View s) {
          if (!prefs.getBoolean("LOGGED")) {

               startActivity(new Intent(this, LoginActivity.class));
               new ToastHelper(this).show(getString(R.string.login_first));
          } else {


               if (!commentInput.getText().toString().equals("")) {
                    String sent = commentInput.getText().toString();
                    // The switch state is passed as 1 when checked and 0 otherwise. Every other
                    // argument is the same in both calls.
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

     private void onReportSnackbarAction(Snackbar s, View s2) {
          s.s();
          startActivity(new Intent(this, ReportsActivity.class));
          overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
     }

     private void showDownloadServerDialog() {
          final Dialog dialog = new Dialog(this, R.style.dialogman);
          // These are the platform constants: 1 is FEATURE_NO_TITLE, color 0 is fully transparent,
          // -1 is MATCH_PARENT, and gravity 80 is BOTTOM. The setLayout call targets the
          // activity's window, not the dialog's.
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
          // Both server dialogs reuse the commentsList and playerControls fields, so opening one
          // replaces the references left by the other.
          commentsList = dialog.findViewById(R.id.serverRv);

          playerControls = new PlayerControls(this, commentList, "download");
          commentsList.setLayoutManager(new LinearLayoutManager(this));
          commentsList.setHasFixedSize(true);
          commentsList.setAdapter(playerControls);

          closeLayout.setOnClickListener(closeLink -> closeServerDialog(dialog, closeLink));


          // A one-element array lets the anonymous listener below overwrite the last selected row
          // holder, since a captured local must stay effectively final. It starts as null, so the
          // first click passes null as the previous selection.
          final PlayerControls.ServerHolder[] lastHolder = {null};

          playerControls.setOnServerClickListener(new PlayerControls.ServerListener() {
               @Override
               public void onServerClick(View itemLayout, CommonModels serverItem, int position, PlayerControls.ServerHolder currentHolder) {
                    // Embed servers open in a WebView screen. For any other server type, the
                    // current player is released before the new model starts.
                    if (serverItem.getServerType().equalsIgnoreCase("embed")) {

                         Intent i = new Intent(MyAppClass.getContext(), WebViewActivity.class);
                         i.putExtra("url", serverItem.getStremURL());
                         i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                         Bundle bndlanimation =
                                 ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                         MyAppClass.getContext().startActivity(i, bndlanimation);
                    } else {

                         releasePlayer();

                         playModel(serverItem);
                         audioLayout.setEnabled(false);
                         // The previous holder has to be passed before it is replaced on the next
                         // line, so that updateSelection receives the old row along with the new
                         // position.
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


                    // Starting playback swaps the details view for the player and closes the
                    // dialog.
                    detailsLayout.setVisibility(View.GONE);
                    playerContainer.setVisibility(View.VISIBLE);
                    dialog.dismiss();
               }
          });


          dialog.show();
     }

     /**
      * A missing status counts as inactive. Only the exact value "active" returns true.
      */
     public static boolean isSubscriptionActive() {
          String able = new AppPreferences(MyAppClass.getContext()).getString("SUBS_COLUMN_STATUS");
          if (able != null) {
               return able.equals("active");
          }
          return false;
     }


     private void onQualitySelected(Dialog d,RadioGroup r, int j) {
          RadioButton rb = d.findViewById(j);
          reportVideoQuality = rb.getText().toString();
     }

     private boolean isNetworkConnected() {
          ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
          NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
          // getActiveNetworkInfo returns null when there is no network, which is reported as
          // disconnected.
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

     private void cancelSelection(Dialog s, View s2) {
          s.dismiss();
          // Cancelling also resets commentPage to its starting value of 1.
          commentPage = 1;
     }

     private static void closeQualityDialog(Dialog s, View s2) {
          s.dismiss();
     }

     private void resumeFromStart(CheckBox s, Dialog s2, View s3) {
          CheckBox checkBox = s;
          if (checkBox.isChecked()) {
               AppPreferences prefs = new AppPreferences(MyAppClass.getContext());
               // The checkbox only saves 2 as the future default. Playback starts from 0 whether
               // or not it is checked.
               prefs.putInt("VIDEO_RESUME", 2); // Set default to play from the beginning
          }
          startPlayback(0L);
          Dialog dialog = s2;
          dialog.dismiss();
     }

     private void openDownloadInAdm(Dialog s, String s2, View s3) {
          // The dialog is dismissed first on every path, including when ADM is not installed.
          s.dismiss();
          if (isPackageInstalled("com.dv.adm")) {
               Intent adm;
               // SDK_INT above 32 means API 33 and later. There the link is sent as a VIEW intent
               // to the ADM package. Older versions open the ADM editor activity directly and pass
               // the link through extras.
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

     private void resumeFromSavedPosition(CheckBox s, long s2, Dialog s3, View s4) {
          CheckBox checkBox = s;
          if (checkBox.isChecked()) {
               AppPreferences prefs = new AppPreferences(MyAppClass.getContext());
               // The checkbox saves 1 as the future default. Playback starts from s2 either way.
               prefs.putInt("VIDEO_RESUME", 1); // Set default to resume from the saved position
          }
          startPlayback(s2);
          Dialog dialog = s3;
          dialog.dismiss();
     }

     private void openExternalUrl(String s, View s2) {
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(s)));
          overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
     }

     private m_2 buildMediaSource(Uri next) {
          return new e3.j_2.b_2(new v3.s_2("exoplayer")).a(next);
     }


     /**
      * The parameters follow the scroll-change listener order: view, x, y, old x, old y. When y
      * falls (scrolling toward the top), the controls are hidden. When it rises, they are shown.
      * An unchanged y leaves them as they are.
      */
     private void onScrollChanged(NestedScrollView s, int s2, int s3, int s4, int s5) {
          if (s3 < s5) {

               setControlsVisible(false);
          }
          if (s3 > s5) {

               setControlsVisible(true);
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

          // This is the same setup as the download dialog, but the adapter mode is "server"
          // instead of "download".
          playerControls = new PlayerControls(this, commentList, "server");
          commentsList.setLayoutManager(new LinearLayoutManager(this));
          commentsList.setHasFixedSize(true);
          commentsList.setAdapter(playerControls);

          closeLayout.setOnClickListener(closeLink -> closeStreamServerDialog(dialog, closeLink));


          final PlayerControls.ServerHolder[] lastHolder = {null};

          playerControls.setOnServerClickListener(new PlayerControls.ServerListener() {
               @Override
               public void onServerClick(View itemLayout, CommonModels serverItem, int position, PlayerControls.ServerHolder currentHolder) {
                    if (serverItem.getServerType().equalsIgnoreCase("embed")) {

                         Intent i = new Intent(MyAppClass.getContext(), WebViewActivity.class);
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

     private void fadeOutOverlay(View s) {
          // The fade takes 500 ms. OverlayHideListener handles the end of the animation.
          descriptionLayout.animate().alpha(0.0f).setDuration(500)
                  .setListener(new OverlayHideListener(this));
     }

     // Method to open a URL in WebView
     private void openInWebView(String url) {
          Intent i = new Intent(MyAppClass.getContext(), WebViewActivity.class);
          i.putExtra("url", url);
          i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
          Bundle bndlanimation =
                  ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
          MyAppClass.getContext().startActivity(i, bndlanimation);

     }



     private void fadeInOverlay(View s) {

          backIcon.setVisibility(View.GONE);
          // The layout must be visible before its alpha is animated to 1. Otherwise a GONE view
          // would fade in unseen.
          descriptionLayout.setVisibility(View.VISIBLE);
          descriptionLayout.animate().alpha(1.0f).setDuration(500)
                  .setListener(new OverlayShowListener(this));


     }

     private void applyPayStatus(String pay) {
          // This hides the purchase UI when the app is free, but the switch still runs afterwards.
          // For "3", the price and description texts are set even though the price view is hidden
          // here.
          if (prefs.getString("IS_APP_FREE").equals("1")) {


               bannerLayout.setVisibility(View.GONE);
               purchaseLayout.setVisibility(View.GONE);
               priceText.setVisibility(View.GONE);


          }
          // payStatus is stored before the switch, so static readers see the new value even when
          // the access check below returns early. Values other than "0" to "3" change no views and
          // leave isFreeItem as it was.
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

                              // "1" hides the purchase layout and shows the single_pay_9 price.
                              // "2" keeps that layout and shows single_pay_5.
                              if (pay.equals("1")) {
                                   purchaseLayout.setVisibility(View.GONE);
                                   priceText.setText(getString(R.string.single_pay_9));
                              } else {
                                   priceText.setText(getString(R.string.single_pay_5));
                              }

                              // Only a logged-in user on a non-free app reaches this point. An
                              // active subscription hides the banner only when AccessChecker also
                              // allows access. Otherwise handleNotAllowed runs and nothing after
                              // it is applied.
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

     private void expandDescription(View s) {

          // Expanding allows up to 100 lines. Collapsing goes back to 3.
          descriptionText2.setMaxLines(100);
          detailText2.setVisibility(View.VISIBLE);
          castText.setVisibility(View.GONE);
     }

     private void collapseDescription(View s) {

          descriptionText2.setMaxLines(3);
          detailText2.setVisibility(View.GONE);
          castText.setVisibility(View.VISIBLE);
     }

}
