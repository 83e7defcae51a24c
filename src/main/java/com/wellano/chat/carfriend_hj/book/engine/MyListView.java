/*
 * A ListView with a pull-down refresh header driven by four states. Touch events move it between
 * DONE, PULL_TO_REFRESH and RELEASE_TO_REFRESH, and releasing past the header height enters
 * REFRESHING and calls the listener. The header is hidden by a negative top padding equal to its
 * measured height, and dragging reduces that padding. The view stays in REFRESHING, ignoring
 * drags, until onRefreshComplete returns it to DONE.
 */
package com.wellano.chat.carfriend_hj.book.engine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.ad.BaiAdview;

/**
 * 下拉刷新的ListView：在列表顶部下拉，松开后显示“正在刷新...”并回调 OnRefreshListener，
 * 调用 onRefreshComplete 后收起。广告（setAdView）显示在刷新头之下。
 */
public class MyListView extends ListView {

    private static final int DONE = 0;
    private static final int PULL_TO_REFRESH = 1;
    private static final int RELEASE_TO_REFRESH = 2;
    private static final int REFRESHING = 3;
    /** 手指移动距离与刷新头露出距离之比 */
    private static final int RATIO = 2;

    private LinearLayout headView;
    private ProgressBar headProgress;
    private TextView headText;
    private int headHeight;
    private int state = DONE;
    /**
     * -1 means no drag start is recorded. A drag only counts once the list is showing its first
     * row.
     */
    private float startY = -1;
    private OnRefreshListener refreshListener;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public MyListView(Context context) {
        super(context);
        init(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        headView = new LinearLayout(context);
        headView.setGravity(Gravity.CENTER);
        headProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        headView.addView(headProgress);
        headText = new TextView(context);
        headText.setPadding(padding, padding, padding, padding);
        headView.addView(headText);
        // Measuring with unspecified specs gives the header's natural height before layout, which
        // is the amount needed to hide it.
        headView.measure(0, 0);
        headHeight = headView.getMeasuredHeight();
        // Added first, so it sits above any ad added later through setAdView. It cannot be
        // selected.
        addHeaderView(headView, null, false);
        changeHeadState(DONE);
    }

    public void setonRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * 广告位放在刷新头之下
     */
    public void setAdView(BaiAdview adView) {
        addHeaderView(adView, null, false);
    }

    public void onRefreshComplete() {
        changeHeadState(DONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch that begins with the list scrolled down records no start, so a later
                // move has to begin the pull itself.
                startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // Picks up a drag that brings the list back to the top partway through the
                // gesture, taking the current point as zero.
                if (startY < 0 && getFirstVisiblePosition() == 0) {
                    startY = ev.getY();
                }
                if (startY >= 0 && state != REFRESHING) {
                    // For example, with RATIO 2 and a 50 px header, a 120 px finger drag shows 60
                    // px. That is at least 50, so the state becomes RELEASE_TO_REFRESH.
                    int shown = (int) (ev.getY() - startY) / RATIO;
                    if (shown > 0) {
                        // Top padding runs from -headHeight, fully hidden, up to 0 and beyond as
                        // the pull grows.
                        headView.setPadding(0, shown - headHeight, 0, 0);
                        changeHeadState(shown >= headHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
                    } else if (state != DONE) {
                        changeHeadState(DONE);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startY = -1;
                // Releasing past the header height keeps the header open in REFRESHING. Releasing
                // short of it drops the pull without refreshing.
                if (state == RELEASE_TO_REFRESH) {
                    changeHeadState(REFRESHING);
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                } else if (state == PULL_TO_REFRESH) {
                    changeHeadState(DONE);
                }
                break;
        }
        // Every event still reaches ListView, so scrolling and clicks keep working during a pull.
        return super.onTouchEvent(ev);
    }

    private void changeHeadState(int newState) {
        state = newState;
        switch (state) {
            case PULL_TO_REFRESH:
                headProgress.setVisibility(View.GONE);
                headText.setText("下拉刷新");
                break;
            case RELEASE_TO_REFRESH:
                headProgress.setVisibility(View.GONE);
                headText.setText("松开刷新");
                break;
            case REFRESHING:
                // Zero padding shows the whole header while refreshing, whatever height the drag
                // left it at.
                headView.setPadding(0, 0, 0, 0);
                headProgress.setVisibility(View.VISIBLE);
                headText.setText("正在刷新...");
                break;
            default:
                // DONE hides the header by its full height. The same branch runs at init and from
                // onRefreshComplete.
                headView.setPadding(0, -headHeight, 0, 0);
                headProgress.setVisibility(View.GONE);
                headText.setText("下拉刷新");
                break;
        }
    }
}
