/*
 * Gson fills two lists from active_subscription and inactive_subscription. A list is null when its
 * key is absent, and empty when the server sends none.
 */
package org.fennotix.movie.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's subscriptions, the active ones apart from the past ones.
 */
public class SubscriptionHistory {
    @SerializedName("active_subscription")
    private List<Subscription> activeSubscription;
    @SerializedName("inactive_subscription")
    private List<Subscription> inactiveSubscription;

    public List<Subscription> getActiveSubscription() {
        return activeSubscription;
    }

    public List<Subscription> getInactiveSubscription() {
        return inactiveSubscription;
    }
}
