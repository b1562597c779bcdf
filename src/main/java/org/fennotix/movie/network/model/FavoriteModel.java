package org.fennotix.movie.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to a favourite or rating call.
 */
public class FavoriteModel {
    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
