/*
 * Sets up a RecyclerView with AdapterHome and requests page 1 at once. A scroll listener asks for
 * the next page near the end of the list, until a page comes back empty. Row actions play from the
 * list, download after the permission check, rate through ReviewDialog or report through
 * FeedBackDialog. Subclasses override helperName and reuse arrayList, adapter and isOver.
 */
package lantevik.online.ringtone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import lantevik.online.ringtone.R;
import lantevik.online.ringtone.adapter.AdapterHome;
import lantevik.online.ringtone.asyncTask.LoadRingtone;
import lantevik.online.ringtone.callback.Callback;
import lantevik.online.ringtone.dialog.FeedBackDialog;
import lantevik.online.ringtone.dialog.ReviewDialog;
import lantevik.online.ringtone.interfaces.LatestListener;
import lantevik.online.ringtone.item.ItemRingtone;
import lantevik.online.ringtone.utils.DBHelper;
import lantevik.online.ringtone.utils.EndlessRecyclerViewScrollListener;
import lantevik.online.ringtone.utils.EndlessRecyclerViewScrollListenerPost;
import lantevik.online.ringtone.utils.Helper;
import lantevik.online.ringtone.utils.RingtoneDownload;
import lantevik.online.ringtone.utils.SharedPref;

/**
 * A full list of ringtone rows, loaded page by page from the server: the latest, or the ringtones
 * of the category given in the "cat_id" argument. FragmentMost and FragmentRecent change only
 * what is loaded; the permission check and stopping the audio come from FragmentHome.
 */
public class FragmentLatest extends FragmentHome {

