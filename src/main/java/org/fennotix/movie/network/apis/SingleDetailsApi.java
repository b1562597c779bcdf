/*
 * A Retrofit GET for one title's details. The type and id pick the title, the user and device ids
 * go along as query values, and Gson builds a SingleDetails.
 */
package org.fennotix.movie.network.apis;

import org.fennotix.movie.models.single_details.SingleDetails;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface SingleDetailsApi {
    @GET("single_details")
    Call<SingleDetails> getSingleDetails(@Header("API-KEY") String key, @Query("type") String type,
                                         @Query("id") String id, @Query("user_id") String userId,
                                         @Query("device_id") String deviceId);
}
