/*
 * Binds past subscriptions to item_subscription rows through SubscriptionHolder, which fills the
 * plan title and a date range; ActiveSubscriptionAdapter also uses that holder. Every bind here
 * hides the cancel button with GONE, so it takes no space in the row, and no click listeners are
 * set.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.fennotix.movie.R;
import org.fennotix.movie.network.model.Subscription;

/**
 * Rows of the past subscriptions: plan and dates, with no cancel button.
 */
public class InactiveSubscriptionAdapter extends RecyclerView.Adapter<InactiveSubscriptionAdapter.SubscriptionHolder> {
    private final List<Subscription> items;
    private final Context context;

    public InactiveSubscriptionAdapter(List<Subscription> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public SubscriptionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SubscriptionHolder(LayoutInflater.from(context).inflate(R.layout.item_subscription, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SubscriptionHolder holder, int position) {
        holder.bind(items.get(position));
        // The active list inflates the same layout and uses this button, so it is hidden here row
        // by row.
        holder.cancel.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** A subscription row, shared with ActiveSubscriptionAdapter. */
    static class SubscriptionHolder extends RecyclerView.ViewHolder {
        final TextView plan;
        final TextView dates;
        final Button cancel;

        SubscriptionHolder(View itemView) {
            super(itemView);
            plan = itemView.findViewById(R.id.plan_title);
            dates = itemView.findViewById(R.id.plan_dates);
            cancel = itemView.findViewById(R.id.cancel_bt);
        }

        void bind(Subscription subscription) {
            plan.setText(subscription.getPlanTitle());
            // The two dates are joined with a spaced dash: a start S and an end E give the text "S
            // - E". A null date appears as the text null.
            dates.setText(subscription.getStartDate() + " - " + subscription.getEndDate());
        }
    }
}
