/*
 * Wraps a Context to report whether a connected network exists, build the form body sent with
 * every API call, attach an IronSource banner to a layout and open LoginActivity. The methods
 * share only that Context. showBannerAd casts it to Activity, so a Helper built from a
 * non-Activity Context can serve the other methods but not banners.
 */
package lantevik.online.ringtone.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.LinearLayout;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

import lantevik.online.ringtone.activity.LoginActivity;
import lantevik.online.ringtone.interfaces.InterAdListener;
import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Network state, the API request body, banner ads and the way to the login screen.
 */
public class Helper {

    private final Context ctx;

    public Helper(Context ctx) {
        this.ctx = ctx;
    }

    // No interstitial ads are shown, so nothing is reported to the listener.
    public Helper(Context ctx, InterAdListener interAdListener) {
        this(ctx);
    }

    /**
     * Returns false when the system reports no active network at all, or when the active one is
     * not yet connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * The API takes one form field, "data": the request as JSON in base64, with the method's name
     * in helper_name.
     */
    public RequestBody callAPI(String helper_name, int page, String postID, String catID, String searchText, String reportTitle,
                               String userID, String rate, String message, String email, String password, String name,
                               String phone, String type, File file) {
        // JSONObject.put with a null value removes the key, so any null argument is simply absent
        // from the request. page always goes as a string, so page 2 is sent as "2".
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("helper_name", helper_name);
            jsObj.put("page", String.valueOf(page));
            jsObj.put("post_id", postID);
            jsObj.put("cat_id", catID);
            jsObj.put("search_text", searchText);
            jsObj.put("report_title", reportTitle);
            jsObj.put("user_id", userID);
            jsObj.put("rate", rate);
            jsObj.put("message", message);
            jsObj.put("email", email);
            jsObj.put("password", password);
            jsObj.put("name", name);
            jsObj.put("phone", phone);
            jsObj.put("type", type);
        } catch (JSONException e) {
            // A failure here is only logged, and the body is still built from whatever fields were
            // put before it.
            e.printStackTrace();
        }
        return new FormBody.Builder().add("data", ApplicationUtil.toBase64(jsObj.toString())).build();
    }

    public void showBannerAd(LinearLayout linearLayout) {
        // The banner is added to the layout before it loads, so each call leaves one more child in
        // linearLayout whether or not an ad arrives.
        IronSourceBannerLayout banner = IronSource.createBanner((Activity) ctx, ISBannerSize.BANNER);
        linearLayout.addView(banner);
        IronSource.loadBanner(banner);
    }

    public void clickLogin() {
        ctx.startActivity(new Intent(ctx, LoginActivity.class));
    }
}
