/*
 * Shows a list of ringtone items as cards in a RecyclerView, each with title, rating, view and
 * download counts, a play/pause control, an options menu and a background gradient. Playback runs
 * on one static player reached as RingtonePlayer.exoPlayerRecorder, and every bind attaches a
 * fresh listener to it so that player events update that row's buttons and spinner. Play, pause,
 * download, rating and feedback are handed to the RecyclerItemClickListener given to the
 * constructor. Favouriting and view counting call the server directly through Helper.callAPI on
 * background tasks. The int passed as list chooses which of three gradient tables colours the
 * cards.
 */
package lantevik.online.ringtone.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.util.List;

import lantevik.online.ringtone.R;
import lantevik.online.ringtone.activity.PostIDActivity;
import lantevik.online.ringtone.asyncTask.LoadStatus;
import lantevik.online.ringtone.callback.Callback;
import lantevik.online.ringtone.interfaces.SuccessListener;
import lantevik.online.ringtone.item.ItemRingtone;
import lantevik.online.ringtone.utils.ApplicationUtil;
import lantevik.online.ringtone.utils.Helper;
import lantevik.online.ringtone.utils.RingtonePlayer;
import lantevik.online.ringtone.utils.SharedPref;

public class AdapterHome extends RecyclerView.Adapter {

    /**
     * The caller's list is stored as given, not copied, so getItemCount and every position lookup
     * read it directly; any change to it must be followed by a notify call on this adapter.
     */
    private final List<ItemRingtone> arrayList;
    private final Context context;
    private final Helper helper;
    private final SharedPref sharedPref;
    private final RecyclerItemClickListener listener;
    /**
     * This instance is used only to load a URL; pausing, resuming and listener registration go
     * straight to the static player.
     */
    private final RingtonePlayer ringtonePlayer;
    /**
     * Selects the gradient table in onBindViewHolder: 1 and 2 have their own tables, and any other
     * value uses the third.
     */
    private int list;

    /**
     * Implemented by the hosting screen; each callback receives the item and the adapter position
     * it had when the user acted.
     */
    public interface RecyclerItemClickListener {
        void onDownloadListener(ItemRingtone item, int position);
        void onRatingListener(ItemRingtone item, int position);
        void onFeedbackListener(ItemRingtone item, int position);
        void onPlayListener(ItemRingtone item, int position);
        void onPauseListener(ItemRingtone item, int position);
    }

