/*
 * Posts the rating off the main thread and reads the server's status, message and average. These
 * are handed to the listener on the main thread.
 */
package lantevik.online.ringtone.asyncTask;

import android.os.AsyncTask;

import org.json.JSONObject;

import lantevik.online.ringtone.callback.Callback;
import lantevik.online.ringtone.interfaces.RatingListener;
import lantevik.online.ringtone.utils.ApplicationUtil;
import okhttp3.RequestBody;

/**
 * Sends the user's rating. onEnd gets "1" when the server answered, then its status, message and
 * the ringtone's new average rating.
 */
public class LoadRating extends AsyncTask<String, String, String> {

    private final RequestBody requestBody;
    private final RatingListener listener;
    /**
     * These defaults are what onEnd gets when the request fails: status "0", an empty message and
     * average 0.
     */
    private String verifyStatus = "0", message = "";
    private int rating = 0;

    public LoadRating(RatingListener listener, RequestBody requestBody) {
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
            verifyStatus = mainJson.getString("status");
            message = mainJson.getString("message");
            // optInt yields 0 when rate_avg is absent or not a number, and drops any fraction, so
            // 4.6 becomes 4. Only status and message are required.
            rating = mainJson.optInt("rate_avg");
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String s) {
        listener.onEnd(s, verifyStatus, message, rating);
        super.onPostExecute(s);
    }
}