    /**
     * Protected for subclasses. It is created in onCreateView, before any row action can use it.
     */
    protected DBHelper dbHelper;
    private Helper helper;
    private SharedPref sharedPref;
    private ProgressBar pb;
    /**
     * Grows by appended pages and is not cleared anywhere in this class. The adapter shows this
     * same list.
     */
    protected final ArrayList<ItemRingtone> arrayList = new ArrayList<>();
    protected AdapterHome adapter;
    /**
     * Empty means the latest list. Otherwise it holds the cat_id argument, which PostIDActivity
     * supplies.
     */
    private String catID = "";
    /**
     * The page number of the last request. It starts at 1 and grows by one for each further page.
     */
    private int page = 1;
    /**
     * Becomes true once a page arrives empty; loadMore then stops asking for more.
     */
    protected Boolean isOver = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_latest, container, false);

        helper = new Helper(getActivity());
        sharedPref = new SharedPref(getActivity());
        dbHelper = new DBHelper(getActivity());
        // Without arguments, or without cat_id, catID stays empty and the latest list is loaded.
        if (getArguments() != null) {
            catID = getArguments().getString("cat_id", "");
        }

        pb = rootView.findViewById(R.id.pb);
        RecyclerView rv = rootView.findViewById(R.id.rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(linearLayoutManager);
        adapter = new AdapterHome(getActivity(), 0, arrayList, new AdapterHome.RecyclerItemClickListener() {
            @Override
            public void onPlayListener(ItemRingtone itemRingtone, int position) {
                // The whole loaded list becomes the play queue, with the tapped row as its
                // position. For example, tapping row 3 of 40 queues all 40 with playPos 3.
                Callback.arrayList_play.clear();
                Callback.arrayList_play.addAll(arrayList);
                Callback.playPos = position;
                adapter.notifyDataSetChanged();
                // A failure while recording the recent entry is only logged, so the rest of this
                // handler is not affected.
                try {
                    dbHelper.addToRecent(arrayList.get(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPauseListener(ItemRingtone itemRingtone, int position) {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onDownloadListener(ItemRingtone itemRingtone, int position) {
                // checkPer comes from FragmentHome. When it returns false, nothing is downloaded
                // here.
                if (checkPer()) {
                    new RingtoneDownload(getActivity(), itemRingtone.getId(), itemRingtone.getTitle(), itemRingtone.getRingtoneURL()).execute();
                }
            }

            @Override
            public void onRatingListener(ItemRingtone itemRingtone, int position) {
                showReviewDialog(itemRingtone, position);
            }

            @Override
            public void onFeedbackListener(ItemRingtone itemRingtone, int position) {
                new FeedBackDialog(getActivity()).showDialog(itemRingtone.getId(), itemRingtone.getTitle());
            }
        });
        rv.setAdapter(adapter);
        // A category list uses the Post variant of the endless-scroll listener. Both call loadMore
        // and ignore the page number the listener passes.
        if (catID.isEmpty()) {
            rv.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int p, int totalItemsCount) {
                    loadMore();
                }
            });
        } else {
            rv.addOnScrollListener(new EndlessRecyclerViewScrollListenerPost(linearLayoutManager) {
                @Override
                public void onLoadMore(int p, int totalItemsCount) {
                    loadMore();
                }
            });
        }

        loadRingtone();
        return rootView;
    }

    /**
     * The request name for the list. Subclasses override it to load a different list with the same
     * paging.
     */
    protected String helperName() {
        return catID.isEmpty() ? "latest" : "category_post";
    }

    /**
     * For example, after pages 1 and 2 the next scroll to the end requests page 3. Once isOver is
     * set, further scrolls do nothing.
     */
    private void loadMore() {
        if (!isOver) {
            page = page + 1;
            loadRingtone();
        }
    }

    protected void loadRingtone() {
        if (!helper.isNetworkAvailable()) {
            Toast.makeText(getActivity(), getString(R.string.error_internet_not_connected), Toast.LENGTH_SHORT).show();
            return;
        }
        new LoadRingtone(new LatestListener() {
            @Override
            public void onStart() {
                // The spinner shows only while the list is empty, so later pages load under the
                // rows already shown.
                if (arrayList.isEmpty()) {
                    pb.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onEnd(String success, String verifyStatus, String message, ArrayList<ItemRingtone> arrayListRingtone) {
                // The answer can arrive after the fragment has left its activity. getString would
                // then fail, so nothing is touched.
                if (getActivity() == null) {
                    return;
                }
                pb.setVisibility(View.GONE);
                if (!success.equals("1")) {
                    Toast.makeText(getActivity(), getString(R.string.error_server_not_connected), Toast.LENGTH_SHORT).show();
                    return;
                }
                // An empty page marks the end. The add below still runs and inserts nothing.
                if (arrayListRingtone.isEmpty()) {
                    isOver = true;
                }
                // New rows are appended after the existing ones. With 20 rows and 10 arriving,
                // positions 20 to 29 are inserted.
                int start = arrayList.size();
                arrayList.addAll(arrayListRingtone);
                adapter.notifyItemRangeInserted(start, arrayListRingtone.size());
            }
        }, helper.callAPI(helperName(), page, "", catID, "", "", sharedPref.getUserId(), "", "", "", "", "", "", "", null)).execute();
    }

    private void showReviewDialog(ItemRingtone item, int position) {
        new ReviewDialog(getActivity(), new ReviewDialog.RatingDialogListener() {
            @Override
            public void onGetRating(String rating, String message) {
                // Stored on the item before the request, so reopening the dialog shows what the
                // user last entered even if the request failed.
                item.setUserRating(rating);
                item.setUserMessage(message);
            }

            @Override
            public void onDismiss(String success, String status, String msg, int avg_rating, String userRating, String userMessage) {
                // success says whether the server answered; status says whether it accepted the
                // rating.
                if (!success.equals("1")) {
                    Toast.makeText(getActivity(), getString(R.string.error_server_not_connected), Toast.LENGTH_SHORT).show();
                    return;
                }
                // When the rating is accepted, the server's average replaces the row's and the
                // count grows by one, so "12" becomes "13". This needs total_rate to hold a whole
                // number.
                if (status.equals("1")) {
                    item.setAverageRating(String.valueOf(avg_rating));
                    item.setTotalRate(String.valueOf(Integer.parseInt(item.getTotalRate()) + 1));
                    adapter.notifyItemChanged(position);
                }
                // Shown whether or not the rating was accepted.
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onShow() {
            }
        }).showDialog(item.getId(), item.getUserRating(), item.getUserMessage());
    }
}
