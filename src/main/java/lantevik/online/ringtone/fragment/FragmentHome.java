/*
 * Builds the home screen: a banner pager plus horizontal "latest", "most" and "recent" ringtone
 * rows. Banner, latest and most data live in static `Callback` lists and outlive this fragment.
 * `onCreateView` reuses those lists when all three are filled; otherwise `loadHome` clears them,
 * fetches fresh data through `LoadHome` and then calls `setAdapter`. `setAdapter` binds the pager
 * and two rows, then starts `LoadRecently`, which reads recent items from `DBHelper` on a
 * background thread and binds the third row. Every row's listener copies its list into the shared
 * play queue and redraws all bound rows, records played items as recent, and routes rating,
 * feedback and permission-gated downloads.
 */
package lantevik.online.ringtone.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tiagosantos.enchantedviewpager.EnchantedViewPager;

import java.util.ArrayList;

import lantevik.online.ringtone.R;
import lantevik.online.ringtone.activity.MainActivity;
import lantevik.online.ringtone.adapter.AdapterHome;
import lantevik.online.ringtone.adapter.HomePagerAdapter;
import lantevik.online.ringtone.asyncTask.LoadHome;
import lantevik.online.ringtone.callback.Callback;
import lantevik.online.ringtone.dialog.FeedBackDialog;
import lantevik.online.ringtone.dialog.ReviewDialog;
import lantevik.online.ringtone.interfaces.HomeListener;
import lantevik.online.ringtone.item.ItemBanner;
import lantevik.online.ringtone.item.ItemRingtone;
import lantevik.online.ringtone.utils.DBHelper;
import lantevik.online.ringtone.utils.Helper;
import lantevik.online.ringtone.utils.RingtoneDownload;
import lantevik.online.ringtone.utils.RingtonePlayer;
import lantevik.online.ringtone.utils.SharedPref;

/**
 * Only view references, adapters and the recent list belong to this instance. The banner, latest
 * and most data are static `Callback` fields that stay filled after this view is destroyed.
 */
public class FragmentHome extends Fragment {

    private SharedPref sharedPref;
    private Helper helper;
    private DBHelper dbHelper;
    private LinearLayout ll_banner, ll_latest, ll_most, ll_recent, adView, adView_2;
    private NestedScrollView nsv_home;
    private ProgressBar pb_home;

    /**
     * Filled on a background thread by `LoadRecently` and read on the UI thread in its
     * `onPostExecute`. It is recreated on every `onCreateView`, so each view starts with an empty
     * recent list.
     */
    private ArrayList<ItemRingtone> arrayList_recently;

