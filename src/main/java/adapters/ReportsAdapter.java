/*
 * Binds a raw list of Report objects to item_report rows. The message goes in one text view, and
 * the video, audio and subtitle fields are joined into a second.
 */
package adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.fennotix.movie.R;
import org.fennotix.movie.network.model.Report;

/**
 * Rows of the user's reports: the message, then what was wrong with the video, audio or subtitle
 * (the parts that were reported).
 */
public class ReportsAdapter extends RecyclerView.Adapter<ReportsAdapter.ReportHolder> {
    private final Context context;
    private final List items;

    public ReportsAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ReportHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ReportHolder(LayoutInflater.from(context).inflate(R.layout.item_report, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ReportHolder holder, int position) {
        Report report = (Report) items.get(position);
        holder.message.setText(report.getMessage());
        // Null and empty fields are dropped before joining, so only reported parts appear and no
        // stray separators show.
        List<String> problems = new ArrayList<>();
        for (String problem : new String[]{report.getVideo(), report.getAudio(), report.getSubtitle()}) {
            if (problem != null && !problem.isEmpty()) problems.add(problem);
        }
        // Fields join in the fixed order video, audio, subtitle, separated by " / ". With only
        // video V and subtitle S reported, the text is "V / S". With none reported, it is empty.
        holder.problems.setText(TextUtils.join(" / ", problems));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ReportHolder extends RecyclerView.ViewHolder {
        final TextView message;
        final TextView problems;

        ReportHolder(View itemView) {
            super(itemView);
            // The message uses the view with id name and the problems the view with id desc.
            message = itemView.findViewById(R.id.name);
            problems = itemView.findViewById(R.id.desc);
        }
    }
}
