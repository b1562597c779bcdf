/*
 * Binds a raw list of CastCrew objects to item_cast cells, setting each member's name and loading
 * the photo URL with Glide over poster_placeholder. EpisodeAdapter also inflates item_cast, with
 * the same image and name views, for episode cells.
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

import org.fennotix.movie.R;
import org.fennotix.movie.models.CastCrew;

/**
 * The cast of a title: photo and name of each member.
 */
public class CastAdapter extends RecyclerView.Adapter<CastAdapter.CastHolder> {
    private final Context context;
    /**
     * Elements are cast to CastCrew on bind, so any other type throws ClassCastException once its
     * cell is shown.
     */
    private final List items;

    public CastAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public CastHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CastHolder(LayoutInflater.from(context).inflate(R.layout.item_cast, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CastHolder holder, int position) {
        CastCrew castCrew = (CastCrew) items.get(position);
        holder.name.setText(castCrew.getName());
        Glide.with(context).load(castCrew.getImageUrl()).placeholder(R.drawable.poster_placeholder).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class CastHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        /**
         * The views are looked up once per holder, so each bind only sets the text and starts the
         * image load.
         */
        CastHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);
        }
    }
}
