/*
 * Opens WebPlayActivity with a url extra on the stub server's port, checks that its WebView loaded
 * exactly that url, then checks that the back view, the back image and the system back each finish
 * the activity.
 */
package org.fennotix.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebPlayActivityTest extends AppTestBase {

    /**
     * setup() takes the activity through create, start and resume, so its views exist and the url
     * is already loaded on return.
     */
    private WebPlayActivity open(String url) {
        return Robolectric.buildActivity(WebPlayActivity.class,
                new Intent(context, WebPlayActivity.class).putExtra("url", url)).setup().get();
    }

    @Test
    public void theUrlIsLoadedAndEachBackClosesTheScreen() {
        String url = "http://127.0.0.1:" + stub.port() + "/play/1";
        WebPlayActivity activity = open(url);
        assertEquals(url, shadowOf(activity.webView).getLastLoadedUrl());
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());

        // Each check builds a new activity, since the previous one is already finishing.
        activity = open(url);
        activity.findViewById(R.id.img_back).performClick();
        assertTrue(activity.isFinishing());

        activity = open(url);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
