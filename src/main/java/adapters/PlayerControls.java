/*
 * Lists the video servers of a title, one item_server TextView per server, and tracks a single
 * selected row by index. The screen registers a ServerListener through setOnServerClickListener.
 * In any mode but download, a tap calls onServerClick, then onStreamUrl with the server's URL,
 * then onPlay unless the server type is embed. updateSelection moves the highlight: it stores the
 * new index and redraws the old and new rows, and each bind sets the selected state from that
 * index.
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

import org.fennotix.movie.DetailsActivity;
import org.fennotix.movie.R;
import org.fennotix.movie.models.CommonModels;

/**
 * The video servers of a title. In "server" mode a tap plays the server through the
 * ServerListener; in "download" mode it opens the download dialog for the server's file.
 */
public class PlayerControls extends RecyclerView.Adapter<PlayerControls.ServerHolder> {
    public interface ServerListener {
        void onServerClick(View itemLayout, CommonModels serverItem, int position, ServerHolder holder);

        void onStreamUrl(String url);

        void onPlay();
    }

    private final Context context;
    private final List items;
    private final String mode;
    private ServerListener listener;
    /**
     * -1 means no row is selected, so no row matches on bind until updateSelection is called.
     */
    private int selected = -1;

    public PlayerControls(Context context, List items, String mode) {
        this.context = context;
        this.items = items;
        this.mode = mode;
    }

    public void setOnServerClickListener(ServerListener listener) {
        this.listener = listener;
    }

    /** Marks the row at position as the playing one and clears the mark of the previous row. */
    public void updateSelection(ServerHolder previous, int position) {
        selected = position;
        // The previous row is redrawn at its current adapter position so its selected state
        // clears. A null previous holder, as on a first selection, redraws only the new row.
        if (previous != null) notifyItemChanged(previous.getAdapterPosition());
        notifyItemChanged(position);
    }

    @NonNull
    @Override
    public ServerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ServerHolder((TextView) LayoutInflater.from(context).inflate(R.layout.item_server, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ServerHolder holder, int position) {
        CommonModels server = (CommonModels) items.get(position);
        holder.name.setText(server.getTitle());
        holder.name.setSelected(position == selected);
        holder.name.setOnClickListener(view -> {
            // Download mode goes straight to the activity and never touches the listener, so the
            // context must then be a DetailsActivity.
            if (mode.equals("download")) {
                ((DetailsActivity) context).showDownloadDialog(server.getTitle(), server.getStremURL());
            } else if (listener != null) {
                // Reached only when a listener is set; without one, a tap outside download mode
                // does nothing.
                listener.onServerClick(view, server, holder.getAdapterPosition(), holder);
                listener.onStreamUrl(server.getStremURL());
                if (!server.getServerType().equalsIgnoreCase("embed")) listener.onPlay();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ServerHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ServerHolder(TextView itemView) {
            super(itemView);
            name = itemView;
        }
    }
}
