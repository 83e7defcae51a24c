/*
 * Shows a three-page swipeable guide of images with a row of dot indicators. The pager adapter
 * builds each page from the guide_page layout, setting the image for that position. Only on the
 * last page does it show a button that opens MainActivity and finishes this activity. A
 * page-change listener moves the focused dot from the previously selected page to the new one,
 * using the oldPosition field the listener keeps.
 */
package com.wellano.chat.carfriend_hj;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class GuideActivtiy extends BaseFragmentActivity {

	private ViewPager viewpager;
	private Adapter adaper;
	private ArrayList<View> dots;
	/**
	 * The length of this array sets the page count and the modulus for the dot indexes. Its three
	 * entries line up with the three dots added in init.
	 */
	private int imageIds[] = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};
	private int currentIndex = 0;
	/**
	 * Starts at 0 to match the first page shown.
	 */
	private int oldPosition = 0;

	@Override
	protected int getLayoutId() {
		return R.layout.guide_layout;
	}

	@Override
	protected void findViews() {

		viewpager = (ViewPager) findViewById(R.id.viewpager_guide);
	}

	@Override
	protected void init() {
		// 初始化友盟数据
		MobclickAgent.updateOnlineConfig(mContext);
		adaper = new Adapter();
		viewpager.setAdapter(adaper);
		viewpager.setOnPageChangeListener(new PageListener());
		dots = new ArrayList<View>();
		// The list order must follow page order, because onPageSelected indexes dots by page
		// position.
		dots.add(findViewById(R.id.guide_dot_0));
		dots.add(findViewById(R.id.guide_dot_1));
		dots.add(findViewById(R.id.guide_dot_2));
	}

	private class PageListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {  
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			currentIndex = arg0;
			// The new dot is set focused before the old one is set normal. For example, swiping
			// from page 0 to page 1 focuses dot 1, resets dot 0, and stores 1. With three pages
			// the modulo leaves positions 0–2 unchanged.
			dots.get(arg0 % imageIds.length).setBackgroundResource(
					R.drawable.dot_focused);
			dots.get(oldPosition % imageIds.length).setBackgroundResource(
					R.drawable.dot_normal);
			oldPosition = arg0;

		}
	}

	private class Adapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageIds.length;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {
			super.setPrimaryItem(container, position, object);

			currentIndex = position;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The inflated page is wrapped in a new RelativeLayout, and that wrapper is the object
			// added, returned and later removed. This is what lets isViewFromObject match by
			// identity.
			RelativeLayout relativeLayout = new RelativeLayout(mContext);
			RelativeLayout  res = (RelativeLayout) RelativeLayout.inflate(mContext,
					R.layout.guide_page, null);
			ImageView image = (ImageView) res.findViewById(R.id.image);
			ImageView go_rightnow = (ImageView)  res.findViewById(R.id.go_rightnow);
			image.setImageDrawable(getResources().getDrawable(imageIds[position]));
			// Index 2 is written out rather than taken from imageIds.length, so the button follows
			// the third page even if pages are added.
			if(position == 2){
				go_rightnow.setVisibility(View.VISIBLE);
			}else{
				go_rightnow.setVisibility(View.GONE);
			}
			
			go_rightnow.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startActivity(new Intent(GuideActivtiy.this,MainActivity.class));
					finish();
				}
			});
			relativeLayout.addView(res);
			container.addView(relativeLayout);
			return relativeLayout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) { 
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Identity comparison works because instantiateItem returns the very view it added to
			// the container.
			return arg0 == arg1;
		}

	}

}
