/*
 * Forces a right-to-left layout on the activity's window decor view when the shared Callback.isRTL
 * flag is set. Any failure is printed and ignored, which leaves the default direction in place.
 */
package lantevik.online.ringtone.ifSupported;

import android.app.Activity;
import android.view.View;

import lantevik.online.ringtone.callback.Callback;

public class IsRTL {

    public static void ifSupported(Activity activity) {
        if (Callback.isRTL) {
            try {
                activity.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
