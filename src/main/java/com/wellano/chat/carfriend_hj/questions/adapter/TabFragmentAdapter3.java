package com.wellano.chat.carfriend_hj.questions.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.wellano.chat.carfriend_hj.questions.fragment.DetailFragment;

import java.util.List;

/**
 * 模拟考试的ViewPager适配器：每道题一页，titles[i]是第i页的标题。
 */
public class TabFragmentAdapter3 extends FragmentPagerAdapter {

    private List<DetailFragment> mFragments;
    private String[] mTitles;

    public TabFragmentAdapter3(List<DetailFragment> fragments, String[] titles, FragmentManager fm, Context context) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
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
