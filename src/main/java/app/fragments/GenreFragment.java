/*
 * Fetches the full genre list in a single request, converts each AllGenre into a CommonModels with
 * id, title and image URL, and shows the results in a grid. onViewCreated binds the views and the
 * adapter. The first visible hint triggers loadGenres, and a swipe refresh goes through reload,
 * which clears the grid before requesting again. The title, the empty text and the no-internet
 * text are read from Hawk storage by key. A scroll listener keeps a direction flag in scrollDy and
 * scrollingDown.
 */
package app.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.orhanobut.hawk.Hawk;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import java.util.ArrayList;
import java.util.List;

import org.fennotix.movie.MainActivity;
import org.fennotix.movie.R;
import org.fennotix.movie.models.CommonModels;
import org.fennotix.movie.models.home_content.AllGenre;
import org.fennotix.movie.network.RetrofitClient;
import org.fennotix.movie.network.apis.GenreApi;
import org.fennotix.movie.utils.ConnectionChecker;
import org.fennotix.movie.utils.DimenUtils;
import org.fennotix.movie.utils.GridSpacingDecoration;

import adapters.GenreAdapter;

public class GenreFragment extends Fragment {
  RecyclerView recyclerView;
  GenreAdapter adapter;
  SwipeRefreshLayout swipeRefresh;
  RelativeLayout emptyContainer;
  TextView emptyText;
  MainActivity activity;
  RelativeLayout shimmerContainer;
  /**
   * Shared with GenreAdapter, so it is filled and cleared in place, with a notify after each
   * change.
   */
  List genres = new ArrayList<>();
  /**
   * Running scroll distance in the current direction, reset to 0 whenever scrollingDown flips.
   */
  int scrollDy = 0;
  boolean scrollingDown = true;
  boolean firstLoadDone = false;

  private void loadGenres() {
    // There is no paging; every genre arrives in one response body.
    Call call = RetrofitClient.getRetrofitInstance().create(GenreApi.class).getGenre("YOUR_API_KEY");
    call.enqueue(new Callback() {
      @Override
      public void onResponse(Call call, Response response) {
        // A non-200 answer and a failure both end the refresh, hide the shimmer and show the empty
        // view; the list keeps whatever reload left in it.
        if (response.code() == 200) {
          shimmerContainer.setVisibility(View.GONE);

          swipeRefresh.setRefreshing(false);

          if (((List) response.body()).size() == 0)
            emptyContainer.setVisibility(View.VISIBLE);
          else
            emptyContainer.setVisibility(View.GONE);

          // Each AllGenre becomes a new CommonModels carrying its genre id, its name as the title
          // and its image URL, appended after any existing entries.
          for (int i = 0; i < ((List) response.body()).size(); i++) {
            AllGenre allGenre = (AllGenre) ((List) response.body()).get(i);
            CommonModels genre = new CommonModels();

            genre.setId(allGenre.getGenreId());
            genre.setTitle(allGenre.getName());
            genre.setImageUrl(allGenre.getImageUrl());

            genres.add(genre);
          }

          adapter.notifyDataSetChanged();
          // Shown and animated after every success, because reload hides the recycler before each
          // new request.
          recyclerView.setVisibility(View.VISIBLE);
          recyclerView.startLayoutAnimation();
        } else {
          swipeRefresh.setRefreshing(false);
          shimmerContainer.setVisibility(View.GONE);
          emptyContainer.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void onFailure(Call call, Throwable e) {
        swipeRefresh.setRefreshing(false);
        shimmerContainer.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.VISIBLE);
      }
    });
  }

  /**
   * Clears the list and notifies the adapter before sending the request, so old genres vanish
   * while the new ones load. Offline, it shows the no-internet text and ends the refresh instead.
   */
  private void reload() {
    emptyContainer.setVisibility(View.GONE);

    recyclerView.removeAllViews();
    recyclerView.setVisibility(View.GONE);
    recyclerView.clearAnimation();

    genres.clear();
    adapter.notifyDataSetChanged();

    ConnectionChecker connectionChecker = new ConnectionChecker(getContext());
    Boolean connected = connectionChecker.isConnected();

    if (connected) {
      loadGenres();
    } else {
      emptyText.setText((CharSequence) Hawk.get("no_internet"));
      shimmerContainer.setVisibility(View.GONE);
      swipeRefresh.setRefreshing(false);
      emptyContainer.setVisibility(View.VISIBLE);
    }
  }

  public GenreFragment() {
  }

  @Override
  public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    this.activity = (MainActivity) getActivity();
    return layoutInflater.inflate(R.layout.genre_fragment, viewGroup, false);
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // load only the first time the fragment becomes visible
    if (isVisibleToUser && !this.firstLoadDone) {
      // Marked done before the connectivity check, so an offline first visit shows the message and
      // only a swipe refresh loads afterwards.
      this.firstLoadDone = true;
      if (new ConnectionChecker(getContext()).isConnected()) {
        loadGenres();
        return;
      }
      emptyText.setText((CharSequence) Hawk.get("no_internet"));
      shimmerContainer.setVisibility(View.GONE);
      emptyContainer.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onViewCreated(View view, Bundle bundle) {
    super.onViewCreated(view, bundle);
    // The activity title and the default empty text come from Hawk keys rather than string
    // resources.
    requireActivity().setTitle((CharSequence) Hawk.get("genre"));
    this.emptyContainer = (RelativeLayout) view.findViewById(R.id.coordinator_lyt);
    this.shimmerContainer = (RelativeLayout) view.findViewById(R.id.shimmer_view_container);
    this.swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
    this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
    this.emptyText = (TextView) view.findViewById(R.id.tv_noitem);
    this.emptyText.setText((CharSequence) Hawk.get("no_item_found"));
    // Landscape uses three columns with 10 dp spacing; portrait uses two columns with 8 dp.
    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      this.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
      this.recyclerView.addItemDecoration(new GridSpacingDecoration(3, DimenUtils.dpToPx(getContext(), 10), true));
    } else {
      this.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
      this.recyclerView.addItemDecoration(new GridSpacingDecoration(2, DimenUtils.dpToPx(getContext(), 8), true));
    }
    this.recyclerView.setHasFixedSize(true);
    this.recyclerView.setNestedScrollingEnabled(false);
    // The adapter receives the activity and the shared genres list.
    this.adapter = new GenreAdapter(this.activity, this.genres, "genre", "genre");
    this.recyclerView.setAdapter(this.adapter);
    this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // track scroll distance and flip direction after 20px
        if (GenreFragment.this.scrollDy > 20 && GenreFragment.this.scrollingDown) {
          GenreFragment.this.scrollingDown = false;
          GenreFragment.this.scrollDy = 0;
        } else if (GenreFragment.this.scrollDy < -20 && !GenreFragment.this.scrollingDown) {
          GenreFragment.this.scrollingDown = true;
          GenreFragment.this.scrollDy = 0;
        }
        if ((GenreFragment.this.scrollingDown && dy > 0) || (!GenreFragment.this.scrollingDown && dy < 0)) {
          GenreFragment.this.scrollDy += dy;
        }
      }
    });
    // Every swipe refresh runs reload, which clears the grid and fetches all genres again.
    this.swipeRefresh.setOnRefreshListener(() -> reload());
  }
}
