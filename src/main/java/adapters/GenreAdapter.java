/*
 * Binds a raw list of CommonModels to item_genre grid cells, showing each item's title and loading
 * its image URL with Glide over poster_placeholder. Each holder finds the image and name views
 * once. A bind sets the text and starts the image load, and no click handling is attached here.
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
import org.fennotix.movie.models.CommonModels;

/**
 * Cells of the genre grid: image and title of each genre. The two strings name the kind of list
 * and the screen it stands on; the grid shows every kind the same way.
 */
public class GenreAdapter extends RecyclerView.Adapter<GenreAdapter.GenreHolder> {
    private final Context context;
    /**
     * Elements must be CommonModels. Each is cast on bind, so any other type fails with
     * ClassCastException when its cell is shown.
     */
    private final List items;

    public GenreAdapter(Context context, List items, String type, String from) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public GenreHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GenreHolder(LayoutInflater.from(context).inflate(R.layout.item_genre, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GenreHolder holder, int position) {
        CommonModels genre = (CommonModels) items.get(position);
        holder.name.setText(genre.getTitle());
        // On a recycled cell Glide replaces the earlier request, so the placeholder shows until
        // this genre's image loads.
        Glide.with(context).load(genre.getImageUrl()).placeholder(R.drawable.poster_placeholder).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class GenreHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        GenreHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);
        }
    }
}
