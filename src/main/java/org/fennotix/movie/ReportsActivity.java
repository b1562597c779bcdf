/*
 * Shows a one-column list of items fetched from a remote service for the user id kept in app
 * preferences. onCreate sets the theme and layout, then calls setupViews. setupViews binds the
 * views, gives the adapter the shared reports list and starts the first load if the device is
 * connected. Pull-to-refresh empties that list and loads again. loadReports appends each non-empty
 * answer to the same list and calls notifyDataSetChanged. Every outcome hides the loading
 * indicators. The empty-state layout also shows the no-result, no-connection and no-user-id
 * messages.
 */
package org.fennotix.movie;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.fennotix.movie.network.RetrofitClient;
import org.fennotix.movie.network.apis.ReportsApi;
import org.fennotix.movie.utils.ConnectionChecker;
import org.fennotix.movie.utils.AppPreferences;
import org.fennotix.movie.utils.ThemeHelper;
import org.fennotix.movie.utils.GridSpacingDecoration;
import org.fennotix.movie.utils.ToastHelper;
import org.fennotix.movie.utils.DimenUtils;

import adapters.ReportsAdapter;

public class ReportsActivity extends AppCompatActivity {
    private SwipeRefreshLayout swipeLayout;
    /**
     * Handed to ReportsAdapter in setupViews, then changed in place by loadReports and by the
     * refresh handler, each followed by notifyDataSetChanged so the adapter redraws from it.
     */
    private List reports = new ArrayList();
    private boolean isLoading = false;
    private int page = 1;
    private int offset = 0;
    private int reportCount = 0;
    private boolean hasMore = true;
    /**
     * Overwritten in setupViews with the stored user id; the null check there decides whether the
     * first load starts or the empty-state text is shown.
     */
    private String userId = "";
    private RecyclerView recyclerView;
    private ReportsAdapter adapter;
    private ProgressBar progressBar;
    private TextView noItemText;
    private RelativeLayout shimmerContainer, adView;
    private RelativeLayout coordinatorLayout;

