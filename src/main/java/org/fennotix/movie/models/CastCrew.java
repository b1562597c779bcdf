/*
 * A mutable cast member filled through setters; CastAdapter reads its name and image URL for each
 * cell. Every field stays null until it is set.
 */
package org.fennotix.movie.models;

/**
 * One member of the cast list.
 */
public class CastCrew {
    private String id;
    private String name;
    private String url;
    private String imageUrl;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
