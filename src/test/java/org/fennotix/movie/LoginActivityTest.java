/*
 * Tests LoginActivity against the stub server. A known email and password finish the screen, store
 * the user in prefs and, later, the subscription fields. An empty field or a wrong password leaves
 * the screen open with a toast and stores nothing.
 */
package org.fennotix.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.fennotix.movie.utils.AccessChecker;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {

    /**
     * Fills both fields and presses sign in on a freshly set-up activity; checking the result is
     * left to the caller.
     */
    private LoginActivity signIn(String email, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.signin).performClick();
        return activity;
    }

    @Test
    public void theDataFilesUserSignsInAndHasNoSubscription() throws Exception {
        LoginActivity activity = signIn("user@example.com", "123456");
        waitFor(activity::isFinishing);
        assertTrue(prefs.getBoolean("LOGGED"));
        assertEquals("1", prefs.getString("USER_COLUMN_USER_ID"));
        assertEquals("کاربر نمونه", prefs.getString("USER_COLUMN_NAME"));
        // The subscription fields are written later than the login fields, so the test waits for
        // them instead of reading them at once.
        waitFor(() -> prefs.getString("SUBS_COLUMN_STATUS") != null);
        assertEquals("inactive", prefs.getString("SUBS_COLUMN_STATUS"));
        assertEquals("Free", prefs.getString("SUBS_COLUMN_PACKAGE_TITLE"));
        assertFalse(AccessChecker.hasAccess(context));
    }

    @Test
    public void anEmptyFieldOrAWrongPasswordIsRefusedWithAToast() throws Exception {
        // The empty-field toast is checked straight after the click, so that refusal happens
        // synchronously; the wrong-password toast only comes after the server answers, hence the
        // wait below.
        assertFalse(signIn("user@example.com", "").isFinishing());
        assertEquals(context.getString(R.string.login_fields_empty), ShadowToast.getTextOfLatestToast());

        LoginActivity activity = signIn("user@example.com", "654321");
        waitFor(() -> context.getString(R.string.login_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(prefs.getBoolean("LOGGED"));
        assertNull(prefs.getString("USER_COLUMN_USER_ID"));
    }
}
