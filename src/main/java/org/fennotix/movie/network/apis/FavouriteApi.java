/*
 * Retrofit endpoints that add, remove and check a favourite and a rating for a user and a title.
 * Writes go as form POSTs and checks as GET queries, and every method sends the API-KEY header.
 */
package org.fennotix.movie.network.apis;

import org.fennotix.movie.network.model.FavoriteModel;
import org.fennotix.movie.network.model.RatingModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface FavouriteApi {
    @FormUrlEncoded
    @POST("favorite/add")
    Call<FavoriteModel> addToFavorite(@Header("API-KEY") String key, @Field("user_id") String userId,
                                      @Field("videos_id") String videosId);

    @FormUrlEncoded
    @POST("favorite/remove")
    Call<FavoriteModel> removeFromFavorite(@Header("API-KEY") String key, @Field("user_id") String userId,
                                           @Field("videos_id") String videosId);

    /**
     * This is a GET, so user_id and videos_id travel in the query string rather than in the body.
     */
    @GET("favorite/verify")
    Call<FavoriteModel> verifyFavoriteList(@Header("API-KEY") String key, @Query("user_id") String userId,
                                           @Query("videos_id") String videosId);

    /**
     * The rating goes as a string form field. Both the add and remove rating calls answer with
     * FavoriteModel, like the favourite calls.
     */
    @FormUrlEncoded
    @POST("rating/add")
    Call<FavoriteModel> addvideorating(@Header("API-KEY") String key, @Field("user_id") String userId,
                                       @Field("rating") String rating, @Field("videos_id") String videosId);

    @FormUrlEncoded
    @POST("rating/remove")
    Call<FavoriteModel> removevideorating(@Header("API-KEY") String key, @Field("user_id") String userId,
                                          @Field("videos_id") String videosId);

    /**
     * Only this check returns RatingModel, which carries the like, dislike and rate counts besides
     * the status.
     */
    @GET("rating/verify")
    Call<RatingModel> verifyvideorating(@Header("API-KEY") String key, @Query("user_id") String userId,
                                        @Query("videos_id") String videosId);
}
