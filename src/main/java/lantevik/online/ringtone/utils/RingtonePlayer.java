package lantevik.online.ringtone.utils;

import android.content.Context;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * One player shared by every row. A ringtone counts as playing from setUrl until it ends or is
 * stopped, paused or not.
 */
public class RingtonePlayer {

    /**
     * It is static and public. AppTest releases it and sets it to null, and the next constructor
     * then builds a fresh player.
     */
    public static SimpleExoPlayer exoPlayerRecorder;

    public RingtonePlayer(Context context) {
        if (exoPlayerRecorder == null) {
            // The application context keeps the player from holding on to the Activity that
            // created it.
            exoPlayerRecorder = new SimpleExoPlayer.Builder(context.getApplicationContext()).build();
        }
    }

    /**
     * Needs a RingtonePlayer to have been constructed. This replaces whatever was loaded and
     * starts as soon as it is ready.
     */
    public void setUrl(String url) {
        exoPlayerRecorder.setMediaItem(MediaItem.fromUri(url));
        exoPlayerRecorder.prepare();
        exoPlayerRecorder.setPlayWhenReady(true);
    }

    public static Boolean getIsPlaying() {
        // Pausing does not change the playback state, so a paused ringtone still counts as
        // playing. A null player gives false.
        return exoPlayerRecorder != null && exoPlayerRecorder.getPlaybackState() != Player.STATE_IDLE
                && exoPlayerRecorder.getPlaybackState() != Player.STATE_ENDED;
    }

    public static void onStopAudio() {
        if (exoPlayerRecorder != null) {
            exoPlayerRecorder.stop();
        }
    }
}
