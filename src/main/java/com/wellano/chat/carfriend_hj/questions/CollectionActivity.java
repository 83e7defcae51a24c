/*
 * Lists the question chapters for the current subject and table, each with the number of held
 * questions whose STRTPPE equals the chapter's MID, and opens PracticeAcitvity with one chapter's
 * questions or with all of them. The question list lives in the static dataCuoti; outside mock
 * mode it arrives through setDataQuestions before the activity starts, and init reads its size for
 * types 5 and 6. init reads the intent extras, copies dataCuoti into dataQuestions, and calls
 * selectChapter, which loads chapters through PersonDAO3 and counts questions per chapter.
 * onResume, which also runs when returning from practice, drops questions whose CUOTI or SHOUCANG
 * flag is now 0 and recounts.
 */
package com.wellano.chat.carfriend_hj.questions;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;
import com.wellano.chat.carfriend_hj.bean.EventBusMsg;
import com.wellano.chat.carfriend_hj.questions.adapter.CollectionAdapter;
import com.wellano.chat.carfriend_hj.questions.bean.Questions;
import com.wellano.chat.carfriend_hj.questions.bean.ZhangJieBean;
import com.wellano.chat.carfriend_hj.questions.dbUtils.PersonDAO3;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CollectionActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ListView lv_collection;
    private ImageView iv_collection_jiakao;
    private TextView tv_allcollection;
    private RelativeLayout rl_allcollection;
    /**
     * Static, so it is shared by every instance; it is set in findViews and rewritten in onResume
     * with the remaining count.
     */
    private static TextView tv_num_allcollection;
    private static String []collectionLabels;
    /**
     * Chapter rows loaded by selectChapter; their COUNTS are overwritten with the number of
     * matching questions held here, not the value read from the database.
     */
    private List<ZhangJieBean.DataBean.ResultBean> data;
    private CollectionAdapter collectionAdapter;

    private PersonDAO3 dao;

    private int KeMuNums;
    private int kemu;
    private String moshi;
    /**
     * 5 selects wrong questions, 6 saved questions and 3 practice, going by the labels and toasts
     * set for each case.
     */
    private int type;
    private String title;
    private int practicetype;
    /**
     * One of xiaoche, huoche, keche or motuoche, which selectChapter maps to practicetype 1 to 4.
     */
    private String table;
    /**
     * Non-empty switches to mock mode, and setDataQuestions then ignores new lists; it only
     * changes when the extra is present, and onDestroy resets it to empty.
     */
    private static String mockType = "";


    private static List<Questions> dataCuoti;  //错题或收藏

    private static List<Questions> dataQuestions; //错题或收藏二级界面的题目

    private List<Questions> dataItem; //所选章节的题目

    private Intent intent;
    private Bundle bundle;

    /**
     * Both are reset to 0 before each launch of practice.
     */
    private int right = 0;
    private int wrong = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collection;
    }


    @Override
    protected void findViews() {
        lv_collection = findViewById(R.id.lv_collection);
        iv_collection_jiakao = findViewById(R.id.iv_collection_jiakao);
        tv_allcollection = findViewById(R.id.tv_allcollection);
        rl_allcollection = findViewById(R.id.rl_allcollection);
        tv_num_allcollection = findViewById(R.id.tv_num_allcollection);
        rl_allcollection.setOnClickListener(this);

    }

    @Override
    protected void init() {



        // getExtras is dereferenced directly, so the starting intent must carry extras.
        title = getIntent().getExtras().getString("title");
        type = getIntent().getExtras().getInt("type");
        KeMuNums = getIntent().getExtras().getInt("KeMuNums");
        kemu = getIntent().getExtras().getInt("KeMu");
        moshi = getIntent().getExtras().getString("moshi");
        table = getIntent().getExtras().getString("table");
        // When the extra is absent, the static value keeps whatever it held before and is not
        // reset here.
        if (getIntent().getExtras().getString("mockType") != null) {
            mockType = getIntent().getExtras().getString("mockType");
        }
        setTitle(title);

        // Cleared so that dataQuestions is rebuilt from dataCuoti further down.
        dataQuestions = null;

        // One Bundle is reused for every launch, so it is cleared to keep extras from an earlier
        // launch of a previous init from carrying over.
        if (bundle == null) {
            bundle = new Bundle();
        } else {
            bundle.clear();
        }

        // In mock mode dataCuoti is replaced by a fresh ArrayList holding the same question
        // objects, so adding or removing entries here leaves the caller's list unchanged.
        if (!mockType.equals("")) {
            List<Questions> data0 = new ArrayList<>();
            if (dataCuoti != null) {
                for (int i = 0; i < dataCuoti.size(); i++) {
                    data0.add(dataCuoti.get(i));
                }
            }

            dataCuoti = data0;
        }


        //通过intent获取数据，判断是错题还是收藏。
        if (type == 6) {

            // dataCuoti is dereferenced without a null check for types 5 and 6.
            tv_num_allcollection.setText(dataCuoti.size() + "题");
            tv_allcollection.setText("查看所有收藏");
            iv_collection_jiakao.setImageResource(R.drawable.icon_tiku_shoucang);
            initdata0();

        } else if (type == 5) {

            tv_num_allcollection.setText(dataCuoti.size() + "题");
            tv_allcollection.setText("查看所有错题");
            iv_collection_jiakao.setImageResource(R.drawable.icon_tiku_cuoti);
            initdata0();

        } else if (type == 3) {

            initdata1();

        }

        // data is emptied so that selectChapter sees size 0 and reloads the chapters from the
        // database.
        if (data == null) {
            data = new ArrayList<>();
        }

        data.clear();
        // The adapter is built once around the data list; later refreshes go through setData.
        if (collectionAdapter == null) {
            collectionAdapter = new CollectionAdapter(this, data, type);
        }

        lv_collection.setAdapter(collectionAdapter);


        // The DAO must exist before selectChapter, which queries through it.
        if (dao == null) {
            dao = new PersonDAO3(CollectionActivity.this);
        }

        if (dataQuestions == null) {
            dataQuestions = new ArrayList<>();
        }



        // dataQuestions holds the same objects as dataCuoti, so setting CUOTI to 1 marks those
        // shared questions; onResume later treats any that come back with CUOTI 0 as cleared.
        if (!mockType.equals("")) {
            dataQuestions.clear();
            if (dataCuoti != null) {
                for (int i = 0; i < dataCuoti.size(); i++) {
                    dataQuestions.add(dataCuoti.get(i));
                    dataQuestions.get(i).setCUOTI(1);
                }
            }
        } else {
            dataQuestions.clear();
            if (dataCuoti != null) {
                for (int i = 0; i < dataCuoti.size(); i++) {
                    dataQuestions.add(dataCuoti.get(i));
                }
            }
        }

        selectChapter();

        // Collects the questions of the tapped chapter by comparing STRTPPE with the chapter's
        // MID, taking them from dataQuestions in mock mode (as pruned by onResume) and from
        // dataCuoti otherwise.
        lv_collection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (dataItem == null) {
                    dataItem = new ArrayList<>();
                }

                dataItem.clear();

                if (!mockType.equals("")) {
                    for (int i = 0; i < dataQuestions.size(); i++) {
                        if (dataQuestions.get(i).getSTRTPPE() == data.get(position).getMID()) {
                            dataItem.add(dataQuestions.get(i));
                        }
                    }
                } else {
                    if (dataCuoti != null) {
                        for (int i = 0; i < dataCuoti.size(); i++) {
                            if (dataCuoti.get(i).getSTRTPPE() == data.get(position).getMID()) {
                                dataItem.add(dataCuoti.get(i));
                            }
                        }
                    }
                }


                // KeMuNums is the number of questions collected; the list itself is handed to
                // PracticeAcitvity through its static setter, not through the extras.
                if (dataItem.size() > 0) {
                    right = 0;
                    wrong = 0;
                    intent = new Intent(CollectionActivity.this, PracticeAcitvity.class);
                    bundle.putInt("KeMuNums", dataItem.size());
                    bundle.putInt("KeMu", kemu);
                    bundle.putString("table", table);
                    bundle.putString("moshi", moshi);
                    bundle.putInt("type", type);
                    // Only practice mode passes the chapter title as typeName.
                    if (type == 3) {
                        bundle.putString("typeName", data.get(position).getSTR());
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);
                    PracticeAcitvity.setDataQuestions(dataItem);


                } else {
                    // An empty chapter only shows a toast whose text depends on type.
                    if (type == 5) {
                        Toast.makeText(CollectionActivity.this, "暂无错题！", Toast.LENGTH_SHORT).show();
                    } else if (type == 6) {
                        Toast.makeText(CollectionActivity.this, "暂无收藏！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(CollectionActivity.this, "暂无练习！", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

    }

    /**
     * Clicks on rl_allcollection reach this empty handler only until initdata0 replaces the
     * listener; for type 3 the row is hidden by initdata1.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Wires the row that practises every held question. Outside mock mode dataQuestions is rebuilt
     * from dataCuoti on each click, so it reflects removals made in onResume; in mock mode the
     * list pruned by onResume is used as it is.
     */
    private void initdata0() {


        rl_allcollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataQuestions == null) {
                    dataQuestions = new ArrayList<>();
                }

                if (mockType.equals("")) {
                    dataQuestions.clear();
                    if (dataCuoti != null) {
                        for (int i = 0; i < dataCuoti.size(); i++) {
                            dataQuestions.add(dataCuoti.get(i));
                        }
                    }
                }

                // No toast for type 3, because this listener is only installed for types 5 and 6.
                if (dataQuestions.size() > 0) {

                    right = 0;
                    wrong = 0;

                    intent = new Intent(CollectionActivity.this, PracticeAcitvity.class);
                    bundle.putInt("KeMuNums", dataQuestions.size());
                    bundle.putInt("KeMu", kemu);
                    bundle.putString("table", table);
                    bundle.putString("moshi", moshi);
                    bundle.putInt("type", type);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    PracticeAcitvity.setDataQuestions(dataQuestions);
                } else {
                    if (type == 5) {
                        Toast.makeText(CollectionActivity.this, "暂无错题！", Toast.LENGTH_SHORT).show();
                    } else if (type == 6) {
                        Toast.makeText(CollectionActivity.this, "暂无收藏！", Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });
    }

    /**
     * Practice mode has no list to practise all at once, so the row is hidden.
     */
    private void initdata1() {
        rl_allcollection.setVisibility(View.GONE);
    }

    /**
     * Stores the reference, not a copy, and ignores the call while mockType is set so the mock
     * list taken in init stays in place.
     */
    public static void setDataQuestions(List<Questions> data) {
        if (mockType.equals("")) {
            dataCuoti = data;
        }
    }


    /**
     * Loads chapters only while data is empty, then recounts the questions per chapter each time
     * it is called and pushes the result to the adapter.
     */
    public void selectChapter() {


        if (data != null) {
            if (data.size() == 0) {
                data.clear();


                // If table matches none of the four names, practicetype keeps its previous value,
                // which starts at 0.
                if (table.equals("xiaoche")) {
                    practicetype = 1;
                } else if (table.equals("huoche")) {
                    practicetype = 2;
                } else if (table.equals("keche")) {
                    practicetype = 3;
                } else if (table.equals("motuoche")) {
                    practicetype = 4;
                }

                // LIKE '%n%' matches any PRACTICETYPE text containing the digit, so a chapter
                // stored as "1,2" is returned for practicetype 1 and for practicetype 2.
                Cursor cursor = dao.select("select * from chapter where KEMU = ? and PRACTICETYPE like ? ", new String[]{kemu + "", "%" + practicetype + "%"});


                while (cursor.moveToNext()) {
                    ZhangJieBean.DataBean.ResultBean t = new ZhangJieBean.DataBean.ResultBean();

                    int ID = cursor.getInt(cursor.getColumnIndex("ID"));
                    int MID = cursor.getInt(cursor.getColumnIndex("MID"));
                    String STR = cursor.getString(cursor.getColumnIndex("STR"));
                    int FID = cursor.getInt(cursor.getColumnIndex("FID"));
                    int KEMU = cursor.getInt(cursor.getColumnIndex("KEMU"));
                    int COUNTS = cursor.getInt(cursor.getColumnIndex("COUNTS"));
                    String PRACTICETYPE = cursor.getString(cursor.getColumnIndex("PRACTICETYPE"));


                    t.setID(ID);
                    t.setMID(MID);
                    t.setSTR(STR);
                    t.setFID(FID);
                    t.setKEMU(KEMU);
                    t.setCOUNTS(COUNTS);
                    t.setPRACTICETYPE(PRACTICETYPE);

                    data.add(t);

                }

            }


            // Example: chapters with MID 1 and 2 and questions with STRTPPE 1, 1 and 2 give counts
            // 2 and 1; a chapter with no match gets 0.
            for (int i = 0; i < data.size(); i++) {
                int count = 0;
                if (dataCuoti != null) {
                    for (int j = 0; j < dataCuoti.size(); j++) {
                        // dataQuestions is indexed within dataCuoti's bounds; right after init
                        // both lists hold the same elements.
                        if (!mockType.equals("")) {
                            if (data.get(i).getMID() == dataQuestions.get(j).getSTRTPPE()) {

                                count++;
                            }
                        } else {
                            if (data.get(i).getMID() == dataCuoti.get(j).getSTRTPPE()) {

                                count++;
                            }
                        }

                    }
                }
                data.get(i).setCOUNTS(count);
            }


            // setData is called whether or not chapters were reloaded, so the new counts always
            // reach the list.
            collectionAdapter.setData(data);


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static mode lets the next instance and setDataQuestions act in normal mode
        // again.
        mockType = "";

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each pass removes the first question whose CUOTI is 0 and starts scanning again from the
        // top, and the loop ends after a pass removes nothing.
        if (!mockType.equals("")) {

            if (dataQuestions != null) {
                boolean isRemove = true;
                do {
                    isRemove = false;
                    for (int j = 0; j < dataQuestions.size(); j++) {
                        if (dataQuestions.get(j).getCUOTI() == 0) {
                            dataQuestions.remove(j);
                            isRemove = true;
                            break;
                        }
                    }
                } while (isRemove);
            }

            // Questions of the last opened chapter that were cleared are also removed from
            // dataQuestions by ID.
            if (dataItem != null) {
                for (int i = 0; i < dataItem.size(); i++) {
                    if (dataItem.get(i).getCUOTI() == 0) {
                        for (int j = 0; j < dataQuestions.size(); j++) {
                            if (dataItem.get(i).getID() == dataQuestions.get(j).getID()) {
                                dataQuestions.remove(j);
                            }
                        }
                    }
                }
            }

            // select recounts against the pruned dataQuestions, and the label then shows how many
            // remain.
            select();
            tv_num_allcollection.setText(dataQuestions.size() + "题");
        } else {
            // In wrong-question mode, any question whose CUOTI is now 0 in either the full list or
            // the last chapter list is removed from dataCuoti, matched by ID.
            if (type == 5) {
                if (dataQuestions != null) {
                    for (int i = 0; i < dataQuestions.size(); i++) {
                        if (dataQuestions.get(i).getCUOTI() == 0) {
                            if (dataCuoti != null) {
                                for (int j = 0; j < dataCuoti.size(); j++) {
                                    if (dataQuestions.get(i).getID() == dataCuoti.get(j).getID()) {
                                        dataCuoti.remove(j);
                                    }
                                }
                            }

                        }
                    }
                }

                if (dataItem != null) {
                    for (int i = 0; i < dataItem.size(); i++) {
                        if (dataItem.get(i).getCUOTI() == 0) {
                            if (dataCuoti != null) {
                                for (int j = 0; j < dataCuoti.size(); j++) {
                                    if (dataItem.get(i).getID() == dataCuoti.get(j).getID()) {
                                        dataCuoti.remove(j);
                                    }
                                }
                            }

                        }
                    }
                }

            } else if (type == 6) {
                if (dataQuestions != null) {
                    for (int i = 0; i < dataQuestions.size(); i++) {
                        if (dataQuestions.get(i).getSHOUCANG() == 0) {
                            if (dataCuoti != null) {
                                for (int j = 0; j < dataCuoti.size(); j++) {
                                    if (dataQuestions.get(i).getID() == dataCuoti.get(j).getID()) {
                                        dataCuoti.remove(j);
                                    }
                                }
                            }

                        }
                    }
                }

                if (dataItem != null) {
                    for (int i = 0; i < dataItem.size(); i++) {
                        if (dataItem.get(i).getSHOUCANG() == 0) {
                            if (dataCuoti != null) {
                                for (int j = 0; j < dataCuoti.size(); j++) {
                                    if (dataItem.get(i).getID() == dataCuoti.get(j).getID()) {
                                        dataCuoti.remove(j);
                                    }
                                }
                            }

                        }
                    }
                }
            }

            // data is already filled at this point, so selectChapter only recounts; the label then
            // shows the new size of dataCuoti.
            if (type != 3) {
                selectChapter();

                tv_num_allcollection.setText(dataCuoti.size() + "题");

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        EventBusMsg msg = new EventBusMsg();
                        // The posted message text is "0,0," followed by moshi, and it is sent from
                        // a new background thread.
                        msg.setMsg("" + 0 + "," + 0 + "," + moshi);
                        EventBus.getDefault().post(msg);
                    }
                }).start();

            }


        }

    }

    /**
     * Recounts questions per chapter as selectChapter does but never reloads chapters; it is
     * called only from the mock-mode branch of onResume, where the dataQuestions comparison
     * applies.
     */
    public void select() {
        for (int i = 0; i < data.size(); i++) {
            int count = 0;

            for (int j = 0; j < dataQuestions.size(); j++) {
                if (!mockType.equals("")) {
                    if (data.get(i).getMID() == dataQuestions.get(j).getSTRTPPE()) {
                        count++;
                    }
                } else {
                    if (data.get(i).getMID() == dataCuoti.get(j).getSTRTPPE()) {
                        count++;
                    }
                }

            }
            data.get(i).setCOUNTS(count);
        }
        collectionAdapter.setData(data);
    }
}
