/*
 * Each showDialog call builds a new dialog, fills the star bar and text box from the user's
 * earlier input, and wires submit to a post_rating request through LoadRating. The listener hears
 * from it three times. onShow comes after the dialog appears. onGetRating comes with the typed
 * values before the request starts. onDismiss comes with the server's answer and those values once
 * the request ends.
 */
package lantevik.online.ringtone.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;

import lantevik.online.ringtone.R;
import lantevik.online.ringtone.asyncTask.LoadRating;
import lantevik.online.ringtone.interfaces.RatingListener;
import lantevik.online.ringtone.utils.Helper;
import lantevik.online.ringtone.utils.SharedPref;

/**
 * Stars and a message for one ringtone, opening with the user's earlier rating. Submitting sends
 * them to the server; its answer closes the dialog and goes to onDismiss.
 */
public class ReviewDialog {

    private final Activity activity;
    private final RatingDialogListener listener;
    private final Helper helper;
    private final SharedPref sharedPref;
    /**
     * Kept as a field so the request's callback can close it.
     */
    private Dialog dialog;

    public interface RatingDialogListener {
        void onGetRating(String rating, String message);
        void onDismiss(String success, String status, String msg, int avg_rating, String userRating, String userMessage);
        void onShow();
    }

    public ReviewDialog(Activity activity, RatingDialogListener listener) {
        this.activity = activity;
        this.listener = listener;
        helper = new Helper(activity);
        sharedPref = new SharedPref(activity);
    }

    public void showDialog(String id, String userRating, String userMessage) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_review);

        RatingBar rb_add = dialog.findViewById(R.id.rb_add);
        EditText et_messages = dialog.findViewById(R.id.et_messages);
        ProgressBar pb_rate = dialog.findViewById(R.id.pb_rate);
        // An empty earlier rating leaves the bar at its layout default. Any other value must parse
        // as a float; for example, "4" shows four stars.
        if (!userRating.isEmpty()) {
            rb_add.setRating(Float.parseFloat(userRating));
        }
        et_messages.setText(userMessage);

        dialog.findViewById(R.id.tv_submit).setOnClickListener(v -> {
            // The bar's value is cut to a whole number, so 3.5 stars is sent as "3".
            String rating = String.valueOf((int) rb_add.getRating());
            String message = et_messages.getText().toString();
            // Called before the request, so the caller keeps the user's input even if the request
            // then fails.
            listener.onGetRating(rating, message);
            new LoadRating(new RatingListener() {
                @Override
                public void onStart() {
                    pb_rate.setVisibility(View.VISIBLE);
                }

                @Override
                public void onEnd(String success, String verifyStatus, String msg, int avg_rating) {
                    // The dialog closes on every outcome. success and status let onDismiss tell a
                    // failed request from a refused rating.
                    dialog.dismiss();
                    listener.onDismiss(success, verifyStatus, msg, avg_rating, rating, message);
                }
            }, helper.callAPI("post_rating", 0, id, "", "", "", sharedPref.getUserId(), rating, message, "", "", "", "", "", null)).execute();
        });
        dialog.show();
        listener.onShow();
    }
}
