/*
 * Opens the URL from the "url" intent extra in a full-screen WebView locked to landscape, with
 * JavaScript, database and DOM storage enabled. A WebViewClient hides the progress bar once a page
 * finishes or an error is reported. The layout's two back controls and the system back key all
 * close the screen with the same slide animation.
 */
package org.fennotix.movie;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

public class WebPlayActivity extends AppCompatActivity{

    public WebView webView;

    ProgressBar progressBar;

    LinearLayout noConnectionLayout;

    /**
     * Bound to the layout's back button in onCreate; it acts exactly like onImageBackClicked, each
     * serving its own control.
     */
    private void onBackClicked(View view) {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
    private void onImageBackClicked(View view) {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_play_view);
        this.webView = (WebView) findViewById(R.id.webView);
        this.progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        String url = getIntent().getStringExtra("url");
        this.noConnectionLayout = findViewById(R.id.noconnection);
        this.webView.requestFocus();
        this.webView.getSettings().setJavaScriptEnabled(true);
        // Page media starts only after a user gesture inside the page, not on its own when the
        // page loads.
        this.webView.getSettings().setMediaPlaybackRequiresUserGesture(true);
        this.webView.getSettings().setBuiltInZoomControls(false);
        // The wide viewport with overview mode lets the page's own viewport width apply and zooms
        // out so the page fits the screen width.
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.getSettings().setDatabaseEnabled(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        this.webView.loadUrl(url);
        // Hides the status bar and lets the screen follow the sensor between both landscape
        // directions.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The bar is never shown again, so later navigations inside the page run without
                // it.
                progressBar.setVisibility(View.GONE);
            }
          @Override
          public void onReceivedError(WebView view, WebResourceRequest request,
                                      WebResourceError error) {
              // Called for errors on any resource, not only the main page, so a failed subresource
              // also hides the bar.
              super.onReceivedError(view, request, error);
              progressBar.setVisibility(View.GONE);
          }
      });
        ((Button) findViewById(R.id.back)).setOnClickListener(view -> onBackClicked(view));
        ((ImageView) findViewById(R.id.img_back)).setOnClickListener(view -> onImageBackClicked(view));
    }
}
