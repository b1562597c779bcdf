/*
 * Plain mutable holder: each value is a String or a list reference, kept exactly as given with no
 * copying or checks. Each field stays null until its setter runs.
 */
package org.fennotix.movie.models;

import java.util.List;

/**
 * An episode as the episode list shows and plays it.
 */
public class EpiModel {
    private String seson;
    private String epi;
    private String id;
    private String serial;
    private String down;
    private String streamURL;
    private String serverType;
    private String imageUrl;
    /**
     * Stored by reference, so later changes to the list passed in show through getSubtitleList.
     */
    private List<SubtitleModel> subtitleList;
    private String tumbnail;
    private String ghofl;
    private String description;

    public void setSeson(String seson) {
        this.seson = seson;
    }

    public String getEpi() {
        return epi;
    }

    public void setEpi(String epi) {
        this.epi = epi;
    }

    /**
     * Callers use the lower-case accessor names, such as getid and setid, as spelled; renaming
     * them changes the API they compile against.
     */
    public String getid() {
        return id;
    }

    public void setid(String id) {
        this.id = id;
    }

    public void setserial(String serial) {
        this.serial = serial;
    }

    public void setdown(String down) {
        this.down = down;
    }

    /**
     * Returns null until setStreamURL runs, and the value is not checked to be a URL.
     */
    public String getStreamURL() {
        return streamURL;
    }

    public void setStreamURL(String streamURL) {
        this.streamURL = streamURL;
    }

    public String getServerType() {
        return serverType;
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public List<SubtitleModel> getSubtitleList() {
        return subtitleList;
    }

    public void setSubtitleList(List<SubtitleModel> subtitleList) {
        this.subtitleList = subtitleList;
    }

    public void settumbnail(String tumbnail) {
        this.tumbnail = tumbnail;
    }

    public void setghofl(String ghofl) {
        this.ghofl = ghofl;
    }

    public String getdescription() {
        return description;
    }

    public void setdescription(String description) {
        this.description = description;
    }
}
