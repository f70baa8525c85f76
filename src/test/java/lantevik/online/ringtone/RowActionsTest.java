/*
 * Exercises a home row's play and pause buttons and the download, category and share items of its
 * popup menu. It checks the server's counters and files, the shared player, DBHelper's history and
 * the activities started. Tests that reach the server wait on the result because the requests run
 * off the main thread.
 */
package lantevik.online.ringtone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import lantevik.online.ringtone.activity.MainActivity;
import lantevik.online.ringtone.activity.PostIDActivity;
import lantevik.online.ringtone.callback.Callback;
import lantevik.online.ringtone.utils.DBHelper;
import lantevik.online.ringtone.utils.RingtonePlayer;

public class RowActionsTest extends AppTest {

    @Test
    public void playCountsAViewRecordsRecentPausesAndEndsOnPlay() throws Exception {
        MainActivity activity = home();
        RecyclerView rv = activity.findViewById(R.id.rv_latest);
        // The view count is read first, so the test checks for a rise of exactly one whatever the
        // server started with.
        int views = server.views("24");

        row(rv, 0).findViewById(R.id.iv_ringtone_card_play).performClick();
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.iv_ringtone_card_pause).getVisibility());
        // After the tap, the entry of Callback.arrayList_play at Callback.playPos is the tapped
        // ringtone, id 24.
        assertEquals("24", Callback.arrayList_play.get(Callback.playPos).getId());
        Start.waitFor(() -> server.views("24") == views + 1);
        // Playing also puts the id into the recent history.
        assertEquals("24", new DBHelper(activity).getRecentIDs(null));

        // The pause button toggles. One tap clears playWhenReady and keeps the pause icon showing,
        // and the next tap sets it again.
        row(rv, 0).findViewById(R.id.iv_ringtone_card_pause).performClick();
        assertFalse(RingtonePlayer.exoPlayerRecorder.getPlayWhenReady());
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.iv_ringtone_card_pause).getVisibility());
        row(rv, 0).findViewById(R.id.iv_ringtone_card_pause).performClick();
        assertTrue(RingtonePlayer.exoPlayerRecorder.getPlayWhenReady());

        // Once the player reaches STATE_ENDED, the row goes back to showing the play icon.
        Start.waitFor(() -> RingtonePlayer.exoPlayerRecorder.getPlaybackState() == Player.STATE_ENDED);
        idle();
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.iv_ringtone_card_play).getVisibility());
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.iv_ringtone_card_pause).getVisibility());
    }

    @Test
    public void downloadAsksForStorageThenSavesTheServedFile() throws Exception {
        MainActivity activity = home();
        RecyclerView rv = activity.findViewById(R.id.rv_latest);
        // The expected path follows RingtoneDownload: the ringtones directory, then the title plus
        // the URL's extension.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES), "Frog Chorus.wav");

        menu(row(rv, 0), R.id.popup_download);
        // Without the permission, the first tap only asks for READ_MEDIA_AUDIO and saves nothing.
        assertEquals(Manifest.permission.READ_MEDIA_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(file.exists());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        menu(row(rv, 0), R.id.popup_download);
        // Success is read from the toast, which starts with the completed message and then gives
        // the path.
        Start.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.completed_download)));
        try (InputStream served = new URL(Callback.arrayList_latest.get(0).getRingtoneURL()).openStream()) {
            // The saved bytes must equal a fresh fetch of the same URL.
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(file.toPath()));
        }
    }

    @Test
    public void aDownloadThatFailsSaysSo() throws Exception {
        MainActivity activity = home();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        // Stopping the server after home has loaded makes the download request fail, and the error
        // toast reports it.
        server.stop();
        menu(row(activity.findViewById(R.id.rv_latest), 0), R.id.popup_download);
        Start.waitFor(() -> activity.getString(R.string.error_download).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void goToCategoryListsThatCategorysRingtones() throws Exception {
        MainActivity activity = home();
        menu(row(activity.findViewById(R.id.rv_latest), 0), R.id.popup_go_to_category);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostIDActivity.class.getName(), intent.getComponent().getClassName());

        PostIDActivity post = Robolectric.buildActivity(PostIDActivity.class, intent).setup().get();
        // The category activity is titled with the row's category name and lists that category's 8
        // ringtones.
        assertEquals("Nature", post.getSupportActionBar().getTitle());
        RecyclerView rv = post.findViewById(R.id.rv);
        Start.waitFor(() -> rv.getAdapter().getItemCount() == 8);
        assertEquals("Frog Chorus", ((TextView) row(rv, 0).findViewById(R.id.tv_ringtone_title)).getText().toString());
        assertEquals("Drum Roll", ((TextView) row(rv, 1).findViewById(R.id.tv_ringtone_title)).getText().toString());
    }

    @Test
    public void shareOpensTheChooserWithTitleAndStoreLink() throws Exception {
        MainActivity activity = home();
        menu(row(activity.findViewById(R.id.rv_latest), 0), R.id.popup_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Listening - Frog Chorus\n\nvia Ringtones - http://play.google.com/store/apps/details?id=lantevik.online.ringtone",
                send.getStringExtra(Intent.EXTRA_TEXT));
        // No second activity was started, so the share went only through the chooser.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
