/*
 * Shows the mock-exam intro for one subject (KeMu) and question bank (table). When the start
 * button is tapped, it draws a random exam and hands it to MockTestDetail. init fills the labels
 * and loads the user's avatar. select() splits the static dataQuestions pool by question TYPE and
 * picks distinct random questions from each group into dataMockTest, recording their IDs in dataID
 * in the same order. setDataQuestions must be called before the start button is tapped, because
 * select() reads that pool. After launching the exam, the click posts "开始考试" so that an open
 * ExamResultActivity closes, then finishes this screen.
 */
package com.wellano.chat.carfriend_hj.questions;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;
import com.wellano.chat.carfriend_hj.bean.EventBusMsg;
import com.wellano.chat.carfriend_hj.questions.bean.Questions;
import com.wellano.chat.carfriend_hj.util.ImageUtils;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能：模拟考试主页面
 */

public class MockTestActivity extends BaseFragmentActivity implements View.OnClickListener {

    private List<Questions> dataMockTest;
    /**
     * Question IDs of dataMockTest in draw order; it is created as an ArrayList, which lets
     * onClick pass it as an integer ArrayList extra.
     */
    private List<Integer> dataID;
    private TextView tv_kemu_mocktest, tv_tiku_mocktest;
    private TextView tv_biaozhun_mocktest, tv_hege_mocktest, tv_button_mocktest, tv_nick_mocktest;
    private Intent intent;
    private ImageView iv_icon_mocktest;
    private int KeMu;
    private String table;

    @Override
    protected void findViews() {
        iv_icon_mocktest = (ImageView) findViewById(R.id.iv_icon_mocktest);
        tv_nick_mocktest = (TextView) findViewById(R.id.tv_nick_mocktest);
        tv_kemu_mocktest = (TextView) findViewById(R.id.tv_kemu_mocktest);
        tv_tiku_mocktest = (TextView) findViewById(R.id.tv_tiku_mocktest);
        tv_biaozhun_mocktest = (TextView) findViewById(R.id.tv_biaozhun_mocktest);
        tv_hege_mocktest = (TextView) findViewById(R.id.tv_hege_mocktest);
        tv_button_mocktest = (TextView) findViewById(R.id.tv_button_mocktest);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mock_test;
    }

