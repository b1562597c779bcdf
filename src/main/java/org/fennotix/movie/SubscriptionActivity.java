/*
 * Shows the user's subscription history in two lists, active and inactive, with a plan card filled
 * from stored preferences. From the active list, a subscription can be cancelled after a
 * confirmation dialog. An upgrade button opens a link built from stored values. onCreate binds the
 * views, sets the layout direction from the Persian locale and reads the stored user id. onStart
 * runs on every start: it attaches the refresh and upgrade listeners and, when connected, runs
 * loadSubscriptions and loadUserPlan. The activity is the active adapter's cancel listener, and a
 * successful cancel request calls recreate, so the whole screen loads again.
 */
package org.fennotix.movie;

import android.app.ActivityOptions;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.fennotix.movie.network.RetrofitClient;
import org.fennotix.movie.network.apis.SubscriptionApi;
import org.fennotix.movie.network.model.SubscriptionHistory;
import org.fennotix.movie.utils.MyAppClass;
import org.fennotix.movie.utils.ConnectionChecker;
import org.fennotix.movie.utils.AppPreferences;
import org.fennotix.movie.utils.AccessChecker;
import org.fennotix.movie.utils.ThemeHelper;

import adapters.ActiveSubscriptionAdapter;
import adapters.InactiveSubscriptionAdapter;

public class SubscriptionActivity extends AppCompatActivity implements ActiveSubscriptionAdapter.OnSubscriptionCancelListener
{
    /**
     * Set in onCreate from preferences and sent with both the history and the cancel requests;
     * onStart always follows onCreate, so it is set before the first request.
     */
    private String userId ;
    /**
     * Holds the "from" intent extra; when it is present, back navigation opens MainActivity
     * instead of returning to the previous screen.
     */
    private String fromSource = null;
    /**
     * Replaced by the active list from each 200 history answer; cancelSubscription reads it after
     * a successful cancel.
     */
    private List activeSubscriptions = new ArrayList();
    private SwipeRefreshLayout swipeLayout;
    private RelativeLayout shimmerContainer;

    /**
     * Both adapters are built anew on every history answer instead of being updated, so a refresh
     * swaps in fresh ones.
     */
    private InactiveSubscriptionAdapter inactiveAdapter;
    private ActiveSubscriptionAdapter activeAdapter;
    private RecyclerView inactiveRecycler;
    private RecyclerView activeRecycler;

    private LinearLayout historyLayout;
    private LinearLayout activeHistoryLayout;
    private LinearLayout noCurrentSubLayout;

    private LinearLayout historyHeader;
    private LinearLayout activeHistoryHeader;
    private LinearLayout rootLayout;

    private RelativeLayout activeTitle;
    private RelativeLayout historyTitle;
    private RelativeLayout activeHistoryTitle;
    private View historyView;
    private View activeView;

    private ProgressBar progressBar;
    private TextView noHistoryText;
    private TextView noActiveHistoryText;
    private RelativeLayout coordinatorLayout;

    private Toolbar toolbar;
   

    /**
     * Its text changes when at least one active subscription exists; its click handler is set in
     * onStart.
     */
    private Button upgradeButton;

    private CardView planCard;
    private TextView userNameText;
    private TextView activePlanText;

