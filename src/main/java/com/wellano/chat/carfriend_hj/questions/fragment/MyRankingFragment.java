/*
 * Loads the saved score records from the local score table that match one subject value and one
 * practice-type value. It shows them in a ListView through MyScoreRankingAdapter, and shows an
 * image instead when nothing matches. The two filter values come from the constructor or, after
 * recreation, from the arguments read in onCreate. Each onCreateView reuses the cached root view,
 * rebinds the views and calls initData, which sets up the shared list and adapter before select()
 * fills them, so select() can only run after the first view creation.
 */
package com.wellano.chat.carfriend_hj.questions.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.clubgroup.StatedFragment;
import com.wellano.chat.carfriend_hj.questions.adapter.MyScoreRankingAdapter;
import com.wellano.chat.carfriend_hj.questions.bean.ScoreBean;
import com.wellano.chat.carfriend_hj.questions.dbUtils.PersonDAO3;

import java.util.ArrayList;
import java.util.List;

/**
 * Position:模拟考试成绩：
 */
@SuppressLint("ValidFragment")
public class MyRankingFragment extends StatedFragment {

    private View rootView;
    private Activity mActivity;
    private int practicetype;//模拟练习/考试
    private int kemu;//科目
    private ListView lv_myGride_ranking;
    /**
     * The same list instance is handed to the adapter, and select() clears and refills it in
     * place.
     */
    private List<ScoreBean> data;
    private MyScoreRankingAdapter myScoreRankingAdapter;
    private ImageView iv_no_message;
    /**
     * Created lazily on the first select() call, with the host activity as its context.
     */
    private PersonDAO3 dao;

    /**
     * The filter values are also stored in arguments so they survive recreation. Both feed the
     * query in select().
     */
    public MyRankingFragment(int type, int kemu) {
        this.practicetype = type;
        this.kemu = kemu;
        Bundle args = new Bundle();
        args.putInt("practicetype", type);
        args.putInt("kemu", kemu);
        setArguments(args);
    }

    public MyRankingFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        if (getArguments() != null) {
            // The current field values serve as defaults, so values set by the constructor stay if
            // a key is absent.
            practicetype = getArguments().getInt("practicetype", practicetype);
            kemu = getArguments().getInt("kemu", kemu);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated once per instance and kept across view recreation; a view that
        // still has a parent must be detached first, since adding it to the new container would
        // otherwise throw.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.my_ranking_layout, null);
        }
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(rootView);
        }
        // Runs on every view creation, so the list is queried again each time the fragment's view
        // is rebuilt.
        initView();
        initData();
        return rootView;
    }

    private void initData() {
        // Created only once, so the adapter keeps pointing at the same list across calls.
        if (data == null) {
            data = new ArrayList<>();
        }
        if (myScoreRankingAdapter == null) {
            myScoreRankingAdapter = new MyScoreRankingAdapter(mActivity, data);
        }
        lv_myGride_ranking.setAdapter(myScoreRankingAdapter);
        select();
    }

    private void initView() {
        lv_myGride_ranking = (ListView) rootView.findViewById(R.id.lv_myGride_ranking);
        iv_no_message = (ImageView) rootView.findViewById(R.id.iv_no_message);

    }

    public void select() {
        if (dao == null) {
            dao = new PersonDAO3(mActivity);
        }
        // Cleared first so that repeated calls replace the rows rather than append to them.
        data.clear();
        List<ScoreBean> lis = new ArrayList<>();
        // Selection arguments must be strings, so each int is joined with an empty string; for
        // example kemu 1 becomes "1".
        Cursor cursor = dao.select("select * from score where KEMU_TYPE = ? and PRACTICETYPE = ?",
                new String[]{kemu + "", practicetype + ""});
        Log.e("TAG", "select: ===================-----select * from score where KEMU_TYPE =" + kemu + "and PRACTICETYPE =" + practicetype);
        while (cursor.moveToNext()) {
            ScoreBean scoreBean = new ScoreBean();
            int _id = cursor.getInt(cursor.getColumnIndex("_id"));
            String ID = cursor.getString(cursor.getColumnIndex("ID"));
            String CHOOSE = cursor.getString(cursor.getColumnIndex("CHOOSE"));
            int UPLOAD = cursor.getInt(cursor.getColumnIndex("UPLOAD"));
            int QUESTION_COUNT = cursor.getInt(cursor.getColumnIndex("QUESTION_COUNT"));
            int SCORE = cursor.getInt(cursor.getColumnIndex("SCORE"));
            int USE_TIME = cursor.getInt(cursor.getColumnIndex("USE_TIME"));
            int KEMU_TYPE = cursor.getInt(cursor.getColumnIndex("KEMU_TYPE"));
            int PRACTICETYPE = cursor.getInt(cursor.getColumnIndex("PRACTICETYPE"));
            int RIGHT_COUNT = cursor.getInt(cursor.getColumnIndex("RIGHT_COUNT"));
            String doTopicDate = cursor.getString(cursor.getColumnIndex("DoTopicDate"));

            scoreBean.set_id(_id);
            scoreBean.setID(ID);
            scoreBean.setCHOOSE(CHOOSE);
            scoreBean.setUPLOAD(UPLOAD);
            scoreBean.setQUESTION_COUNT(QUESTION_COUNT);
            scoreBean.setSCORE(SCORE);
            scoreBean.setUSE_TIME(USE_TIME);
            scoreBean.setKEMU_TYPE(KEMU_TYPE);
            scoreBean.setPRACTICETYPE(PRACTICETYPE);
            scoreBean.setRIGHT_COUNT(RIGHT_COUNT);
            scoreBean.setDoTopicDate(doTopicDate);
            lis.add(scoreBean);
        }
        cursor.close();
        // Rows are copied back to front, so if the query returns A, B, C the list shows C, B, A.
        if (lis.size() > 0) {
            for (int i = lis.size() - 1; i >= 0; i--) {
                data.add(lis.get(i));
            }
            lis.clear();
            myScoreRankingAdapter.setData(data);
            iv_no_message.setVisibility(View.GONE);
        } else {
            // With no match the list stays cleared and the placeholder image is shown instead.
            iv_no_message.setVisibility(View.VISIBLE);
        }
    }
}
