/*
 * Gson reads a season name and its Episode list from seasons_name and episodes. The list is null
 * when that key is missing.
 */
package org.fennotix.movie.models.single_details;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Season {
    @SerializedName("seasons_name")
    private String seasonsName;
    @SerializedName("episodes")
    private List<Episode> episodes;

    public String getSeasonsName() {
        return seasonsName;
    }

    public List<Episode> getEpisodes() {
        return episodes;
    }
}
