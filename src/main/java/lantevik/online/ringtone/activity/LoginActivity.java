/*
 * Checks for a connection, then runs LoadLogin with the typed email and password. The listener
 * shows the progress bar while the request runs. On the answer it either records the user id and
 * closes the screen, or stays open and shows a message.
 */
package lantevik.online.ringtone.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import lantevik.online.ringtone.R;
import lantevik.online.ringtone.asyncTask.LoadLogin;
import lantevik.online.ringtone.ifSupported.IsRTL;
import lantevik.online.ringtone.ifSupported.IsScreenshot;
import lantevik.online.ringtone.interfaces.LoginListener;
import lantevik.online.ringtone.utils.Helper;
import lantevik.online.ringtone.utils.SharedPref;

/**
 * Email and password against the server; a user that logs in is kept in SharedPref and goes back
 * to where they were.
 */
public class LoginActivity extends AppCompatActivity {

    private Helper helper;
    private SharedPref sharedPref;
    private EditText et_login_email, et_login_password;
    private ProgressBar pb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both checks run before setContentView, the same order used by every activity here.
        IsRTL.ifSupported(this);
        IsScreenshot.ifSupported(this);
        setContentView(R.layout.activity_login);
        getSupportActionBar().setTitle(getString(R.string.login));

        helper = new Helper(this);
        sharedPref = new SharedPref(this);
        et_login_email = findViewById(R.id.et_login_email);
        et_login_password = findViewById(R.id.et_login_password);
        pb = findViewById(R.id.pb);
        // Each tap starts a new request. The email and password fields are read when the tap
        // happens, not here.
        findViewById(R.id.tv_login_btn).setOnClickListener(v -> login());
    }

    private void login() {
        // With no connection, no task is started, so onStart never runs and the progress bar stays
        // hidden.
        if (!helper.isNetworkAvailable()) {
            Toast.makeText(this, getString(R.string.error_internet_not_connected), Toast.LENGTH_SHORT).show();
            return;
        }
        new LoadLogin(new LoginListener() {
            @Override
            public void onStart() {
                pb.setVisibility(View.VISIBLE);
            }

            @Override
            public void onEnd(String success, String message, String userId, String name, String email, String phone, String image, String about) {
                pb.setVisibility(View.GONE);
                // LoadLogin returns "1" only when the server's status was "1", so userId is filled
                // here. finish() then returns the user to the screen that opened this one.
                if (success.equals("1")) {
                    sharedPref.setLogin(userId);
                    Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // The message is empty when the request or its parsing failed before the
                    // server's message was read. In that case a generic server error is shown
                    // instead of an empty toast.
                    Toast.makeText(LoginActivity.this, message.isEmpty() ? getString(R.string.error_server_not_connected) : message, Toast.LENGTH_SHORT).show();
                }
            }
        }, helper.callAPI("user_login", 0, "", "", "", "", "", "", "", et_login_email.getText().toString(),
                et_login_password.getText().toString(), "", "", "", null)).execute();
    }
}
