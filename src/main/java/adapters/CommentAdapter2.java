/*
 * Extends CommentAdapter for the details screen. After the base bind fills the name and text, it
 * shows the reply view and wires it to DetailsActivity.showReplyDialog with the comment's video id
 * and comment id.
 */
package adapters;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.List;

import org.fennotix.movie.DetailsActivity;
import org.fennotix.movie.models.CommentModel;

/**
 * The comments on a title; each one's reply action opens its replies.
 */
public class CommentAdapter2 extends CommentAdapter {

    public CommentAdapter2(DetailsActivity activity, List items) {
        super(activity, items);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        CommentModel comment = (CommentModel) items.get(position);
        holder.reply.setVisibility(View.VISIBLE);
        // The constructor only accepts a DetailsActivity as context, so this cast holds.
        holder.reply.setOnClickListener(view ->
                ((DetailsActivity) context).showReplyDialog(comment.getVideosId(), comment.getCommentsId()));
    }
}
