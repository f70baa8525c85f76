/*
 * When the shared Callback.isScreenshot flag is set, marks the activity's window with FLAG_SECURE,
 * which blocks screenshots and display capture of its content. Errors are printed and ignored.
 */
package lantevik.online.ringtone.ifSupported;

import android.app.Activity;
import android.view.WindowManager;

import lantevik.online.ringtone.callback.Callback;

public class IsScreenshot {

    public static void ifSupported(Activity activity) {
        if (Callback.isScreenshot) {
            try {
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