    /**
     * Each adapter builds its own Helper, SharedPref and RingtonePlayer from the given context,
     * which is also used later for toasts, drawables and starting activities.
     */
    public AdapterHome(Context mContext, int mList, List<ItemRingtone> mArrayList, RecyclerItemClickListener recyclerItemClickListener) {
        this.arrayList = mArrayList;
        this.context = mContext;
        this.listener = recyclerItemClickListener;
        this.list = mList;
        helper = new Helper(mContext);
        sharedPref = new SharedPref(mContext);
        ringtonePlayer = new RingtonePlayer(mContext);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // onCreateViewHolder only ever returns MyViewHolder, so this check passes for every row
        // this adapter creates.
        if (viewHolder instanceof MyViewHolder) {
            ItemRingtone singleItem = arrayList.get(position);
            String ringtoneURL = singleItem.getRingtoneURL();
            final MyViewHolder holder = (MyViewHolder) viewHolder;
            holder.tv_title.setText(singleItem.getTitle());
            // The average rating is stored as a string and parsed here; a value that is not a
            // number makes parseFloat throw and the bind fails.
            holder.ratingBar.setRating(Float.parseFloat(arrayList.get(position).getAverageRating()));
            // View and download counts are strings parsed with Integer.valueOf before formatting,
            // so a non-numeric or out-of-range count throws NumberFormatException.
            holder.tv_views.setText(ApplicationUtil.viewFormat(Integer.valueOf(arrayList.get(position).getTotalViews())) + " views");
            holder.tv_download.setText(ApplicationUtil.viewFormat(Integer.valueOf(arrayList.get(position).getTotalDownload())) +" download");

            // The player is static and shared by every row. Whichever row a callback belongs to,
            // it changes that row's views through the captured holder. Each holder keeps one
            // listener on the player: the one from its previous bind is removed first.
            if (holder.playerListener != null) {
                RingtonePlayer.exoPlayerRecorder.removeListener(holder.playerListener);
            }
            // The new listener captures this holder, so its callbacks always change the views this
            // holder owns at the time the event fires.
            holder.playerListener = new Player.EventListener() {
                @Override
                public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
                    // Nothing for Now
                }
                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                    // Nothing for Now
                }
                @Override
                public void onLoadingChanged(boolean isLoading) {
                    // Nothing for Now
                }
                // Every bound holder has its own listener on the same player, so an ended or ready
                // event reaches all of them and each resets or updates its own row, not only the
                // row that started playback.
                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    // When the clip finishes, this row goes back to showing the play button.
                    if (playbackState == Player.STATE_ENDED) {
                        // End of File Detected
                        holder.iv_pause.setVisibility(View.GONE);
                        holder.iv_play.setVisibility(View.VISIBLE);
                        holder.pb_ring.setVisibility(View.GONE);
                    }
                    // The spinner is hidden only once the player is ready and set to play, so it
                    // stays up while the clip buffers.
                    if ((playbackState == Player.STATE_READY) && (playWhenReady)) {
                        holder.pb_ring.setVisibility(View.GONE);
                    }
                }
                @Override
                public void onRepeatModeChanged(int repeatMode) {
                    // Nothing for Now
                }
                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                    // Nothing for Now
                }
                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    // On a playback error, playWhenReady is cleared so the player does not retry
                    // on its own, and the row drops back to its idle look with the play button
                    // visible.
                    RingtonePlayer.exoPlayerRecorder.setPlayWhenReady(false);
                    holder.pb_ring.setVisibility(View.GONE);
                    holder.iv_pause.setVisibility(View.GONE);
                    holder.iv_play.setVisibility(View.VISIBLE);
                }
                @Override
                public void onPositionDiscontinuity(int reason) {
                    // Nothing for Now
                }
                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                    // Nothing for Now
                }
                @Override
                public void onSeekProcessed() {
                    // Nothing for Now
                }
            };
            // Registered only after the previous listener was removed above, so a recycled holder
            // keeps one listener on the player.
            RingtonePlayer.exoPlayerRecorder.addListener(holder.playerListener);

            // The listener is notified first, using the current adapter position rather than the
            // bind position, because rows can shift after binding. Then the URL is loaded, pause
            // replaces play, the spinner shows until the ready callback hides it, and a view is
            // reported to the server.
            holder.iv_play.setOnClickListener(v -> {
                listener.onPlayListener(singleItem,viewHolder.getAdapterPosition());
                ringtonePlayer.setUrl(ringtoneURL);
                holder.iv_play.setVisibility(View.INVISIBLE);
                // The play icon is reset here so the hidden button shows the play icon again when
                // the row returns to idle.
                holder.iv_play.setImageResource(R.drawable.ic_play_circle);
                holder.iv_pause.setVisibility(View.VISIBLE);
                holder.iv_pause.setImageResource(R.drawable.ic_pause_circle);
                holder.pb_ring.setVisibility(View.VISIBLE);
                updateViews(singleItem.getId());
            });

            // Toggles playWhenReady on the shared player. The icon shows what the next tap will
            // do: after pausing it becomes the play icon, and after resuming the pause icon.
            holder.iv_pause.setOnClickListener(v -> {
                if (RingtonePlayer.exoPlayerRecorder.getPlayWhenReady()) {
                    RingtonePlayer.exoPlayerRecorder.setPlayWhenReady(false);
                    holder.iv_pause.setImageResource(R.drawable.ic_play_circle);
                } else {
                    RingtonePlayer.exoPlayerRecorder.setPlayWhenReady(true);
                    holder.iv_pause.setImageResource(R.drawable.ic_pause_circle);
                }
                // The host is told about the toggle after the player state has already changed, so
                // it reads the new state if it queries the player.
                listener.onPauseListener(singleItem,viewHolder.getAdapterPosition());
            });

            // Failures while building or showing the menu are caught and printed, so a bad menu
            // does not crash the tap.
            holder.iv_option.setOnClickListener(v -> {
                try {
                    openOptionPopUp(holder.iv_option, viewHolder.getAdapterPosition());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            // The row shows pause only when the player is playing, playPos is not past this row's
            // adapter position, and the item at playPos in Callback.arrayList_play has this row's
            // id. The && order keeps the list lookup from running unless the first two tests pass.
            // Example: playing with playPos 3 on row 2 fails the second test and shows play.
            if (RingtonePlayer.getIsPlaying()
                    && Callback.playPos <= viewHolder.getAdapterPosition() &&
                    Callback.arrayList_play.get(Callback.playPos).getId().equals(arrayList.get(position).getId())) {
                holder.iv_play.setVisibility(View.INVISIBLE);
                holder.iv_pause.setVisibility(View.VISIBLE);
            } else {
                // Any other case resets the row, which clears the pause button and spinner a
                // recycled holder may still show from another item.
                holder.iv_pause.setVisibility(View.GONE);
                holder.iv_play.setVisibility(View.VISIBLE);
                holder.pb_ring.setVisibility(View.GONE);
            }

            // ----------------- Change Bg Start -----------------
            // Cycles through 1..9 according to the item position
            int imageResource = 1;
            // The loop works out (position % 9) + 1 one step at a time, so its cost grows with the
            // position. Example: position 0 gives 1, position 8 gives 9, position 9 wraps to 1,
            // and position 20 gives 3.
            int step = 1;
            while (step < position + 1) {
                int next = imageResource + 1;
                if (next > 9) {
                    imageResource = 1;
                } else {
                    imageResource = next;
                }
                step++;
            }
            // Each table maps the nine cycle values to a gradient; some tables reuse a gradient,
            // for example gradient7 appears three times in the second table.
            if (list == 1) {
                switch (imageResource) {
                    case 1:
                        holder.iv_card_bg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.gradient10));
                        break;
                    case 2:
                        holder.iv_card_bg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.gradient2));
                        break;
                    case 3:
                        holder.iv_card_bg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.gradient3));
                        break;
                    case 4:
                        holder.iv_card_bg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.gradient4));
                        break;
                    case 5:
                        holder.iv_card_bg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.gradient5));
                        break;
                    case 6:
                        holder.iv_card_bg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.gradient6));
                        break;
                    case 7:
                        holder.iv_card_bg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.gradient7));
                        break;
                    case 8:
                        holder.iv_card_bg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.gradient8));
                        break;
                    case 9:
                        holder.iv_card_bg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.gradient9));
                        break;
                }
            } else if (list == 2) {
                switch (imageResource) {
                    case 1:
                        holder.iv_card_bg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.gradient3));
                        break;
                    case 2:
                        holder.iv_card_bg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.gradient7));
                        break;
                    case 3:
                        holder.iv_card_bg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.gradient10));
                        break;
                    case 4:
                        holder.iv_card_bg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.gradient4));
                        break;
                    case 5:
                        holder.iv_card_bg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.gradient7));
                        break;
                    case 6:
                        holder.iv_card_bg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.gradient3));
                        break;
                    case 7:
                        holder.iv_card_bg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.gradient7));
                        break;
                    case 8:
                        holder.iv_card_bg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.gradient8));
                        break;
                    case 9:
                        holder.iv_card_bg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.gradient9));
                        break;
                }
            } else {
                // Used for any list value other than 1 or 2, including 0 and negatives.
                switch (imageResource) {
                    case 1:
                        holder.iv_card_bg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.gradient5));
                        break;
                    case 2:
                        holder.iv_card_bg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.gradient2));
                        break;
                    case 3:
                        holder.iv_card_bg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.gradient4));
                        break;
                    case 4:
                        holder.iv_card_bg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.gradient7));
                        break;
                    case 5:
                        holder.iv_card_bg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.gradient5));
                        break;
                    case 6:
                        holder.iv_card_bg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.gradient6));
                        break;
                    case 7:
                        holder.iv_card_bg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.gradient3));
                        break;
                    case 8:
                        holder.iv_card_bg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.gradient2));
                        break;
                    case 9:
                        holder.iv_card_bg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.gradient9));
                        break;
                }
            }
            // ----------------- Change Bg End -----------------
        }
    }

    @Override
    public int getItemCount() {
        // Reads the live list size, so the count always matches whatever the caller's list holds
        // now.
        return arrayList.size();
    }

    /**
     * Caches the row's views once per created holder, so binds do not repeat findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_title,tv_views,tv_download;
        private final ImageView iv_option, iv_play, iv_pause, iv_card_bg;
        private final ProgressBar pb_ring;
        private final RatingBar ratingBar;
        /**
         * Not final because each bind replaces it; it is null until the holder's first bind, which
         * the removal check in onBindViewHolder relies on.
         */
        private Player.EventListener playerListener;

        MyViewHolder(View view) {
            super(view);
            pb_ring = view.findViewById(R.id.pb_ring);
            iv_card_bg = view.findViewById(R.id.iv_ringtone_card_bg);
            iv_play = view.findViewById(R.id.iv_ringtone_card_play);
            iv_pause = view.findViewById(R.id.iv_ringtone_card_pause);
            iv_option = view.findViewById(R.id.iv_ringtone_option);
            ratingBar = view.findViewById(R.id.rb_ringtone);
            tv_title = view.findViewById(R.id.tv_ringtone_title);
            tv_views = view.findViewById(R.id.tv_ringtone_card_views);
            tv_download = view.findViewById(R.id.tv_ringtone_card_download);
        }
    }

    /**
     * The popup theme follows ApplicationUtil.isDarkMode through a ContextThemeWrapper. The
     * position is fixed when the menu opens and used for every choice made in it.
     */
    private void openOptionPopUp(ImageView ivShare, int position) {
        Context wrapper;
        if (ApplicationUtil.isDarkMode()) {
            wrapper = new ContextThemeWrapper(context, R.style.PopupMenuDark);
        } else {
            wrapper = new ContextThemeWrapper(context, R.style.PopupMenuLight);
        }
        PopupMenu popup = new PopupMenu(wrapper, ivShare);
        popup.getMenuInflater().inflate(R.menu.popup_ringtone_home, popup.getMenu());
        // Without this, PopupMenu hides the icons declared in the menu resource.
        popup.setForceShowIcon(true);

        // The handler returns true for every id, so each tap counts as handled even when the id
        // matches no branch.
        popup.setOnMenuItemClickListener(item -> {
            int id = item.getItemId();
            if (id == R.id.popup_download){
                // Download, rating and feedback are left to the host, which gets the item and
                // position just as for play and pause.
                listener.onDownloadListener(arrayList.get(position),position);
            }else if (id == R.id.popup_rating){
                listener.onRatingListener(arrayList.get(position),position);
            }else if (id == R.id.popup_feedback){
                listener.onFeedbackListener(arrayList.get(position),position);
            }else if (id == R.id.popup_fav){
                // Favouriting is done here, not by the host, so the adapter can update the item
                // and redraw its row itself.
                loadFav(arrayList.get(position).getId(), position);
            }else if (id == R.id.popup_go_to_category){
                // Opens the category screen with page type, category id and name as extras.
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the stored context is not an
                // Activity.
                Intent intent = new Intent(context, PostIDActivity.class);
                intent.putExtra("page_type", context.getString(R.string.category));
                intent.putExtra("id", arrayList.get(position).getCatID());
                intent.putExtra("name", arrayList.get(position).getCategoryName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }else if (id == R.id.popup_share){
                // Shares plain text made of the title, the app name and a store link built from
                // this app's package name, and shows it through a chooser titled with the share
                // string.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.share_ringtone));
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        context.getResources().getString(R.string.listening) + " - " +
                                arrayList.get(position).getTitle() + "\n\n" +
                                "via" +" "+ context.getResources().getString(R.string.app_name) + " - "
                                + "http://play.google.com/store/apps/details?id="
                                + context.getPackageName());
                context.startActivity(Intent.createChooser(sendIntent, context.getResources().getString(R.string.share_ringtone)));
            }
            return true;
        });
        popup.show();
    }

    /**
     * Needs both a network connection and a logged-in user: with no network it shows a toast, and
     * with no login it hands off to helper.clickLogin without calling the server.
     */
    private void loadFav(String postId, int position)  {
        if (helper.isNetworkAvailable()) {
            if (sharedPref.isLogged()) {
                LoadStatus mLoadFav = new LoadStatus(new SuccessListener() {
                    @Override
                    public void onStart() {
                        // Nothing for Now
                    }
                    @Override
                    public void onEnd(String code, String verifyStatus, String message) {
                        // Code "1" means success. The favourite flag becomes true only when the
                        // message equals "Added to Favourite" exactly; any other success message
                        // sets it false. notifyItemChanged then rebinds only this row.
                        if (code.equals("1")) {
                            ItemRingtone item = arrayList.get(position);
                            item.setFavourite(message.equals("Added to Favourite"));
                            notifyItemChanged(position);
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        } else {
                            // Any code other than "1" shows the no-internet message, whatever the
                            // server actually reported.
                            Toast.makeText(context, context.getString(R.string.error_internet_not_connected), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, helper.callAPI("favourite_post", 0, postId, "", "", "", sharedPref.getUserId(), "", "", "", "", "", "", "", null));
                // The request built by callAPI is passed in with the listener, and the task's
                // result reaches the screen only through onEnd.
                mLoadFav.execute();
            } else {
                helper.clickLogin();
            }
        } else {
            Toast.makeText(context, context.getString(R.string.error_internet_not_connected), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reports one view for the post without waiting: the response is never read, and failures are
     * only printed, so the play action goes ahead either way.
     */
    private void updateViews(String postId){
        // The anonymous AsyncTask holds a reference to this adapter and its context while it runs,
        // which is what this lint suppression is about.
        @SuppressLint("StaticFieldLeak")
        AsyncTask<String, String, String> updateViews_Task = new AsyncTask<String, String, String>() {
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
            }
            @Override
            protected String doInBackground(String... args) {
                try {
                    // Posts the "get_post_views" request for this id to Callback.API_URL on the
                    // background thread; any exception, including a network failure, is caught and
                    // printed.
                    ApplicationUtil.responsePost(Callback.API_URL, helper.callAPI("get_post_views", 0, postId, "","","","","","","","","","","",null));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Always returns null, and onPostExecute only calls the superclass, so nothing
                // happens on the main thread after the post.
                return null;
            }
        };
        updateViews_Task.execute();
    }
}
