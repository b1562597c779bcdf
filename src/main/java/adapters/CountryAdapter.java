/*
 * Binds a typed list of Country objects to item_chip views, reusing GenreAdapter2's NameHolder so
 * countries and genres share one cell type. Each bind sets only the country name.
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
import org.fennotix.movie.models.single_details.Country;

/**
 * The countries of a title, one name each.
 */
public class CountryAdapter extends RecyclerView.Adapter<GenreAdapter2.NameHolder> {
    private final List<Country> items;
    private final Context context;

    /**
     * Unlike most adapters here, the list comes before the context.
     */
    public CountryAdapter(List<Country> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public GenreAdapter2.NameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cast requires item_chip's root view to be a TextView; any other root throws
        // ClassCastException here.
        return new GenreAdapter2.NameHolder((TextView) LayoutInflater.from(context).inflate(R.layout.item_chip, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GenreAdapter2.NameHolder holder, int position) {
        holder.name.setText(items.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
