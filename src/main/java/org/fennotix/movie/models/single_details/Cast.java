/*
 * Read-only cast member that Gson fills from star_id, name, url and image_url. Any key the server
 * omits leaves its field null, and the getters return the strings unchanged.
 */
package org.fennotix.movie.models.single_details;

import com.google.gson.annotations.SerializedName;

public class Cast {
    @SerializedName("star_id")
    private String starId;
    @SerializedName("name")
    private String name;
    @SerializedName("url")
    private String url;
    @SerializedName("image_url")
    private String imageUrl;

    public String getStarId() {
        return starId;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
