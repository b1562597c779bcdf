/*
 * Gson reads only user_id and name from the sign-in answer and ignores any other key in it.
 */
package org.fennotix.movie.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * The user that a sign-in found.
 */
public class User {
    @SerializedName("user_id")
    private String userId;
    @SerializedName("name")
    private String name;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }
}
