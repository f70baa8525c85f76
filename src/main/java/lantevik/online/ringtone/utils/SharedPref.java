/*
 * Stores and reads the logged in user in the private preferences file "setting".
 */
package lantevik.online.ringtone.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged in user, kept in the app's preferences.
 */
public class SharedPref {

    private static final String TAG_UID = "uid";
    private static final String TAG_LOGGED = "islogged";

    private final SharedPreferences sharedPreferences;

    public SharedPref(Context context) {
        sharedPreferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    public void setLogin(String userId) {
        // Both keys go in one edit. apply writes to disk later, but readers of these preferences
        // see the new values at once.
        sharedPreferences.edit().putString(TAG_UID, userId).putBoolean(TAG_LOGGED, true).apply();
    }

    public String getUserId() {
        // Empty until setLogin has run.
        return sharedPreferences.getString(TAG_UID, "");
    }

    public Boolean isLogged() {
        return sharedPreferences.getBoolean(TAG_LOGGED, false);
    }
}
