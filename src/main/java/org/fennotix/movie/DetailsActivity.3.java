package org.fennotix.movie;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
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
import adapters.CommentAdapter;
import adapters.CountryAdapter;
import adapters.EpisodeAdapter;
import adapters.GenreAdapter2;
import adapters.VideosAdapter;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;

import e3.m_2;

import j2.f1_2;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.fennotix.movie.models.CastCrew;
import org.fennotix.movie.models.CommonModels;
import org.fennotix.movie.models.EpiModel;
import org.fennotix.movie.models.SesonModel;
import org.fennotix.movie.models.single_details.Cast;
import org.fennotix.movie.models.single_details.Country;
import org.fennotix.movie.models.single_details.Episode;
import org.fennotix.movie.models.single_details.Genre;
import org.fennotix.movie.models.single_details.RelatedMovie;
import org.fennotix.movie.models.single_details.Season;
import org.fennotix.movie.models.single_details.SingleDetails;
import org.fennotix.movie.network.RetrofitClient;
import org.fennotix.movie.network.apis.CommentApi;
import org.fennotix.movie.network.apis.FavouriteApi;
import org.fennotix.movie.network.apis.SingleDetailsApi;
import org.fennotix.movie.network.model.RatingModel;
import org.fennotix.movie.utils.MyAppClass;
import org.fennotix.movie.utils.ToastHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Silences the lint warning caused by the static view and player fields below.
 */
@SuppressLint("StaticFieldLeak")
public class DetailsActivity extends AppCompatActivity implements EpisodeAdapter.EpisodeListener {

    public static ProgressBar favoriteProgress;
    public static ImageView backImage;
    /**
     * Overwritten with each details response and may be null when the response has no trailer.
     */
    static String trailerUrl = "";

    public static f1_2 player;
    public static m_2 mediaSource;
    public static PlayerView playerView;
    public static boolean isFullscreen;
    public static View rootView;
    private LinearLayoutManager castLayoutManager;
    private LinearLayoutManager countryLayoutManager;
    private RelatedAdapter relatedAdapter;
    private CastAdapter castAdapter;
    private VideosAdapter videosAdapter;
    private RecyclerView castRecycler;
    private RecyclerView countryRecycler;
    private LinearLayout castLayout2;
    private LinearLayout episodeLayout;
    private CountryAdapter countryAdapter;
    private TextView releaseText;
    private ImageView posterImage, thumbnailImage, backdropImage, trailerButton;
    private ImageView likeButton, dislikeButton;
    private TextView titleText, detailText2;
    LinearLayout viewCountLayout, castLayout;
    private LinearLayout actionLayout, infoLayout;
    private RelativeLayout loadingLayout,purchaseLayout;
    private TextView viewCountText, priceText, priceText2, descriptionText2, runtimeText, episodeText;
    int selectedIndex = 0;
    /**
     * Stays "0" until episode details have been loaded.
     */
    String lastEpisodeId = "0";
    RecyclerView commentRecycler2;
    CommentAdapter commentAdapter2;
    /**
     * Holds the server's text flag "true" or "false" rather than a boolean.
     */
    static String userBought = "false";
    TextView likeCountText, dislikeCountText, peopleLikedText, commentCountText2;
    List commentList = new ArrayList<>();
    String thumbnailUrl;
    List relatedModels = new ArrayList<>();
    private ImageView contentImage;
    private LinearLayout runtimeLayout;
    private String contentType = "";
    private String contentId = "";
    private ImageView favoriteButton;
    private boolean isFavorite = false;
    List subtitleList = new ArrayList<>();
    private String title = "";
    private String genreNames = "";
    private String countryNames = "";
    /**
     * Rating state: 1 liked, 0 disliked, and 2 until a rating has been loaded.
     */
    int actionState = 2;
    private TextView castText2;
    RelativeLayout bannerLayout2;
    private GenreAdapter2 genreAdapter;
    private final List castCrewList = new ArrayList<>();
    /**
     * Resize toggle state: 1 means the player is in FIT mode and 2 means FILL. fullScClick flips
     * between the two.
     */
    private int pageIndex = 1;

