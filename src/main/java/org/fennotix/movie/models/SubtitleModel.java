/*
 * Gson fills the two fields from the JSON keys url and language, leaving either null when its key
 * is absent. The setters let code build one directly.
 */
package org.fennotix.movie.models;

import com.google.gson.annotations.SerializedName;

/**
 * A subtitle file of a video: its URL and language.
 */
public class SubtitleModel {
    @SerializedName("url")
    private String url;
    @SerializedName("language")
    private String language;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
