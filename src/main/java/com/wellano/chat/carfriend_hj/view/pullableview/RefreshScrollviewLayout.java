package com.wellano.chat.carfriend_hj.view.pullableview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;

/**
 * Pull down to refresh (SwipeRefreshLayout) and pull up at the bottom to load more: the loading
 * row is added to the end of the loading layout (the content inside the scrolling child) until
 * setLoading(false).
 */
public class RefreshScrollviewLayout extends SwipeRefreshLayout {
    private final int mTouchSlop;
    private LinearLayout mLoadingLayout;
    private View mFooterView;
    private OnLoadListener mOnLoadListener;
    private boolean isLoading = false;
    private boolean loadMoreEnble = true;
    private float mDownY;

    public RefreshScrollviewLayout(Context context) {
        this(context, null);
    }

    public RefreshScrollviewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLoadingLayout(LinearLayout loadingLayout) {
        mLoadingLayout = loadingLayout;
        // Inflated with the loading layout as parent for its layout params but not attached. Only
        // setLoading adds and removes it.
        mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.footer, loadingLayout, false);
        ((TextView) mFooterView.findViewById(R.id.more_data_msg)).setText("正在加载");
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        mOnLoadListener = onLoadListener;
    }

    public void setLoadMoreEnble(boolean loadMoreEnble) {
        this.loadMoreEnble = loadMoreEnble;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
        if (mLoadingLayout == null) {
            return;
        }
        // Removing first keeps at most one footer when setLoading(true) runs twice. Removing a
        // view that is not a child does nothing.
        mLoadingLayout.removeView(mFooterView);
        if (loading) {
            mLoadingLayout.addView(mFooterView);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Watches the gesture here, before any child can consume it. Every event still goes on to
        // super.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // An upward pull: rawY fell by more than the touch slop between down and up, e.g.
                // down at 800 and up at 700 with a slop of 16.
                if (mDownY - event.getRawY() > mTouchSlop && canLoad()) {
                    // Loading is marked before onLoad, so another pull during the load is refused
                    // by canLoad.
                    setLoading(true);
                    mOnLoadListener.onLoad();
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Loading starts only when a listener is set, loading more is enabled, nothing is loading or
     * refreshing, and the scrolling child that holds the loading layout is at its bottom.
     */
    private boolean canLoad() {
        if (mOnLoadListener == null || !loadMoreEnble || isLoading || isRefreshing() || mLoadingLayout == null) {
            return false;
        }
        View target = mLoadingLayout;
        // Climbs to this layout's direct child, the scrolling view that holds the loading layout.
        while (target.getParent() instanceof View && target.getParent() != this) {
            target = (View) target.getParent();
        }
        // canScrollVertically(1) false means there is nothing more below, i.e. the child is at its
        // bottom.
        return !target.canScrollVertically(1);
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
