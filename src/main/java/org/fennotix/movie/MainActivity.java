package org.fennotix.movie;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.fragments.BlogFragment;
import app.fragments.GenreFragment;

/**
 * The start screen: the blog list above the genre grid.
 */
public class MainActivity extends AppCompatActivity {
    private final Fragment blogFragment = new BlogFragment();
    private final Fragment genreFragment = new GenreFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.blog_container, blogFragment)
                .replace(R.id.genre_container, genreFragment)
                .commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both fragments have their views by now; each loads on its first visible hint.
        blogFragment.setUserVisibleHint(true);
        genreFragment.setUserVisibleHint(true);
    }
}
