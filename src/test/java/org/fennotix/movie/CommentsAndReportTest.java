/*
 * Robolectric tests of the comment, reply and report dialogs opened from a movie's details screen,
 * with the stub server behind them. They check that comments page in and that posting one needs a
 * signed-in user and some text. They check the reply list with its limit notice, and the five-page
 * report dialog: its choices, going back a page, sending again after the server was gone, and the
 * link to the user's reports. They also check error answers to posts and that a reopened report
 * dialog starts at page one.
 */
package org.fennotix.movie;

import static org.fennotix.movie.DetailsActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class CommentsAndReportTest extends AppTestBase {

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The row at the position, once the list is scrolled to it and laid out. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A fling down to the end of the list; its scroll listener runs when the fling starts and stops. */
    private static void flingToEnd(RecyclerView list) {
        // The list is first laid out at its last row, so the fling starts at the end; two seconds
        // of idling let the fling finish.
        row(list, list.getAdapter().getItemCount() - 1);
        list.fling(0, 5000);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @Test
    public void commentsLoadByPagesAndASignedInUserPostsOne() throws Exception {
        DetailsActivity activity = openDetails("movie", "1");
        click(activity, R.id.floating_action_button_activity_movie_comment);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.allcomments);
        // The first page holds 20 comments.
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("نظرات فیلم نمونه اول", text(dialog, R.id.dialog_count));
        assertEquals(View.VISIBLE, list.getVisibility());
        // Row 0 holds comment number 25, so the newest comment comes first.
        assertEquals("نظر شماره 25 درباره فیلم.", ((TextView) row(list, 0).findViewById(R.id.comment)).getText().toString());
        flingToEnd(list);
        // Page 2 adds the remaining 5, for a total of 25.
        waitFor(() -> list.getAdapter().getItemCount() == 25);
        int answered = stub.answered.get();
        flingToEnd(list);
        Thread.sleep(200);
        // The stub's answer count staying the same shows that another fling after the short page 2
        // sends no request.
        assertEquals(answered, stub.answered.get());

        ((EditText) dialog.findViewById(R.id.et_comment)).setText("نظر تازه");
        // Sending while signed out opens LoginActivity instead of posting.
        tap(dialog, R.id.btn_comment);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        signIn();
        ((EditText) dialog.findViewById(R.id.et_comment)).setText("");
        tap(dialog, R.id.btn_comment);
        // Empty text shows the comment_empty toast and posts nothing.
        assertEquals(activity.getString(R.string.comment_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_comment)).setText("نظر تازه");
        dialog.findViewById(R.id.spoil).performClick();
        tap(dialog, R.id.btn_comment);
        // After a post the list loads again from page one: 20 rows with the new comment on top.
        waitFor(() -> list.getAdapter().getItemCount() == 20 && "نظر تازه".equals(
                ((TextView) row(list, 0).findViewById(R.id.comment)).getText().toString()));
        assertEquals("کاربر نمونه", ((TextView) row(list, 0).findViewById(R.id.name)).getText().toString());
        // The stub held 25 comments, so the new one lands at index 25 and gets the next id, 26;
        // spoiler is "1" because the spoil control was clicked.
        JsonObject posted = stub.data.getAsJsonArray("comments").get(25).getAsJsonObject();
        assertEquals("1", posted.get("spoiler").getAsString());
        assertEquals("26", posted.get("comments_id").getAsString());
        // The reload from page 1 pages on again although page 2 was short before.
        flingToEnd(list);
        // With 26 comments, page 2 now holds 6, so paging goes on past the earlier end.
        waitFor(() -> list.getAdapter().getItemCount() == 26);
    }

    @Test
    public void aCommentsRepliesOpenAndASentReplyReloadsThem() throws Exception {
        // 96 copies of the first reply are added to the stub's replies so that this comment's
        // reply list holds 99.
        for (int i = 0; i < 96; i++) {
            stub.data.getAsJsonArray("replies").add(stub.data.getAsJsonArray("replies").get(0).deepCopy());
        }
        signIn();
        DetailsActivity activity = openDetails("movie", "1");
        click(activity, R.id.floating_action_button_activity_movie_comment);
        RecyclerView comments = ShadowDialog.getLatestDialog().findViewById(R.id.allcomments);
        waitFor(() -> comments.getAdapter().getItemCount() == 20);
        // The top row is comment 25, the comment that the sent reply below names.
        row(comments, 0).findViewById(R.id.reply).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.allcomments);
        // All 99 replies come in one load.
        waitFor(() -> list.getAdapter().getItemCount() == 99);
        assertEquals("99 پاسخ ", text(dialog, R.id.dialog_count));
        assertEquals("پاسخ شماره 1 به نظر.", ((TextView) row(list, 0).findViewById(R.id.comment)).getText().toString());
        // The reply-limit notice stays hidden at 99 replies.
        assertEquals(View.GONE, dialog.findViewById(R.id.comment_reply_limit).getVisibility());

        ((EditText) dialog.findViewById(R.id.et_comment1)).setText("پاسخ تازه");
        tap(dialog, R.id.btn_comment1);
        // The sent reply is appended at the end, row 99, unlike a new comment, which goes on top.
        waitFor(() -> list.getAdapter().getItemCount() == 100);
        assertEquals("100 پاسخ ", text(dialog, R.id.dialog_count));
        assertEquals("پاسخ تازه", ((TextView) row(list, 99).findViewById(R.id.comment)).getText().toString());
        // At 100 replies the limit notice is shown.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.comment_reply_limit).getVisibility());
        JsonObject sent = stub.data.getAsJsonArray("replies").get(99).getAsJsonObject();
        assertEquals("25", sent.get("comment_id").getAsString());
        assertEquals("1", sent.get("videos_id").getAsString());
    }

    @Test
    public void aReportGoesThroughFivePagesAndIsListedForTheUser() throws Exception {
        signIn();
        DetailsActivity activity = openDetails("movie", "1");
        // Signing out after the screen has loaded makes the report button answer with a sign-in
        // toast instead of opening the dialog.
        prefs.putBoolean("LOGGED", false);
        click(activity, R.id.report_iv);
        assertEquals("برای ارسال گزارش ابتدا باید وارد حساب خود شوید.", ShadowToast.getTextOfLatestToast());
        prefs.putBoolean("LOGGED", true);
        click(activity, R.id.report_iv);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("گزارش برای : فیلم نمونه اول", text(dialog, R.id.movie_title));
        int[] pages = {R.id.page1, R.id.page2, R.id.page3, R.id.page4, R.id.page5};
        // Choices for pages 2, 3 and 4, in that order.
        int[] choices = {R.id.video_bad, R.id.audio_ok, R.id.subtitle_bad};
        // Pages 2 to 4 each refuse a submit with no choice, keep the next page hidden, then take
        // their choice; each submit then moves one page on, and 600 ms of idling lets the change
        // finish.
        for (int page = 1; page < 5; page++) {
            if (page > 1) {
                tap(dialog, R.id.submit_button);
                assertEquals("لطفا یک گزینه را انتخاب کنید.", ShadowToast.getTextOfLatestToast());
                assertEquals(View.GONE, dialog.findViewById(pages[page]).getVisibility());
                tap(dialog, choices[page - 2]);
            }
            tap(dialog, R.id.submit_button);
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
            assertEquals(View.GONE, dialog.findViewById(pages[page - 1]).getVisibility());
            assertEquals(View.VISIBLE, dialog.findViewById(pages[page]).getVisibility());
        }
        // Cancel on page 5 goes back to page 4 instead of closing.
        tap(dialog, R.id.cancel_button);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.page4).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.page5).getVisibility());
        tap(dialog, R.id.submit_button);
        // Back on page 5, the submit button reads the send label.
        assertEquals("ارسال", text(dialog, R.id.submit_button));
        ((EditText) dialog.findViewById(R.id.report_message_et)).setText("  صدا قطع می شود  ");

        // With the stub stopped, sending fails with the server-error toast, and the dialog and its
        // controls stay so that the user can send again.
        stub.stop();
        tap(dialog, R.id.submit_button);
        waitFor(() -> "خطا در برقراری ارتباط با سرور.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.reportcontroller).getVisibility());

        // A new stub starts with fresh data on a new port, and SERVER_URL is pointed at it.
        startStub();
        tap(dialog, R.id.submit_button);
        waitFor(() -> !dialog.isShowing());
        // The report is appended to the fresh stub's reports at index 3.
        JsonObject report = stub.data.getAsJsonArray("reports").get(3).getAsJsonObject();
        // The stored report carries the choices as their label strings and the message without its
        // outer spaces.
        assertEquals("{\"user_id\":\"1\",\"type\":\"movie\",\"id\":\"1\",\"video\":\"" + activity.getString(R.string.report_video_bad)
                + "\",\"audio\":\"" + activity.getString(R.string.report_no_problem) + "\",\"subtitle\":\""
                + activity.getString(R.string.report_subtitle_bad) + "\",\"message\":\"صدا قطع می شود\"}", report.toString());
        TextView info = activity.findViewById(R.id.snackBarInfo);
        assertEquals("گزارش با موفقیت ارسال شد.", info.getText().toString());
        ((View) info.getParent()).findViewById(R.id.tv_undo).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportsActivity.class.getName(), opened.getComponent().getClassName());
        RecyclerView reports = Robolectric.buildActivity(ReportsActivity.class, opened).setup().get().findViewById(R.id.recyclerView);
        // The reports screen lists 3 reports for user 1.
        waitFor(() -> reports.getAdapter().getItemCount() == 3);
    }

    @Test
    public void anErrorAnswerToACommentOrAReplyShowsAnErrorAndBringsBackSend() throws Exception {
        signIn();
        // a user that the server does not know: it answers the posts with an error
        prefs.putString("USER_COLUMN_USER_ID", "99");
        DetailsActivity activity = openDetails("movie", "1");
        click(activity, R.id.floating_action_button_activity_movie_comment);
        Dialog comments = ShadowDialog.getLatestDialog();
        RecyclerView list = comments.findViewById(R.id.allcomments);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        ((EditText) comments.findViewById(R.id.et_comment)).setText("نظر تازه");
        tap(comments, R.id.btn_comment);
        waitFor(() -> activity.getString(R.string.error_toast).equals(ShadowToast.getTextOfLatestToast()));
        // The send button is shown again after the error.
        assertEquals(View.VISIBLE, comments.findViewById(R.id.btn_comment).getVisibility());

        row(list, 0).findViewById(R.id.reply).performClick();
        Dialog replies = ShadowDialog.getLatestDialog();
        ((EditText) replies.findViewById(R.id.et_comment1)).setText("پاسخ تازه");
        // The reset clears the comment's error toast, so the wait below can only pass on the
        // reply's own toast.
        ShadowToast.reset();
        tap(replies, R.id.btn_comment1);
        waitFor(() -> activity.getString(R.string.error_toast).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, replies.findViewById(R.id.btn_comment1).getVisibility());
        // The sendreply view is hidden again after the error.
        assertEquals(View.GONE, replies.findViewById(R.id.sendreply).getVisibility());
    }

    @Test
    public void aReportDialogLeftOnALaterPageOpensAgainAtPageOne() throws Exception {
        signIn();
        DetailsActivity activity = openDetails("movie", "1");
        click(activity, R.id.report_iv);
        Dialog left = ShadowDialog.getLatestDialog();
        // Page 1 needs no choice, so one submit goes to page 2, and the video_bad choice then
        // leads to page 3.
        tap(left, R.id.submit_button);
        tap(left, R.id.video_bad);
        tap(left, R.id.submit_button);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, left.findViewById(R.id.page3).getVisibility());
        // The dialog is cancelled while it is on page 3.
        left.cancel();

        click(activity, R.id.report_iv);
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog, R.id.submit_button);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // One submit in the reopened dialog reaches page 2, which shows that it began at page one.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.page2).getVisibility());
    }

    private static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }
}
