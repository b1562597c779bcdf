/*
 * Holds only a genre name, which Gson reads from the name key.
 */
package org.fennotix.movie.models.single_details;

import com.google.gson.annotations.SerializedName;

public class Genre {
    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}
