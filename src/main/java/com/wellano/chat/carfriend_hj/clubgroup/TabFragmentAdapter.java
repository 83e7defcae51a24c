/*
 * Serves a fixed list of fragments with matching titles to a ViewPager. FragmentPagerAdapter keeps
 * the pages it has created in the manager and calls getItem only for pages it does not yet have.
 */
package com.wellano.chat.carfriend_hj.clubgroup;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments with a title each, for a ViewPager set up with a TabLayout.
 */
public class TabFragmentAdapter extends FragmentPagerAdapter {
    private List<? extends Fragment> mFragments;
    private String[] mTitles;

    /**
     * fragments and titles are matched by index, so they need the same length and order. The
     * context is not kept.
     */
    public TabFragmentAdapter(List<? extends Fragment> fragments, String[] titles, FragmentManager fm, Context context) {
        super(fm);
        this.mFragments = fragments;
        this.mTitles = titles;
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
        // Looks up the title by position, so a titles array shorter than the fragment list throws
        // for the later pages.
        return mTitles[position];
    }
}
