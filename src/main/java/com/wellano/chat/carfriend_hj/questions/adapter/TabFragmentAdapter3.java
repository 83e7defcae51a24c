/*
 * Adds nothing of its own: the mock exam's question pages, their titles, the manager and the
 * context all go unchanged to the TabFragmentAdapter constructor, which defines the paging.
 */
package com.wellano.chat.carfriend_hj.questions.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.wellano.chat.carfriend_hj.clubgroup.TabFragmentAdapter;
import com.wellano.chat.carfriend_hj.questions.fragment.DetailFragment;

import java.util.List;

/**
 * 模拟考试的ViewPager适配器：每道题一页，titles[i]是第i页的标题。
 */
public class TabFragmentAdapter3 extends TabFragmentAdapter {

    public TabFragmentAdapter3(List<DetailFragment> fragments, String[] titles, FragmentManager fm, Context context) {
        super(fragments, titles, fm, context);
    }
}
