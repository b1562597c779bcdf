/*
 * Gson fills seven string fields from the server's keys. The flags and the rating stay text, so
 * callers compare or parse them themselves.
 */
package org.fennotix.movie.models.single_details;

import com.google.gson.annotations.SerializedName;

/**
 * A related title of the details screen.
 */
public class RelatedMovie {
    @SerializedName("videos_id")
    private String videosId;
    @SerializedName("title")
    private String title;
    @SerializedName("thumbnail_url")
    private String thumbnailUrl;
    /**
     * Kept as the raw is_paid string rather than a boolean, so a check on it compares text.
     */
    @SerializedName("is_paid")
    private String isPaid;
    @SerializedName("is_persian")
    private String isPersian;
    /**
     * The rating is kept as text exactly as sent, and its getter uses the lower-case name
     * getimdbrating.
     */
    @SerializedName("imdb_rating")
    private String imdbRating;
    @SerializedName("release")
    private String release;

    public String getVideosId() {
        return videosId;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getIsPaid() {
        return isPaid;
    }

    public String getisPersian() {
        return isPersian;
    }

    public String getimdbrating() {
        return imdbRating;
    }

    public String getRelease() {
        return release;
    }
}