    final List cast = new ArrayList<>();
    final List galleryItems = new ArrayList<>();
    final List commentItems = new ArrayList<>();

    private TextView imdbRatingText;
    private TextView castText;
    private String userToken;
    int commentPage = 1;

    private final List replies = new ArrayList<>();
    public static ProgressBar likeProgress;

    private void onPlayClick(View v) {

        // The button stays hidden behind the progress bar while the favourite request runs. The
        // current isFavorite value picks whether to add or remove.
        favoriteButton.setVisibility(View.GONE);
        favoriteProgress.setVisibility(View.VISIBLE);


        if (isFavorite) {
            removeFavorite();
        } else {
            addToFavorites();
        }
    }



    private void loadUserRating() {
        Retrofit retrofit = RetrofitClient.getRetrofitInstance();
        FavouriteApi api = retrofit.create(FavouriteApi.class);
        Call<RatingModel> call = api.verifyvideorating("YOUR_API_KEY", userToken, contentId);
        call.enqueue(new Callback<RatingModel>() {
            @Override
            public void onResponse(Call<RatingModel> call, Response<RatingModel> response) {
                // The action row is shown again and the spinner hidden whether the call succeeds
                // or fails.
                actionLayout.setVisibility(View.VISIBLE);
                likeProgress.setVisibility(View.GONE);
                if (response.code() == 200) {
                    // Both thumbs are reset to outline first, so at most one of them ends up
                    // filled after the status check below.
                    Drawable drawable =  getResources().getDrawable(R.drawable.thumb_up_outline);
                    Drawable drawable2 =  getResources().getDrawable(R.drawable.thumb_down_outline);
                    likeButton.setImageDrawable(drawable);
                    dislikeButton.setImageDrawable(drawable2);
                    // A status of "1" means liked and "0" means disliked. Any other status leaves
                    // actionState unchanged and both icons outlined.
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
                    // The ratio is skipped when the rates count is the string "0". Example: 7
                    // likes of 9 rates gives 7/9 = 0.778, which rounds to 78.
                    if (!(response.body().getuser_rates_count().equals("0"))) {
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

    private void fullScClick(View v) {
        // Each click swaps the resize mode and the stored state together, so the next click
        // reverses it. Values other than 1 or 2 do nothing.
        if (pageIndex == 1) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
            player.G0(2);
            pageIndex = 2;
        } else if (pageIndex == 2) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            player.G0(2);
            pageIndex = 1;
        }


    }



    private void loadSingleDetails2(String contentType2, String contentId2) {

        // The device's ANDROID_ID is sent along with the details request.
        @SuppressLint("HardwareIds") String dv = Settings.Secure.getString(MyAppClass.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Retrofit retrofit = RetrofitClient.getRetrofitInstance();
        SingleDetailsApi api = retrofit.create(SingleDetailsApi.class);
        Call<SingleDetails> call = api.getSingleDetails("YOUR_API_KEY", contentType2, contentId2, userToken, dv);
        call.enqueue(new Callback<SingleDetails>() {
            @Override
            public void onResponse(Call<SingleDetails> call, Response<SingleDetails> response) {
                // Only a 200 response fills the page. Any other status leaves the loading overlay
                // in place.
                if (response.code() == 200) {

                    contentImage.setVisibility(View.VISIBLE);

                    SingleDetails details = response.body();
                    String statuss = details.getIsPaid();
                   applyPayStatus(statuss);

                    title = details.getTitle();
                    titleText.setText(title);


                    // total_view must be an integer string, because anything else makes parseInt
                    // throw inside the callback.
                    int t = Integer.parseInt(details.gettotal_view());

                    // Counts above 10 are rounded down to a leading digit. For example 57 shows
                    // "+50", 345 shows "+300" and 4200 shows "+4k". Counts of 10 or less are shown
                    // exactly.
                    if (t > 10) {
                        if (t < 100) {
                            viewCountText.setText("+" + t / 10 + "0");
                        } else if (t < 1000) {
                            viewCountText.setText("+" + t / 100 + "00");
                        } else if (t >= 1000) {
                            viewCountText.setText("+" + t / 1000 + "k");
                        } else if (t >= 1000000) {
                            viewCountText.setText("+" + t / 1000000 + "m");
                        }
                    } else {
                        viewCountText.setText(String.valueOf(t));
                    }
                    viewCountLayout.setOnClickListener(v -> showViewCount(details,v));

                    thumbnailUrl = details.getThumbnailUrl();
                    episodeText.setText(title);
                    runtimeText.setText(details.getRuntime());
                    // An empty runtime hides the whole runtime row, not just its text.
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

                    castLayout2.setVisibility(View.GONE);
                    trailerButton.setVisibility(View.GONE);
                    episodeLayout.setVisibility(View.GONE);

                    // The trailer button and episode section start hidden and are shown only for a
                    // non-null, non-empty trailer URL.
                    if (!(trailerUrl == null) && !trailerUrl.equalsIgnoreCase("")) {
                        episodeLayout.setVisibility(View.VISIBLE);
                        trailerButton.setVisibility(View.VISIBLE);
                        castLayout2.setVisibility(View.GONE);

                    }

                    // A title with no cast hides the cast section.
                    if (details.getCast().size() == 0) {
                        castLayout.setVisibility(View.GONE);
                    }
                    priceText2.setText(getString(R.string.single_pay_3) +
                            details.gettmn_price() +
                            getString(R.string.single_pay_4));

                    userBought = details.getuser_bought();

                    // userBought is compared as text, so only the exact string "true" hides the
                    // price and purchase views.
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



                    // Names are joined with " , " and no separator after the last one. For
                    // example, Action and Drama give "Action , Drama".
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

                    // When there are no related titles, the related heading is hidden.
                    if(relatedModels.size()==0){
                        castText2.setVisibility(View.GONE);
                    }
                    relatedAdapter.notifyDataSetChanged();

                    // Each season adds its name to cast and commentItems, a CommonModels to
                    // commentList and a SesonModel to galleryItems. These lists stay index-aligned
                    // by season.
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
                            // Every episode carries the same paid status that was passed to
                            // applyPayStatus for the whole title.
                            epiM.setghofl(statuss);
                            epiM.setdescription(video.getdescription());
                            items.add(epiM);
                            sesonM.setList(items);
                            // After the loops this holds the id of the last episode of the last
                            // season. It stays "0" when there are no episodes.
                            lastEpisodeId = video.getEpisodesId();
                        }

                        models.setListEpi(items);
                        commentList.add(models);
                        galleryItems.add(sesonM);

                    }

                    // cast holds season names here, so a non-empty list means there are seasons to
                    // show. Otherwise the info section is hidden.
                    if ( cast.size() > 0) {

                        showRelatedList(galleryItems);
                   }      else {
                     infoLayout.setVisibility(View.GONE);
                       }

                    // Descriptions of three lines or fewer have no expand controls.
                    if(descriptionText2.getLineCount()<=3){
                        detailText2.setVisibility(View.GONE);
                        castText.setVisibility(View.GONE);
                    }



                    // The overlay fades out over 400 ms and is only set to GONE once the fade
                    // ends. A view at zero alpha would still take up layout space.
                    loadingLayout.animate()
                            .alpha(0f)
                            .setDuration(400)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    loadingLayout.setVisibility(View.GONE);
                                }
                            });
                }

            }

            @Override
            public void onFailure(Call<SingleDetails> call, Throwable t) {

            }
        });

    }

    /**
     * Shows the raw total_view value, not the rounded figure in the view counter.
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




    private void loadReplies(String commentId) {

        Retrofit retrofit = RetrofitClient.getRetrofitInstance();
        CommentApi api = retrofit.create(CommentApi.class);
        Call call = api.getAllReply("YOUR_API_KEY", commentId);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.code() == 200) {


                    // The previous replies are cleared before the new ones are added, so the list
                    // only shows the latest fetch.
                    replies.clear();
                    commentRecycler2.removeAllViews();
                    replies.addAll((Collection) response.body());
                    commentAdapter2.notifyDataSetChanged();

                    commentCountText2.setText(replies.size()+" پاسخ ");

                    // The banner appears only when there are 100 or more replies.
                    if (replies.size() >= 100) {
                        bannerLayout2.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {

            }
        });

    }



}
