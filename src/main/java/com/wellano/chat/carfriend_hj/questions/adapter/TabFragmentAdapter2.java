/*
 * Serves the question pages of the practice pager straight from a caller's list of DetailFragment
 * objects, in list order, one page per entry.
 */
package com.wellano.chat.carfriend_hj.questions.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.wellano.chat.carfriend_hj.questions.fragment.DetailFragment;

import java.util.List;

/**
 * 练习页面的ViewPager适配器：每道题一页，页面就是列表里的DetailFragment。
 */
public class TabFragmentAdapter2 extends FragmentPagerAdapter {

    /**
     * The list is kept by reference rather than copied, so the page count follows the caller's
     * later edits to it.
     */
    private List<DetailFragment> mFragments;

    public TabFragmentAdapter2(List<DetailFragment> fragments, FragmentManager fm) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
