/*
 * Runs a timed mock exam over the question list passed in the starting Intent, with one
 * DetailFragment page per question in a ReaderViewPager and a six-column grid in a sliding drawer
 * for jumping between questions. The activity, the grid adapter and every fragment share the same
 * dataChoose and dataMockTest lists and the right, wrong and progress TextViews, so the grid and
 * counters reflect the same data. Handing in can come from the hand-in button, the back control, a
 * key press or the countdown running out. Each of these reads the counts back from the TextViews,
 * computes score and time used, runs select(), starts ExamResultActivity, calls insert() to add a
 * row to the local score table, calls upLoad() when a user name is stored, and then calls
 * finish(). The hand-in paths rely on the timer, dao, lists and adapter that init() sets up.
 */
package com.wellano.chat.carfriend_hj.questions;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.questions.adapter.TabFragmentAdapter3;
import com.wellano.chat.carfriend_hj.questions.adapter.XuanXiangGridAdapter;
import com.wellano.chat.carfriend_hj.questions.bean.Questions;
import com.wellano.chat.carfriend_hj.questions.bean.ScoreBean;
import com.wellano.chat.carfriend_hj.questions.bean.ScoreResultBean;
import com.wellano.chat.carfriend_hj.questions.dbUtils.PersonDAO3;
import com.wellano.chat.carfriend_hj.questions.fragment.DetailFragment;
import com.wellano.chat.carfriend_hj.questions.view.MyDialog;
import com.wellano.chat.carfriend_hj.questions.view.WrappingSlidingDrawer;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.view.ReaderViewPager;
import com.wellano.http.okhttp.OkHttpUtils;
import com.wellano.http.okhttp.callback.Callback;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class MockTestDetail extends BaseFragmentActivity implements XuanXiangGridAdapter.OnItemClickListener,
        View.OnClickListener, DetailFragment.CallBackValue {
    private LinearLayout ll_Booking;
    /**
     * One page per question, in question order; index i is also stored as that fragment's "id"
     * argument.
     */
    private List<DetailFragment> mFragments;
    private String[] mTitles;
    private ReaderViewPager mViewPager;
    private TabFragmentAdapter3 mViewPagerAdapter;
    private RecyclerView grid_xuanti;
    private WrappingSlidingDrawer slidingDrawer;
    private TextView alltest_nums;
    private View view_zuoti;
    private ImageView iv_mocktest_detail, iv_jiaojuan;
    private LinearLayout ll_jiaojuan;
    private TextView right_nums;
    private TextView wrong_nums;
    /**
     * Index of the page last seen settled in onPageScrolled; it tells the grid adapter which
     * question is current.
     */
    private int viewPagePosition;
    /**
     * Exam length in milliseconds, chosen in init(): 2,700,000 for 45 minutes or 1,800,000 for 30
     * minutes, then handed to TimeCount.
     */
    public long testTime;
    /**
     * Answer holders parallel to dataMockTest, with the same index, ANSWERTRUE and TYPE, and a
     * choice that starts at "0". The same list object goes to the grid adapter and to every
     * fragment, and insert() reads the recorded choices from it.
     */
    private List<Questions> dataChoose;

    /**
     * Questions of this exam from the "dataMockTest" extra; its size is the question count used by
     * the counters and by the all-answered check.
     */
    private List<Questions> dataMockTest;
    /**
     * Question IDs parallel to dataMockTest; insert() reads dataID.get(i) for each i below
     * dataMockTest.size(), so the list must be at least that long.
     */
    private List<Integer> dataID;

    private XuanXiangGridAdapter xuanXiangGridAdapter;
    private PersonDAO3 dao;
    /**
     * CHOOSEs is the comma-joined choice list built in insert(); date is the exam start time
     * captured in init() and stored as DoTopicDate.
     */
    private String CHOOSEs, date;
    /**
     * True only while the user drags the pager (scroll state 1); while it is set, onPageScrolled
     * skips the per-page refresh.
     */
    private boolean isScrolling = false;
    /**
     * Pixel offset from the previous onPageScrolled call.
     */
    private int lastValue = -1;
    private ImageView shadowView;
    /**
     * Reused one-row batch handed to dao.insert.
     */
    private List<ContentValues> list;

    @Override
    protected void findViews() {
        ll_Booking = (LinearLayout) findViewById(R.id.ll_Booking);
        mViewPager = (ReaderViewPager) findViewById(R.id.score_viewPager);
        slidingDrawer = (WrappingSlidingDrawer) findViewById(R.id.slidingDrawer);
        grid_xuanti = (RecyclerView) findViewById(R.id.grid_xuanti);
        ll_jiaojuan = (LinearLayout) findViewById(R.id.ll_jiaojuan2);
        right_nums = (TextView) findViewById(R.id.right_nums);
        wrong_nums = (TextView) findViewById(R.id.wrong_nums);
        alltest_nums = (TextView) findViewById(R.id.alltest_nums);
        view_zuoti = findViewById(R.id.view_zuoti);
        iv_jiaojuan = (ImageView) findViewById(R.id.iv_jiaojuan);

        ll_jiaojuan.setOnClickListener(this);
        shadowView = (ImageView) findViewById(R.id.shadowView);

        // The overlay view_zuoti is visible only while the drawer is open; tapping it closes the
        // drawer, and the close listener hides it again.
        slidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                view_zuoti.setVisibility(View.VISIBLE);
            }
        });

        slidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                view_zuoti.setVisibility(View.GONE);
            }
        });

        view_zuoti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingDrawer.close();
            }
        });

        // Six question numbers per row in the drawer grid.
        GridLayoutManager manager = new GridLayoutManager(MockTestDetail.this, 6);
        grid_xuanti.setHasFixedSize(true);
        grid_xuanti.setLayoutManager(manager);
    }

    private String time = "";
    /**
     * Zero-padded text parts written both by onTick (time remaining) and by the hand-in paths
     * (time used); each overwrites the other.
     */
    private String minutes, seconds;
    /**
     * Parsed from the right_nums and wrong_nums text at hand-in time; the activity keeps no
     * separate counter.
     */
    private int rightNums, wrongNums;
    private int KeMu;
    /**
     * Set at hand-in. KeMu 1 gives rightNums, or twice rightNums when table is "motuoche"; KeMu 4
     * gives twice rightNums. Any other KeMu keeps the previous value, which starts at 0. Example:
     * 38 right in KeMu 4 gives 76.
     */
    private int score = 0;
    private List<ScoreBean> scoreList;
    /**
     * Extras holder reused by the manual hand-in paths and cleared before each reuse; onFinish
     * builds its own local Bundle instead.
     */
    private Bundle bundle;
    /**
     * Time used, as whole minutes and leftover seconds, derived from the exam limit minus the
     * remaining minute and second.
     */
    private int minute1 = 0, second1 = 0;
    private MyDialog dialog;
    /**
     * Code stored as PRACTICETYPE and mapped from table in insert(); for a table name it does not
     * list, it keeps its last value, which starts at 1.
     */
    private int practicetype = 1;
    /**
     * Comma-separated question IDs inlined into select()'s IN clause; set by SendIDsValue and
     * rebuilt by insert().
     */
    private String IDs = "";
    /**
     * Name from the Intent, compared with "motuoche", "xiaoche", "huoche" and "keche" to pick the
     * time limit, the score rule and PRACTICETYPE.
     */
    private String table;

    @Override
    protected void init() {
        //接受数据，拿到题库的id列表
        dataMockTest = (List<Questions>) getIntent().getSerializableExtra("dataMockTest");
        // Defaults to 1 when the extra is missing.
        KeMu = getIntent().getIntExtra("KeMu", 1);
        dataID = getIntent().getIntegerArrayListExtra("dataID");
        table = getIntent().getStringExtra("table");
        // With no questions nothing else is set up: there is no timer, no fragments, no grid
        // adapter and no back-button handler.
        if (dataMockTest.size() < 1) {
            return;
        }
        // 45 minutes for KeMu 1 or table "motuoche", 30 otherwise. The hand-in paths repeat this
        // choice as 60*45 and 60*30 seconds, so both places must change together.
        if (KeMu == 1) {
            testTime = 45 * 60 * 1000;
        } else if (table.equals("motuoche")) {
            testTime = 45 * 60 * 1000;
        } else {
            testTime = 30 * 60 * 1000;
        }

        //总考试时间。单位ms
        timer = new TimeCount(testTime, 1000);
        // TimeCount ticks every 1000 ms and starts here, so the exam clock runs from the moment
        // init() reaches this line.
        timer.start();

        // Exam start timestamp, kept until insert() writes it as DoTopicDate.
        date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
        if (mFragments == null) {
            mFragments = new ArrayList<>();
        }
        if (mTitles == null) {
            mTitles = new String[dataMockTest.size()];
        }
        if (dao == null) {
            dao = new PersonDAO3(MockTestDetail.this);
        }
        if (dataChoose == null) {
            dataChoose = new ArrayList<>();
        }
        //每一个Fragment 的每一点击的选项都有一个临时对象。
        dataChoose.clear();
        for (int i = 0; i < dataMockTest.size(); i++) {
            // A choice left from practice on the same question is no answer in this exam.
            dataMockTest.get(i).setChoose("0");
            // Each holder copies only ANSWERTRUE and TYPE from its question. Its choice starts at
            // "0", which insert() writes unchanged for a question left unanswered.
            Questions ques = new Questions();
            ques.setChoose("0");
            ques.setANSWERTRUE(dataMockTest.get(i).getANSWERTRUE());
            ques.setTYPE(dataMockTest.get(i).getTYPE());
            dataChoose.add(ques);
        }
        //列表的adapter
        if (xuanXiangGridAdapter == null) {
            xuanXiangGridAdapter = new XuanXiangGridAdapter(MockTestDetail.this, dataChoose, 0);
        }
        grid_xuanti.setAdapter(xuanXiangGridAdapter);

        // Grid taps come back through onItemClick.
        xuanXiangGridAdapter.setListener(this);

        //初始化每一个DetailFragment
        for (int i = 0; i < dataMockTest.size(); i++) {
            mTitles[i] = "";
            // Every fragment receives the same pager, dao, shared lists, adapter and views, plus
            // the "MockTest" mode string and table; only the "id" argument differs.
            DetailFragment fragment = new DetailFragment(mViewPager, dao, KeMu, dataMockTest.size(), dataChoose,
                    dataMockTest, xuanXiangGridAdapter, right_nums, wrong_nums, alltest_nums, iv_jiaojuan,
                    ll_jiaojuan, 0,
                    "MockTest", dataID, table);
            Bundle bundle = new Bundle();
            bundle.putInt("id", i);
            fragment.setArguments(bundle);
            mFragments.add(fragment);
        }

        // ViewPager raises a limit below 1 to 1, so one page on each side of the current page is
        // still kept.
        mViewPager.setOffscreenPageLimit(0);
        mViewPagerAdapter = new TabFragmentAdapter3(mFragments, mTitles, getSupportFragmentManager(), this);
        mViewPager.setAdapter(mViewPagerAdapter);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int
                    positionOffsetPixels) {
                // Moves the shadow with the incoming page. With a 1080-pixel-wide pager and 300
                // pixels scrolled it sits at x 780; at 0 pixels it lies just past the right edge.
                shadowView.setTranslationX(mViewPager.getWidth() - positionOffsetPixels);

                if (isScrolling) {
                    if (lastValue <= positionOffsetPixels) {
                    } else if (lastValue >= positionOffsetPixels) {
                        if (positionOffsetPixels - lastValue >= 0) {
                        }
                    }
                } else {
                    // Outside a drag, an offset of exactly 0 or 1 is taken as the page at position
                    // having settled. Its fragment gets setListType(1, position), the counter
                    // shows position+1, and the grid is told the current index. Example: position
                    // 4 of 100 shows "5/100".
                    if (positionOffset == 1 || positionOffset == 0) {
                        mFragments.get(position).setListType(1, position);
                        viewPagePosition = position;
                        alltest_nums.setText(position + 1 + "/" + dataMockTest.size());
                        xuanXiangGridAdapter.setData(dataMockTest, viewPagePosition, 0);
                    }
                }
                lastValue = positionOffsetPixels;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 1 is ViewPager.SCROLL_STATE_DRAGGING. Idle (0) and settling (2) both clear
                // the flag, so refreshes also run while a fling settles.
                switch (state) {
                    case 1:
                        isScrolling = true;
                        break;
                    default:
                        isScrolling = false;
                        break;
                }
            }

            @Override
            public void onPageSelected(int position) {
            }
        });

        // Counters start at 0 and "1/N". Every hand-in path parses the first two back with
        // Integer.parseInt, so their text must stay a plain integer.
        right_nums.setText(0 + "");
        wrong_nums.setText(0 + "");
        alltest_nums.setText(1 + "/" + dataMockTest.size());

        // The back control always asks for confirmation, even when every question is answered,
        // unlike the hand-in button.
        setBackBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightNums = Integer.parseInt((String) right_nums.getText());
                wrongNums = Integer.parseInt((String) wrong_nums.getText());
                if (bundle == null) {
                    bundle = new Bundle();
                } else {
                    bundle.clear();
                }
                if (KeMu == 1) {
                    if (table.equals("motuoche")) {
                        score = rightNums * 2;
                    } else {
                        score = rightNums;
                    }
                } else if (KeMu == 4) {
                    score = rightNums * 2;
                }
                dialog = new MyDialog(MockTestDetail.this, R.style.AlertDialogStyle, "您已经回答了" + (rightNums + wrongNums) +
                        "题,考试得分" + score + "分，确认交卷吗？", "交卷", "继续答题");
                dialog.show();
                // select() runs while the dialog is showing, so dataCuoti is ready if the user
                // confirms. It uses IDs as it stands now, set through SendIDsValue, because
                // insert() rebuilds IDs only after confirmation.
                select();

                dialog.setOnLeftClickListener(new MyDialog.OnLeftClickListener() {
                    @Override
                    public void onLeftClick() {
                        // The left button only closes the dialog; the exam and the timer carry on.
                        dialog.cancel();
                    }
                });
                // tmp fixes the score shown in this dialog for the result extras.
                final int tmp = score;
                dialog.setOnRightClickListener(new MyDialog.OnRightClickListener() {
                    @Override
                    public void onRightClick() {
                        dialog.cancel();
                        if (KeMu == 1) {
                            // Time used is the limit minus the time remaining. Example: a
                            // 45-minute exam with 12:30 left gives 2700 − 750 = 1950 s, so minute1
                            // is 32 and second1 is 30, shown as "32:30".
                            minute1 = (60 * 45 - minute * 60 - second) / 60;
                            second1 = (60 * 45 - minute * 60 - second) % 60;

                        } else if (table.equals("motuoche")) {
                            minute1 = (60 * 45 - minute * 60 - second) / 60;
                            second1 = (60 * 45 - minute * 60 - second) % 60;
                        } else {
                            minute1 = (60 * 30 - minute * 60 - second) / 60;
                            second1 = (60 * 30 - minute * 60 - second) % 60;

                        }
                        // Pads each part to two digits, so 5 minutes 7 seconds becomes "05:07".
                        if (minute1 < 10) {
                            minutes = "0" + minute1;
                        } else {
                            minutes = "" + minute1;
                        }
                        if (second1 < 10) {
                            seconds = "0" + second1;
                        } else {
                            seconds = "" + second1;
                        }
                        time = minutes + ":" + seconds;

                        // Counts, score, time, KeMu and table travel as Intent extras; the
                        // wrong-question list is passed separately through the static
                        // setDataQuestions.
                        Intent intent = new Intent(MockTestDetail.this, ExamResultActivity.class);
                        bundle.putInt("rightNums", rightNums);
                        bundle.putInt("wrongNums", wrongNums);
                        bundle.putInt("score", tmp);
                        bundle.putString("time", time);
                        bundle.putInt("KeMu", KeMu);
                        bundle.putString("table", table);
                        intent.putExtras(bundle);
                        startActivity(intent);

                        ExamResultActivity.setDataQuestions(dataCuoti);
                        // insert() runs after startActivity but before finish(). upLoad() runs
                        // only when a user name is stored; otherwise the row stays local with
                        // UPLOAD 0 until a later upload.
                        insert();
                        if (!TextUtils.isEmpty(PreferenceUtils.getUserName())) {
                            upLoad();
                        }
                        finish();
                    }
                });
            }
        });

    }

    /**
     * Jumps the pager to the tapped question, updates the progress text and closes the drawer. The
     * grid gets dataChoose here, while onPageScrolled passes dataMockTest.
     */
    @Override
    public void onItemClick(int position) {
        xuanXiangGridAdapter.setData(dataChoose, position, 0);
        mViewPager.setCurrentItem(position);
        alltest_nums.setText((position + 1) + "/" + dataMockTest.size());
        slidingDrawer.close();
    }

    /**
     * When some questions are unanswered, meaning right plus wrong is below the question count,
     * the hand-in button asks for confirmation first. When all are answered it hands in at once.
     * Either way it then runs the same hand-in steps as the back control.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ll_jiaojuan2) {
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle.clear();
            }
            rightNums = Integer.parseInt((String) right_nums.getText());
            wrongNums = Integer.parseInt((String) wrong_nums.getText());
            if (KeMu == 1) {
                if (table.equals("motuoche")) {
                    score = rightNums * 2;
                } else {
                    score = rightNums;
                }
            } else if (KeMu == 4) {
                score = rightNums * 2;
            }

            select();

            // Example: with 100 questions, 60 right and 30 wrong make 90, so the dialog appears.
            if ((rightNums + wrongNums) != dataMockTest.size()) {
                dialog = new MyDialog(MockTestDetail.this, R.style.AlertDialogStyle, "您已经回答了" + (rightNums + wrongNums)
                        + "题,考试得分" + score + "分，确认交卷吗？", "确定", "继续答题");
                dialog.show();
                dialog.setOnLeftClickListener(new MyDialog.OnLeftClickListener() {
                    @Override
                    public void onLeftClick() {
                        dialog.cancel();
                    }
                });
                dialog.setOnRightClickListener(new MyDialog.OnRightClickListener() {
                    @Override
                    public void onRightClick() {
                        dialog.cancel();
                        if (KeMu == 1) {
                            minute1 = (60 * 45 - minute * 60 - second) / 60;
                            second1 = (60 * 45 - minute * 60 - second) % 60;

                        } else if (table.equals("motuoche")) {
                            minute1 = (60 * 45 - minute * 60 - second) / 60;
                            second1 = (60 * 45 - minute * 60 - second) % 60;
                        } else {
                            minute1 = (60 * 30 - minute * 60 - second) / 60;
                            second1 = (60 * 30 - minute * 60 - second) % 60;

                        }
                        if (minute1 < 10) {
                            minutes = "0" + minute1;
                        } else {
                            minutes = "" + minute1;
                        }
                        if (second1 < 10) {
                            seconds = "0" + second1;
                        } else {
                            seconds = "" + second1;
                        }
                        time = minutes + ":" + seconds;
                        Intent intent = new Intent(MockTestDetail.this, ExamResultActivity.class);
                        bundle.putInt("rightNums", rightNums);
                        bundle.putInt("wrongNums", wrongNums);
                        bundle.putInt("score", score);
                        bundle.putString("time", time);
                        bundle.putInt("KeMu", KeMu);
                        bundle.putString("table", table);
                        intent.putExtras(bundle);
                        startActivity(intent);

                        ExamResultActivity.setDataQuestions(dataCuoti);
                        insert();
                        if (!TextUtils.isEmpty(PreferenceUtils.getUserName())) {
                            upLoad();
                        }
                        finish();
                    }
                });
            } else {
                // All questions are answered, so the paper is handed in without a dialog.
                if (KeMu == 1) {
                    minute1 = (60 * 45 - minute * 60 - second) / 60;
                    second1 = (60 * 45 - minute * 60 - second) % 60;

                } else if (table.equals("motuoche")) {
                    minute1 = (60 * 45 - minute * 60 - second) / 60;
                    second1 = (60 * 45 - minute * 60 - second) % 60;
                } else {
                    minute1 = (60 * 30 - minute * 60 - second) / 60;
                    second1 = (60 * 30 - minute * 60 - second) % 60;

                }
                if (minute1 < 10) {
                    minutes = "0" + minute1;
                } else {
                    minutes = "" + minute1;
                }
                if (second1 < 10) {
                    seconds = "0" + second1;
                } else {
                    seconds = "" + second1;
                }
                time = minutes + ":" + seconds;
                Intent intent = new Intent(MockTestDetail.this, ExamResultActivity.class);
                bundle.putInt("rightNums", rightNums);
                bundle.putInt("wrongNums", wrongNums);
                bundle.putString("time", time);
                bundle.putInt("score", score);
                bundle.putInt("KeMu", KeMu);
                bundle.putString("table", table);
                intent.putExtras(bundle);
                startActivity(intent);

                ExamResultActivity.setDataQuestions(dataCuoti);
                insert();
                if (!(TextUtils.isEmpty(PreferenceUtils.getUserName()))) {
                    upLoad();
                }
                finish();
            }
        }
    }

    /**
     * Runs for every key code, not only back, and each time shows the confirmation dialog; it does
     * not call super and returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (bundle == null) {
            bundle = new Bundle();
        } else {
            bundle.clear();
        }
        rightNums = Integer.parseInt((String) right_nums.getText());
        wrongNums = Integer.parseInt((String) wrong_nums.getText());
        if (KeMu == 1) {
            if (table.equals("motuoche")) {
                score = rightNums * 2;
            } else {
                score = rightNums;
            }
        } else if (KeMu == 4) {
            score = rightNums * 2;
        }
        dialog = new MyDialog(MockTestDetail.this, R.style.AlertDialogStyle, "您已经回答了" + (rightNums + wrongNums) + "题,考试得分" +
                score + "分，确认交卷吗？", "确定", "继续答题");
        dialog.show();
        select();
        dialog.setOnLeftClickListener(new MyDialog.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                dialog.cancel();

            }
        });
        dialog.setOnRightClickListener(new MyDialog.OnRightClickListener() {
            @Override
            public void onRightClick() {
                dialog.cancel();
                if (KeMu == 1) {
                    minute1 = (60 * 45 - minute * 60 - second) / 60;
                    second1 = (60 * 45 - minute * 60 - second) % 60;

                } else if (table.equals("motuoche")) {
                    minute1 = (60 * 45 - minute * 60 - second) / 60;
                    second1 = (60 * 45 - minute * 60 - second) % 60;
                } else {
                    minute1 = (60 * 30 - minute * 60 - second) / 60;
                    second1 = (60 * 30 - minute * 60 - second) % 60;

                }
                if (minute1 < 10) {
                    minutes = "0" + minute1;
                } else {
                    minutes = "" + minute1;
                }
                if (second1 < 10) {
                    seconds = "0" + second1;
                } else {
                    seconds = "" + second1;
                }
                time = minutes + ":" + seconds;
                Intent intent = new Intent(MockTestDetail.this, ExamResultActivity.class);
                bundle.putInt("rightNums", rightNums);
                bundle.putInt("wrongNums", wrongNums);
                bundle.putInt("score", score);
                bundle.putString("time", time);
                bundle.putInt("KeMu", KeMu);
                bundle.putString("table", table);
                intent.putExtras(bundle);
                startActivity(intent);

                ExamResultActivity.setDataQuestions(dataCuoti);
                insert();
                if (!(TextUtils.isEmpty(PreferenceUtils.getUserName()))) {
                    upLoad();
                }
                finish();
            }
        });
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mock_test_detail;
    }

    /**
     * Countdown that stores the remaining time in minute and second on each tick and hands in the
     * paper on its own when it ends.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        /**
         * Hands in the paper automatically when time runs out, and skips the confirmation dialog.
         * minute and second still hold the last tick, usually 0:01 rather than 0:00. As a result
         * the time used reads one second short of the full limit, for example 44:59 for a
         * 45-minute exam. The score is worked out as in the manual hand-in paths.
         */
        @Override
        public void onFinish() {// 计时完毕时触发
            setTitle("考试结束");
            rightNums = Integer.parseInt((String) right_nums.getText());
            wrongNums = Integer.parseInt((String) wrong_nums.getText());
            if (KeMu == 1) {
                minute1 = (60 * 45 - minute * 60 - second) / 60;
                second1 = (60 * 45 - minute * 60 - second) % 60;

            } else if (table.equals("motuoche")) {
                minute1 = (60 * 45 - minute * 60 - second) / 60;
                second1 = (60 * 45 - minute * 60 - second) % 60;
            } else {
                minute1 = (60 * 30 - minute * 60 - second) / 60;
                second1 = (60 * 30 - minute * 60 - second) % 60;

            }
            if (minute1 < 10) {
                minutes = "0" + minute1;
            } else {
                minutes = "" + minute1;
            }
            if (second1 < 10) {
                seconds = "0" + second1;
            } else {
                seconds = "" + second1;
            }
            time = minutes + ":" + seconds;
            if (KeMu == 1) {
                if (table.equals("motuoche")) {
                    score = rightNums * 2;
                } else {
                    score = rightNums;
                }
            } else if (KeMu == 4) {
                score = rightNums * 2;
            }
            // From here the steps match the confirmed manual hand-in, using a new local Bundle
            // that shadows the field.
            select();
            Intent intent = new Intent(MockTestDetail.this, ExamResultActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("rightNums", rightNums);
            bundle.putInt("wrongNums", wrongNums);
            bundle.putString("time", time);
            bundle.putInt("KeMu", KeMu);
            bundle.putInt("score", score);
            bundle.putString("table", table);
            intent.putExtras(bundle);
            startActivity(intent);

            ExamResultActivity.setDataQuestions(dataCuoti);
            insert();
            if (!(TextUtils.isEmpty(PreferenceUtils.getUserName()))) {
                upLoad();
            }
            finish();
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            long l = millisUntilFinished / 1000;
            minute = (int) (l / 60);
            second = (int) (l % 60);
            if (minute < 10) {
                minutes = "0" + minute;
            } else {
                minutes = "" + minute;
            }
            if (second < 10) {
                seconds = "0" + second;
            } else {
                seconds = "" + second;
            }
            setTitle("倒计时 " + minutes + ":" + seconds);

        }
    }

    /**
     * Remaining time from the latest tick; both are 0 until the first tick.
     */
    private int minute;
    private int second;
    /**
     * Started in init() and cancelled in onDestroy().
     */
    TimeCount timer;
    /**
     * Questions rebuilt by select() from the user table and handed to ExamResultActivity.
     */
    private List<Questions> dataCuoti;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a countdown still running after a manual hand-in from firing onFinish
        // later. Otherwise onFinish would open a second result screen and insert another score
        // row.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 插入成绩
     */
    private void insert() {
        // Joins the dataID and dataChoose entries for each question index, in order, then drops
        // the trailing comma. Example: IDs 12, 40 and 7 with every choice left at "0" give
        // "12,40,7" and "0,0,0".
        IDs = "";
        CHOOSEs = "";
        for (int i = 0; i < dataMockTest.size(); i++) {
            IDs = IDs + (String.valueOf(dataID.get(i))) + ",";
            CHOOSEs = CHOOSEs + (dataChoose.get(i).getChoose()) + ",";
        }
        IDs = IDs.substring(0, IDs.length() - 1);
        CHOOSEs = CHOOSEs.substring(0, CHOOSEs.length() - 1);

        // Time used is recomputed from the last tick, as in the hand-in paths, and stored in
        // seconds, so 32:30 becomes 1950.
        if (KeMu == 1) {
            minute1 = (60 * 45 - minute * 60 - second) / 60;
            second1 = (60 * 45 - minute * 60 - second) % 60;

        } else if (table.equals("motuoche")) {
            minute1 = (60 * 45 - minute * 60 - second) / 60;
            second1 = (60 * 45 - minute * 60 - second) % 60;
        } else {
            minute1 = (60 * 30 - minute * 60 - second) / 60;
            second1 = (60 * 30 - minute * 60 - second) % 60;

        }
        long useTime = 0;
        if (KeMu == 1) {
            useTime = minute1 * 60 + second1;
        } else {
            useTime = minute1 * 60 + second1;
        }

        // Maps table to PRACTICETYPE: xiaoche 1, huoche 2, keche 3, motuoche 4.
        if (table.equals("xiaoche")) {
            practicetype = 1;
        } else if (table.equals("huoche")) {
            practicetype = 2;
        } else if (table.equals("keche")) {
            practicetype = 3;
        } else if (table.equals("motuoche")) {
            practicetype = 4;
        }

        // UPLOAD 0 marks the row as pending, and upLoad() selects rows by that value.
        ContentValues value = new ContentValues();
        value.put("ID", IDs);
        value.put("CHOOSE", CHOOSEs);
        value.put("UPLOAD", 0);
        value.put("QUESTION_COUNT", dataMockTest.size());
        value.put("SCORE", score);
        value.put("USE_TIME", useTime);
        value.put("KEMU_TYPE", KeMu);
        value.put("PRACTICETYPE", practicetype);
        value.put("RIGHT_COUNT", rightNums);
        // The exam start time from init(), formatted yyyy/MM/dd HH:mm:ss.
        value.put("DoTopicDate", date);
        if (list == null) {
            list = new ArrayList<>();
        }
        list.clear();
        list.add(value);
        dao.insert("score", list);
    }

    /**
     * Posts every score row still marked UPLOAD 0, one asynchronous request per row, including
     * rows from earlier exams that were never uploaded. On a parsed reply with data, the row's
     * UPLOAD is overwritten with the id the server returns. A nonzero id takes the row out of the
     * pending set; an error leaves it pending for the next call.
     */
    public void upLoad() {
        //判断是否还有未上传的数据。未上传的是  UPLOAD=0所以还有上传的时候查询  UPLOAD=0的题
        if (scoreList == null) {
            scoreList = new ArrayList<>();
        }
        scoreList.clear();
        Cursor cursor = dao.select("select * from score where UPLOAD = ? ", new String[]{"0"});

        while (cursor.moveToNext()) {
            ScoreBean score = new ScoreBean();
            score.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            score.setID(cursor.getString(cursor.getColumnIndex("ID")));
            score.setCHOOSE(cursor.getString(cursor.getColumnIndex("CHOOSE")));
            score.setUPLOAD(cursor.getInt(cursor.getColumnIndex("UPLOAD")));
            score.setQUESTION_COUNT(cursor.getInt(cursor.getColumnIndex("QUESTION_COUNT")));
            score.setSCORE(cursor.getInt(cursor.getColumnIndex("SCORE")));
            score.setUSE_TIME(cursor.getInt(cursor.getColumnIndex("USE_TIME")));
            score.setKEMU_TYPE(cursor.getInt(cursor.getColumnIndex("KEMU_TYPE")));
            score.setPRACTICETYPE(cursor.getInt(cursor.getColumnIndex("PRACTICETYPE")));
            score.setRIGHT_COUNT(cursor.getInt(cursor.getColumnIndex("RIGHT_COUNT")));
            score.setDoTopicDate(cursor.getString(cursor.getColumnIndex("DoTopicDate")));

            scoreList.add(score);
        }
        for (int i = 0; i < scoreList.size(); i++) {
            Map<String, String> params = new HashMap<>();
            params.put("ID", scoreList.get(i).getID());
            params.put("CHOOSE", scoreList.get(i).getCHOOSE());
            params.put("UPLOAD", "" + scoreList.get(i).getUPLOAD());
            params.put("QUESTION_COUNT", scoreList.get(i).getQUESTION_COUNT() + "");
            params.put("SCORE", "" + scoreList.get(i).getSCORE());
            params.put("USE_TIME", "" + scoreList.get(i).getUSE_TIME());
            params.put("KEMU_TYPE", scoreList.get(i).getKEMU_TYPE() + "");
            params.put("PRACTICETYPE", "" + scoreList.get(i).getPRACTICETYPE());
            params.put("RIGHT_COUNT", scoreList.get(i).getRIGHT_COUNT() + "");
            params.put("DoTopicDate", scoreList.get(i).getDoTopicDate());
            // The local _id is captured for each row so the asynchronous callback updates the
            // matching row.
            final int Id = scoreList.get(i).get_id();
            OkHttpUtils.post()
                    .params(params)

                    .url(GlobalParameter.httpxcbUrl + "/JiaKaoApi/Examination/SubmitExamScore")
                    .build()
                    .execute(new Callback<String>() {

                        @Override
                        public String parseNetworkResponse(Response response, int id) throws Exception {
                            // Returns the raw body text; onResponse does the JSON parsing.
                            return response.body().string();
                        }


                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.d("ErrorRequest", "onError: " + e.getMessage());
                            // Shows one toast for each failed row.
                            Toast.makeText(MockTestDetail.this, "网络异常！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Gson gson = new Gson();
                            ScoreResultBean bean;
                            try {
                                // Gson reports malformed JSON as a JsonParseException subtype, so
                                // an unreadable reply leaves bean null and is only logged as a
                                // failure.
                                bean = gson.fromJson(response, ScoreResultBean.class);
                            } catch (JsonParseException e) {
                                bean = null;
                            }
                            if (bean != null && bean.getData() != null) {
                                Log.e("TAG", "onResponse: -----------上传成绩成功--" + bean.getMessage());
                                ContentValues value = new ContentValues();
                                value.put("UPLOAD", bean.getData().getId());
                                String where = "_id=?";
                                String[] whereValue = {Id + ""};
                                long i = dao.update("score", value, where, whereValue);
                                if (i > 0) {
                                    Log.e("TAG", "dao.insert: -----获取考试ID成功");
                                } else {
                                    Log.e("TAG", "onItemClick: -----获取考试ID失败");
                                }
                            } else {
                                Log.e("TAG", "onResponse: -----------上传成绩失败--"
                                        + (bean != null ? bean.getMessage() : null));
                            }
                        }


                    });
        }

    }

    @Override
    public void SendMessageValue(int strValue) {
    }

    @Override
    public void SendIDsValue(String strValue) {
        // Drops the last character of a string that contains a comma, on the assumption that it is
        // a trailing comma: "12,40,7," becomes "12,40,7". A string without a comma leaves IDs
        // unchanged.
        if (strValue.contains(",")) {
            IDs = strValue.substring(0, strValue.length() - 1);
        }
    }

    public void select() {
        // Inlines IDs into an IN clause on the user table. With no ORDER BY, rows come back in the
        // order the query returns, which may differ from the order in IDs.
        String sql1 = "select * from user where ID " + "in (" + IDs + ")";
        Cursor cursor = dao.select(sql1, null);
        if (dataCuoti == null) {
            dataCuoti = new ArrayList<>();
        }
        // Cleared on each call, so opening the dialog more than once doesn't pile up duplicate
        // questions.
        dataCuoti.clear();
        while (cursor.moveToNext()) {
            Questions ques = new Questions();
            ques.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            ques.setID(cursor.getInt(cursor.getColumnIndex("ID")));
            ques.setTYPE(cursor.getInt(cursor.getColumnIndex("TYPE")));
            ques.setINTNUMBER(cursor.getString(cursor.getColumnIndex("INTNUMBER")));
            ques.setSTRTPPE(cursor.getInt(cursor.getColumnIndex("STRTPPE")));
            ques.setSTRTYPE_L(cursor.getInt(cursor.getColumnIndex("STRTYPE_L")));
            ques.setLICENSETYPE(cursor.getString(cursor.getColumnIndex("LICENSETYPE")));
            ques.setQUESTION(cursor.getString(cursor.getColumnIndex("QUESTION")));
            ques.setANSWER_A(cursor.getString(cursor.getColumnIndex("ANSWER_A")));
            ques.setANSWER_B(cursor.getString(cursor.getColumnIndex("ANSWER_B")));
            ques.setANSWER_C(cursor.getString(cursor.getColumnIndex("ANSWER_C")));
            ques.setANSWER_D(cursor.getString(cursor.getColumnIndex("ANSWER_D")));
            ques.setANSWER_E(cursor.getString(cursor.getColumnIndex("ANSWER_E")));
            ques.setANSWER_F(cursor.getString(cursor.getColumnIndex("ANSWER_F")));
            ques.setANSWER_G(cursor.getString(cursor.getColumnIndex("ANSWER_G")));
            ques.setANSWERTRUE(cursor.getString(cursor.getColumnIndex("ANSWERTRUE")));
            ques.setEXPLAIN(cursor.getString(cursor.getColumnIndex("EXPLAIN")));
            ques.setBESTANSWERID(cursor.getString(cursor.getColumnIndex("BESTANSWERID")));
            ques.setKEMU(cursor.getInt(cursor.getColumnIndex("KEMU")));
            ques.setJIESHI_FROM(cursor.getString(cursor.getColumnIndex("JIESHI_FROM")));
            ques.setERROR(cursor.getInt(cursor.getColumnIndex("ERROR")));
            ques.setMORETYPES(cursor.getString(cursor.getColumnIndex("MORETYPES")));
            ques.setCHAPTERID(cursor.getInt(cursor.getColumnIndex("CHAPTERID")));
            ques.setSINAIMG(cursor.getString(cursor.getColumnIndex("SINAIMG")));
            ques.setVIDEO_URL(cursor.getString(cursor.getColumnIndex("VIDEO_URL")));
            ques.setFAVERITE(cursor.getInt(cursor.getColumnIndex("FAVERITE")));
            ques.setDIFF_DEGREE(cursor.getInt(cursor.getColumnIndex("DIFF_DEGREE")));
            ques.setISSY(cursor.getInt(cursor.getColumnIndex("ISSY")));
            ques.setIMAGE(cursor.getString(cursor.getColumnIndex("IMAGE")));
            ques.setCOUNTS(cursor.getInt(cursor.getColumnIndex("COUNTS")));
            ques.setSTR(cursor.getString(cursor.getColumnIndex("STR")));
            // Each question returned gets its choice reset to "0" and is marked CUOTI 1 before
            // going into the result list.
            ques.setChoose("0");
            ques.setCUOTI(1);
            dataCuoti.add(ques);
        }
    }
}
