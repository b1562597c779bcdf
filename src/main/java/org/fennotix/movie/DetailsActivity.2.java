package org.fennotix.movie;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.CastAdapter;
import adapters.CommentAdapter2;
import adapters.CountryAdapter;
import adapters.EpisodeAdapter;
import adapters.GenreAdapter2;
import adapters.PlayerControls;
import c7.b_2;
import c7.c0_2;
import c7.d_2;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;

import j2.f1_2;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Timer;

import org.fennotix.movie.models.CastCrew;
import org.fennotix.movie.models.CommonModels;
import org.fennotix.movie.models.SubtitleModel;
import org.fennotix.movie.models.single_details.Cast;
import org.fennotix.movie.models.single_details.Country;
import org.fennotix.movie.models.single_details.Genre;
import org.fennotix.movie.models.single_details.RelatedMovie;
import org.fennotix.movie.models.single_details.SingleDetails;
import org.fennotix.movie.models.single_details.Subtitle;
import org.fennotix.movie.models.single_details.Video;
import org.fennotix.movie.network.RetrofitClient;
import org.fennotix.movie.network.apis.CommentApi;
import org.fennotix.movie.network.apis.FavouriteApi;
import org.fennotix.movie.network.apis.SingleDetailsApi;
import org.fennotix.movie.network.apis.SubscriptionApi;
import org.fennotix.movie.network.model.FavoriteModel;
import org.fennotix.movie.utils.AppPreferences;
import org.fennotix.movie.utils.DialogHelper;
import org.fennotix.movie.utils.MyAppClass;
import org.fennotix.movie.utils.ToastHelper;

/**
 * Several views and the player are held in static fields, which outlive the activity instance.
 * This annotation silences the lint warning about that.
 */
@SuppressLint("StaticFieldLeak")
public class DetailsActivity extends AppCompatActivity implements EpisodeAdapter.EpisodeListener {
    public static f1_2 player;
    public static PlayerView playerView;
    private DefaultTrackSelector trackSelector;
    public static ProgressBar favoriteProgress;
    public static ProgressBar likeProgress;
    public static ProgressBar commentProgress;
    public static LinearLayout bottomParentLayout;

    private static RelativeLayout exoPlayerLayout;
    public static boolean isPlaying = false;
    LinearLayout castLayout;
    private RecyclerView castRecycler;
    LinearLayout castContainer;
    private PlayerControls playerControls;
    private LinearLayout castLayout2;
    LinearLayout episodesLayout;
    public static ImageView fullScreenImage;
    public static ImageView bottomBarImage;
    private LinearLayout layoutSettings;
    LinearLayout viewCountLayout;
    private LinearLayout runtimeLayout;
    private TextView titleText,priceText2;
    private TextView castText;
    private TextView viewCountText;
    private TextView runtimeText;
    private TextView castText2;
    private TextView detailText2;
    private TextView imdbRatingText;
    private TextView episodeText;
    private TextView releaseText;
    private TextView descriptionText2;
    private TextView priceText;
    private TextView infoText;
    private ImageView thumbnailImage;
    private ImageView backdropImage;
    private ImageView posterImage;
    String thumbnailUrl;
    private ImageView contentImage;
    private ImageView trailerButton;
    private LinearLayout trailerLayout;
    private RelativeLayout purchaseLayout;
    private RelativeLayout loadingLayout;
    RelativeLayout headerLayout;
    AppPreferences prefs;
    private RecyclerView commentsRecycler;
    private ImageView favoriteButton;
    private LinearLayout actionLayout;
    ImageView emptyCommentImage;

    private String contentType="";
    private String playMode="";
    private boolean isFavorite=false,hasWatchButton;

    Timer hideTimer = new Timer();
    private CastAdapter castAdapter;
    LinearLayout bottomControls;

    private String userToken;
    private String title = "", genreNames = "", countryNames = "";

    /**
     * Rating state as used by the like and dislike handlers: 1 means a like is recorded, 0 means a
     * dislike is recorded, and 2 means no rating, which is the starting value.
     */
    int actionState =2;
    int selectedIndex = 0;
    private final List castCrewList = new ArrayList<>();
    private LinearLayoutManager castLayoutManager;
    private RelatedAdapter relatedAdapter;
    /**
     * commentPage and allCommentsLoaded track paging for loadComments. Pages are requested from 1
     * upward.
     */
    int commentPage = 1;
    boolean allCommentsLoaded = false;
    private CommentAdapter2 commentAdapter;
    private LinearLayoutManager countryLayoutManager;
    private CountryAdapter countryAdapter;
    private RecyclerView countryRecycler;
    private GenreAdapter2 genreAdapter;

