/*
 * Wraps a ListView whose header TextView grows and shrinks with the finger to show the
 * pull-to-refresh state. dispatchTouchEvent tracks vertical movement and resizes the header while
 * the list is at its top. On release it either locks the header at refreshHeight and calls
 * onRefresh, or collapses it. isRefreshing blocks further pulls until RefreshComplete clears it.
 * setHeaderHeight picks the header text from that flag and the new height.
 */
package com.wellano.chat.carfriend_hj.pulldown;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull-down refresh. Its first row (position 0) is the refresh header, so item
 * positions start at 1. Pulled past the threshold and let go, it calls onRefresh and shows
 * "refreshing" until RefreshComplete. The last row is a "load more" footer that calls onMore,
 * unless setHideFooter removed it.
 */
public class PullDownView extends LinearLayout {
    /**
     * Both the trigger threshold and the height held while refreshing: 60dp in pixels, for example
     * 180 px at density 3.
     */
    private final int refreshHeight;
    private ListView mListView;
    private TextView mHeaderView;
    private TextView mFooterView;
    private OnPullDownListener mOnPullDownListener;
    private boolean isRefreshing = false;
    /**
     * Raw Y of the previous touch event, used to measure each move step.
     */
    private float mLastY = -1;

    public PullDownView(Context context) {
        this(context, null);
    }

    public PullDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mListView = new ListView(context);
        mHeaderView = new TextView(context);
        mHeaderView.setGravity(Gravity.CENTER);
        setHeaderHeight(0);
        // Added as not selectable, so tapping the header fires no item click.
        mListView.addHeaderView(mHeaderView, null, false);
        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        // The footer is at least as tall as the refresh threshold.
        mFooterView.setMinHeight(refreshHeight);
        mFooterView.setText("加载更多");
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPullDownListener != null) {
                    mOnPullDownListener.onMore();
                }
            }
        });
        mListView.addFooterView(mFooterView, null, false);
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ListView getListView() {
        return mListView;
    }

    public void setHideFooter() {
        // No method adds the footer back once it is removed.
        mListView.removeFooterView(mFooterView);
    }

    public void setOnPullDownListener(OnPullDownListener listener) {
        mOnPullDownListener = listener;
    }

    public void RefreshComplete() {
        // The flag is cleared before resizing, so setHeaderHeight shows the idle text.
        isRefreshing = false;
        setHeaderHeight(0);
    }

    private void setHeaderHeight(int height) {
        // Uses AbsListView.LayoutParams because the header is a list row.
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, height));
        if (isRefreshing) {
            mHeaderView.setText("正在刷新...");
        } else {
            // The text switches to release-to-refresh once the height reaches refreshHeight.
            mHeaderView.setText(height >= refreshHeight ? "松开立即刷新" : "下拉刷新");
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The step is measured from the previous event, not from ACTION_DOWN, so each move
                // adds only its own distance.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                int height = mHeaderView.getLayoutParams().height;
                // At the top means the first row, the header, is visible and not scrolled up; an
                // empty list also counts.
                boolean atTop = mListView.getFirstVisiblePosition() == 0
                        && (mListView.getChildCount() == 0 || mListView.getChildAt(0).getTop() >= 0);
                // An open header may also shrink as the finger moves back up. A 40 px move changes
                // it by 20 px, and Math.max stops it from going below 0.
                if (!isRefreshing && atTop && (deltaY > 0 || height > 0)) {
                    // half the finger's travel, so the header follows with some resistance
                    setHeaderHeight(Math.max(0, height + (int) (deltaY / 2)));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release at or past the threshold locks the header at exactly refreshHeight and
                // notifies once. While refreshing, a release changes nothing.
                if (!isRefreshing && mHeaderView.getLayoutParams().height >= refreshHeight) {
                    isRefreshing = true;
                    setHeaderHeight(refreshHeight);
                    if (mOnPullDownListener != null) {
                        mOnPullDownListener.onRefresh();
                    }
                } else if (!isRefreshing) {
                    setHeaderHeight(0);
                }
                break;
        }
        // The event still reaches the ListView, so the list scrolls as well as the header moving.
        return super.dispatchTouchEvent(ev);
    }

    public interface OnPullDownListener {
        void onRefresh();

        void onMore();
    }
}
