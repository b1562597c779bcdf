/*
 * Gson fills the status and the three counts from the server's keys. The counts stay strings, so
 * parse them before any arithmetic.
 */
package org.fennotix.movie.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * The user's rating of a title with the counts of all ratings.
 */
public class RatingModel {
    @SerializedName("status")
    private String status;
    @SerializedName("user_likes_count")
    private String userLikesCount;
    @SerializedName("user_dislikes_count")
    private String userDislikesCount;
    @SerializedName("user_rates_count")
    private String userRatesCount;

    public String getStatus() {
        return status;
    }

    /**
     * The accessors keep the server's snake_case names, such as getuser_likes_count.
     */
    public String getuser_likes_count() {
        return userLikesCount;
    }

    public String getuser_dislikes_count() {
        return userDislikesCount;
    }

    public String getuser_rates_count() {
        return userRatesCount;
    }
}
