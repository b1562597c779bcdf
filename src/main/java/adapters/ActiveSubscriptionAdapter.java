/*
 * Binds active subscriptions to item_subscription rows, using the SubscriptionHolder from
 * InactiveSubscriptionAdapter with its cancel button left visible. Each bind sets two click
 * listeners. A tap on the row calls onItemClicked with no data. The cancel button calls
 * onCancelClicked with the subscription's id and the row's adapter position.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.fennotix.movie.R;
import org.fennotix.movie.network.model.Subscription;

/**
 * Rows of the active subscriptions; a row's cancel button hands its subscription to the listener.
 */
public class ActiveSubscriptionAdapter extends RecyclerView.Adapter<InactiveSubscriptionAdapter.SubscriptionHolder> {
    public interface OnSubscriptionCancelListener {
        void onItemClicked();

        void onCancelClicked(String subId, int position);
    }

    /**
     * The list is held as given and read on each bind and count, so the caller must notify the
     * adapter after changing it.
     */
    private final List<Subscription> items;
    private final OnSubscriptionCancelListener listener;

    public ActiveSubscriptionAdapter(List<Subscription> items, OnSubscriptionCancelListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public InactiveSubscriptionAdapter.SubscriptionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new InactiveSubscriptionAdapter.SubscriptionHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subscription, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull InactiveSubscriptionAdapter.SubscriptionHolder holder, int position) {
        Subscription subscription = items.get(position);
        holder.bind(subscription);
        holder.itemView.setOnClickListener(v -> listener.onItemClicked());
        // The position is read when the click happens, not captured at bind, so it follows the row
        // if items above it move. The id comes from the subscription bound here.
        holder.cancel.setOnClickListener(v -> listener.onCancelClicked(subscription.getId(), holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
