/*
 * Binds a raw list of Blog objects to item_blog rows. The title and body fill two text views, and
 * Glide loads the image URL, showing poster_placeholder until the image arrives. Each holder finds
 * its three views once, so a bind only sets content.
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
import org.fennotix.movie.models.Blog;

/**
 * Rows of the blog list: image, title and text of each post.
 */
public class BlogAdapter extends RecyclerView.Adapter<BlogAdapter.BlogHolder> {
    private final Context context;
    /**
     * Raw list: each element is cast to Blog on bind, so an element of any other type throws
     * ClassCastException when its row is shown.
     */
    private final List items;

    public BlogAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public BlogHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BlogHolder(LayoutInflater.from(context).inflate(R.layout.item_blog, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BlogHolder holder, int position) {
        Blog blog = (Blog) items.get(position);
        holder.title.setText(blog.getTitle());
        holder.body.setText(blog.getBody());
        // Glide ties the load to the context's lifecycle and replaces any earlier request on this
        // recycled image view. A reused row therefore shows the placeholder, then the new image,
        // not the previous post's.
        Glide.with(context).load(blog.getImageUrl()).placeholder(R.drawable.poster_placeholder).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class BlogHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView body;

        BlogHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.name);
            body = itemView.findViewById(R.id.desc);
        }
    }
}
