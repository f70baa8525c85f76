/*
 * Posts the home request off the main thread and parses the banner, latest and most arrays into
 * the task's own lists. The lists are handed to the listener on the main thread. Ringtone entries
 * are parsed by LoadRingtone.addRingtones.
 */
package lantevik.online.ringtone.asyncTask;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import lantevik.online.ringtone.callback.Callback;
import lantevik.online.ringtone.interfaces.HomeListener;
import lantevik.online.ringtone.item.ItemBanner;
import lantevik.online.ringtone.item.ItemRingtone;
import lantevik.online.ringtone.utils.ApplicationUtil;
import okhttp3.RequestBody;

/**
 * Loads the home screen: banners, latest and most popular ringtones. onEnd gets "1" when the
 * server answered with all three, "0" otherwise.
 */
public class LoadHome extends AsyncTask<String, String, String> {

    private final RequestBody requestBody;
    private final HomeListener listener;
    /**
     * Filled in doInBackground and read only in onPostExecute, after the background work has
     * finished.
     */
    private final ArrayList<ItemBanner> arrayList_banner = new ArrayList<>();
    private final ArrayList<ItemRingtone> arrayList_latest = new ArrayList<>();
    private final ArrayList<ItemRingtone> arrayList_most = new ArrayList<>();

    public LoadHome(HomeListener listener, RequestBody requestBody) {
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
            // A failed request, a missing key or a bad entry throws here or below and yields "0".
            // Lists filled before the failure keep their entries. For example, banners can arrive
            // with a "0" result while the ringtone lists are empty.
            JSONObject mainJson = new JSONObject(ApplicationUtil.responsePost(Callback.API_URL, requestBody));
            JSONArray jsonBanner = mainJson.getJSONArray("banner");
            for (int i = 0; i < jsonBanner.length(); i++) {
                JSONObject obj = jsonBanner.getJSONObject(i);
                arrayList_banner.add(new ItemBanner(obj.getString("banner_title"), obj.getString("banner_info")));
            }
            LoadRingtone.addRingtones(mainJson.getJSONArray("latest"), arrayList_latest);
            LoadRingtone.addRingtones(mainJson.getJSONArray("most"), arrayList_most);
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String s) {
        // The lists are passed even on "0", so the listener must check the status before relying
        // on them.
        listener.onEnd(s, arrayList_banner, arrayList_latest, arrayList_most);
        super.onPostExecute(s);
    }
}
