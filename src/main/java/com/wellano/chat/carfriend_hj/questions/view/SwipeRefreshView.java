package com.wellano.chat.carfriend_hj.questions.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

/**
 * SwipeRefreshLayout that also loads more: when its child is a ListView that shows its last row
 * and the user pulls up, it shows a "加载中..." footer and calls the OnLoadListener; the caller ends
 * it with setLoading(false). Pulling up does nothing while no rows have been loaded (setData).
 */
public class SwipeRefreshView extends SwipeRefreshLayout {

    private ListView mListView;
    private TextView mFooterView;
    private OnLoadListener mOnLoadListener;
    private boolean mIsLoading = false;
    private int mItemCount = 0;
    private float mDownY;
    private int mTouchSlop;

    public SwipeRefreshView(Context context) {
        this(context, null);
    }

    public SwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mFooterView = new TextView(context);
        mFooterView.setText("加载中...");
        mFooterView.setGravity(Gravity.CENTER);
        // The footer's padding equals the touch slop, so its height scales with the device's
        // density.
        mFooterView.setPadding(0, mTouchSlop, 0, mTouchSlop);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The ListView is looked up on the first layout that has children. If there are several,
        // the last ListView wins.
        if (mListView == null && getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof ListView) {
                    mListView = (ListView) getChildAt(i);
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The press point is kept so that each MOVE measures the pull from where the
                // finger went down.
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (canLoadMore(ev.getY())) {
                    setLoading(true);
                }
                break;
        }
        // The event is always passed on, so pull-to-refresh and list scrolling work as usual.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * mDownY - y is the upward pull. With a slop of 24 px, a press at 800 and a move to 770 gives
     * 30, which starts a load once the last row is visible.
     */
    private boolean canLoadMore(float y) {
        return mOnLoadListener != null && !mIsLoading && !isRefreshing() && mItemCount > 0
                && mListView != null && mListView.getAdapter() != null
                && mDownY - y >= mTouchSlop
                && mListView.getLastVisiblePosition() == mListView.getAdapter().getCount() - 1;
    }

    /**
     * true shows the footer and starts a load through the listener; false removes the footer.
     */
    public void setLoading(boolean loading) {
        // A call with the current state does nothing, so the footer is never added twice and
        // onLoad never runs twice. Before the ListView is found on layout, every call is ignored.
        if (mListView == null || mIsLoading == loading) {
            return;
        }
        mIsLoading = loading;
        if (loading) {
            mListView.addFooterView(mFooterView);
            if (mOnLoadListener != null) {
                mOnLoadListener.onLoad();
            }
        } else {
            mListView.removeFooterView(mFooterView);
        }
    }

    /**
     * The list of the given tab now holds itemCount rows.
     */
    public void setData(int tabId, int itemCount) {
        // A count of 0 turns pulling up off again.
        mItemCount = itemCount;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mOnLoadListener = listener;
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
