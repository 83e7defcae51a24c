/*
 * onCreateView sets up the list, the start button and a broadcast receiver, then calls load once.
 * load reads the current chapter from the host VideoActivity and queries the local question table.
 * It then merges the progress columns from the table for the chosen car type. It refills the two
 * lists that the adapter and the start button share and updates the info text. The start button
 * passes the count and the settings in a Bundle, and passes the questions through
 * PracticeAcitvity's static setter. The receiver is registered in onCreateView and removed in
 * onDestroyView.
 */
package com.wellano.chat.carfriend_hj.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.questions.PracticeAcitvity;
import com.wellano.chat.carfriend_hj.questions.bean.Questions;
import com.wellano.chat.carfriend_hj.questions.dbUtils.PersonDAO3;
import com.wellano.chat.carfriend_hj.video.bean.VChapterInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频的"练习"页：列出本节视频的练习题（章节信息里的QuestionIDS，从本地题库取），"开始练习"
 * 打开做题页面。换节（"updateData"/"update.questions"广播）后重新取题。
 */
public class VideoExerciseFragment extends Fragment {

    private TextView tvInfo;
    private TextView tvStart;
    private ArrayAdapter<String> mAdapter;
    /**
     * This is the adapter's own backing list: it is changed in place and then announced with
     * notifyDataSetChanged, never replaced.
     */
    private final List<String> mTitles = new ArrayList<>();
    /**
     * Kept in the same order as mTitles, so that title i belongs to question i.
     */
    private final List<Questions> mQuestions = new ArrayList<>();
    private BroadcastReceiver mReceiver;
    /**
     * kemu, table and typeName keep these defaults until load finds a chapter with question IDs,
     * and they are what the practice screen receives.
     */
    private int kemu = 1;
    private String table = "xiaoche";
    private String typeName = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_exercise, container, false);
        tvInfo = (TextView) view.findViewById(R.id.exercise_info);
        tvStart = (TextView) view.findViewById(R.id.exercise_start);
        ListView listView = (ListView) view.findViewById(R.id.exercise_list);
        mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, mTitles);
        listView.setAdapter(mAdapter);
        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PracticeAcitvity.class);
                Bundle bundle = new Bundle();
                // KeMuNums is the number of questions loaded for this section.
                bundle.putInt("KeMuNums", mQuestions.size());
                bundle.putInt("KeMu", kemu);
                bundle.putString("table", table);
                bundle.putString("moshi", "ZHUANXIANG");
                bundle.putInt("type", 3);
                bundle.putString("typeName", typeName);
                intent.putExtras(bundle);
                startActivity(intent);
                // A copy is handed over, so a later load that clears mQuestions does not empty the
                // practice list; the Questions objects themselves are shared.
                PracticeAcitvity.setDataQuestions(new ArrayList<>(mQuestions));
            }
        });
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                load();
            }
        };
        // Both actions lead to the same full reload.
        IntentFilter filter = new IntentFilter("updateData");
        filter.addAction("update.questions");
        // the broadcasts come from this app only (BriefFragment)
        if (Build.VERSION.SDK_INT >= 33) {
            // RECEIVER_NOT_EXPORTED exists only from API 33, so older versions use the
            // two-argument overload.
            getActivity().registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(mReceiver, filter);
        }
        // Loading once here fills the list straight away, without waiting for a broadcast.
        load();
        return view;
    }

    /**
     * 按当前章节的QuestionIDS（如"1001,1005"）从题库读题，进度列取自所选车型的表
     */
    private void load() {
        // Clearing first means a chapter with no data or no IDs ends in the empty state, not in
        // the previous section's questions.
        mQuestions.clear();
        mTitles.clear();
        // The cast requires the host to be a VideoActivity.
        VChapterInfo info = ((VideoActivity) getActivity()).vChapterInfo;
        if (info != null && info.getData() != null && !TextUtils.isEmpty(info.getData().getQuestionIDS())) {
            // KM "4" selects subject 4; any other value, or null, selects 1.
            kemu = "4".equals(info.getData().getKM()) ? 4 : 1;
            typeName = "视频练习" + info.getData().getID();
            String chexing = getActivity().getSharedPreferences("CarType", Context.MODE_PRIVATE).getString("chexing", "C1/C2/C3");
            // Car-type choice to progress table: "A2/B2" → huoche, "A1/A3/B1" → keche, "D/E/F" →
            // motuoche, and anything else, including the default "C1/C2/C3", → xiaoche.
            table = chexing.equals("A2/B2") ? "huoche" : chexing.equals("A1/A3/B1") ? "keche"
                    : chexing.equals("D/E/F") ? "motuoche" : "xiaoche";
            // Example: "1001, 1005" becomes ["1001","1005"] and marks becomes "?,?", one
            // placeholder per ID, with the IDs bound as arguments.
            String[] ids = info.getData().getQuestionIDS().replace(" ", "").split(",");
            StringBuilder marks = new StringBuilder("?");
            for (int i = 1; i < ids.length; i++) {
                marks.append(",?");
            }
            PersonDAO3 dao = new PersonDAO3(getActivity());
            // Rows come back sorted by ID, not in the order of QuestionIDS; IDs missing from the
            // table are left out, and a repeated ID yields one row.
            Cursor cs = dao.select("select * from user where ID in (" + marks + ") order by ID", ids);
            while (cs.moveToNext()) {
                Questions questions = new Questions();
                questions.setID(cs.getInt(cs.getColumnIndex("ID")));
                questions.setTYPE(cs.getInt(cs.getColumnIndex("TYPE")));
                questions.setSTRTPPE(cs.getInt(cs.getColumnIndex("STRTPPE")));
                questions.setQUESTION(cs.getString(cs.getColumnIndex("QUESTION")));
                questions.setANSWER_A(cs.getString(cs.getColumnIndex("ANSWER_A")));
                questions.setANSWER_B(cs.getString(cs.getColumnIndex("ANSWER_B")));
                questions.setANSWER_C(cs.getString(cs.getColumnIndex("ANSWER_C")));
                questions.setANSWER_D(cs.getString(cs.getColumnIndex("ANSWER_D")));
                questions.setANSWER_E(cs.getString(cs.getColumnIndex("ANSWER_E")));
                questions.setANSWER_F(cs.getString(cs.getColumnIndex("ANSWER_F")));
                questions.setANSWER_G(cs.getString(cs.getColumnIndex("ANSWER_G")));
                questions.setANSWERTRUE(cs.getString(cs.getColumnIndex("ANSWERTRUE")));
                questions.setEXPLAIN(cs.getString(cs.getColumnIndex("EXPLAIN")));
                questions.setMORETYPES(cs.getString(cs.getColumnIndex("MORETYPES")));
                questions.setSINAIMG(cs.getString(cs.getColumnIndex("SINAIMG")));
                questions.setVIDEO_URL(cs.getString(cs.getColumnIndex("VIDEO_URL")));
                questions.setChoose("0");
                mQuestions.add(questions);
                // Titles are numbered from 1 by their position in the list.
                mTitles.add(mQuestions.size() + ". " + questions.getQUESTION());
            }
            cs.close();
            // The same IDs are looked up in the car-type table for progress; a question with no
            // row there keeps its default values.
            cs = dao.select("select * from " + table + " where ID in (" + marks + ")", ids);
            while (cs.moveToNext()) {
                for (Questions questions : mQuestions) {
                    if (questions.getID() == cs.getInt(cs.getColumnIndex("ID"))) {
                        questions.setZHUANXIANG(cs.getString(cs.getColumnIndex("ZHUANXIANG")));
                        questions.setCUOTI(cs.getInt(cs.getColumnIndex("CUOTI")));
                        questions.setSHOUCANG(cs.getInt(cs.getColumnIndex("SHOUCANG")));
                    }
                }
            }
            cs.close();
            dao.close();
        }
        // With no questions the text says so and the start button is removed from the layout.
        tvInfo.setText(mQuestions.size() > 0 ? "本节共" + mQuestions.size() + "道练习题" : "本节暂无练习题");
        tvStart.setVisibility(mQuestions.size() > 0 ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here pairs with the registration in onCreateView, so a recreated view does
        // not leave an extra receiver behind.
        getActivity().unregisterReceiver(mReceiver);
    }
}
