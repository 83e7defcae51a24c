/*
 * Shows a list of items as ViewPager pages, each built by a holder from holderCreator, with a row
 * of dots that marks the current page. setPages installs the data and a new adapter, then rebuilds
 * the dots if an indicator pair was already given. setPageIndicator builds one dot per item, so if
 * it is called before setPages it first makes no dots. Automatic turning is one task that reposts
 * itself on this view's message queue. startTurning, touch handling, attach and detach all start
 * or cancel that task.
 */
package com.wellano.chat.carfriend_hj.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.banner.holder.CBViewHolderCreator;
import com.wellano.chat.carfriend_hj.banner.holder.Holder;
import com.wellano.chat.carfriend_hj.banner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner of pages built by holders from a list, with dot indicators under them. startTurning
 * moves to the next page at a fixed interval (the last page goes back to the first); turning
 * pauses while a finger is on the banner and stops when it leaves the window.
 */
public class ConvenientBanner<T> extends RelativeLayout {
    private ViewPager viewPager;
    private LinearLayout loPageTurningPoint;
    private List<T> mDatas = new ArrayList<>();
    private CBViewHolderCreator holderCreator;
    private ArrayList<ImageView> mPointViews = new ArrayList<>();
    private int[] page_indicatorId;
    private OnItemClickListener onItemClickListener;
    private long autoTurningTime;
    private boolean turning;
    private final Runnable adSwitchTask = new Runnable() {
        @Override
        public void run() {
            // Moves one page on and reposts itself; with 3 pages, page 2 goes to (2 + 1) % 3 = 0.
            // The task stops reposting once turning is cleared or the banner holds fewer than two
            // pages.
            if (turning && mDatas.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % mDatas.size());
                postDelayed(this, autoTurningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.include_viewpager, this, true);
        viewPager = (ViewPager) findViewById(R.id.cbLoopViewPager);
        loPageTurningPoint = (LinearLayout) findViewById(R.id.loPageTurningPoint);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        this.holderCreator = holderCreator;
        // A null list is replaced with an empty one, so the adapter and the turning task never
        // read a null list.
        mDatas = datas != null ? datas : new ArrayList<T>();
        viewPager.setAdapter(new BannerPagerAdapter());
        // The dots are rebuilt for the new list's size, which may differ from the old one.
        if (page_indicatorId != null) {
            setPageIndicator(page_indicatorId);
        }
        return this;
    }

    /**
     * @param page_indicatorId the dot for other pages, then the dot for the current page
     */
    public ConvenientBanner setPageIndicator(int[] page_indicatorId) {
        this.page_indicatorId = page_indicatorId;
        loPageTurningPoint.removeAllViews();
        mPointViews.clear();
        for (int i = 0; i < mDatas.size(); i++) {
            ImageView pointView = new ImageView(getContext());
            pointView.setPadding(5, 0, 5, 0);
            mPointViews.add(pointView);
            loPageTurningPoint.addView(pointView);
        }
        // The current page's dot is marked right away, because onPageSelected only fires when the
        // page changes.
        updateIndicator(viewPager.getCurrentItem());
        return this;
    }

    private void updateIndicator(int position) {
        for (int i = 0; i < mPointViews.size(); i++) {
            // Index 1 of the pair draws the current page's dot and index 0 draws every other dot.
            // With no dots built, the pair is never read.
            mPointViews.get(i).setImageResource(page_indicatorId[i == position ? 1 : 0]);
        }
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public ConvenientBanner startTurning(long autoTurningTime) {
        // Cancels any pending task first, so repeated calls leave only one task queued and the
        // first turn waits a full interval.
        stopTurning();
        this.autoTurningTime = autoTurningTime;
        turning = true;
        postDelayed(adSwitchTask, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(adSwitchTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Lifting or cancelling a touch restarts turning with a full interval whenever an interval
        // has been set. A press only removes the pending task and leaves turning set, so the
        // banner stays still until the finger lifts.
        if (autoTurningTime > 0 && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            startTurning(autoTurningTime);
        } else if (action == MotionEvent.ACTION_DOWN && turning) {
            removeCallbacks(adSwitchTask);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Turning resumes on reattach only if an interval was set earlier. Detaching cancels the
        // task, so it does not run while the view is off the window.
        if (autoTurningTime > 0) {
            startTurning(autoTurningTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTurning();
        super.onDetachedFromWindow();
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page gets its own holder, which creates the view and fills it from the item at
            // its position.
            Holder<T> holder = (Holder<T>) holderCreator.createHolder();
            View view = holder.createView(getContext());
            holder.UpdateUI(getContext(), position, mDatas.get(position));
            // The click reports the position captured when the page was built.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
