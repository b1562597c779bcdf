/*
 * A mutable bean shared by several lists. GenreAdapter reads the title and image URL.
 * PlayerControls reads the title, stream URL and server type of each server. Every field starts
 * null and is filled through its setter, so callers of a getter must allow for null.
 */
package org.fennotix.movie.models;

import java.util.List;

/**
 * One item of a list on screen: a genre, a related title, a video server or a season.
 */
public class CommonModels {
    private String id;
    private String title;
    private String imageUrl;
    /**
     * The stream URL that PlayerControls passes to the listener's onStreamUrl and to the download
     * dialog.
     */
    private String stremURL;
    /**
     * PlayerControls compares this with embed, ignoring case, to decide whether a tap also calls
     * onPlay.
     */
    private String serverType;
    private String tvName;
    /**
     * The subtitle and episode lists are held by reference as passed to their setters.
     */
    private List<SubtitleModel> listSub;
    private String subtitleURL;
    private String videoType;
    private String isPaid;
    private String isPersian;
    private String imdb;
    private String releaseDate;
    private List<EpiModel> listEpi;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getStremURL() {
        return stremURL;
    }

    public void setStremURL(String stremURL) {
        this.stremURL = stremURL;
    }

    public String getServerType() {
        return serverType;
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
    }

    public void setTvName(String tvName) {
        this.tvName = tvName;
    }

    public List<SubtitleModel> getListSub() {
        return listSub;
    }

    public void setListSub(List<SubtitleModel> listSub) {
        this.listSub = listSub;
    }

    public void setSubtitleURL(String subtitleURL) {
        this.subtitleURL = subtitleURL;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public void setIsPaid(String isPaid) {
        this.isPaid = isPaid;
    }

    public String getisPersian() {
        return isPersian;
    }

    public void setisPersian(String isPersian) {
        this.isPersian = isPersian;
    }

    public String getimdb() {
        return imdb;
    }

    public void setimdb(String imdb) {
        this.imdb = imdb;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setListEpi(List<EpiModel> listEpi) {
        this.listEpi = listEpi;
    }
}
