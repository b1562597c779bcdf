/*
 * One paged Retrofit GET to blog that returns the list of Blog entries for the given page.
 */
package org.fennotix.movie.network.apis;

import java.util.List;

import org.fennotix.movie.models.Blog;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface TvSeriesApi {
    @GET("blog")
    Call<List<Blog>> getBlog(@Header("API-KEY") String key, @Query("page") int page);
}
