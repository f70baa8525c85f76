/*
 * Checks the home screen, and the section pages opened from it, against the ApiServer. It covers
 * server rows, banners, ad slots, the recent history from DBHelper, the no-network state, one
 * player listener per row after rebinding, reuse of already loaded lists, paging on scroll, and
 * bottom bar navigation with its back stack. ringtone builds local history rows for tests that
 * need recent entries before home opens.
 */
package lantevik.online.ringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import lantevik.online.ringtone.activity.MainActivity;
import lantevik.online.ringtone.item.ItemRingtone;
import lantevik.online.ringtone.utils.DBHelper;
import lantevik.online.ringtone.utils.RingtonePlayer;

public class HomeTest extends AppTest {

    /**
     * Reads a title through row, so the position must already be laid out.
     */
    private static String title(RecyclerView rv, int position) {
        return ((TextView) row(rv, position).findViewById(R.id.tv_ringtone_title)).getText().toString();
    }

    private static ItemRingtone ringtone(String id, String title) {
        return new ItemRingtone(id, title, "http://127.0.0.1/audio/" + id + ".wav", "1", "1", "Classic", "0", "0", "5", "1", false, "1", "1");
    }

    @Test
    public void homeShowsServerRowsBannersAdsAndRecentHistory() throws Exception {
        DBHelper dbHelper = new DBHelper(RuntimeEnvironment.getApplication());
        dbHelper.addToRecent(ringtone("3", "Laughing Duck"));
        dbHelper.addToRecent(ringtone("7", "Ocean Waves"));

        MainActivity activity = home();
        // The recent row has its own visibility, so home being shown does not yet mean this row is
        // filled.
        Start.waitFor(() -> activity.findViewById(R.id.ll_recent).getVisibility() == View.VISIBLE);

        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.viewPager_home)).getChildCount());
        assertEquals("Frog Chorus", title(activity.findViewById(R.id.rv_latest), 0));
        assertEquals("Violin Pluck", title(activity.findViewById(R.id.rv_latest), 1));
        assertEquals("Cartoon Boing", title(activity.findViewById(R.id.rv_most), 0));
        // Id 7 was added last and shows first, because recent is ordered newest first.
        assertEquals("Ocean Waves", title(activity.findViewById(R.id.rv_recent), 0));
        assertEquals("Laughing Duck", title(activity.findViewById(R.id.rv_recent), 1));
        row(activity.findViewById(R.id.rv_recent), 1).findViewById(R.id.iv_ringtone_card_play).performClick();
        // Playing Laughing Duck, id 3, from the recent row moves it ahead of 7.
        assertEquals("3,7", dbHelper.getRecentIDs(null));
        // Each ad layout holds exactly one child, so each slot received one banner view.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.ll_adView)).getChildCount());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.ll_adView_2)).getChildCount());
    }

    @Test
    public void withoutNetworkHomeSaysSoAndDropsTheSpinner() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, Helper.isNetworkAvailable returns false. Home then hides both
        // the spinner and the content and shows the no-internet toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.pb_home).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.nsv_home).getVisibility());
        assertEquals(activity.getString(R.string.error_internet_not_connected), ShadowToast.getTextOfLatestToast());
    }

    /** The shared player, keeping the listeners that are added to it and not yet removed. */
    private static class ListeningPlayer extends SimpleExoPlayer {
        final Set<Player.EventListener> listeners = new HashSet<>();

        ListeningPlayer(Context context) {
            super(new SimpleExoPlayer.Builder(context));
        }

        @Override
        public void addListener(Player.EventListener listener) {
            listeners.add(listener);
            super.addListener(listener);
        }

        @Override
        public void removeListener(Player.EventListener listener) {
            listeners.remove(listener);
            super.removeListener(listener);
        }
    }

    @Test
    public void rebindingRowsKeepsOnePlayerListenerPerRow() throws Exception {
        ListeningPlayer player = new ListeningPlayer(RuntimeEnvironment.getApplication());
        // Installing it before home means RingtonePlayer's constructor finds the field already set
        // and keeps this player rather than building its own.
        RingtonePlayer.exoPlayerRecorder = player;
        RecyclerView latest = home().findViewById(R.id.rv_latest);
        // The first bind gives a baseline count. Three full rebinds must leave it unchanged, so
        // each rebind drops the listener it replaces.
        int bound = player.listeners.size();
        for (int i = 0; i < 3; i++) {
            latest.getAdapter().notifyDataSetChanged();
            idle();
        }
        assertEquals(bound, player.listeners.size());
    }

    @Test
    public void aSecondHomeReusesTheLoadedListsWithoutTheServer() throws Exception {
        home();
        // The server is stopped before the second activity opens, so its rows can only come from
        // the static lists in Callback that the first home filled.
        server.stop();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertTrue(again.findViewById(R.id.nsv_home).isShown());
        assertEquals("Frog Chorus", title(again.findViewById(R.id.rv_latest), 0));
    }

    @Test
    public void seeAllLatestPagesOnScrollAndBackReturnsHome() throws Exception {
        MainActivity activity = home();
        activity.findViewById(R.id.ll_see_latest).performClick();
        idle();
        assertEquals(activity.getString(R.string.latest), activity.getSupportActionBar().getTitle());
        assertTrue(activity.findViewById(R.id.tv_nav_latest).isSelected());

        RecyclerView rv = activity.findViewById(R.id.rv);
        // Pages hold 10 items. The first page loads on open, reaching position 9 loads the second,
        // and reaching position 19 loads a third that brings only 4 more, 24 in all.
        Start.waitFor(() -> rv.getAdapter().getItemCount() == 10);
        assertEquals("Frog Chorus", title(rv, 0));
        rv.scrollToPosition(9);
        Start.waitFor(() -> rv.getAdapter().getItemCount() == 20);
        rv.scrollToPosition(16);
        assertEquals("Retro Beep", title(rv, 16));
        rv.scrollToPosition(19);
        Start.waitFor(() -> rv.getAdapter().getItemCount() == 24);

        // Back from a section page returns to home, with the app name as the title and home
        // selected in the bottom bar.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle());
        assertTrue(activity.findViewById(R.id.tv_nav_home).isSelected());
        assertTrue(activity.findViewById(R.id.nsv_home).isShown());
    }

    @Test
    public void mostAndRecentOpenFromHomeAndTheBottomBar() throws Exception {
        new DBHelper(RuntimeEnvironment.getApplication()).addToRecent(ringtone("3", "Laughing Duck"));
        MainActivity activity = home();

        activity.findViewById(R.id.ll_see_most).performClick();
        idle();
        // Opening most from home also selects it in the bottom bar.
        assertTrue(activity.findViewById(R.id.tv_nav_most).isSelected());
        RecyclerView most = activity.findViewById(R.id.rv);
        Start.waitFor(() -> most.getAdapter().getItemCount() == 10);
        assertEquals("Cartoon Boing", title(most, 0));
        assertEquals("Old Phone", title(most, 1));

        activity.findViewById(R.id.tv_nav_restore).performClick();
        idle();
        assertEquals(activity.getString(R.string.recent), activity.getSupportActionBar().getTitle());
        assertTrue(activity.findViewById(R.id.tv_nav_restore).isSelected());
        assertFalse(activity.findViewById(R.id.tv_nav_most).isSelected());
        // Going from most to recent leaves one back stack entry, so switching sections does not
        // pile pages up.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        RecyclerView recent = activity.findViewById(R.id.rv);
        // Recent shows only the one row added to DBHelper before home opened, since it loads local
        // history rather than a server page.
        assertEquals(1, recent.getAdapter().getItemCount());
        assertEquals("Laughing Duck", title(recent, 0));

        activity.findViewById(R.id.tv_nav_home).performClick();
        idle();
        // Choosing home from the bottom bar empties the back stack.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(activity.findViewById(R.id.tv_nav_home).isSelected());
    }
}
