/*
 * Binds a typed list of Genre objects to item_chip views, one name per chip. Its public NameHolder
 * wraps the inflated TextView directly, with no view lookup. CountryAdapter uses the same holder
 * for country chips.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.fennotix.movie.R;
import org.fennotix.movie.models.single_details.Genre;

/**
 * The genres of a title, one name each.
 */
public class GenreAdapter2 extends RecyclerView.Adapter<GenreAdapter2.NameHolder> {
    private final List<Genre> items;
    private final Context context;

    public GenreAdapter2(List<Genre> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public NameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflated root is cast to TextView, so item_chip must have a TextView as its root.
        return new NameHolder((TextView) LayoutInflater.from(context).inflate(R.layout.item_chip, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull NameHolder holder, int position) {
        holder.name.setText(items.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class NameHolder extends RecyclerView.ViewHolder {
        final TextView name;

        NameHolder(TextView itemView) {
            super(itemView);
            // The whole item view is the text, so name and itemView are the same object.
            name = itemView;
        }
    }
}
