/*
 * Binds a raw list of SesonModel objects to item_season rows. Each row shows the season name and
 * fills a nested horizontal RecyclerView with an EpisodeAdapter over that season's episode list.
 * EpisodeAdapter casts this same context to DetailsActivity on a tap, so the context passed here
 * must be one.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.fennotix.movie.R;
import org.fennotix.movie.models.SesonModel;

/**
 * The seasons of a series, each with the list of its episodes.
 */
public class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.SeasonHolder> {
    private final Context context;
    private final List items;

    public ContentAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public SeasonHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SeasonHolder(LayoutInflater.from(context).inflate(R.layout.item_season, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SeasonHolder holder, int position) {
        SesonModel season = (SesonModel) items.get(position);
        holder.name.setText(season.getName());
        // A new layout manager and adapter are set on every bind. A recycled row therefore drops
        // the previous season's episodes and starts at the first episode of its own season.
        holder.episodes.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        holder.episodes.setAdapter(new EpisodeAdapter(context, season.getList()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class SeasonHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final RecyclerView episodes;

        SeasonHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            episodes = itemView.findViewById(R.id.episodes);
        }
    }
}