    /**
     * Runs the request asynchronously. Every answer and every failure resets isLoading and hides
     * the progress bar and shimmer, so the loading state ends either way.
     */
    private void loadReports(String userId, int page){
        // The request is enqueued, so this method returns at once and the callbacks below run
        // later; Retrofit on Android delivers them on the main thread, which is why they can touch
        // views directly.
        RetrofitClient.getRetrofitInstance().create(ReportsApi.class).gettuserreport("YOUR_API_KEY",userId)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        // Only status 200 is treated as a result to show; any other status goes to
                        // the else branch, which toasts the server's status message.
                        if (response.code() == 200) {
                            isLoading = false;
                            swipeLayout.setRefreshing(false);
                            progressBar.setVisibility(View.GONE);
                            shimmerContainer.setVisibility(View.GONE);
                            // This reads the activity's page field, not the page parameter. An
                            // empty body on page 1 means there is nothing to list, so the
                            // empty-state layout appears with the no-result text; on a later page
                            // it only hides that layout and keeps the rows already shown.
                            if (((List) response.body()).size() == 0) {
                                if (ReportsActivity.this.page == 1) {
                                    coordinatorLayout.setVisibility(View.VISIBLE);
                                    noItemText.setText(" چیزی پیدا نشد");
                                    ReportsActivity.this.page = 1;

                                } else {
                                    coordinatorLayout.setVisibility(View.GONE);
                                }

                            } else {
                                coordinatorLayout.setVisibility(View.GONE);
                                // Results are appended, not swapped in; the refresh handler clears
                                // the list first when a fresh first page is wanted.
                                ReportsActivity.this.reports.addAll((Collection) response.body());
                            }

                            // Runs after both branches so the list redraws in every 200 case,
                            // including the empty one right after a refresh cleared it.
                            adapter.notifyDataSetChanged();

                        } else {
                            isLoading = false;
                            swipeLayout.setRefreshing(false);
                            progressBar.setVisibility(View.GONE);
                            shimmerContainer.setVisibility(View.GONE);
                            new ToastHelper(ReportsActivity.this).show(response.message());
                            // As on failure, the empty-state layout appears only for page 1.
                            if (ReportsActivity.this.page == 1) {
                                coordinatorLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        isLoading = false;
                        progressBar.setVisibility(View.GONE);
                        swipeLayout.setRefreshing(false);
                        shimmerContainer.setVisibility(View.GONE);
                        // Network and conversion failures arrive here instead of onResponse; the
                        // throwable's message goes into the toast.
                        new ToastHelper(ReportsActivity.this).show(t.getMessage());
                        if (ReportsActivity.this.page == 1) {
                            coordinatorLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });

    }
    /**
     * Must run after setContentView, because every findViewById here searches the layout inflated
     * in onCreate. It either starts the first load and returns early, or falls through to hide the
     * shimmer and show the empty-state layout with an explanatory text.
     */
    private void setupViews(){
        this.swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        this.coordinatorLayout = findViewById(R.id.coordinator_lyt);
        this.progressBar = (ProgressBar) findViewById(R.id.item_progress_bar);
        this.shimmerContainer = findViewById(R.id.shimmer_view_container);
        this.noItemText = findViewById(R.id.tv_noitem);
        this.adView = findViewById(R.id.adView);

        Toolbar toolbar = findViewById(R.id.appBar);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("گزارش های شما");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setBackgroundColor(getResources().getColor(R.color.black_window_light));
        // Read once here; the refresh handler below reuses this field, so a user id stored later
        // is not seen until the activity is created again.
        this.userId = new AppPreferences(getApplicationContext()).getString("USER_COLUMN_USER_ID");
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // A grid with one span lays rows out as a single column; the spacing decoration gets the
        // same span count and zero spacing.
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        this.recyclerView.addItemDecoration(new GridSpacingDecoration(1, DimenUtils.dpToPx(this, 0), true));
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setNestedScrollingEnabled(false);
        this.recyclerView.setItemViewCacheSize(100);
        this.adapter = new ReportsAdapter(this, this.reports);
        this.recyclerView.setAdapter(this.adapter);
        this.swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 and emptying the shared list before fetching makes the next
                // answer replace the old rows instead of extending them.
                recyclerView.removeAllViews();
                page = 1;
                reports.clear();
                adapter.notifyDataSetChanged();
                // With a connection, loadReports takes over and its callbacks stop the refresh
                // spinner; without one, the spinner is stopped here and the no-connection text is
                // shown.
                if (new ConnectionChecker(ReportsActivity.this).isConnected()) {
                    ReportsActivity.this.loadReports(ReportsActivity.this.userId, ReportsActivity.this.page);
                    return;
                }
                noItemText.setText(getString(R.string.no_internet));
                shimmerContainer.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
                coordinatorLayout.setVisibility(View.VISIBLE);
            }
        });
        // The early return after a load starts skips the last two lines, which would otherwise
        // show the empty state before the answer arrives.
        if (new ConnectionChecker(this).isConnected()) {
            if (this.userId != null) {
                loadReports(this.userId, this.page);
                return;
            } else {
                this.noItemText.setText(getString(R.string.please_login_first_to_see_favorite_list));
            }
        } else {
            this.noItemText.setText(getString(R.string.no_internet));
        }
        shimmerContainer.setVisibility(View.GONE);
        coordinatorLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void onBackPressed() {
        // Uses the same slide-out animation as the toolbar's up arrow in onOptionsItemSelected.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.apply(this);
        // setTheme comes before setContentView so the inflated views pick up the dark theme.
        setTheme(R.style.AppThemeDark);

        // Reuses the fragment_movies layout; its continue-watching clear button has no role here
        // and is hidden right after setupViews.
        setContentView(R.layout.fragment_movies);
        setupViews();
        ((Button) findViewById(R.id.continue_watching_clear_btn)).setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the screen with the slide animation, then still falls through to
        // the superclass, whose result is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        return super.onOptionsItemSelected(item);
    }
}
