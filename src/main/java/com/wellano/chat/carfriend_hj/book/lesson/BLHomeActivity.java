/*
 * Hosts two fragments in one container and switches between them with the two title buttons: index
 * 0 shows StudentBookingLessonFragment and index 1 shows StudentPromiseLessonFragment. init must
 * fetch the fragment manager before its first setTabSelection(0), because every tab switch builds
 * its transaction from it. Each fragment is created on its first selection and afterwards only
 * hidden or shown, so it keeps its view and data. Through DataChanged, a fragment can ask this
 * activity to reload a tab; StudentPromiseLessonFragment calls refreshData(0) after a cancel so
 * the booking tab reloads.
 */
package com.wellano.chat.carfriend_hj.book.lesson;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.base.activitys.BaseBookFragmentActivity;

public class BLHomeActivity extends BaseBookFragmentActivity implements DataChanged {
    protected String TAG="MainActivity";
    private StudentBookingLessonFragment studentBookingLessonFragment;
    private StudentPromiseLessonFragment studentPromiseLessonFragment;
    private FragmentManager fragmentManager;

    @Override
    protected void init() {
        // Assigned before setTabSelection, which dereferences it to begin a transaction.
        fragmentManager=getSupportFragmentManager();
        setTitle("预约","已约");
        setTabSelection(0);
    }
    /**
     * 设置监听，子类实现
     */
    @Override
    protected void setListener(){
        setBothTitleOnClickLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelection(0);
            }
        },new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelection(1);
            }
        });
    }
    /**
     * Hides both existing fragments, then gives the selected side the pressed drawable and
     * base_color text and the other side the normal drawable and white text. It then adds or shows
     * the chosen fragment in one committed transaction. Any index other than 0 or 1 still commits,
     * leaving both fragments hidden.
     */
    private void setTabSelection(int index) {
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        hideFragment(transaction);
        switch (index){
            case 0:
                setBothTitleBackground(R.drawable.book_title_left_shape_press, R.drawable.book_title_right_shape_nor);
                setBothTitleTextColor(getResources().getColor(R.color.base_color),getResources().getColor(R.color.white));
                // On the first selection the fragment is added to bk_content. Later selections
                // only show it, so it is not re-created.
                if (studentBookingLessonFragment==null){
                    studentBookingLessonFragment=new StudentBookingLessonFragment();
                    transaction.add(R.id.bk_content,studentBookingLessonFragment);
                }else{
                    transaction.show(studentBookingLessonFragment);
                }
                break;
            case 1:
                setBothTitleBackground(R.drawable.book_title_left_shape_nor, R.drawable.book_title_right_shape_press);
                setBothTitleTextColor(getResources().getColor(R.color.white),getResources().getColor(R.color.base_color));
                if (studentPromiseLessonFragment==null){
                    studentPromiseLessonFragment=new StudentPromiseLessonFragment();
                    transaction.add(R.id.bk_content,studentPromiseLessonFragment);
                }else{
                    transaction.show(studentPromiseLessonFragment);

                }
                break;
            default:
                break;
        }
        transaction.commit();
    }
    private  void hideFragment(FragmentTransaction transaction){
        if (studentPromiseLessonFragment!=null){
            transaction.hide(studentPromiseLessonFragment);
        }
        if (studentBookingLessonFragment!=null){
            transaction.hide(studentBookingLessonFragment);
        }
    }

    @Override
    public void refreshData(int dataType) {
        if (studentPromiseLessonFragment!=null&&dataType==1){
            studentPromiseLessonFragment.requestPromiseCars();
        }
        if (studentBookingLessonFragment!=null&&dataType==0){
            studentBookingLessonFragment.getDataList(null);
        }
    }

    /**
     * 初始化控件和变量
     */
    @Override
    protected void findViews() {

    }


    /**
     * 设置布局
     *
     * @return int
     */
    @Override
    protected int getLayoutId(){
        return R.layout.bookcar_home_layout;
    }
}
