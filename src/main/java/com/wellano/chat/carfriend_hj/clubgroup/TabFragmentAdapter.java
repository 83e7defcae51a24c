package com.wellano.chat.carfriend_hj.clubgroup;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments with a title each, for a ViewPager set up with a TabLayout.
 */
public class TabFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;
    private String[] mTitles;
    private Activity mActivity;

    public TabFragmentAdapter(List<Fragment> fragments, String[] titles, FragmentManager fm, Activity activity) {
        super(fm);
        this.mFragments = fragments;
        this.mTitles = titles;
        this.mActivity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
