/*
 * Gson fills this object from one single_details response. Scalar values stay strings, and nested
 * arrays become lists of Cast, Genre, Country, Video, RelatedMovie and Season. Only getters are
 * offered, so the object is read as parsed, and each field is null when its key is absent.
 */
package org.fennotix.movie.models.single_details;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Details of one movie or series as the server sends them.
 */
public class SingleDetails {
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("runtime")
    private String runtime;
    @SerializedName("release")
    private String release;
    @SerializedName("imdb_rating")
    private String imdbRating;
    /**
     * Flags such as is_paid, user_bought and enable_download arrive as strings, so tests on them
     * compare text rather than booleans.
     */
    @SerializedName("is_paid")
    private String isPaid;
    /**
     * The price is kept as text as sent; gettmn_price returns it unparsed.
     */
    @SerializedName("tmn_price")
    private String tmnPrice;
    @SerializedName("user_bought")
    private String userBought;
    /**
     * The view count is kept as text, so parse it before doing arithmetic.
     */
    @SerializedName("total_view")
    private String totalView;
    @SerializedName("enable_download")
    private String enableDownload;
    @SerializedName("trailer_url")
    private String trailerUrl;
    @SerializedName("thumbnail_url")
    private String thumbnailUrl;
    @SerializedName("poster_url")
    private String posterUrl;
    @SerializedName("cast")
    private List<Cast> cast;
    @SerializedName("genre")
    private List<Genre> genre;
    @SerializedName("country")
    private List<Country> country;
    /**
     * Each Video carries its own file URL, file type and subtitle list.
     */
    @SerializedName("videos")
    private List<Video> videos;
    /**
     * Both related lists share the RelatedMovie type and differ only in the JSON key they come
     * from.
     */
    @SerializedName("related_movie")
    private List<RelatedMovie> relatedMovie;
    @SerializedName("related_tvseries")
    private List<RelatedMovie> relatedTvseries;
    /**
     * Each Season nests an Episode list, which gives a two-level structure of seasons, then
     * episodes.
     */
    @SerializedName("season")
    private List<Season> season;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getRuntime() {
        return runtime;
    }

    public String getRelease() {
        return release;
    }

    /**
     * Getter names mix styles, such as getimdbrating and gettmn_price, and callers must use them
     * as spelled.
     */
    public String getimdbrating() {
        return imdbRating;
    }

    public String getIsPaid() {
        return isPaid;
    }

    public String gettmn_price() {
        return tmnPrice;
    }

    public String getuser_bought() {
        return userBought;
    }

    public String gettotal_view() {
        return totalView;
    }

    public String getEnableDownload() {
        return enableDownload;
    }

    public String getTrailerUrl() {
        return trailerUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public List<Cast> getCast() {
        return cast;
    }

    public List<Genre> getGenre() {
        return genre;
    }

    public List<Country> getCountry() {
        return country;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public List<RelatedMovie> getRelatedMovie() {
        return relatedMovie;
    }

    public List<RelatedMovie> getRelatedTvseries() {
        return relatedTvseries;
    }

    public List<Season> getSeason() {
        return season;
    }
}
