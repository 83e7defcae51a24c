package com.wellano.chat.carfriend_hj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class MyListview extends ListView {	
	
	public MyListview(Context context) {
		super(context);
	}

	public MyListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Let the list take as much height as its content needs (for use inside scroll views)
		int expandSpec = View.MeasureSpec.makeMeasureSpec(    
                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);    

		// Integer.MAX_VALUE >> 2 is the largest size that fits beside the two mode bits of a
		// MeasureSpec. With AT_MOST the list measures every row and reports the full height
		// instead of scrolling inside its parent.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
	

}
