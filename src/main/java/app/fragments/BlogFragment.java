/*
 * Shows a paged list of blog entries fetched through Retrofit, 15 per full page, and appends each
 * page to the list that backs the adapter. onViewCreated resets paging state and builds the views.
 * The first visible hint loads page 1. Reaching the bottom of the list requests the next page. A
 * swipe refresh clears the list and starts again at page 1. The fields page, loading and
 * endReached are shared between the scroll listener, the refresh listener and the callbacks, and
 * blogsCall lets callbacks drop answers to superseded requests.
 */
package app.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import java.util.ArrayList;
import java.util.List;

import org.fennotix.movie.MainActivity;
import org.fennotix.movie.R;
import org.fennotix.movie.network.RetrofitClient;
import org.fennotix.movie.network.apis.TvSeriesApi;
import org.fennotix.movie.utils.ConnectionChecker;
import org.fennotix.movie.utils.DimenUtils;
import org.fennotix.movie.utils.GridSpacingDecoration;

import adapters.BlogAdapter;

public class BlogFragment extends Fragment {

    //Vars
    private MainActivity activity;
    /**
     * The same list instance is passed to BlogAdapter in setupViews, so it is only changed in
     * place and followed by a notify; reassigning it would detach the adapter.
     */
    private List blogs = new ArrayList<>();
    private BlogAdapter adapter;
    /**
     * Set by the scroll listener before a next-page request and cleared on every callback path, so
     * only one next-page request runs at a time.
     */
    private boolean loading = false;
    private ProgressBar progressBar;
    ProgressBar loadingProgress;
    /**
     * Set once a page returns fewer than 15 items, which stops the scroll listener from paging
     * further; refresh and view creation clear it.
     */
    private boolean endReached = false;
    private SwipeRefreshLayout swipeRefresh;
    private RelativeLayout emptyContainer;
    private TextView emptyText;
    /**
     * The 1-based page most recently requested. The callbacks read this field rather than their
     * parameter, so they see the value the scroll or refresh listener just set.
     */
    private int page = 1;
    boolean firstLoadDone = false;
    private RecyclerView recyclerView;
    /** The latest request; an answer to an older one, sent before a refresh, is dropped. */
    private Call blogsCall;

    //Retrofit
    private void loadBlogs(final int page) {
        // A fresh Call is built for every page. It is stored in blogsCall before enqueue so that
        // its own callbacks pass the staleness check.
        Call call = RetrofitClient.getRetrofitInstance().create(TvSeriesApi.class).getBlog("YOUR_API_KEY", page);
        blogsCall = call;
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (call != blogsCall)
                    return;
                // Only a 200 counts as success; every other code and every failure still clears
                // the flag and spinners, and takes back the later page that failed, so a later
                // scroll or refresh can retry it.
                if (response.code() == 200) {


                    loading = false;
                    progressBar.setVisibility(View.GONE);
                    loadingProgress.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);

                    // a short page means there is nothing more to load
                    if (((List) response.body()).size() < 15)
                        endReached = true;

                    // An empty later page leaves the existing items visible; it only sets
                    // endReached, because a size of 0 is below 15.
                    if (((List) response.body()).size() == 0 && BlogFragment.this.page == 1)
                        emptyContainer.setVisibility(View.VISIBLE);
                    else
                        emptyContainer.setVisibility(View.GONE);

                    // Items are appended in response order after the items already held, so pages
                    // accumulate rather than replace.
                    for (int i = 0; i < ((List) response.body()).size(); i++)
                        blogs.add(((List) response.body()).get(i));


                    adapter.notifyDataSetChanged();
                    // The list is hidden in setupViews and on refresh, so only the first page
                    // reveals it and plays the layout animation; later pages just extend it.
                    if (BlogFragment.this.page == 1) {
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.startLayoutAnimation();
                    }
                } else {

                    loading = false;
                    progressBar.setVisibility(View.GONE);
                    loadingProgress.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);

