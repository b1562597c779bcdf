/*
 * Retrofit endpoints for comments: paged reading, reading the replies to one comment, and posting
 * a comment or a reply as form fields. Each call sends the key in the API-KEY header. Each returns
 * a Call that does nothing until it is executed or enqueued.
 */
package org.fennotix.movie.network.apis;

import java.util.List;

import org.fennotix.movie.models.CommentModel;
import org.fennotix.movie.models.PostCommentModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CommentApi {
    /**
     * page goes out as a query value, so callers step it to load further comments.
     */
    @GET("comments")
    Call<List<CommentModel>> getnumberComments(@Header("API-KEY") String key, @Query("id") String videosId,
                                               @Query("page") int page);

    @GET("replies")
    Call<List<CommentModel>> getAllReply(@Header("API-KEY") String key, @Query("comment_id") String commentId);

    @FormUrlEncoded
    @POST("comment")
    Call<PostCommentModel> postComment(@Header("API-KEY") String key, @Field("videos_id") String videosId,
                                       @Field("user_id") String userId, @Field("comment") String comment,
                                       @Field("spoiler") int spoiler);

    @FormUrlEncoded
    @POST("reply")
    Call<PostCommentModel> postReply(@Header("API-KEY") String key, @Field("videos_id") String videosId,
                                     @Field("user_id") String userId, @Field("comment") String comment,
                                     @Field("comment_id") String commentId);
}
