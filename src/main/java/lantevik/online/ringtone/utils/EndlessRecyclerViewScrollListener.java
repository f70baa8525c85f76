package lantevik.online.ringtone.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * An implementation of RecyclerView.OnScrollListener to add endless behavior to RecyclerViews
 * that use a LinearLayoutManager.
 *
 * In order to add endless pagination behavior, you instantiate this class with your
 * LinearLayoutManager and override onLoadMore(int, int).
 * Optionally override onScrolled (RecyclerView, int, int) if you need a callback on scrolling
 *
 * If you use a StaggeredGridLayoutManager, please create a similar class using that layout manager.
*/

public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 1;
    // The current offset index of data you have loaded
    private int currentPage = 0;
    // The total number of items in the dataset after the last load
    private int previousTotalItemCount = 0;
    // True if we are still waiting for the last set of data to load.
    private boolean loading = true;
    // Sets the starting page index
    private int startingPageIndex = 0;
    // Store a member reference to the layout manager
    private final LinearLayoutManager mLinearLayoutManager;

    /**
     * Holds this layout manager for the listener's whole life, so use a new listener if the
     * manager changes.
     */
    public EndlessRecyclerViewScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    // This happens many times a second during a scroll, so be wary of the code you place here.
    // We are given a few useful parameters to help us work out if we need to load some more data,
    // but first we check if we are waiting for the previous load to finish.
    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {

        int lastVisibleItemPosition = 0;
        // If the item count drops below the last known total, the list has been reset. Paging then
        // restarts at startingPageIndex, and with an empty list it waits for the first load.
        int totalItemCount = mLinearLayoutManager.getItemCount();

        lastVisibleItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();

        // If the total item count is lower than the previous one, assume the
        // list is invalidated and should be reset back to initial state
        if (totalItemCount < previousTotalItemCount) {
            this.currentPage = this.startingPageIndex;
            this.previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) {
                this.loading = true;
            }
        }
        // If it’s still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update the
        // total item count.
        if (loading && totalItemCount > previousTotalItemCount) {
            // A load counts as finished only when the item count grows. If a load adds no items,
            // loading stays true and no further page is ever requested.
            loading = false;
            previousTotalItemCount = totalItemCount;
        }

        // If it isn’t currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute onLoadMore to fetch the data.
        if (!loading && (totalItemCount <= (lastVisibleItemPosition + visibleThreshold))) {
            // Fires once the last visible position is within one item of the end, then blocks
            // further calls until the count grows again.
            currentPage++;
            onLoadMore(currentPage, totalItemCount);
            loading = true;
        }
    }
    // Defines the process for actually loading more data based on page
    public abstract void onLoadMore(int page, int totalItemsCount);
}
