/*
 * A Retrofit GET to user_reports that lists the reports stored for one user id.
 */
package org.fennotix.movie.network.apis;

import java.util.List;

import org.fennotix.movie.network.model.Report;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface ReportsApi {
    @GET("user_reports")
    Call<List<Report>> gettuserreport(@Header("API-KEY") String key, @Query("user_id") String userId);
}
