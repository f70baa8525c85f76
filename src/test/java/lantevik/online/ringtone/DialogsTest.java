/*
 * Drives the rating, feedback and favourite dialogs from a home row's popup menu against the
 * ApiServer. It checks the toasts, the row and the lists in Callback. Each test waits for a toast
 * text because the answers arrive from network calls on other threads.
 */
package lantevik.online.ringtone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lantevik.online.ringtone.activity.LoginActivity;
import lantevik.online.ringtone.activity.MainActivity;
import lantevik.online.ringtone.callback.Callback;
import lantevik.online.ringtone.utils.SharedPref;

public class DialogsTest extends AppTest {

    /**
     * Passes as soon as the latest toast matches, so a toast left over from an earlier step with
     * the same text satisfies it at once.
     */
    private static void waitForToast(String text) throws InterruptedException {
        Start.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Opens the rating dialog from the row's menu, sets the stars and message, and submits. The
     * dialog is returned so a test can check that it closed.
     */
    private static Dialog rate(RecyclerView rv, int position, int stars, String message) {
        menu(row(rv, position), R.id.popup_rating);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.rb_add)).setRating(stars);
        ((EditText) dialog.findViewById(R.id.et_messages)).setText(message);
        dialog.findViewById(R.id.tv_submit).performClick();
        return dialog;
    }

    @Test
    public void ratingShowsTheNewAverageAndANewRatingReplacesTheOld() throws Exception {
        MainActivity activity = home();
        RecyclerView rv = activity.findViewById(R.id.rv_latest);

        Dialog dialog = rate(rv, 1, 4, "Lovely");
        waitForToast("Thank you for rating");
        assertFalse(dialog.isShowing());
        // The row shows the ringtone's average, which is 4 because this is its only rating.
        assertEquals(4f, ((RatingBar) row(rv, 1).findViewById(R.id.rb_ringtone)).getRating(), 0);

        menu(row(rv, 1), R.id.popup_rating);
        Dialog again = ShadowDialog.getLatestDialog();
        // Reopening fills the dialog with the user's previous stars and message.
        assertEquals(4f, ((RatingBar) again.findViewById(R.id.rb_add)).getRating(), 0);
        assertEquals("Lovely", ((EditText) again.findViewById(R.id.et_messages)).getText().toString());
        again.dismiss();

        rate(rv, 1, 2, "Changed my mind");
        // The latest toast already reads "Thank you for rating" from the first rating. It is reset
        // first, or waitForToast would return before the second answer arrives.
        ShadowToast.reset();
        waitForToast("Thank you for rating");
        // Getting 2 rather than 3, the mean of 4 and 2, shows the new rating replaced the old one.
        assertEquals(2f, ((RatingBar) row(rv, 1).findViewById(R.id.rb_ringtone)).getRating(), 0);
    }

    @Test
    public void aRatingWithNoStarsIsRefusedAndLeavesTheRow() throws Exception {
        MainActivity activity = home();
        RecyclerView rv = activity.findViewById(R.id.rv_latest);
        rate(rv, 1, 0, "");
        waitForToast("Please select a rating");
        // Checking the shared list, not only the view, shows that the refusal changed no stored
        // field.
        assertEquals("0", Callback.arrayList_latest.get(1).getAverageRating());
        assertEquals("0", Callback.arrayList_latest.get(1).getTotalRate());
    }

    @Test
    public void feedbackSendsAReportThatTheServerKeeps() throws Exception {
        MainActivity activity = home();
        menu(row(activity.findViewById(R.id.rv_latest), 0), R.id.popup_feedback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Frog Chorus", ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
        ((EditText) dialog.findViewById(R.id.et_messages)).setText("Too quiet");
        dialog.findViewById(R.id.tv_submit).performClick();
        waitForToast("Thank you for your report");
        assertFalse(dialog.isShowing());
        assertEquals(1, server.reports().size());
        // The server keeps each report as an array of strings. This one starts with the post id 24
        // and ends with the ringtone's title and the typed message.
        assertArrayEquals(new String[]{"24", "", "Frog Chorus", "Too quiet"}, server.reports().get(0));
    }

    @Test
    public void favouriteSendsToLoginWhichLogsInForRealThenToggles() throws Exception {
        MainActivity activity = home();
        RecyclerView rv = activity.findViewById(R.id.rv_latest);
        menu(row(rv, 0), R.id.popup_fav);
        // Without a login, the favourite item opens LoginActivity instead of toggling.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.et_login_email)).setText("demo@example.com");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("wrong");
        login.findViewById(R.id.tv_login_btn).performClick();
        waitForToast("Email or password is wrong");
        // A wrong password keeps the user logged out and leaves the login screen open with an
        // error toast.
        assertFalse(new SharedPref(login).isLogged());
        assertFalse(login.isFinishing());

        ((EditText) login.findViewById(R.id.et_login_password)).setText("demo123");
        login.findViewById(R.id.tv_login_btn).performClick();
        // The right password finishes the activity and stores the user id the server returned.
        Start.waitFor(login::isFinishing);
        assertEquals("1", new SharedPref(login).getUserId());

        // Once logged in, the same item toggles: first add, then remove, each with its own toast,
        // and the flag in Callback.arrayList_latest follows.
        menu(row(rv, 0), R.id.popup_fav);
        waitForToast("Added to Favourite");
        assertTrue(Callback.arrayList_latest.get(0).IsFavourite());
        menu(row(rv, 0), R.id.popup_fav);
        waitForToast("Removed from Favourite");
        assertFalse(Callback.arrayList_latest.get(0).IsFavourite());
    }
}
