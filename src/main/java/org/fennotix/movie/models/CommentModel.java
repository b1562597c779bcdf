/*
 * Gson model for a comment or reply, read from the JSON keys comments_id, videos_id, user_name and
 * comment. CommentAdapter shows the name and text, and CommentAdapter2 passes both ids to the
 * reply dialog.
 */
package org.fennotix.movie.models;

import com.google.gson.annotations.SerializedName;

/**
 * A comment on a title, or a reply to a comment.
 */
public class CommentModel {
    @SerializedName("comments_id")
    private String commentsId;
    @SerializedName("videos_id")
    private String videosId;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("comment")
    private String comment;

    public String getCommentsId() {
        return commentsId;
    }

    public String getVideosId() {
        return videosId;
    }

    public String getUserName() {
        return userName;
    }

    public String getComment() {
        return comment;
    }
}
