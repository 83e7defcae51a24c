/*
 * Pages a horizontal scroll view between two pages, the first at scroll offset 0 and the second at
 * one view width. When the finger is lifted or the gesture is cancelled, a drag longer than an
 * eighth of the width turns the page in its direction, and a shorter one scrolls back to the
 * current page. Each scroll to a page reports the page index to the SelectListener, if one is set.
 * downX is recorded in both touch paths so the distance is measured from the real press point.
 */
package com.wellano.chat.carfriend_hj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * 可以支持滚动一页的HorizontalScrollView 自定义ScrollView 强制只能包含一个ViewGroup
 */

public class CustomHorizontalScrollView extends HorizontalScrollView {
    /**
     * Caps currentPage at 0..1, which matches the two offsets stored in i.
     */
    private int subChildCount = 2;//包含的孩子数量
    private ViewGroup firstChild = null;
    private int downX = 0;
    private int currentPage = 0;
    /**
     * Scroll offset of each page, indexed by currentPage and refilled on each measure.
     */
    int[] i = {0,0};
    private SelectListener mSelectListener;
    private String TAG="!!!!!";

    public CustomHorizontalScrollView(Context context) {
        super(context);
        init();
    }
    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    private void init() {

        //隐藏滚动条
        setHorizontalScrollBarEnabled(false);
    }
    /*
    * 复写onMeasure方法,记录每页的滚动位置
    */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //只包含一个ViewGroup
        firstChild = (ViewGroup) getChildAt(0);
        i[0] = 0;
        // The measured width is already set after super.onMeasure, also on the first pass.
        i[1] = getMeasuredWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The press is also recorded here, because when a child takes the down event this view's
        // onTouchEvent does not see it, even though later moves can be intercepted.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //记下当前点击的x坐标
            downX = (int) ev.getX();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action){
            case MotionEvent.ACTION_DOWN:
                //记下当前点击的x坐标
                downX = (int) ev.getX();
                break;
            case MotionEvent.ACTION_CANCEL:
            // A cancel is handled like a release, so an interrupted drag still settles onto a
            // page.
            case MotionEvent.ACTION_UP:
                //比较抬起坐标与按下坐标的差值
                if(Math.abs(ev.getX() - downX) > getWidth()/8){
                    if(ev.getX() - downX > 0){
                        //跳转到前一页
                        smoothScrollToPrePage();
                    }else{
                        //跳到后一页
                        smoothScrollToNextPage();
                    }
                }else {
                    smoothScrollToCurrent();
                }

                // The release is consumed here, so the superclass's own release handling, such as
                // a fling, does not run.
                return true;
        }
        return super.onTouchEvent(ev);
    }

    //滑动回当前页
    private void smoothScrollToCurrent() {
        smoothScrollTo(i[currentPage], 0);
        // The listener is told the page index even though the page did not change.
        if(mSelectListener!=null)mSelectListener.onItemSelect(currentPage);
    }

    public void smoothScrollToNextPage() {
        Log.d(TAG, "smoothScrollToPrePage: ");
        // On the last page nothing scrolls and no callback is sent.
        if(currentPage < subChildCount - 1){
            currentPage++;
            smoothScrollTo(i[currentPage], 0);
            if(mSelectListener!=null)mSelectListener.onItemSelect(currentPage);
        }
    }

    public void smoothScrollToPrePage() {
        Log.d(TAG, "smoothScrollToPrePage: ");

        if(currentPage > 0){
            currentPage--;
            smoothScrollTo(i[currentPage], 0);
            if(mSelectListener!=null)mSelectListener.onItemSelect(currentPage);
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setSelectListener(SelectListener listener){
        mSelectListener=listener;
    }
    public interface  SelectListener{
       void onItemSelect(int pos);
    }
}