    @Override
    protected void init() {
        setTitle("全真模拟考试");
        KeMu = getIntent().getExtras().getInt("KeMu");
        table = getIntent().getExtras().getString("table");
        // The labels match the sizes that select() draws: KeMu 1 is 100 questions, or 50 for
        // motuoche, and KeMu 4 is 50 either way. Any other KeMu leaves the subject and size labels
        // as laid out.
        if (KeMu == 1) {
            tv_kemu_mocktest.setText("科目一");
            if (table.equals("motuoche")) {
                tv_biaozhun_mocktest.setText("50题,45分钟");
            } else {
                tv_biaozhun_mocktest.setText("100题,45分钟");
            }
        } else if (KeMu == 4) {
            tv_kemu_mocktest.setText("科目四");
            if (table.equals("motuoche")) {
                tv_biaozhun_mocktest.setText("50题,45分钟");
            } else {
                tv_biaozhun_mocktest.setText("50题,30分钟");
            }
        }

        if (table.equals("xiaoche")) {
            tv_tiku_mocktest.setText("小车(C1,C2,C3)");
        } else if (table.equals("huoche")) {
            tv_tiku_mocktest.setText("货车(A2,B2)");
        } else if (table.equals("keche")) {
            tv_tiku_mocktest.setText("客车(A1,A3,B1)");
        } else if (table.equals("motuoche")) {
            tv_tiku_mocktest.setText("摩托车(D,E,F)");
        }

        // The nick name and avatar come from stored preferences; an empty nick name leaves the
        // layout's default text.
        if (!PreferenceUtils.getNickName().equals("")) {
            tv_nick_mocktest.setText(PreferenceUtils.getNickName());
        }
        String imgUrl = PreferenceUtils.getUserHeadImg();
        if (!imgUrl.contains("http://")) {
            imgUrl = "http://" + imgUrl;
        }
        ImageLoader.getInstance().displayImage(imgUrl, iv_icon_mocktest, ImageUtils.getDisplay64ptions());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_button_mocktest) {
            // Any exception from the draw is swallowed, so the exam screen still opens with
            // whatever select() had added up to that point.
            try {
                select();
            } catch (Exception e) {
            }
            intent = new Intent(this, MockTestDetail.class);
            intent.putExtra("dataMockTest", (Serializable) dataMockTest);
            intent.putIntegerArrayListExtra("dataID", (ArrayList<Integer>) dataID);
            intent.putExtra("KeMu", KeMu);
            intent.putExtra("table", table);
            startActivity(intent);

            // "开始考试" makes any open ExamResultActivity finish itself; this screen then finishes
            // too.
            EventBusMsg msg = new EventBusMsg();
            msg.setMsg("开始考试");
            EventBus.getDefault().post(msg);

            finish();
        }
    }

    /**
     * Static pool for the current module, shared by all instances. select() reads it without
     * changing it and only filters it into new lists.
     */
    private static List<Questions> dataQuestions;//该模块的所有试题

    public static void setDataQuestions(List<Questions> dataQuestions) {
        MockTestActivity.dataQuestions = dataQuestions;
    }


    //模拟考试随机抽取题目
    public void select() {

        // The indexes drawn from one type pool; it is emptied before the next pool is drawn.
        Set<Integer> set = new HashSet<Integer>();
        Random random = new Random();

        // dataMockTest and dataID are reused across taps and cleared first, so each draw starts
        // empty.
        if (dataMockTest == null) {
            dataMockTest = new ArrayList<Questions>();
        }
        dataMockTest.clear();

        //单选题、多选题、判断题
        List<Questions> dataSingle = new ArrayList<>();
        List<Questions> dataMultiple = new ArrayList<>();
        List<Questions> dataJudge = new ArrayList<>();

        // Questions whose TYPE is not 1, 2 or 3 are left out of every draw.
        for (int i = 0; i < dataQuestions.size(); i++) {
            if (dataQuestions.get(i).getTYPE() == 1) {
                dataSingle.add(dataQuestions.get(i));
            } else if (dataQuestions.get(i).getTYPE() == 2) {
                dataMultiple.add(dataQuestions.get(i));
            } else if (dataQuestions.get(i).getTYPE() == 3) {
                dataJudge.add(dataQuestions.get(i));
            }
        }

        if (dataID == null) {
            dataID = new ArrayList<>();
        }
        dataID.clear();

        // KeMu 1 draws TYPE 1 questions, then TYPE 2 questions. That is 40 and 60 for most tables,
        // or 20 and 30 for motuoche, giving 100 or 50 questions in that order.
        if (KeMu == 1) { //科目一----- 数据源
            int count = 20;  //单选个数
            if (!table.equals("motuoche")) {
                count = 40;
            }
            // A repeated index raises count, so the loop keeps drawing until count distinct
            // indexes are taken. If a pool has fewer distinct indexes than needed, the loop stops
            // once all of them are taken.
            for (int i = 0; i < count && set.size() < dataSingle.size(); i++) {
                try {
                    // The loop bound already keeps an empty single-choice pool out of here.
                    if (dataSingle.size() > 0) {
                        int next = random.nextInt(dataSingle.size());
                        if (!set.contains(next)) {
                            set.add(next);
                            dataMockTest.add(dataSingle.get(next));
                        } else {
                            // Raising count gives one extra pass for each repeated index. For
                            // example, with count 40, two repeats make the loop run 42 times and
                            // it still yields 40 questions.
                            count++;
                        }
                    }
                } catch (Exception e) {
                    // An exception ends only the TYPE 1 draw and keeps what was already drawn; the
                    // TYPE 2 draw below still runs.
                    break;
                }
            }
            set.clear();
            count = 60; //多选个数
            if (table.equals("motuoche")) {
                count = 30;
            }
            for (int i = 0; i < count && set.size() < dataMultiple.size(); i++) {
                try {
                    // An empty multiple-choice pool skips the loop, so nothing is added.
                    int next = random.nextInt(dataMultiple.size());
                    if (!set.contains(next)) {
                        set.add(next);
                        dataMockTest.add(dataMultiple.get(next));
                    } else {
                        count++;
                    }
                } catch (Exception e) {
                }
            }

            // IDs are copied after all draws are done, so dataID lines up index by index with
            // dataMockTest.
            for (int i = 0; i < dataMockTest.size(); i++) {
                dataID.add(dataMockTest.get(i).getID());
            }
        } else if (KeMu == 4) { //科目四
            // With at least 5 TYPE 3 questions, the draw is 20 TYPE 1, 20 TYPE 2 and 10 TYPE 3, 50
            // in all. With fewer, it is 25 TYPE 1 and 25 TYPE 2 with no TYPE 3.
            if (dataJudge.size() >= 5) {
                int count = 20; //单项选择题个数
                for (int i = 0; i < count && set.size() < dataSingle.size(); i++) {
                    if (dataSingle.size() > 0) {
                        int next = random.nextInt(dataSingle.size());
                        if (!set.contains(next)) {
                            set.add(next);
                            dataMockTest.add(dataSingle.get(next));
                        } else {
                            count++;
                        }
                    }
                }
                set.clear();
                count = 20; //多选个数
                for (int i = 0; i < count && set.size() < dataMultiple.size(); i++) {
                    int next = random.nextInt(dataMultiple.size());
                    if (!set.contains(next)) {
                        set.add(next);
                        dataMockTest.add(dataMultiple.get(next));
                    } else {
                        Log.e("TAG", "select: -----random---该数字已经被添加,不能重复添加");
                        count++;
                    }
                }
                set.clear();
                count = 10;//判断题个数
                for (int i = 0; i < count && set.size() < dataJudge.size(); i++) {
                    int next = random.nextInt(dataJudge.size());
                    if (!set.contains(next)) {
                        set.add(next);
                        dataMockTest.add(dataJudge.get(next));
                    } else {
                        count++;
                    }
                }
                for (int i = 0; i < dataMockTest.size(); i++) {
                    dataID.add(dataMockTest.get(i).getID());
                }
            } else { //科目四判断题不足时
                // Each pool has its own counter, so repeats in the TYPE 1 draw do not lengthen the
                // TYPE 2 draw.
                int count = 25;
                int count1 = 25;
                for (int i = 0; i < count && set.size() < dataSingle.size(); i++) {
                    // The loop stops once every index of the pool is taken, so an empty pool adds
                    // nothing.
                    int next = random.nextInt(dataSingle.size());
                    if (!set.contains(next)) {
                        set.add(next);
                        dataMockTest.add(dataSingle.get(next));
                    } else {
                        count++;
                    }
                }
                set.clear();
                for (int i = 0; i < count1 && set.size() < dataMultiple.size(); i++) {
                    int next = random.nextInt(dataMultiple.size());
                    if (!set.contains(next)) {
                        set.add(next);
                        dataMockTest.add(dataMultiple.get(next));
                    } else {
                        count1++;
                    }
                }
                for (int i = 0; i < dataMockTest.size(); i++) {
                    dataID.add(dataMockTest.get(i).getID());
                }
            }
        }
    }
}
