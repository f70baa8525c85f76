/*
 * Builds a title-less dialog that shows the ringtone's title and a message box. Each submit tap
 * posts a post_report request through LoadStatus. The request carries the ringtone id, the title,
 * the user id and the typed text.
 */
package lantevik.online.ringtone.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import lantevik.online.ringtone.R;
import lantevik.online.ringtone.asyncTask.LoadStatus;
import lantevik.online.ringtone.interfaces.SuccessListener;
import lantevik.online.ringtone.utils.Helper;
import lantevik.online.ringtone.utils.SharedPref;

/**
 * A report about one ringtone: the user's message goes to the server, whose answer is shown.
 */
public class FeedBackDialog {

    private final Activity activity;
    private final Helper helper;
    private final SharedPref sharedPref;

    public FeedBackDialog(Activity activity) {
        this.activity = activity;
        helper = new Helper(activity);
        sharedPref = new SharedPref(activity);
    }

    public void showDialog(String id, String title) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_feed_back);

        ((TextView) dialog.findViewById(R.id.tv_dialog_title)).setText(title);
        EditText et_messages = dialog.findViewById(R.id.et_messages);
        // The text is read when submit is tapped, so the request carries what was typed at that
        // moment. Each tap starts a separate request.
        dialog.findViewById(R.id.tv_submit).setOnClickListener(v -> new LoadStatus(new SuccessListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd(String success, String verifyStatus, String message) {
                // Any answer closes the dialog and shows the server's message, whatever its
                // status. Only a failed request keeps the dialog open, so the user can submit
                // again.
                if (success.equals("1")) {
                    dialog.dismiss();
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                } else {
                    // The server's message is not used on failure, since it is empty when no
                    // answer was read.
                    Toast.makeText(activity, activity.getString(R.string.error_server_not_connected), Toast.LENGTH_SHORT).show();
                }
            }
        }, helper.callAPI("post_report", 0, id, "", "", title, sharedPref.getUserId(), "", et_messages.getText().toString(),
                "", "", "", "", "", null)).execute());
        dialog.show();
    }
}
