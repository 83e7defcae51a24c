/*
 * Shows the result of a mock exam and sends the user on to follow-up screens. init reads the
 * counts, time, subject, table and score from the launching intent's extras and fills the views.
 * After a short delay on a background thread, it posts a "查看错题" bus message through the
 * main-thread handler. Clicks open the wrong-question list, the ranking screen, the post editor or
 * the login screen, or post "重新考试" on the EventBus. The wrong-question list comes from the static
 * dataCuoti, which setDataQuestions must fill first. The screen closes itself when a "开始考试"
 * message arrives, which MockTestActivity posts when a new exam starts.
 */
package com.wellano.chat.carfriend_hj.questions;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.PublishPostActivity;
import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;
import com.wellano.chat.carfriend_hj.bean.EventBusMsg;
import com.wellano.chat.carfriend_hj.login.LoginActivity;
import com.wellano.chat.carfriend_hj.questions.bean.Questions;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.util.PromtTools;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能：考试结果
 */

public class ExamResultActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView tvRongQuestion, tvDonot, tvFenshu, tvUsetTime;
    private Intent intent;

    private int rightNums;//考试正确题目数量

    private int wrongNums;//考试错误题目数量

    private String time = "";//考试用时

    private LinearLayout ll_paihang, ll_push, ll_agin, ll_seerong;
    private RelativeLayout llChengzhanshi;
    private ImageView imgIconShow;

    private Context mContext;

    private int KeMu;
    private int score;
    private String table = "";
    /**
     * Ranking category sent to RankingActivity: xiaoche, huoche, keche and motuoche map to 1 to 4,
     * and it stays 1 when table matches none of them.
     */
    private int practicetype = 1;

    @Override
    protected void findViews() {
        initState();
        tvFenshu = (TextView) findViewById(R.id.tv_exam_fenshu);
        tvUsetTime = (TextView) findViewById(R.id.tv_exam_time);
        tvRongQuestion = (TextView) findViewById(R.id.tv_exam_wrong);
        tvDonot = (TextView) findViewById(R.id.tv_exam_donot);
        imgIconShow = (ImageView) findViewById(R.id.img_exam_result_show);
        ll_seerong = (LinearLayout) findViewById(R.id.rel_exam_seerong);
        ll_seerong.setOnClickListener(this);
        ll_paihang = (LinearLayout) findViewById(R.id.rel_exam_paihang);
        ll_paihang.setOnClickListener(this);
        ll_push = (LinearLayout) findViewById(R.id.rel_exam_push);
        ll_push.setOnClickListener(this);
        ll_agin = (LinearLayout) findViewById(R.id.rel_exam_agan);
        ll_agin.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exam_result;
    }

    @Override
    protected void init() {
        mContext = this;
        rightNums = getIntent().getExtras().getInt("rightNums");
        wrongNums = getIntent().getExtras().getInt("wrongNums");
        time = getIntent().getExtras().getString("time");
        KeMu = getIntent().getExtras().getInt("KeMu");
        score = getIntent().getExtras().getInt("score");
        // table decides both the ranking category below and the exam size used for the unanswered
        // count.
        table = getIntent().getExtras().getString("table");

        if (table.equals("xiaoche")) {
            practicetype = 1;
        } else if (table.equals("huoche")) {
            practicetype = 2;
        } else if (table.equals("keche")) {
            practicetype = 3;
        } else if (table.equals("motuoche")) {
            practicetype = 4;
        }

        // 90 is the pass mark: a score of 90 shows the pass icon and 89 shows the fail icon.
        if (score >= 90) {
            imgIconShow.setImageResource(R.drawable.icon_exam_pass);
        } else {
            imgIconShow.setImageResource(R.drawable.icon_exam_no_pass);
        }

        tvFenshu.setText(score + "分");

        if (time.equals("")) {
            time = "00:00";
        }
        tvUsetTime.setText(time);
        tvRongQuestion.setText("" + wrongNums);
        // The unanswered count is the exam size minus the answered questions. KeMu 1 has 100
        // questions (50 for motuoche) and every other subject has 50, which matches what
        // MockTestActivity draws. For example, KeMu 1 with xiaoche, 80 right and 12 wrong shows 8.
        if (KeMu == 1) {
            if (table.equals("motuoche")) {
                tvDonot.setText("" + (50 - wrongNums - rightNums));
            } else {
                tvDonot.setText("" + (100 - wrongNums - rightNums));
            }
        } else {
            tvDonot.setText("" + (50 - wrongNums - rightNums));
        }
        setTitle("考试成绩");

        // Waits 100 ms off the main thread, then hands message 1 to handler, so the "查看错题" bus
        // message is posted on the main thread after init has returned.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Makes the status and navigation bars translucent on KitKat and later; older versions keep
     * the default window.
     */
    private void initState() {
        //设置状态栏透明且不占布局位置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rel_exam_seerong: {
                intent = new Intent(this, CollectionActivity.class);
                Bundle bundle = new Bundle();
                // Reads the static wrong-question list, so setDataQuestions must have been called
                // before this tap.
                bundle.putInt("KeMuNums", dataCuoti.size());
                bundle.putInt("KeMu", KeMu);
                bundle.putString("table", table);
                bundle.putString("moshi", "CUOTI");
                bundle.putInt("type", 5);
                bundle.putString("mockType", "mockTest");
                bundle.putString("title", "本次错题");
                intent.putExtras(bundle);
                startActivity(intent);
                // The list itself goes to CollectionActivity through its static setter; the bundle
                // only carries its size.
                CollectionActivity.setDataQuestions(dataCuoti);

                // Posts the "查看错题" bus message again one second after the list screen is launched,
                // through the same handler that init uses.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

                break;
            }
            case R.id.rel_exam_paihang:
                // Opens the ranking screen for this exam's category and subject, then broadcasts
                // "排行榜" on the EventBus.
                intent = new Intent(this, RankingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("practicetype", practicetype);
                bundle.putInt("kemu", KeMu);
                intent.putExtras(bundle);
                startActivity(intent);

                EventBusMsg busMsg = new EventBusMsg();
                busMsg.setMsg("排行榜");
                EventBus.getDefault().post(busMsg);

                break;
            case R.id.rel_exam_push:
                // An empty stored user name counts as logged out: the login screen opens with a
                // prompt instead of the post editor.
                if (TextUtils.isEmpty(PreferenceUtils.getUserName())) {
                    Intent intent = new Intent();
                    intent.setClass(this, LoginActivity.class);
                    startActivity(intent);
                    PromtTools.showToast(this, "请登录");
                } else {
                    Intent intentPushMsg = new Intent(this, PublishPostActivity.class);
                    intentPushMsg.putExtra("photo_select_list", (Parcelable[]) null);
                    startActivity(intentPushMsg);
                }
                break;
            case R.id.rel_exam_agan:

                // Only broadcasts; this screen stays open until a "开始考试" message finishes it.
                busMsg1.setMsg("重新考试");
                EventBus.getDefault().post(busMsg1);

                break;
            default:
                break;
        }
    }

    /**
     * Created together with the activity on the main thread, so handleMessage runs there. Only
     * what == 1 is acted on, and that message comes from the two delayed threads.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {

                busMsg1.setMsg("查看错题");
                EventBus.getDefault().post(busMsg1);

            }
        }
    };

    /**
     * One shared message object used by both the handler and the retry button; each use overwrites
     * its text just before posting.
     */
    EventBusMsg busMsg1 = new EventBusMsg();

    @Override
    public void onEventMainThread(EventBusMsg msg) {
        super.onEventMainThread(msg);
        // MockTestActivity posts "开始考试" when a new exam begins, so a result screen still on the
        // back stack closes itself.
        if (msg.getMsg().equals("开始考试")) {
            finish();
        }
    }

    /**
     * Static, so every instance shares it and it keeps whatever list was last set, even after this
     * activity is gone.
     */
    private static List<Questions> dataCuoti;//所有的错题

    public static void setDataQuestions(List<Questions> dataQuestions) {
        ExamResultActivity.dataCuoti = dataQuestions;
    }
}