    /**
     * Runs the access check first, then fills the plan card only when the LOGGED flag is stored;
     * without that flag the card is hidden.
     */
    private void loadUserPlan()
    {
        checkAccess();
        AppPreferences appPreferences = new AppPreferences(getApplicationContext());
        if(appPreferences.getBoolean("LOGGED")){
            planCard.setVisibility(View.VISIBLE);
            userNameText.setText( appPreferences.getString("USER_COLUMN_NAME"));
            String planTitle = appPreferences.getString("SUBS_COLUMN_PACKAGE_TITLE");
            // The title "Free", in any letter case, gets a fixed label. A second fixed title is
            // shown as it is. Any other title is shown as stored, so a stored "Gold" appears as
            // "Gold".
            if(planTitle.equalsIgnoreCase("Free")){
                activePlanText.setText("بدون اشتراک");
            }else if(planTitle.equalsIgnoreCase("اشتراک هدیه")){
                activePlanText.setText("اشتراک هدیه");
            }else{
                activePlanText.setText(appPreferences.getString("SUBS_COLUMN_PACKAGE_TITLE"));
            }

        }else{
            planCard.setVisibility(View.GONE);
        }
        
    }
    /**
     * Fetches both lists for userId asynchronously. Only a 200 answer changes any view, so the
     * screen leaves its loading state only through that branch.
     */
    private void loadSubscriptions() {
        ((SubscriptionApi) RetrofitClient.getRetrofitInstance().
                create(SubscriptionApi.class))
                .getSubscriptionHistory("YOUR_API_KEY",userId)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        SubscriptionHistory subscriptionHistory = (SubscriptionHistory) response.body();
                        if(response.code() == 200){
                            // Swaps the shimmer placeholder for the swipe container, which onStart
                            // and the refresh handler hid while loading.
                            shimmerContainer.setVisibility(View.GONE);
                            swipeLayout.setVisibility(View.VISIBLE);
                            swipeLayout.setRefreshing(false);
                            activeSubscriptions = subscriptionHistory.getActiveSubscription();
                            // With one or more active subscriptions, the button text changes and
                            // the active section is shown; with none, its empty text is shown
                            // instead.
                            if(subscriptionHistory.getActiveSubscription().size() > 0 )
                            {
                                upgradeButton.setText("تمدید اشتراک");
                                noActiveHistoryText.setVisibility(View.GONE);
                                activeHistoryLayout.setVisibility(View.VISIBLE);
                                // The activity is passed as the listener, so this adapter's cancel
                                // taps reach onCancelClicked with the subscription id and row
                                // position.
                                activeAdapter = new ActiveSubscriptionAdapter(subscriptionHistory.getActiveSubscription(),SubscriptionActivity.this);
                                activeRecycler.setAdapter(activeAdapter);
                            }else{
                                noActiveHistoryText.setVisibility(View.VISIBLE);
                                activeHistoryLayout.setVisibility(View.GONE);
                            }
                            // The inactive section follows the same rule on its own, so either
                            // section can be empty while the other shows rows.
                            if(subscriptionHistory.getInactiveSubscription().size() > 0){
                                noHistoryText.setVisibility(View.GONE);
                                historyLayout.setVisibility(View.VISIBLE);
                                inactiveAdapter = new InactiveSubscriptionAdapter(subscriptionHistory.getInactiveSubscription(),SubscriptionActivity.this);
                                inactiveRecycler.setAdapter(inactiveAdapter);
                            }else{
                                noHistoryText.setVisibility(View.VISIBLE);
                                historyLayout.setVisibility(View.GONE);
                            }
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        // Only the progress bar is hidden here; the shimmer, the swipe container
                        // and the refresh spinner keep their current state.
                        progressBar.setVisibility(View.GONE);
                        t.printStackTrace();
                    }
                });
    }
    /**
     * Must run after setContentView; onCreate calls it before styling these views and installing
     * the toolbar, which would otherwise be null.
     */
    private void bindViews() {
        this.upgradeButton = findViewById(R.id.upgrade_bt);
        this.toolbar = findViewById(R.id.subscription_toolbar);
        this.inactiveRecycler = findViewById(R.id.inactive_sub_rv);
        this.activeRecycler = findViewById(R.id.inactive_sub_rv_active);
        this.noCurrentSubLayout = findViewById(R.id.no_current_sub_layout);
        this.progressBar = findViewById(R.id.progress_bar);
        this.historyLayout = findViewById(R.id.sub_history_layout);
        this.activeHistoryLayout = findViewById(R.id.sub_history_layout_active);
        this.noHistoryText = findViewById(R.id.no_history_tv);
        this.noActiveHistoryText = findViewById(R.id.no_history_tv_active);
        this.coordinatorLayout =  findViewById(R.id.coordinator_lyt);
        this.rootLayout = findViewById(R.id.sub_root_layout);
        this.shimmerContainer = findViewById(R.id.shimmer_view_container);
        this.swipeLayout = findViewById(R.id.swipe_layout);
        this.historyHeader = findViewById(R.id.history_header_layout);
        this.activeHistoryHeader = findViewById(R.id.history_header_layout_active);
        this.activeTitle = findViewById(R.id.active_layout_title);
        this.historyTitle = findViewById(R.id.history_layout_title);
        activeHistoryTitle = findViewById(R.id.history_layout_title_active);
        
        historyView = findViewById(R.id.history_view);
        activeView = findViewById(R.id.active_view);
        planCard = findViewById(R.id.active_plan_card_view);
        userNameText = findViewById(R.id.active_user_name);
        activePlanText = findViewById(R.id.active_active_plan);
    }


    /**
     * Delegates to AccessChecker with this activity; it runs at the start of every plan load and
     * after a successful cancel when the active list is empty.
     */
    private void checkAccess() {
        AccessChecker.check(this);
    }

    @Override
    public void onItemClicked() {

    }

    @Override
    public void onCancelClicked(String subId,int position) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setCancelable(true);
        dialog.setTitle("هشدار");
        dialog.setIcon(R.drawable.ic_warning);
        dialog.setMessage("آیا می خواهید این اشتراک را لغو کنید؟");
        dialog.setPositiveButton("بله", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                // The request starts before the dialog closes; its outcome arrives later as a
                // toast.
                cancelSubscription(subId, position);
                dialogInterface.dismiss();
            }
        });
        dialog.setNegativeButton("لغو", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        AlertDialog alertDialog = dialog.create();
        alertDialog.show();


    }

    @Override
    public void onBackPressed() {
        // With a "from" extra, back starts MainActivity with FLAG_ACTIVITY_NEW_TASK and finishes
        // this screen; without it, the normal back handling runs. Both paths use the same slide
        // animation.
        if (fromSource != null){
            Intent i = new Intent(this, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();

        }else{
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ThemeHelper.apply runs before super.onCreate, and setTheme before setContentView, so the
        // layout inflates under the dark theme.
        ThemeHelper.apply(this);

        super.onCreate(savedInstanceState);
        setTheme(R.style.AppThemeDark);
        setContentView(R.layout.activity_subscription);
        this.fromSource = getIntent().getStringExtra("from");
        // Sets the configuration's layout direction from the Persian locale, a right-to-left one,
        // and writes the changed configuration back into the resources with the current display
        // metrics.
        Configuration configuration = getResources().getConfiguration();
        Locale locale = new Locale("fa");
        configuration.setLayoutDirection(locale);
        getResources().updateConfiguration(configuration,
                getResources().getDisplayMetrics());
        bindViews();
        this.toolbar.setBackgroundColor(getResources().getColor(R.color.black_window_light));
        historyView.setBackgroundColor(getResources().getColor(R.color.colorButtonFocusedTV));
        activeView.setBackgroundColor(getResources().getColor(R.color.black_1_transarent));
        activeTitle.setBackgroundColor(getResources().getColor(R.color.black_transparent));
        historyTitle.setBackgroundColor(getResources().getColor(R.color.black_transparent));
        activeHistoryTitle.setBackgroundColor(getResources().getColor(R.color.black_transparent));
        historyHeader.setBackgroundColor(getResources().getColor(R.color.black_1_transarent));
        activeHistoryHeader.setBackgroundColor(getResources().getColor(R.color.black_1_transarent));
        // The toolbar can become the action bar only after bindViews has found it; its up arrow
        // leads through onOptionsItemSelected to onBackPressed.
        setSupportActionBar(this.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("اشتراک من");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Each list gets its own vertical layout manager and divider; adapters are attached only
        // when the history answer arrives.
        this.inactiveRecycler.setLayoutManager(new LinearLayoutManager(this));
        this.inactiveRecycler.setHasFixedSize(true);
        this.inactiveRecycler.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));

        this.activeRecycler.setLayoutManager(new LinearLayoutManager(this));
        this.activeRecycler.setHasFixedSize(true);
        this.activeRecycler.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        // Read last in onCreate; the onStart that follows uses it for the first request.
        this.userId = new AppPreferences(getApplicationContext()).getString("USER_COLUMN_USER_ID");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow reuses onBackPressed, so the "from" handling applies to it as well.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Hides the lists behind the shimmer until a 200 history answer reverses this in
                // loadSubscriptions.
                shimmerContainer.setVisibility(View.VISIBLE);
                swipeLayout.setVisibility(View.GONE);

                // Both loads start together: the history request is asynchronous, while
                // loadUserPlan reads only stored preferences and finishes at once.
                if (new ConnectionChecker(SubscriptionActivity.this).isConnected()) {
                    loadSubscriptions();
                    loadUserPlan();

                } else {
                    // Without a connection, the coordinator layout replaces the content and every
                    // loading indicator is stopped.
                    shimmerContainer.setVisibility(View.GONE);
                    swipeLayout.setRefreshing(false);
                    coordinatorLayout.setVisibility(View.VISIBLE);
                    rootLayout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        // Kept hidden until a history answer arrives; loadSubscriptions makes it visible again.
        swipeLayout.setVisibility(View.GONE);

        if (new ConnectionChecker(this).isConnected()) {
            loadSubscriptions();
            loadUserPlan();
        } else {
            shimmerContainer.setVisibility(View.GONE);
            swipeLayout.setRefreshing(false);
            coordinatorLayout.setVisibility(View.VISIBLE);
            rootLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The values are read at click time, not when the listener is set, so the link
                // uses whatever is stored when the button is tapped.
                AppPreferences appPreferences = new AppPreferences(getApplicationContext());
                String userId ,subLink, fullUrl;
                userId = appPreferences.getString("USER_COLUMN_USER_ID");
                subLink = appPreferences.getString("SUB_LINK");
                // The link is the stored prefix followed by the user id; a prefix "p/" and user id
                // "42" give "p/42".
                fullUrl = subLink + userId;
                Intent i2 = new Intent("android.intent.action.VIEW", Uri.parse(fullUrl));
                i2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Starts the view intent through MyAppClass.getContext() instead of this activity,
                // passing the slide animation as an options bundle built on that same context.
                MyAppClass.getContext().startActivity(i2,ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle());
            }
        });

    }

    /**
     * Sends the cancel request for subId as userId. Every onResponse path ends in a toast, while a
     * failure only prints its stack trace.
     */
    public void cancelSubscription(String subId, int position) {
        ((SubscriptionApi) RetrofitClient.getRetrofitInstance().
                create(SubscriptionApi.class))
                .cancelSubscription("YOUR_API_KEY",userId,subId)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {

                        String message = "";
                        // isSuccessful accepts any 2xx status. Only 200 counts as a completed
                        // cancel, so a 204, for example, is reported as an error together with its
                        // code.
                        if (response.isSuccessful()) {
                            if (response.code() == 200) {    // Success
                                List tempList = activeSubscriptions;
                                activeSubscriptions.clear();
                                activeSubscriptions.addAll(tempList);
                                if (activeSubscriptions.size() == 0) {
                                    checkAccess();
                                }
                                // recreate rebuilds the activity, so onCreate and onStart run
                                // again and reload both lists and the plan card.
                                recreate();
                                message = "اشتراک با موفقیت لغو شد" ;

                            } else {    // Error
                                message = "لغو اشتراک با خطا مواجه شد : " + response.code();

                            }

                        }else {
                            message = response.errorBody().toString();

                        }
                        // Shown after whichever branch ran, with the message that branch set.
                        Toast.makeText(SubscriptionActivity.this, message, Toast.LENGTH_SHORT).show();


                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        t.printStackTrace();
                    }
                });
    }

}
