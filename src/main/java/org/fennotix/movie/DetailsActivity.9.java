package org.fennotix.movie;
import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ui.PlayerView;
import com.orhanobut.hawk.Hawk;
import java.util.ArrayList;
import java.util.List;
import org.fennotix.movie.models.CommonModels;
import org.fennotix.movie.utils.MyAppClass;
import adapters.CommentAdapter2;
import adapters.EpisodeAdapter;
import adapters.GenreAdapter2;
import adapters.PlaybackListener;

/**
 * Suppresses the lint warning for the static view fields playerView and commentProgress, which
 * live beyond any one activity instance.
 */
@SuppressLint("StaticFieldLeak")
public class DetailsActivity extends AppCompatActivity implements EpisodeAdapter.EpisodeListener {

    private TextView posterTitleText;
    private TextView runtimeText;
    private TextView genreText;
    private TextView directorText;
    private TextView releaseText;
    private TextView castText;
    TextView commentCountText;

    private String title = "";
    private ImageView posterImage;
    private TextView qualityTextView;
    private TextView languageTextView;
    private GenreAdapter2 genreAdapter;
    private EditText commentInput;


    private ImageView sendCommentButton;
    public static PlayerView playerView;

    private CommentAdapter2 commentAdapter;
    private RecyclerView commentsRecycler;

    ProgressBar commentProgress2;


    ImageView emptyCommentImage;

    SwitchCompat autoPlaySwitch;
    public static ProgressBar commentProgress;
    double playbackSpeed = 1.0;
    public int page = 1;
    public boolean hasError = false;
    int selectedIndex = 0;
    List comments = new ArrayList<>();
    public boolean hasPlaybackError = false;
    public boolean isCountdownPending = false;
    List subtitleList = new ArrayList<>();
    int commentPage = 1;
    int commentPage2 = 1;
    boolean allCommentsLoaded = false;
    private PlaybackListener playbackController;



    /**
     * Opens the bottom comment dialog, loads page 1 and fetches further pages as the list reaches
     * its end.
     */
    public void showCommentsDialog() {
        // Each opening starts from an empty list and page 1, so pages left from a previous dialog
        // are never appended to.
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
        // Anchors the dialog to the bottom edge of the screen.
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
        // This field is static, so it always refers to the progress bar of the most recently
        // opened dialog.
        commentProgress = dialog.findViewById(R.id.progress_comment);
        autoPlaySwitch = dialog.findViewById(R.id.spoil);

        // Reset together with the cleared list above, so scrolling resumes from page 2.
        commentPage2 =1;

        loadComments(commentPage2);

        commentAdapter = new CommentAdapter2(this,comments);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL, false);

        commentsRecycler.setAdapter(commentAdapter);
        commentsRecycler.setLayoutManager(linearLayoutManager);
        commentsRecycler.setItemViewCacheSize(100);
        // The RecyclerView's own size does not change as comments are added.
        commentsRecycler.setHasFixedSize(true);
        commentsRecycler.setNestedScrollingEnabled(false);

        // load the next page of comments once the list is scrolled to the bottom
        commentsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false both at the bottom and when the list is too
                // short to scroll, so a short first page also asks for the next one once scrolling
                // stops.
                if (!allCommentsLoaded && !recyclerView.canScrollVertically(1)) {
                    // While hasError is true no further page is requested, so repeated scroll
                    // stops at the bottom cause one request. The page number only advances again
                    // after the flag goes back to false.
                    if (!hasError)
                    {
                        // The page advances before the request. For example, with page 1 shown,
                        // the first bottom stop asks for page 2.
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
     * Shows search-style cards. Tapping one opens another DetailsActivity for that item.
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

        public void bindCard(CardViewHolder holder, int position)
        {

            final CommonModels item = (CommonModels) items.get(position);
            holder.nameText.setText(item.getTitle());

            Glide.with(MyAppClass.getContext()).load(item.getImageUrl()).placeholder(R.drawable.poster_placeholder).into(holder.posterImage);

            // getVideoType, getisPersian and getimdb must be non-null, because equals and trim are
            // called on them.
            if(item.getVideoType().equals("tvseries"))
            {
                Glide.with(MyAppClass.getContext()).load(item.getImageUrl()).into(holder.poster2Image);
                Glide.with(MyAppClass.getContext()).load(item.getImageUrl()).into(holder.poster3Image);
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
            // The stored list holds ids of watched posters. Every entry is compared, so the cost
            // grows with the list on each bind.
            List dIds = Hawk.get("poster_watch");

            // The completed icon is hidden on every bind, whatever the item.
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
                // When nothing is stored yet, this adapter's list is saved so later binds find a
                // list under poster_watch.
                Hawk.put("poster_watch",watchedIds);
            }

            if(watchedFlag) {
                holder.seenIcon.setVisibility(View.VISIBLE);
            } else {
                holder.seenIcon.setVisibility(View.GONE);
            }
        }

        private void openDetails(CommonModels model, View view)
        {
            Intent intent = new Intent(context, DetailsActivity.class);
            intent.putExtra("vType", model.getVideoType());
            intent.putExtra("id", model.getId());
            // Starting an activity from a non-Activity context requires NEW_TASK. CLEAR_TOP
            // removes activities above an existing DetailsActivity in that task instead of
            // stacking another copy on top.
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
                // A marquee TextView only scrolls while it is selected.
                nameText.setSelected(true);
                parentLayout = itemView.findViewById(R.id.lyt_parent);
                descText = itemView.findViewById(R.id.desc);
                persianIcon = itemView.findViewById(R.id.is_persian);
                qualityText = itemView.findViewById(R.id.quality_tv);
                releaseDateText = itemView.findViewById(R.id.release_date_tv);
            }
        }
    }


}
