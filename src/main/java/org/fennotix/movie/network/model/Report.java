package org.fennotix.movie.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * One report that the user sent about a title: what was wrong with its video, audio or subtitle,
 * and the user's message.
 */
public class Report {
    @SerializedName("video")
    private String video;
    @SerializedName("audio")
    private String audio;
    @SerializedName("subtitle")
    private String subtitle;
    @SerializedName("message")
    private String message;

    public String getVideo() {
        return video;
    }

    public String getAudio() {
        return audio;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getMessage() {
        return message;
    }
}
