/*
 * A single Retrofit GET to genres that returns the whole genre list in one call, with no paging.
 */
package org.fennotix.movie.network.apis;

import java.util.List;

import org.fennotix.movie.models.home_content.AllGenre;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface GenreApi {
    @GET("genres")
    Call<List<AllGenre>> getGenre(@Header("API-KEY") String key);
}
