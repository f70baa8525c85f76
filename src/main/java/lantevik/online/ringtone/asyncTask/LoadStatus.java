/*
 * Posts the request off the main thread and reads only status and message, which the listener gets
 * on the main thread. What the request does is set entirely by the body the caller builds.
 */
package lantevik.online.ringtone.asyncTask;

import android.os.AsyncTask;

import org.json.JSONObject;

import lantevik.online.ringtone.callback.Callback;
import lantevik.online.ringtone.interfaces.SuccessListener;
import lantevik.online.ringtone.utils.ApplicationUtil;
import okhttp3.RequestBody;

/**
 * Sends a request that the server answers with a status and a message (favourite, report).
 * onEnd gets "1" when the server answered, then its status and message.
 */
public class LoadStatus extends AsyncTask<String, String, String> {

    private final RequestBody requestBody;
    private final SuccessListener listener;
    /**
     * Stay "0" and empty when the request fails or either key is missing.
     */
    private String verifyStatus = "0", message = "";

    public LoadStatus(SuccessListener listener, RequestBody requestBody) {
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
            // "1" means only that both keys were read. The server's own status is passed
            // separately for the caller to check.
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String s) {
        listener.onEnd(s, verifyStatus, message);
        super.onPostExecute(s);
    }
}
