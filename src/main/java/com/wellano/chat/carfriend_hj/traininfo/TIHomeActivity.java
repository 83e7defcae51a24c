/*
 * Hosts the base, training and exam fragments behind three title tabs, showing one at a time in
 * R.id.train_content. init recovers any fragments the FragmentManager already holds by their
 * class-name tags, labels the tabs, selects the first and wires the tab clicks. setTabSelect hides
 * every fragment created so far and restyles the three titles. It then shows the chosen fragment,
 * or creates and adds it on first use, all in one transaction.
 */
package com.wellano.chat.carfriend_hj.traininfo;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.base.activitys.Base3FragmentActivity;

public class TIHomeActivity extends Base3FragmentActivity {

    public static final String TAG = "BIHomeActivity";

    private FragmentManager fragmentManager;
    private BaseInfoFragment baseInfoFragment;
    private ExamInfoFragment examInfoFragment;
    private TrainInfoFragment trainInfoFragment;

	@Override
	protected int getLayoutId() {
		// The layout must contain the train_content container that the fragments are added to.
		return R.layout.three_tab_title_layout;
	}

    @Override
    protected void init() {

        fragmentManager = getSupportFragmentManager();
        // Looking fragments up by tag reuses instances the FragmentManager restored after
        // recreation, so setTabSelect does not add a second copy. These tags must match the ones
        // passed to add.
        baseInfoFragment = (BaseInfoFragment) fragmentManager.findFragmentByTag(BaseInfoFragment.class.getName());
        trainInfoFragment = (TrainInfoFragment) fragmentManager.findFragmentByTag(TrainInfoFragment.class.getName());
        examInfoFragment = (ExamInfoFragment) fragmentManager.findFragmentByTag(ExamInfoFragment.class.getName());
        setTitle("基本", "培训", "考试");
        // 默认选中基本tab
        setTabSelect(0);

        setListerner();
    
    }

    private void setListerner() {
        // The three listeners map, in order, to tabs 0, 1 and 2.
        setAllTitleOnClickLister(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTabSelect(0);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelect(1);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelect(2);
            }
        });
    }

    /**
     * Hiding first and then showing or adding in the same transaction leaves only the chosen
     * fragment visible after commit. An index outside 0 to 2 hides every fragment and restyles
     * nothing.
     */
    private void setTabSelect(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:
                // The selected title gets the press drawable and base_color text, the other two
                // get the nor drawable and white text.
                setAllTitleBackground(R.drawable.book_title_left_shape_press,
                                      R.drawable.title_center_shape_nor, R.drawable.book_title_right_shape_nor);
                setAllTitleTextColor(getResources().getColor(R.color.base_color),
                                     getResources().getColor(R.color.white), getResources().getColor(R.color.white));

                // A fragment is created only the first time its tab is chosen, so its
                // onCreateView, and with it the network request, runs on that first selection.
                // Later selections only show the existing instance without reloading.
                if (baseInfoFragment == null) {
                    baseInfoFragment = new BaseInfoFragment();
                    transaction.add(R.id.train_content, baseInfoFragment, BaseInfoFragment.class.getName());
                } else {
                    transaction.show(baseInfoFragment);
                }
                break;
            case 1:
                setAllTitleBackground(R.drawable.book_title_left_shape_nor,
                                      R.drawable.title_center_shape_press, R.drawable.book_title_right_shape_nor);
                setAllTitleTextColor(getResources().getColor(R.color.white),
                                     getResources().getColor(R.color.base_color), getResources().getColor(R.color.white));


                if (trainInfoFragment == null) {
                    trainInfoFragment = new TrainInfoFragment();
                    transaction.add(R.id.train_content, trainInfoFragment, TrainInfoFragment.class.getName());
                } else {
                    transaction.show(trainInfoFragment);
                }
                break;
            case 2:
                setAllTitleBackground(R.drawable.book_title_left_shape_nor,
                                      R.drawable.title_center_shape_nor, R.drawable.book_title_right_shape_press);
                setAllTitleTextColor(getResources().getColor(R.color.white), getResources().getColor(R.color.white),
                                     getResources().getColor(R.color.base_color));

                if (examInfoFragment == null) {
                	examInfoFragment = new ExamInfoFragment();
                    transaction.add(R.id.train_content, examInfoFragment, ExamInfoFragment.class.getName());
                } else {
                    transaction.show(examInfoFragment);
                }
                break;
        }
        // commit does not apply at once: the add, hide and show take effect when the manager next
        // runs its pending transactions.
        transaction.commit();
    }

    /**
     * Only fragments already created or restored are hidden; a null one has not been added yet.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (examInfoFragment != null) {
            transaction.hide(examInfoFragment);
        }
        if (baseInfoFragment != null) {
            transaction.hide(baseInfoFragment);
        }
        if (trainInfoFragment != null) {
            transaction.hide(trainInfoFragment);
        }
    }
 
}
