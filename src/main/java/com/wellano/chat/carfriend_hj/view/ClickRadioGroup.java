/*
 * Radio group that reports each click on one of its direct RadioButton children, even on a button
 * that is already checked, through OnItemClickListener. From init on, its own hierarchy listener
 * is installed; it gives each added RadioButton an id if it has none plus a shared click listener,
 * and removes that listener again on removal. A hierarchy listener set by a caller is kept inside
 * the pass-through and called after this work, not put in its place.
 */
package com.wellano.chat.carfriend_hj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class ClickRadioGroup extends RadioGroup {
    private PassThroughHierarchyChangeListener mPassThroughListener;
    private View.OnClickListener mChildOnClickListener;
    private OnItemClickListener onItemClickListener;

    public ClickRadioGroup(Context context) {
        super(context);
        init();
    }

    public ClickRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        mChildOnClickListener = new ClickTracker();
        mPassThroughListener = new PassThroughHierarchyChangeListener();

        // The override below would only store the listener, so the pass-through is installed
        // through super.
        super.setOnHierarchyChangeListener(mPassThroughListener);
    }

    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
        mPassThroughListener.mOnHierarchyChangeListener = listener;
    }
    private class PassThroughHierarchyChangeListener implements ViewGroup.OnHierarchyChangeListener {
        private ViewGroup.OnHierarchyChangeListener mOnHierarchyChangeListener;

        @Override
        public void onChildViewAdded(View parent, View child) {
            // Only direct RadioButton children get the listener; nested buttons and other views
            // are left alone.
            if (parent == ClickRadioGroup.this && child instanceof RadioButton) {
                if (child.getId() == View.NO_ID) {
                    // A generated id ensures the clicked button reaches the callback with a real
                    // id, not NO_ID.
                    child.setId(View.generateViewId());
                }

                ((RadioButton) child).setOnClickListener(mChildOnClickListener);
            }

		    /*
                * delegates to the user listener
		    */
            if (mOnHierarchyChangeListener != null) {
                mOnHierarchyChangeListener.onChildViewAdded(parent, child);
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            if (parent == ClickRadioGroup.this && child instanceof RadioButton) {
                ((RadioButton) child).setOnClickListener(null);
            }

            if (mOnHierarchyChangeListener != null) {
                mOnHierarchyChangeListener.onChildViewRemoved(parent, child);
            }
        }
    }


    private class ClickTracker implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            setClickedId(id);
        }
    }
    /**
     * Raises the item callback by hand without a touch; the checked button does not change.
     */
    public  void setClick(int id){
        if(onItemClickListener != null){
            onItemClickListener.onItemClick(this,id);
        }
    }
    private void setClickedId(int id) {
        if(onItemClickListener != null){
            onItemClickListener.onItemClick(this,id);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        onItemClickListener = listener;
    }
    /**
     * 监听点击记录
     */
    public interface OnItemClickListener{
        public void onItemClick(RadioGroup radioGroup, int id);
    }
}
