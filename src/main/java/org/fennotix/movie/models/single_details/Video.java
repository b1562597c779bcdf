/*
 * One playable file entry as Gson reads it: id, label, URL, file type and its subtitles, all
 * exposed through getters only.
 */
package org.fennotix.movie.models.single_details;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One video file (server) of a movie.
 */
public class Video {
    @SerializedName("video_file_id")
    private String videoFileId;
    @SerializedName("label")
    private String label;
    @SerializedName("file_url")
    private String fileUrl;
    @SerializedName("file_type")
    private String fileType;
    /**
     * Typed as Subtitle, which extends SubtitleModel, so each element still offers getUrl and
     * getLanguage.
     */
    @SerializedName("subtitle")
    private List<Subtitle> subtitle;

    public String getVideoFileId() {
        return videoFileId;
    }

    public String getLabel() {
        return label;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFileType() {
        return fileType;
    }

    public List<Subtitle> getSubtitle() {
        return subtitle;
    }
}
