/*
 * Binds a raw list of CommentModel objects to item_comment rows showing the user name and comment
 * text. The context, list and holder fields are package-visible so CommentAdapter2 can reuse this
 * bind and add a reply action. This class only finds the reply view and leaves its visibility as
 * the layout sets it.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.fennotix.movie.R;
import org.fennotix.movie.models.CommentModel;

/**
 * The replies to a comment: name and text of each.
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentHolder> {
    final Context context;
    /**
     * Each element is cast to CommentModel on bind. The list is read live, so the caller must
     * notify the adapter after changing it.
     */
    final List items;

    public CommentAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public CommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommentHolder(LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CommentHolder holder, int position) {
        CommentModel comment = (CommentModel) items.get(position);
        holder.name.setText(comment.getUserName());
        holder.comment.setText(comment.getComment());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class CommentHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView comment;
        final TextView reply;

        CommentHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            comment = itemView.findViewById(R.id.comment);
            reply = itemView.findViewById(R.id.reply);
        }
    }
}
