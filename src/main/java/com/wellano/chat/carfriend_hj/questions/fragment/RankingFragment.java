/*
 * Hosts a tab bar and a ViewPager with four ranking pages, each a RankingItemFragment that gets
 * its tab index plus the subject and practice-type values. The view is inflated and the pages are
 * built only on the first onCreateView; later calls detach the same view and return it. The filter
 * values come from the constructor and are read again from the arguments in initData, so an
 * instance recreated through the no-argument constructor gets the same values.
 */
package com.wellano.chat.carfriend_hj.questions.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.clubgroup.StatedFragment;
import com.wellano.chat.carfriend_hj.clubgroup.TabFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Position:排行榜
 */
@SuppressLint("ValidFragment")
public class RankingFragment extends StatedFragment {

    private Activity mActivity;
    private View rootView;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private TabFragmentAdapter mViewPagerAdapter;
    private List<Fragment> mFragments;
    private String[] mTitles;
    /**
     * Tab captions, whose order matches the "id" index 0 to 3 given to each page.
     */
    private String[] titles = {"今日", "本周", "本月", "全部"};
    private Bundle bundle;
    private int practicetype;//模拟，考试类型
    private int kemu;//当前科目

    /**
     * These values are also stored in arguments so they survive recreation. They reach each tab
     * through the Bundles built in initData().
     */
    public RankingFragment(int type, int kemu) {
        this.practicetype = type;
        this.kemu = kemu;
        Bundle args = new Bundle();
        args.putInt("practicetype", type);
        args.putInt("kemu", kemu);
        setArguments(args);
    }

    public RankingFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A kept root view already has its pages, so it is only detached from its previous parent;
        // running initData again would add four more fragments to mFragments.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.ranking_layout, null);
            initView();
            initData();
        }
        return rootView;
    }

    private void initData() {
        // The field values act as defaults when a key is missing.
        bundle = getArguments();
        if (bundle != null) {
            practicetype = bundle.getInt("practicetype", practicetype);
            kemu = bundle.getInt("kemu", kemu);
        }
        if (mFragments == null) {
            mFragments = new ArrayList<>();
        }
        if (mTitles == null) {
            mTitles = new String[4];
        }
        // Each page gets its own Bundle, and the index i lets the page tell which tab it is.
        for (int i = 0; i < 4; i++) {
            mTitles[i] = titles[i];
            RankingItemFragment fragment = new RankingItemFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("id", i);
            bundle.putInt("kemu", kemu);
            bundle.putInt("practicetype", practicetype);
            fragment.setArguments(bundle);
            mFragments.add(fragment);
        }

        // ViewPager raises limits below 1 to 1, so the neighbouring pages are still kept alive.
        mViewPager.setOffscreenPageLimit(0);
        // The child fragment manager is used because the pages are nested inside this fragment.
        mViewPagerAdapter = new TabFragmentAdapter(mFragments, mTitles, getChildFragmentManager(), mActivity);
        mViewPager.setAdapter(mViewPagerAdapter);
        // Called after setAdapter so that the tab bar is built from the pager's pages.
        mTabLayout.setupWithViewPager(mViewPager);

    }

    private void initView() {
        mTabLayout = (TabLayout) rootView.findViewById(R.id.score_tabLayout);
        mViewPager = (ViewPager) rootView.findViewById(R.id.score_viewPager);
    }
}