    /**
     * These stay null until their section has data and is bound. That is why each listener
     * null-checks the other sections' adapters before notifying them.
     */
    private AdapterHome adapterLatest, adapterMost, adapterRecent;
    private RecyclerView rv_latest, rv_most, rv_recent;
    private EnchantedViewPager enchantedViewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Passes false for `attachToRoot` because the fragment manager attaches the returned view
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);

        // The callback lambda ignores both its code and message, so `Helper` reports nothing back
        // to this fragment.
        helper = new Helper(getContext(), (code, message) -> {});
        sharedPref = new SharedPref(getActivity());
        dbHelper = new DBHelper(getActivity());

        arrayList_recently = new ArrayList<>();

        nsv_home = rootView.findViewById(R.id.nsv_home);
        pb_home = rootView.findViewById(R.id.pb_home);

        ll_banner = rootView.findViewById(R.id.ll_banner);
        ll_latest = rootView.findViewById(R.id.ll_latest);
        ll_most = rootView.findViewById(R.id.ll_most);
        ll_recent = rootView.findViewById(R.id.ll_recent);

        adView = rootView.findViewById(R.id.ll_adView);
        adView_2 = rootView.findViewById(R.id.ll_adView_2);

        enchantedViewPager = rootView.findViewById(R.id.viewPager_home);

        rv_latest = rootView.findViewById(R.id.rv_latest);
        // Each RecyclerView needs its own `LayoutManager` instance, which is why three are
        // created. `setHasFixedSize(true)` tells the list that adapter changes never resize the
        // RecyclerView itself.
        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_latest.setLayoutManager(horizontalLayoutManagaer);
        rv_latest.setItemAnimator(new DefaultItemAnimator());
        rv_latest.setHasFixedSize(true);

        rv_most = rootView.findViewById(R.id.rv_most);
        LinearLayoutManager horizontalLayoutManagaer1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_most.setLayoutManager(horizontalLayoutManagaer1);
        rv_most.setItemAnimator(new DefaultItemAnimator());
        rv_most.setHasFixedSize(true);

        rv_recent = rootView.findViewById(R.id.rv_recent);
        LinearLayoutManager horizontalLayoutManagaer2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_recent.setLayoutManager(horizontalLayoutManagaer2);
        rv_recent.setItemAnimator(new DefaultItemAnimator());
        rv_recent.setHasFixedSize(true);

        // The three "see all" buttons open full-list fragments through `loadFragHome`. Each passes
        // its own string title and its own number for the bottom navigation: 1, 2 and 4.
        rootView.findViewById(R.id.ll_see_latest).setOnClickListener(view -> loadFragHome(new FragmentLatest(), getResources().getString(R.string.latest), 1));
        rootView.findViewById(R.id.ll_see_most).setOnClickListener(view -> loadFragHome(new FragmentMost(), getResources().getString(R.string.most), 2));
        rootView.findViewById(R.id.ll_see_recent).setOnClickListener(view -> loadFragHome(new FragmentRecent(), getResources().getString(R.string.recent), 4));

        // Cached data is reused only when banner, latest and most are all non-empty. If the
        // banners came back empty, for example, every screen open triggers `loadHome` again, and
        // that reload clears all three lists.
        if (!Callback.arrayList_banner.isEmpty() && !Callback.arrayList_latest.isEmpty() && !Callback.arrayList_most.isEmpty()) {
            setAdapter();
        } else {
            loadHome();
        }

        // Lets the host include this fragment's contributions when it builds the options menu.
        setHasOptionsMenu(true);
        return rootView;
    }

    /**
     * Stacks the target fragment on top of the current one instead of replacing it. The visible
     * fragment is hidden, and the title serves as both the tag and the back stack name, so Back
     * pops to this screen. The fragment hidden is the one at the index equal to the back stack
     * count; with an empty back stack that is index 0. Afterwards the action bar title and the
     * bottom navigation are updated through `MainActivity`.
     */
    public void loadFragHome(Fragment fragment, String title, int i) {
        // The fragment manager is null when this fragment is not attached, in which case the
        // navigation is silently dropped.
        if (getFragmentManager() == null) {
            return;
        }
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.hide(getFragmentManager().getFragments().get((getFragmentManager().getBackStackEntryCount())));
        fragmentTransaction.add(R.id.content_frame, fragment, title);
        fragmentTransaction.addToBackStack(title);
        fragmentTransaction.commit();
        // The host is cast to `MainActivity`, so this method requires that activity as the host.
        // The null check skips the title update when the fragment is detached.
        if (getActivity() != null) {
            ((MainActivity)getActivity()).getSupportActionBar().setTitle(title);
            ((MainActivity)getActivity()).bottomNavigationView(i);
        }
    }

    /**
     * Without a network connection, both the content and the spinner are hidden and a toast is
     * shown. Nothing retries later, so the screen stays empty until it is recreated.
     */
    private void loadHome() {
        if (helper.isNetworkAvailable()) {
            HomeListener homeListener = new HomeListener() {
                @Override
                public void onStart() {
                    // The shared lists are emptied before the request so that old and new results
                    // never mix. Content is then swapped for the spinner until `onEnd`.
                    if (!Callback.arrayList_latest.isEmpty()) {
                        Callback.arrayList_latest.clear();
                    }
                    if (!Callback.arrayList_most.isEmpty()) {
                        Callback.arrayList_most.clear();
                    }
                    if (!Callback.arrayList_banner.isEmpty()) {
                        Callback.arrayList_banner.clear();
                    }
                    nsv_home.setVisibility(View.GONE);
                    pb_home.setVisibility(View.VISIBLE);
                }

                @Override
                public void onEnd(String success, ArrayList<ItemBanner> arrayList_banner, ArrayList<ItemRingtone> arrayList_latest, ArrayList<ItemRingtone> arrayList_most) {
                    // The request can finish after the fragment has been detached. Returning early
                    // avoids touching views and resources of a dead screen.
                    if (getActivity() == null) {
                        return;
                    }
                    pb_home.setVisibility(View.GONE);
                    // Only the exact string "1" counts as success. Any other value leaves the
                    // content hidden, and the spinner is already gone, so the screen stays blank
                    // with no message.
                    if (success.equals("1")) {
                        // An empty result is simply not added. `setAdapter` then hides that
                        // section because its shared list stays empty.
                        if (!arrayList_latest.isEmpty()) {
                            Callback.arrayList_latest.addAll(arrayList_latest);
                        }
                        if (!arrayList_most.isEmpty()) {
                            Callback.arrayList_most.addAll(arrayList_most);
                        }
                        if (!arrayList_banner.isEmpty()) {
                            Callback.arrayList_banner.addAll(arrayList_banner);
                        }
                        setAdapter();
                        nsv_home.setVisibility(View.VISIBLE);
                    } else {
                        nsv_home.setVisibility(View.GONE);
                    }
                }
            };
            // The request is built by `helper.callAPI` with the "home" method and the current user
            // id. `LoadHome` runs it and reports back through `homeListener`'s `onStart` and
            // `onEnd`.
            LoadHome al = new LoadHome(homeListener, helper.callAPI("home", 0, "", "", "", "", sharedPref.getUserId(),
                    "", "", "", "", "", "", "", null));
            al.execute();
        } else {
            nsv_home.setVisibility(View.GONE);
            pb_home.setVisibility(View.GONE);
            Toast.makeText(getActivity(), getString(R.string.error_internet_not_connected), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads only the static `Callback` lists. Each section is shown only when its list is
     * non-empty, so this method works the same for cached data and for freshly loaded data.
     */
    private void setAdapter() {
        if (!Callback.arrayList_banner.isEmpty()) {
            HomePagerAdapter adapter = new HomePagerAdapter(getContext(), Callback.arrayList_banner);
            enchantedViewPager.useAlpha();
            enchantedViewPager.useScale();
            enchantedViewPager.setAdapter(adapter);
            // Index 1 gives the starting page a neighbour on each side. With 3 banners the pager
            // opens on the second one; with 1 or 2 it stays on the first.
            if (adapter.getCount() > 2) {
                enchantedViewPager.setCurrentItem(1);
            }
            ll_banner.setVisibility(View.VISIBLE);
        } else {
            ll_banner.setVisibility(View.GONE);
        }

        if (!Callback.arrayList_latest.isEmpty()) {
            adapterLatest = new AdapterHome(getContext(), 1, Callback.arrayList_latest, new AdapterHome.RecyclerItemClickListener() {
                @Override
                public void onPlayListener(ItemRingtone itemRingtone, int position) {
                    // The whole latest list becomes the play queue, and `playPos` is the tapped
                    // index within it. For example, tapping the third card queues the full latest
                    // list with `playPos` 2.
                    if (!Callback.arrayList_play.isEmpty()) {
                        Callback.arrayList_play.clear();
                    }
                    Callback.arrayList_play.addAll(Callback.arrayList_latest);
                    Callback.playPos = position;

                    // The queue and position are shared state, so every bound section is rebound.
                    // Without this, rows in other sections would keep showing whatever they drew
                    // before the switch.
                    adapterLatest.notifyDataSetChanged();
                    if (adapterMost != null) {
                        adapterMost.notifyDataSetChanged();
                    }
                    if (adapterRecent != null) {
                        adapterRecent.notifyDataSetChanged();
                    }
                    // A failure to record the recent item is only logged and does not stop
                    // playback. The recent row is not reloaded here, so the new entry appears only
                    // after the view is recreated.
                    try {
                        dbHelper.addToRecent(Callback.arrayList_latest.get(position));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onPauseListener(ItemRingtone itemRingtone, int position) {
                    // Pausing changes no data; all bound rows are redrawn so they reflect the
                    // paused state.
                    adapterLatest.notifyDataSetChanged();
                    if (adapterMost != null) {
                        adapterMost.notifyDataSetChanged();
                    }
                    if (adapterRecent != null) {
                        adapterRecent.notifyDataSetChanged();
                    }
                }

                @Override
                public void onDownloadListener(ItemRingtone itemRingtone, int position) {
                    // The download starts only if permission is already held. When `checkPer` has
                    // to ask for permission instead, this tap does nothing, and the user must tap
                    // again after granting.
                    if (checkPer()) {
                        new RingtoneDownload(getActivity(), Callback.arrayList_latest.get(position).getId(),
                                Callback.arrayList_latest.get(position).getTitle(),
                                Callback.arrayList_latest.get(position).getRingtoneURL()
                        ).execute();
                    }
                }

                @Override
                public void onRatingListener(ItemRingtone itemRingtone, int position) {
                    // The "latest" key tells `showReviewDialog` which list `position` indexes.
                    showReviewDialog(position, "latest");
                }

                @Override
                public void onFeedbackListener(ItemRingtone itemRingtone, int position) {
                    // Feedback is tied to the tapped item's id and title; nothing on this screen
                    // changes afterwards.
                    new FeedBackDialog(getActivity()).showDialog(Callback.arrayList_latest.get(position).getId(), Callback.arrayList_latest.get(position).getTitle());
                }
            });
            rv_latest.setAdapter(adapterLatest);
            ll_latest.setVisibility(View.VISIBLE);
        } else {
            ll_latest.setVisibility(View.GONE);
        }

        if (!Callback.arrayList_most.isEmpty()) {
            // Mirrors the latest section, but with the most list as the source. Here that list,
            // rather than latest, becomes the play queue and is used for recents, downloads,
            // rating and feedback.
            adapterMost = new AdapterHome(getContext(), 2, Callback.arrayList_most, new AdapterHome.RecyclerItemClickListener() {
                @Override
                public void onPlayListener(ItemRingtone itemRingtone, int position) {
                    if (!Callback.arrayList_play.isEmpty()) {
                        Callback.arrayList_play.clear();
                    }
                    Callback.arrayList_play.addAll(Callback.arrayList_most);
                    Callback.playPos = position;

                    adapterMost.notifyDataSetChanged();
                    if (adapterLatest != null) {
                        adapterLatest.notifyDataSetChanged();
                    }
                    if (adapterRecent != null) {
                        adapterRecent.notifyDataSetChanged();
                    }
                    try {
                        // Same as in the latest section: a database failure is only logged.
                        dbHelper.addToRecent(Callback.arrayList_most.get(position));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onPauseListener(ItemRingtone itemRingtone, int position) {
                    adapterMost.notifyDataSetChanged();
                    if (adapterLatest != null) {
                        adapterLatest.notifyDataSetChanged();
                    }
                    if (adapterRecent != null) {
                        adapterRecent.notifyDataSetChanged();
                    }
                }

                @Override
                public void onDownloadListener(ItemRingtone itemRingtone, int position) {
                    if (checkPer()) {
                        new RingtoneDownload(getActivity(), Callback.arrayList_most.get(position).getId(),
                                Callback.arrayList_most.get(position).getTitle(),
                                Callback.arrayList_most.get(position).getRingtoneURL()
                        ).execute();
                    }
                }

                @Override
                public void onRatingListener(ItemRingtone itemRingtone, int position) {
                    showReviewDialog(position, "most");
                }

                @Override
                public void onFeedbackListener(ItemRingtone itemRingtone, int position) {
                    new FeedBackDialog(getActivity()).showDialog(Callback.arrayList_most.get(position).getId(), Callback.arrayList_most.get(position).getTitle());
                }
            });
            rv_most.setAdapter(adapterMost);
            ll_most.setVisibility(View.VISIBLE);
        } else {
            ll_most.setVisibility(View.GONE);
        }

        // Both ad containers are refilled each time `setAdapter` runs, whether the data came from
        // the cache or from the network.
        helper.showBannerAd(adView);
        helper.showBannerAd(adView_2);

        // The recent row is loaded last, after the network-backed sections are bound. Any
        // exception from starting the task is only logged, and the recent section then keeps its
        // layout default.
        try {
            new LoadRecently().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * `doInBackground` only appends to `arrayList_recently`; it never clears it. `onPostExecute`
     * runs on the UI thread and binds that list to `rv_recent`.
     */
    private class LoadRecently extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // If the database read throws, the list keeps whatever it held. `onPostExecute`
                // hides the section when that leaves it empty.
                arrayList_recently.addAll(dbHelper.loadDataRecent("10"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            if (!arrayList_recently.isEmpty()) {
                // Built only after the background read finishes, so `adapterRecent` stays null
                // until then. The other sections' listeners check for this before notifying it.
                adapterRecent = new AdapterHome(getContext(), 0, arrayList_recently, new AdapterHome.RecyclerItemClickListener() {
                    @Override
                    public void onPlayListener(ItemRingtone itemRingtone, int position) {
                        if (!Callback.arrayList_play.isEmpty()) {
                            Callback.arrayList_play.clear();
                        }
                        // Here the play queue is the fragment's own recent list rather than a
                        // `Callback` list.
                        Callback.arrayList_play.addAll(arrayList_recently);
                        Callback.playPos = position;

                        adapterRecent.notifyDataSetChanged();
                        if (adapterLatest != null) {
                            adapterLatest.notifyDataSetChanged();
                        }
                        if (adapterMost != null) {
                            adapterMost.notifyDataSetChanged();
                        }
                        try {
                            // Playing an item from the recent row records it as recent again
                            // through `dbHelper`.
                            dbHelper.addToRecent(arrayList_recently.get(position));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onPauseListener(ItemRingtone itemRingtone, int position) {
                        adapterRecent.notifyDataSetChanged();
                        if (adapterMost != null) {
                            adapterMost.notifyDataSetChanged();
                        }
                        if (adapterLatest != null) {
                            adapterLatest.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onDownloadListener(ItemRingtone itemRingtone, int position) {
                        if (checkPer()) {
                            new RingtoneDownload(getActivity(), arrayList_recently.get(position).getId(),
                                    arrayList_recently.get(position).getTitle(),
                                    arrayList_recently.get(position).getRingtoneURL()
                            ).execute();
                        }
                    }

                    @Override
                    public void onRatingListener(ItemRingtone itemRingtone, int position) {
                        showReviewDialog(position, "recently");
                    }

                    @Override
                    public void onFeedbackListener(ItemRingtone itemRingtone, int position) {
                        new FeedBackDialog(getActivity()).showDialog(arrayList_recently.get(position).getId(), arrayList_recently.get(position).getTitle());
                    }
                });
                rv_recent.setAdapter(adapterRecent);
                ll_recent.setVisibility(View.VISIBLE);
            } else {
                ll_recent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks up the item by section key and pre-fills the dialog with its id and the user's
     * previous rating and message. An unknown non-empty key still opens the dialog, with empty
     * values; only an empty key skips it. The same key later decides which list and adapter
     * receive the results.
     */
    private void showReviewDialog(int position, String isFrom) {
        ReviewDialog dialog;
        String songs_id = "";
        String userRating = "";
        String userMessage = "";
        switch (isFrom) {
            case "recently":
                songs_id = arrayList_recently.get(position).getId();
                userRating = arrayList_recently.get(position).getUserRating();
                userMessage = arrayList_recently.get(position).getUserMessage();
                break;
            case "latest":
                songs_id = Callback.arrayList_latest.get(position).getId();
                userRating = Callback.arrayList_latest.get(position).getUserRating();
                userMessage = Callback.arrayList_latest.get(position).getUserMessage();
                break;
            case "most":
                songs_id = Callback.arrayList_most.get(position).getId();
                userRating = Callback.arrayList_most.get(position).getUserRating();
                userMessage = Callback.arrayList_most.get(position).getUserMessage();
                break;
            default:
                break;
        }

        if (!isFrom.isEmpty()) {
            dialog = new ReviewDialog(getActivity(), new ReviewDialog.RatingDialogListener() {
                @Override
                public void onGetRating(String dialogRating, String message) {
                    switch (isFrom) {
                        case "recently":
                            arrayList_recently.get(position).setUserRating(String.valueOf(dialogRating));
                            arrayList_recently.get(position).setUserMessage(message);
                            break;
                        case "latest":
                            Callback.arrayList_latest.get(position).setUserRating(String.valueOf(dialogRating));
                            Callback.arrayList_latest.get(position).setUserMessage(message);
                            break;
                        case "most":
                            Callback.arrayList_most.get(position).setUserRating(String.valueOf(dialogRating));
                            Callback.arrayList_most.get(position).setUserMessage(message);
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onDismiss(String success, String status, String msg, int avg_rating, String userRating, String userMessage) {
                    // A `success` value other than "1" shows the server-not-connected toast. With
                    // `success` "1", the server's message is always shown, but the item is updated
                    // only when `status` is also "1".
                    if (success.equals("1")) {
                        if (status.equals("1")) {
                            try {
                                switch (isFrom) {
                                    case "recently":
                                        arrayList_recently.get(position).setAverageRating(String.valueOf(avg_rating));
                                        // `totalRate` is stored as a string, so it is parsed,
                                        // incremented and stored back; for example "4" becomes
                                        // "5". If parsing throws, the catch below logs it. In that
                                        // case the average rating is already set, but the user
                                        // rating and message are not, and the row is not
                                        // refreshed.
                                        arrayList_recently.get(position).setTotalRate(String.valueOf(Integer.parseInt(arrayList_recently.get(position).getTotalRate()) + 1));
                                        arrayList_recently.get(position).setUserRating(String.valueOf(userRating));
                                        arrayList_recently.get(position).setUserMessage(String.valueOf(userMessage));
                                        adapterRecent.notifyItemChanged(position);
                                        break;
                                    case "latest":
                                        Callback.arrayList_latest.get(position).setAverageRating(String.valueOf(avg_rating));
                                        Callback.arrayList_latest.get(position).setTotalRate(String.valueOf(Integer.parseInt(Callback.arrayList_latest.get(position).getTotalRate()) + 1));
                                        Callback.arrayList_latest.get(position).setUserRating(String.valueOf(userRating));
                                        Callback.arrayList_latest.get(position).setUserMessage(String.valueOf(userMessage));
                                        adapterLatest.notifyItemChanged(position);
                                        break;
                                    case "most":
                                        Callback.arrayList_most.get(position).setAverageRating(String.valueOf(avg_rating));
                                        Callback.arrayList_most.get(position).setTotalRate(String.valueOf(Integer.parseInt(Callback.arrayList_most.get(position).getTotalRate()) + 1));
                                        Callback.arrayList_most.get(position).setUserRating(String.valueOf(userRating));
                                        Callback.arrayList_most.get(position).setUserMessage(String.valueOf(userMessage));
                                        adapterMost.notifyItemChanged(position);
                                        break;
                                    default:
                                        break;
                                }
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.error_server_not_connected), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onShow() {
                }
            });
            dialog.showDialog(songs_id, userRating, userMessage);
        }
    }

    /**
     * Returns true only when the needed permission is already granted. If it has to be requested,
     * the method returns false at once because the request completes asynchronously. The
     * permission depends on the SDK level: `READ_MEDIA_AUDIO` from Tiramisu,
     * `READ_EXTERNAL_STORAGE` from Q, and `WRITE_EXTERNAL_STORAGE` below Q.
     */
    public Boolean checkPer() {
        Boolean aBoolean = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                final String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_MEDIA_AUDIO};
                requestPermissions(PERMISSIONS_STORAGE, 101);
            } else {
                aBoolean = true;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                final String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE};
                requestPermissions(PERMISSIONS_STORAGE, 101);
            } else {
                aBoolean = true;
            }
        } else {
            // Below M, the SDK test makes the condition false, so the method returns true without
            // asking.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                final String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                requestPermissions(PERMISSIONS_STORAGE, 101);
            } else {
                aBoolean = true;
            }
        }
        return aBoolean;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is inspected. An empty result array, such as from a cancelled
        // request, counts as denied.
        boolean writeExternalStorage = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;

        // A denial shows a toast, but nothing retries the download. A grant also does nothing
        // here; the user must tap the download again.
        if (requestCode == 101 && !writeExternalStorage) {
            Toast.makeText(getActivity(), getString(R.string.error_cannot_use_features), Toast.LENGTH_SHORT).show();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroy() {
        // Stops any ringtone playing through `RingtonePlayer` when this fragment is destroyed, not
        // just when its view goes away.
        RingtonePlayer.onStopAudio();
        super.onDestroy();
    }
}
