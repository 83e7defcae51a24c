/*
 * Hosts two tabs for the same ranking category and subject: the overall ranking and the user's own
 * results. init reads practicetype and kemu from the intent, gets the FragmentManager and shows
 * tab 0, and the two title buttons switch tabs through setTabSelection. Each switch begins a new
 * transaction and reuses the fragment already registered under its tag, or creates one. changletab
 * then adds that fragment if needed, hides the previously shown one, shows it and commits.
 */
package com.wellano.chat.carfriend_hj.questions;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.base.activitys.BaseBookFragmentActivity;
import com.wellano.chat.carfriend_hj.questions.fragment.MyRankingFragment;
import com.wellano.chat.carfriend_hj.questions.fragment.RankingFragment;

public class RankingActivity extends BaseBookFragmentActivity {

    public final String TAG = "RankingActivity";

    @Override
    protected void init() {
        // Both values are passed to each fragment's constructor. fragmentManager must be set
        // before setTabSelection runs, since that method uses it.
        practicetype = getIntent().getExtras().getInt("practicetype");
        kemu = getIntent().getExtras().getInt("kemu");
        fragmentManager = getSupportFragmentManager();
        setTitle("成绩排行", "我的成绩");
        setTabSelection(0);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListener() {
        setBothTitleOnClickLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelection(0);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelection(1);
            }
        });
    }

    private void setTabSelection(int index) {
        // Begins a new transaction for each switch; changletab adds its operations to this field
        // and commits it.
        transaction = fragmentManager.beginTransaction();
        switch (index) {
            case 0:
                setBothTitleBackground(R.drawable.book_title_left_shape_press, R.drawable.book_title_right_shape_nor);
                setBothTitleTextColor(getResources().getColor(R.color.base_color), getResources().getColor(R.color.white));
                // Looking the fragment up by tag reuses one the manager already holds, such as one
                // restored after the activity is recreated, instead of adding a second copy.
                rankingFragment = (RankingFragment) fragmentManager.findFragmentByTag("rankingFragment");
                if (rankingFragment == null) {
                    rankingFragment = new RankingFragment(practicetype, kemu);
                }
                changletab(rankingFragment, "rankingFragment");
                break;
            case 1:
                setBothTitleBackground(R.drawable.book_title_left_shape_nor, R.drawable.book_title_right_shape_press);
                setBothTitleTextColor(getResources().getColor(R.color.white), getResources().getColor(R.color.base_color));
                myRankingFragment = (MyRankingFragment) fragmentManager.findFragmentByTag("myRankingFragment");
                if (myRankingFragment == null) {
                    myRankingFragment = new MyRankingFragment(practicetype, kemu);
                }
                changletab(myRankingFragment, "myRankingFragment");
                break;
        }
    }

    private void changletab(Fragment fragment, String name) {
        // Both calls in setTabSelection pass a fragment they have just found or built, so they
        // reach the else branch.
        if (fragment == null) {
            try {
                fragment = (Fragment) fragment.getClass().newInstance(); //利用反射加载
                if (!fragment.isAdded()) {
                    transaction.add(R.id.bk_content, fragment, name);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (!fragment.isAdded()) {
                transaction.add(R.id.bk_content, fragment, name);
            }
        }
        // When currentFragment is null, as on the first switch after recreation, the other tab's
        // fragment is looked up by tag and hidden, so the two are not shown at once.
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        } else {
            Fragment other = fragmentManager.findFragmentByTag("rankingFragment".equals(name) ? "myRankingFragment" : "rankingFragment");
            if (other != null && other != fragment) {
                transaction.hide(other);
            }
        }
        // Tapping the selected tab again hides and then shows the same fragment in one
        // transaction, which leaves it shown.
        transaction.show(fragment);
        currentFragment = fragment;
        transaction.commit();
    }

    FragmentTransaction transaction;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ranking;
    }

    /**
     * The fragment shown last; it is null until the first changletab call.
     */
    private Fragment currentFragment;
    private RankingFragment rankingFragment;//排行Fragment
    private MyRankingFragment myRankingFragment;//我的成绩Fragment
    private FragmentManager fragmentManager;

    private int practicetype;
    private int kemu;
}
