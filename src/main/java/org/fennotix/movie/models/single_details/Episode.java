/*
 * An episode entry of a season as Gson reads it: identifiers, name, file location and type, image,
 * description and subtitles. All of them are exposed through getters only.
 */
package org.fennotix.movie.models.single_details;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.fennotix.movie.models.SubtitleModel;

public class Episode {
    @SerializedName("episodes_id")
    private String episodesId;
    @SerializedName("episodes_name")
    private String episodesName;
    @SerializedName("file_url")
    private String fileUrl;
    @SerializedName("file_type")
    private String fileType;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("description")
    private String description;
    /**
     * Reuses SubtitleModel, so each element carries a url and a language. The list is null when
     * the JSON has no subtitle key.
     */
    @SerializedName("subtitle")
    private List<SubtitleModel> subtitle;

    public String getEpisodesId() {
        return episodesId;
    }

    public String getEpisodesName() {
        return episodesName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFileType() {
        return fileType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * getdescription keeps the lower-case spelling that its callers use.
     */
    public String getdescription() {
        return description;
    }

    public List<SubtitleModel> getSubtitle() {
        return subtitle;
    }
}