    static String trailerUrl = "";
    /**
     * This is kept as a string and compared with "true". It starts as "false" until details load.
     */
    static String  userBought="false";

    private String contentId = "";


    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * An argument of 0 shows the bottom bar and sets the layout by content type and play mode. Any
     * other value only hides the bottom bar image.
     */
    private void updateVisibility(int i) {
        if (i == 0) {
            bottomBarImage.setVisibility(View.VISIBLE);
            // For tvseries the cast container is hidden in trailer mode. Other content types
            // always hide it and show the episodes and bottom controls.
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
            // The settings layout is touched only when hasWatchButton is set, and it is hidden in
            // trailer mode.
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
     * Returns the system brightness setting. It returns 0 when the setting does not exist.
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

    private static void ignoreDialog(DialogInterface dialogInterface) {

    }

  
    private void openWatchPage(View view) {
        if (prefs.getBoolean("LOGGED")) {
            // This local prefs shadows the field of the same name for the rest of this block.
            AppPreferences prefs = new AppPreferences(getApplicationContext());
            String username2 = prefs.getString("USER_COLUMN_USER_ID");
            // The link is SUB_LINK followed by the user id, a slash and the content id. For
            // example, user "42" and content "7" append "42/7".
            String watch2 = prefs.getString("SUB_LINK") + username2 + "/" + contentId;
            Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(watch2));
            // The activity is started from the application context, not an Activity. Android
            // requires FLAG_ACTIVITY_NEW_TASK for that.
            viewIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
            MyAppClass.getContext().startActivity(viewIntent, bundle);
            return;
        }
        new ToastHelper(MyAppClass.getContext()).showError("باید وارد حساب خود شوید.");

    }

    private void loadComments(int page) {
        CommentApi commentApi = RetrofitClient.getRetrofitInstance().b(CommentApi.class);
        commentApi.getnumberComments("YOUR_API_KEY", contentId, page).j(new d_2() {
            @Override
            public void a(b_2 call, c0_2 response) {
                if (response.b() == 200) {
                    // A page with fewer than 20 items is taken as the last page, so
                    // allCommentsLoaded is set and no further pages are expected. An empty page
                    // falls under the same rule.
                    if (((List) response.a()).size() == 0 || ((List) response.a()).size() < 20) {
                        allCommentsLoaded = true;
                    }
                    // Each page is appended to the items already loaded, so the empty image and
                    // the list reveal below are decided on the total so far, not on this page
                    // alone.
                    comments.addAll((Collection) response.a());
                    commentAdapter.i();
                    if (comments.size() == 0) {
                        emptyCommentImage.setVisibility(View.VISIBLE);
                    }
                    // The list is revealed and animated only for the first page. Later pages just
                    // extend a list that is already visible.
                    if (page == 1 && comments.size() != 0) {
                        commentsRecycler.setVisibility(View.VISIBLE);
                        commentsRecycler.startLayoutAnimation();
                    }

                }
                // hasError is cleared on both success and failure, and the progress bar is hidden
                // even when the status is not 200.
                hasError = false;

                commentProgress.setVisibility(View.GONE);
            }

            @Override
            public void b(b_2 call, Throwable t) {
                hasError = false;
                commentProgress.setVisibility(View.GONE);


            }
        });

    }

    List subtitleList = new ArrayList<>();

    private void showDialog(View view) {
        DialogHelper.newInstance(subtitleList, trackSelector, DetailsActivity::ignoreDialog).p2(B(), null);


    }


    /**
     * This is fire-and-forget: the response is ignored and a failure is only logged.
     */
    private void countWatchAdmin() {
        SubscriptionApi subscriptionApi = RetrofitClient.getRetrofitInstance().b(SubscriptionApi.class);
        subscriptionApi.setwatch_count_admin("YOUR_API_KEY", contentId).j(new d_2() {
            @Override
            public void a(b_2 call, c0_2 response) {

            }

            @Override
            public void b(b_2 call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    private void countWatch() {
        SubscriptionApi subscriptionApi = RetrofitClient.getRetrofitInstance().b(SubscriptionApi.class);
        subscriptionApi.setwatch_count("YOUR_API_KEY", contentId).j(new d_2() {
            @Override
            public void a(b_2 call, c0_2 response) {

            }

            @Override
            public void b(b_2 call, Throwable t) {
                t.printStackTrace();
            }
        });
    }


    private void checkFavorite() {
        FavouriteApi favApi = RetrofitClient.getRetrofitInstance().b(FavouriteApi.class);
        favApi.verifyFavoriteList("YOUR_API_KEY", userToken, contentId).j(new d_2() {
            @Override
            public void a(b_2 call, c0_2 response) {
                // The favourite button state changes only on a 200 response. A "success" status,
                // in any case, means the item is already a favourite.
                if (response.b() == 200) {
                    favoriteButton.setVisibility(View.VISIBLE);
                    favoriteProgress.setVisibility(View.GONE);
                    if (((FavoriteModel) response.a()).getStatus().equalsIgnoreCase("success")) {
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
            public void b(b_2 call, Throwable t) {

            }
        });
    }

    private void onLikeClicked(View view) {
        if (prefs.getBoolean("LOGGED")) {
            // The action buttons are hidden while the request runs so a second press cannot send
            // another rating before this one finishes.
            actionLayout.setVisibility(View.INVISIBLE);
            likeProgress.setVisibility(View.VISIBLE);
            // Pressing like while already liked removes the rating. From disliked or unrated, it
            // records a like.
            if (actionState == 1) {
                removeVideoRating();
            } else if (actionState == 0) {
                rateVideo("1");
            } else if (actionState == 2) {
                rateVideo("1");
            }
        } else {
            new ToastHelper(MyAppClass.getContext()).showError("باید وارد حساب خود شوید.");
        }

    }

    private void onDislikeClicked(View view) {
        if (prefs.getBoolean("LOGGED")) {
            actionLayout.setVisibility(View.INVISIBLE);
            likeProgress.setVisibility(View.VISIBLE);
            // This mirrors onLikeClicked. Pressing dislike while already disliked removes the
            // rating, and any other state records a dislike.
            if (actionState == 1) {
                rateVideo("0");
            } else if (actionState == 0) {
                removeVideoRating();
            } else if (actionState == 2) {
                rateVideo("0");
            }
        } else {
            new ToastHelper(MyAppClass.getContext()).showError("باید وارد حساب خود شوید.");
        }

    }


    // Loading the videos url in list
    List commentList = new ArrayList();
    List relatedModels = new ArrayList();
    List comments = new ArrayList();
    public boolean hasError = false;

    private void loadSingleDetails(String contentType, String videoId) {
        String android_id = Settings.Secure.getString(MyAppClass.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        SingleDetailsApi detailsApi = RetrofitClient.getRetrofitInstance().b(SingleDetailsApi.class);
        detailsApi.getSingleDetails("YOUR_API_KEY", contentType, videoId, userToken, android_id).j(new d_2() {
            @Override
            public void a(b_2 call, c0_2 response) {
                if (response.b() == 200) {
                    contentImage.setVisibility(View.VISIBLE);

                    SingleDetails data = (SingleDetails) response.a();

                    // check if paid or not
                    applyPayStatus(data.getIsPaid());
                    //trailer
                    trailerUrl = data.getTrailerUrl();
                    thumbnailUrl = data.getThumbnailUrl();

                    if (data.getCast().size() == 0) {
                        castLayout.setVisibility(View.GONE);
                    }
                    // Only the string "1" enables this layout. Other values leave its visibility
                    // unchanged.
                    if (data.getEnableDownload().equals("1")) {

                        castLayout2.setVisibility(View.VISIBLE);
                    }
                    priceText2.setText(getString(R.string.single_pay_3) + data.gettmn_price() + getString(R.string.single_pay_4));

                    userBought=data.getuser_bought();
                    // Only the exact string "true" counts as bought. Any other value leaves the
                    // price and purchase views visible.
                    if(userBought.equals("true")){
                        priceText.setVisibility(View.GONE);
                        purchaseLayout.setVisibility(View.GONE);
                    }

                    List<Cast> tempCast = new ArrayList<>(data.getCast());

                    // cast and crew

                    for (int k = 0; k < tempCast.size(); k++) {
                        Cast singleCast = tempCast.get(k);
                        CastCrew castModel = new CastCrew();
                        castModel.setId(singleCast.getStarId());
                        castModel.setName(singleCast.getName());
                        castModel.setUrl(singleCast.getUrl());
                        castModel.setImageUrl(singleCast.getImageUrl());
                        // Cast entries are appended to castCrewList, which is final and shared
                        // with castAdapter, so the adapter is notified afterwards instead of being
                        // replaced.
                        castCrewList.add(castModel);
                    }

                    castAdapter.i();


                    // The trailer controls are shown only when the server sends a non-empty
                    // trailer URL. Null and "" both hide them.
                    if (trailerUrl == null || trailerUrl.equalsIgnoreCase("")) {
                        trailerButton.setVisibility(View.GONE);
                        trailerLayout.setVisibility(View.GONE);
                    } else {
                        trailerLayout.setVisibility(View.VISIBLE);
                        trailerButton.setVisibility(View.VISIBLE);
                    }
                    title = data.getTitle();
                    titleText.setText(title);
                    // The count is rounded down to a leading figure and shown with a plus sign.
                    // Values of 10 or less are shown as they are. For example, 57 gives "+50", 345
                    // gives "+300", 12345 gives "+12k" and 2500000 gives "+2m". parseInt throws
                    // NumberFormatException if total_view is not a plain integer.
                    int count = Integer.parseInt(data.gettotal_view());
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
                    castText.setText(title);
                    runtimeText.setText(data.getRuntime());
                    if (data.getRuntime().equals("")) {
                        runtimeLayout.setVisibility(View.GONE);
                    }
                    releaseText.setText(data.getRelease());
                    imdbRatingText.setText(data.getimdbrating());
                    descriptionText2.setText(data.getDescription());
                    Glide.t(MyAppClass.getContext()).p(data.getThumbnailUrl()).Z(R.drawable.poster_placeholder).z0(thumbnailImage);
                    Glide.t(MyAppClass.getContext()).p(data.getPosterUrl()).z0(posterImage);
                    Glide.t(MyAppClass.getContext()).p(data.getThumbnailUrl()).z0(backdropImage);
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

                    // Each video becomes one CommonModels entry in commentList, in server order.
                    // Index 0 is the entry whose subtitles feed the dialog.
                    List videos = new ArrayList<>(data.getVideos());

                    int counter = 0;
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
                            // Only the first video's subtitles go into subtitleList, which is the
                            // list the subtitle dialog in showDialog offers. Other videos keep
                            // their subtitles only on their own model.
                            if (counter == 0) {
                                subtitleList.addAll(subtitles);
                            }
                            commentModels.setListSub(subtitles);
                        } else {
                            // Videos without subtitles get the literal string "Null" as subtitle
                            // URL rather than a list.
                            commentModels.setSubtitleURL("Null");
                        }
                        commentList.add(commentModels);
                        counter++;
                    }

                    if (playerControls != null) {
                        playerControls.i();
                    }
                    int j = 0;
                    while (j < data.getRelatedMovie().size()) {
                        List relatedList = new ArrayList<>(data.getRelatedMovie());
                        RelatedMovie relatedMovie = (RelatedMovie) relatedList.get(j);
                        CommonModels singleModel = new CommonModels();
                        singleModel.setTitle(relatedMovie.getTitle());
                        singleModel.setImageUrl(relatedMovie.getThumbnailUrl());
                        singleModel.setId(relatedMovie.getVideosId());
                        // Related items are always typed as "movie", whatever the content type of
                        // the current page.
                        singleModel.setVideoType("movie");
                        singleModel.setIsPaid(relatedMovie.getIsPaid());
                        singleModel.setisPersian(relatedMovie.getisPersian());
                        singleModel.setimdb(relatedMovie.getimdbrating());
                        singleModel.setReleaseDate(relatedMovie.getRelease());
                        relatedModels.add(singleModel);
                        j++;
                    }


                    if (relatedModels.size() == 0) {
                        episodeText.setVisibility(View.GONE);
                    }
                    relatedAdapter.i();

                    int k = 0;
                    while (k < data.getGenre().size()) {
                        Genre genre = (Genre) data.getGenre().get(k);

                        // Names are joined with " , " and no separator after the last one. For
                        // example, two genres "Drama" and "Action" give "Drama , Action". The same
                        // scheme is used for countries below.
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
                    // The extra text views are hidden when the description fits in three lines or
                    // fewer.
                    if (descriptionText2.getLineCount() <= 3) {
                        detailText2.setVisibility(View.GONE);
                        castText2.setVisibility(View.GONE);

                    }
                    // for hiding the loading screen
                    loadingLayout.animate().alpha(0.0f).setDuration(400).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            loadingLayout.setVisibility(View.GONE);

                        }
                    });

                }
            }

            @Override
            public void b(b_2 call, Throwable t) {

            }
        });

    }
}
