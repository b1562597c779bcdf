/*
 * A Retrofit form POST to login that sends the email and password as fields; the answer is parsed
 * into a User.
 */
package org.fennotix.movie.network.apis;

import org.fennotix.movie.network.model.User;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface LoginApi {
    @FormUrlEncoded
    @POST("login")
    Call<User> signIn(@Header("API-KEY") String key, @Field("email") String email, @Field("password") String password);
}
