/*
 * Gson model for one blog post, filled from the JSON keys title, body and image_url and read by
 * BlogAdapter; it has no setters.
 */
package org.fennotix.movie.models;

import com.google.gson.annotations.SerializedName;

/**
 * One post of the blog list.
 */
public class Blog {
    @SerializedName("title")
    private String title;
    @SerializedName("body")
    private String body;
    @SerializedName("image_url")
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
