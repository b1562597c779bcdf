/*
 * Applies the theme before super.onCreate, then wires the sign-in button to a check of the two
 * fields and an asynchronous Retrofit call to LoginApi.signIn. An empty email or password stops
 * before any network request. On HTTP 200 with a body, the LOGGED flag, user id and name go to
 * AppPreferences, AccessChecker.check runs and the activity finishes. Any other status, or an
 * empty body, shows an error and leaves the screen open.
 */
package org.fennotix.movie;

import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import org.fennotix.movie.network.RetrofitClient;
import org.fennotix.movie.network.apis.LoginApi;
import org.fennotix.movie.network.model.User;
import org.fennotix.movie.utils.AccessChecker;
import org.fennotix.movie.utils.AppPreferences;
import org.fennotix.movie.utils.ThemeHelper;
import org.fennotix.movie.utils.ToastHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-in with email and password. A user the server accepts is stored as the signed-in user, the
 * subscription check runs and the screen closes; anything else shows an error and stores nothing.
 */
public class LoginActivity extends AppCompatActivity {
    private EditText emailInput;
    private EditText passwordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and so ahead of any view inflation.
        ThemeHelper.apply(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        emailInput = findViewById(R.id.email);
        passwordInput = findViewById(R.id.password);
        findViewById(R.id.signin).setOnClickListener(v -> signIn());
    }

    private void signIn() {
        // Only the email is trimmed; the password is sent exactly as typed, spaces included.
        String email = emailInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        if (email.isEmpty() || password.isEmpty()) {
            new ToastHelper(this).showError(getString(R.string.login_fields_empty));
            return;
        }
        RetrofitClient.getRetrofitInstance().create(LoginApi.class).signIn("YOUR_API_KEY", email, password)
                .enqueue(new Callback<User>() {
                    // Retrofit on Android delivers this callback on the main thread, so the toasts
                    // and finish need no thread switch.
                    @Override
                    public void onResponse(Call<User> call, Response<User> response) {
                        // A 200 with no body counts as a failure, as does every other code,
                        // including other 2xx codes.
                        if (response.code() != 200 || response.body() == null) {
                            new ToastHelper(LoginActivity.this).showError(getString(R.string.login_failed));
                            return;
                        }
                        AppPreferences prefs = new AppPreferences(getApplicationContext());
                        prefs.putBoolean("LOGGED", true);
                        prefs.putString("USER_COLUMN_USER_ID", response.body().getUserId());
                        prefs.putString("USER_COLUMN_NAME", response.body().getName());
                        AccessChecker.check(LoginActivity.this);
                        finish();
                    }

                    @Override
                    public void onFailure(Call<User> call, Throwable t) {
                        // A network or parsing failure shows a fixed message instead of the string
                        // resources used above.
                        new ToastHelper(LoginActivity.this).showError("خطا در برقراری ارتباط با سرور.");
                    }
                });
    }
}
