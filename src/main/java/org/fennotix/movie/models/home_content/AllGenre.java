/*
 * Read-only genre entry that Gson fills from genre_id, name and image_url. The class has no
 * setters, so the values come from deserialization.
 */
package org.fennotix.movie.models.home_content;

import com.google.gson.annotations.SerializedName;

public class AllGenre {
    @SerializedName("genre_id")
    private String genreId;
    @SerializedName("name")
    private String name;
    @SerializedName("image_url")
    private String imageUrl;

    public String getGenreId() {
        return genreId;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
