/*
 * Posts one list request off the main thread and parses its ringtone array into the task's own
 * list, which the listener receives on the main thread. The static addRingtones holds the
 * per-entry parsing and is shared with LoadHome.
 */
package lantevik.online.ringtone.asyncTask;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import lantevik.online.ringtone.callback.Callback;
import lantevik.online.ringtone.interfaces.LatestListener;
import lantevik.online.ringtone.item.ItemRingtone;
import lantevik.online.ringtone.utils.ApplicationUtil;
import okhttp3.RequestBody;

/**
 * Loads one page of a ringtone list (latest, most popular, one category). onEnd gets "1" when the
 * server answered, then its status and message and the page's ringtones.
 */
public class LoadRingtone extends AsyncTask<String, String, String> {

    private final RequestBody requestBody;
    private final LatestListener listener;
    private final ArrayList<ItemRingtone> arrayList = new ArrayList<>();
    /**
     * Status "0" and an empty message are what onEnd gets if the request fails.
     */
    private String verifyStatus = "0", message = "";

    public LoadRingtone(LatestListener listener, RequestBody requestBody) {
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
            // Unlike status and the ringtone array, the message may be missing; optString then
            // gives an empty string.
            message = mainJson.optString("message");
            addRingtones(mainJson.getJSONArray("ringtone"), arrayList);
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String s) {
        listener.onEnd(s, verifyStatus, message, arrayList);
        super.onPostExecute(s);
    }

    /**
     * Appends to the given list without clearing it. Every field read here is required. The first
     * entry missing one throws JSONException, and entries added before it stay in the list. is_fav
     * must be a boolean or the string "true" or "false". The last two constructor arguments are
     * "1" for every entry.
     */
    public static void addRingtones(JSONArray jsonArray, ArrayList<ItemRingtone> arrayList) throws JSONException {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.getJSONObject(i);
            arrayList.add(new ItemRingtone(obj.getString("id"), obj.getString("ringtone_title"), obj.getString("ringtone_url"),
                    obj.getString("user_id"), obj.getString("cat_id"), obj.getString("category_name"), obj.getString("total_rate"),
                    obj.getString("rate_avg"), obj.getString("total_views"), obj.getString("total_download"),
                    obj.getBoolean("is_fav"), "1", "1"));
        }
    }
}
