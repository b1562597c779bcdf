/*
 * Binds EpiModel items to item_cast cells, with the episode label as text and the image loaded by
 * Glide. A tap calls into the DetailsActivity that must be the adapter's context. On a tap, the
 * stream URL is set on the activity first. Then onEpisodeClick receives the server type, view,
 * episode, current position and holder. Only for server types other than embed does the activity
 * then disable the audio layout and hide the description.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import org.fennotix.movie.DetailsActivity;
import org.fennotix.movie.R;
import org.fennotix.movie.models.EpiModel;

/**
 * The episodes of a season; a tap hands the episode to the screen, which is its EpisodeListener,
 * and one that plays in the app brings the player down over the details.
 */
public class EpisodeAdapter extends RecyclerView.Adapter<EpisodeAdapter.EpisodeHolder> {
    public interface EpisodeListener {
        void onEpisodeClick(String serverType, View view, EpiModel model, int position, EpisodeHolder holder);
    }

    private final Context context;
    private final List<EpiModel> items;

    public EpisodeAdapter(Context context, List<EpiModel> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public EpisodeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EpisodeHolder(LayoutInflater.from(context).inflate(R.layout.item_cast, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull EpisodeHolder holder, int position) {
        EpiModel episode = items.get(position);
        holder.name.setText(episode.getEpi());
        Glide.with(context).load(episode.getImageUrl()).placeholder(R.drawable.poster_placeholder).into(holder.image);
        holder.itemView.setOnClickListener(view -> {
            DetailsActivity activity = (DetailsActivity) context;
            // Set before onEpisodeClick, so the activity already holds this episode's URL when it
            // handles the click.
            activity.setStreamUrl(episode.getStreamURL());
            activity.onEpisodeClick(episode.getServerType(), view, episode, holder.getAdapterPosition(), holder);
            // The comparison ignores case, so Embed and EMBED also skip both calls. An embed
            // episode keeps the audio layout and description.
            if (!episode.getServerType().equalsIgnoreCase("embed")) {
                activity.disableAudioLayout();
                activity.hideDescription();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Public so EpisodeListener implementations outside this package can receive it; its fields
     * stay package-private.
     */
    public static class EpisodeHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        EpisodeHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);
        }
    }
}
