package com.wellano.chat.carfriend_hj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Let the grid take as much height as its content needs (for use inside scroll views)
		int expandSpec = View.MeasureSpec.makeMeasureSpec(    
                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);    

		// MeasureSpec keeps the mode in the top two bits of an int, so the size must fit in the
		// remaining 30 bits. Integer.MAX_VALUE >> 2 is the largest size that fits. With AT_MOST
		// this lets the grid report the full height of all its rows instead of scrolling inside a
		// parent scroll view.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