                    // With page at 3, a failed request drops page back to 2, so the next scroll to
                    // the bottom requests page 3 again; on page 1 the empty view is shown instead.
                    if (BlogFragment.this.page == 1)
                        emptyContainer.setVisibility(View.VISIBLE);
                    else
                        BlogFragment.this.page--;
                }

            }

            @Override
            public void onFailure(Call call, Throwable e) {
                if (call != blogsCall)
                    return;

                loading = false;
                progressBar.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);

                // Same rollback as a non-200 answer: page 1 shows the empty view, and a later page
                // is decremented for a retry.
                if (BlogFragment.this.page == 1)
                    emptyContainer.setVisibility(View.VISIBLE);
                else
                    BlogFragment.this.page--;
            }
        });
    }


    //Functions

    private void setupViews(View view) {
        loadingProgress = view.findViewById(R.id.loading_progress);
        // Stays visible until the first callback hides it; the recycler stays hidden until a first
        // page arrives.
        loadingProgress.setVisibility(View.VISIBLE);

        progressBar = view.findViewById(R.id.item_progress_bar);

        swipeRefresh = view.findViewById(R.id.swipe_layout);

        emptyContainer = view.findViewById(R.id.coordinator_lyt);
        emptyText = view.findViewById(R.id.tv_noitem);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setVisibility(View.GONE);

        // Landscape uses two columns and portrait uses one, both with 0 dp spacing.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            recyclerView.addItemDecoration(new GridSpacingDecoration(2, DimenUtils.dpToPx(getActivity(), 0), true));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
            recyclerView.addItemDecoration(new GridSpacingDecoration(1, DimenUtils.dpToPx(getActivity(), 0), true));
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new BlogAdapter(getContext(), blogs);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // load the next page once the list can't scroll further down
                if (!recyclerView.canScrollVertically(1)) {

                    // For example, with page at 2 and no request running, a scroll that hits the
                    // bottom sets page to 3, shows the item spinner and requests page 3; further
                    // scroll events are ignored until a callback clears loading.
                    if (!loading && !endReached) {
                        emptyContainer.setVisibility(View.GONE);

                        page = page + 1;
                        loading = true;
                        progressBar.setVisibility(View.VISIBLE);
                        loadBlogs(page);
                    }
                }
            }
        });


        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page, clearing the list and hiding the recycler before loading lets
                // the first response take the page-1 path and animate in again. loadBlogs replaces
                // blogsCall, so an older request still in flight is ignored when it returns.
                page = 1;
                emptyContainer.setVisibility(View.GONE);

                blogs.clear();
                recyclerView.removeAllViews();
                recyclerView.clearAnimation();
                recyclerView.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();

                ConnectionChecker connectionChecker = new ConnectionChecker(getContext());
                Boolean connected = connectionChecker.isConnected();

                // endReached is cleared only when a request is actually sent; offline, the refresh
                // spinner is stopped and the no-internet text is shown in the empty view.
                if (connected) {
                    endReached = false;
                    loadBlogs(page);
                } else {
                    emptyText.setText(getResources().getString(R.string.no_internet));
                    swipeRefresh.setRefreshing(false);
                    emptyContainer.setVisibility(View.VISIBLE);
                }
            }
        });

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (MainActivity) getActivity();
        // The layout is inflated without a parent, so root layout parameters from a container are
        // not applied.
        return inflater.inflate(R.layout.fragment_list_dark, null);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // load only the first time the fragment becomes visible
        if (isVisibleToUser && !firstLoadDone) {
            firstLoadDone = true;

            ConnectionChecker connectionChecker = new ConnectionChecker(getContext());
            Boolean connected = connectionChecker.isConnected();

            if (connected) {
                // Requests the current page field, which onViewCreated has reset to 1.
                loadBlogs(page);
            } else {
                emptyText.setText(getResources().getString(R.string.no_internet));
                emptyContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Cleared whenever the view is recreated so that paging, and the first load with it,
        // can start again on the next visible hint.
        endReached = false;
        firstLoadDone = false;
        page = 1;
        blogs.clear();

        setupViews(view);
    }


}
