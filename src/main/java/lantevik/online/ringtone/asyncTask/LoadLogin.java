/*
 * Posts the login request off the main thread and copies the message. When the server's status is
 * "1" it also copies the profile fields. Everything is then handed to the listener on the main
 * thread.
 */
package lantevik.online.ringtone.asyncTask;

import android.os.AsyncTask;

import org.json.JSONObject;

import lantevik.online.ringtone.callback.Callback;
import lantevik.online.ringtone.interfaces.LoginListener;
import lantevik.online.ringtone.utils.ApplicationUtil;
import okhttp3.RequestBody;

/**
 * Logs in with email and password. onEnd gets the server's status ("1" logged in, "0" refused or
 * no answer) and message, then the user's profile.
 */
public class LoadLogin extends AsyncTask<String, String, String> {

    private final RequestBody requestBody;
    private final LoginListener listener;
    /**
     * Each starts as an empty string, so onEnd gets "" rather than null for anything not read. On
     * a failure they keep whatever was read before it.
     */
    private String message = "", userId = "", name = "", email = "", phone = "", image = "", about = "";

    public LoadLogin(LoginListener listener, RequestBody requestBody) {
        this.listener = listener;
        this.requestBody = requestBody;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            JSONObject mainJson = new JSONObject(ApplicationUtil.responsePost(Callback.API_URL, requestBody));
            // Read before the status check, so a refused login still carries the server's
            // explanation.
            message = mainJson.getString("message");
            if (mainJson.getString("status").equals("1")) {
                userId = mainJson.getString("user_id");
                name = mainJson.getString("name");
                email = mainJson.getString("email");
                phone = mainJson.getString("phone");
                image = mainJson.getString("image");
                about = mainJson.getString("about");
                return "1";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached both when the server refuses (status other than "1") and when the request or
        // parsing throws.
        return "0";
    }

    @Override
    protected void onPostExecute(String s) {
        listener.onEnd(s, message, userId, name, email, phone, image, about);
        super.onPostExecute(s);
    }
}
