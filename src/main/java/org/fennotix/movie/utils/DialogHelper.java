/*
 * A DialogFragment that lists each subtitle's language. Tapping one passes its URL to
 * DetailsActivity.loadSubtitle, together with the activity's mediaSource. Create it through
 * newInstance, which alone sets the list and the dismiss listener. The host activity must be a
 * DetailsActivity, because of the cast in the click handler.
 */
package org.fennotix.movie.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import java.util.List;

import org.fennotix.movie.DetailsActivity;
import org.fennotix.movie.models.SubtitleModel;

/**
 * The subtitle chooser of the player: lists the subtitles of what is playing and loads the chosen
 * one beside the video.
 */
public class DialogHelper extends DialogFragment {
    /**
     * A raw List; every element must be a SubtitleModel, because onCreateDialog casts each one.
     */
    private List subtitles;
    private DialogInterface.OnDismissListener dismissListener;

    public static DialogHelper newInstance(List subtitles, DefaultTrackSelector trackSelector,
                                           DialogInterface.OnDismissListener dismissListener) {
        DialogHelper dialog = new DialogHelper();
        dialog.subtitles = subtitles;
        dialog.dismissListener = dismissListener;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Array indexes match list indexes, so the which value of a tap picks the same entry in
        // subtitles; for example, tapping the third row loads subtitles.get(2).
        String[] languages = new String[subtitles.size()];
        for (int i = 0; i < languages.length; i++) {
            languages[i] = ((SubtitleModel) subtitles.get(i)).getLanguage();
        }
        return new AlertDialog.Builder(requireContext())
                .setItems(languages, (dialog, which) -> {
                    DetailsActivity activity = (DetailsActivity) requireActivity();
                    activity.loadSubtitle(DetailsActivity.mediaSource, ((SubtitleModel) subtitles.get(which)).getUrl(), activity);
                })
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener given to newInstance must be non-null, because it is called here after the
        // fragment's own dismiss handling.
        dismissListener.onDismiss(dialog);
    }
}
