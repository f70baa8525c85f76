/*
 * Base class for the app's Robolectric tests. Before each test it starts a fresh ApiServer and
 * empties the static lists and flags in Callback, which outlive any one activity and would
 * otherwise carry one test's data into the next. After each test it stops the server and releases
 * the shared player. The static helpers open home, settle the main looper, fetch a bound row and
 * pick an item from a row's popup menu.
 */
package lantevik.online.ringtone;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;
import lantevik.online.ringtone.activity.MainActivity;
import lantevik.online.ringtone.callback.Callback;
import lantevik.online.ringtone.utils.RingtonePlayer;

/** Each test runs against its own API server stand-in, with the app's shared state fresh. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = Start.startServer();
        Callback.arrayList_banner.clear();
        Callback.arrayList_latest.clear();
        Callback.arrayList_most.clear();
        Callback.arrayList_play.clear();
        Callback.playPos = 0;
        Callback.isRTL = false;
        Callback.isScreenshot = false;
    }

    @After
    public void stopServer() {
        server.stop();
        if (RingtonePlayer.exoPlayerRecorder != null) {
            // Setting the field back to null makes the next RingtonePlayer build a new player
            // instead of reusing a released one.
            RingtonePlayer.exoPlayerRecorder.release();
            RingtonePlayer.exoPlayerRecorder = null;
        }
    }

    protected static MainActivity home() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Start.waitFor(() -> activity.findViewById(R.id.nsv_home).getVisibility() == View.VISIBLE);
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idling first lets pending layout bind the row. The position must be laid out, since
     * findViewHolderForAdapterPosition gives null for rows that are off screen.
     */
    protected static View row(RecyclerView rv, int position) {
        idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the row's menu and picks the item with this id, as a tap would. */
    protected static void menu(View row, int itemId) {
        row.findViewById(R.id.iv_ringtone_option).performClick();
        idle();
        // The popup is the latest one the application shadow recorded, and its menu items are read
        // from the first ListView inside it.
        ListView list = findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) {
                list.performItemClick(null, i, itemId);
            }
        }
        idle();
    }

    /**
     * Searches depth first and returns the first ListView it meets, or null when the tree holds
     * none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            ListView list = findList(group.getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }
}
