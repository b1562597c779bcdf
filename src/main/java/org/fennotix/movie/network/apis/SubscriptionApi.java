/*
 * Retrofit endpoints for the user's subscription history, for cancelling a subscription and for
 * counting views. Apart from the history, the answers come back as a raw ResponseBody for the
 * caller to read.
 */
package org.fennotix.movie.network.apis;

import org.fennotix.movie.network.model.SubscriptionHistory;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SubscriptionApi {
    @GET("subscription_history")
    Call<SubscriptionHistory> getSubscriptionHistory(@Header("API-KEY") String key, @Query("user_id") String userId);

    @FormUrlEncoded
    @POST("cancel_subscription")
    Call<ResponseBody> cancelSubscription(@Header("API-KEY") String key, @Field("user_id") String userId,
                                          @Field("subscription_id") String subscriptionId);

    /**
     * Both watch-count calls send only the title id, as the form field id, and differ only in
     * their path.
     */
    @FormUrlEncoded
    @POST("watch_count")
    Call<ResponseBody> setwatch_count(@Header("API-KEY") String key, @Field("id") String videosId);

    @FormUrlEncoded
    @POST("watch_count_admin")
    Call<ResponseBody> setwatch_count_admin(@Header("API-KEY") String key, @Field("id") String videosId);
}
