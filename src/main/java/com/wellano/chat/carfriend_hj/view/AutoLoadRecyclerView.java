package com.wellano.chat.carfriend_hj.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A RecyclerView that asks for the next page when scrolled down to its last two rows. One request
 * runs at a time: loadFinish ends it. It can also pause image loading while the list moves.
 */
public class AutoLoadRecyclerView extends RecyclerView {
    private onLoadMoreListener loadMoreListener;
    /**
     * Set when loadMore fires and cleared only by loadFinish. If loadFinish is never called, no
     * further page is asked for.
     */
    private boolean isLoadingMore = false;
    private boolean loadMoreEnble = true;

    public AutoLoadRecyclerView(Context context) {
        this(context, null);
    }

    public AutoLoadRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoLoadRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only a downward scroll counts, so the call with dy 0 that follows a layout never
                // starts a load. Other layout managers never load.
                if (loadMoreListener == null || isLoadingMore || !loadMoreEnble || dy <= 0
                        || !(getLayoutManager() instanceof LinearLayoutManager) || getAdapter() == null) {
                    return;
                }
                int lastVisibleItem = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
                // With 20 rows, the load starts once position 18 or later is visible, that is, one
                // of the last two rows.
                if (lastVisibleItem >= getAdapter().getItemCount() - 2) {
                    // The flag is set before the call, so a loadFinish made inside loadMore is not
                    // undone.
                    isLoadingMore = true;
                    loadMoreListener.loadMore();
                }
            }
        });
    }

    /**
     * Pauses the image loader while the list is dragged (pauseOnScroll) or flung (pauseOnFling),
     * and resumes it when the list stops.
     */
    public void setOnPauseListenerParams(final ImageLoader imageLoader, final boolean pauseOnScroll,
                                         final boolean pauseOnFling) {
        // Each call adds another listener, and none is ever removed.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    imageLoader.resume();
                } else if ((newState == SCROLL_STATE_DRAGGING && pauseOnScroll)
                        || (newState == SCROLL_STATE_SETTLING && pauseOnFling)) {
                    imageLoader.pause();
                }
            }
        });
    }

    public void setLoadMoreListener(onLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setLoadMoreEnble(boolean loadMoreEnble) {
        this.loadMoreEnble = loadMoreEnble;
    }

    /**
     * Ends the running request so the next scroll to the end can load again.
     */
    public void loadFinish(Object obj) {
        // obj is not read.
        isLoadingMore = false;
    }

    public interface onLoadMoreListener {
        void loadMore();
    }
}
