/*
 * Shows the practice topics of one subject as a grid, each cell carrying the number of questions
 * tagged with that topic, and opens the practice screen with only those questions when a cell is
 * tapped. The question list and the topic list live in static fields that the static
 * setDataQuestions fills before the activity is shown. init then reads the launching intent, wires
 * the grid and calls select to count the questions for each topic. A separate button collects a
 * fixed ID range of questions, and another hands the whole list to the chapter screen; every
 * launch passes the chosen list through a static setter on the target activity rather than through
 * the intent.
 */
package com.wellano.chat.carfriend_hj.questions;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;
import com.wellano.chat.carfriend_hj.questions.adapter.ZhuanXiangAdapter;
import com.wellano.chat.carfriend_hj.questions.bean.Questions;
import com.wellano.chat.carfriend_hj.questions.bean.ZhuangXiangBean;
import com.wellano.chat.carfriend_hj.util.PromtTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 专项练习
 */

public class ZhuanXiangActivity extends BaseFragmentActivity implements View.OnClickListener {

    private GridView gridview_zhuanxiang;

    /**
     * Entry to the new-rule question set; its visibility is decided once in init from kemu and
     * table.
     */
    private RelativeLayout relQuestion;

    private Intent intent;
    /**
     * Reused across grid taps and cleared before refilling, so a topic never carries extras left
     * over from the previous tap.
     */
    private Bundle bundle;
    /**
     * Questions picked for the next practice screen; cleared and refilled on every grid tap and on
     * every press of the new-question button.
     */
    private List<Questions> dataItemQuestions;
    /**
     * type, KeMuNums, kemu, table and moshi come from the launching intent and are forwarded
     * unchanged to the next screens; KeMuNums is only forwarded by the chapter button.
     */
    private int type;
    private int KeMuNums;
    private int kemu;
    private String table;
    private String moshi;
    /**
     * Every question of the current subject, filled by setDataQuestions; it is static, so it
     * outlives any one instance and must be set before init runs, because select reads it without
     * a null check.
     */
    private static List<Questions> dataQuestions;
    private String title;
    /**
     * One entry per distinct topic name, plus an empty-name entry for untagged questions; the
     * adapter is given this same list, and select writes the counts into its entries.
     */
    private static List<ZhuangXiangBean> data;
    private ZhuanXiangAdapter zhuanXiangAdapter;

    @Override
    protected void findViews() {
        gridview_zhuanxiang = (GridView) findViewById(R.id.gridview_zhuanxiang);
        relQuestion = (RelativeLayout) findViewById(R.id.rl_new_qustions);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zhuan_xiang;
    }

    @Override
    protected void init() {
        // The extras are read without null checks, so the launching intent must carry a bundle
        // with these keys.
        title = getIntent().getExtras().getString("title");
        KeMuNums = getIntent().getExtras().getInt("KeMuNums");
        kemu = getIntent().getExtras().getInt("KeMu");
        table = getIntent().getExtras().getString("table");
        moshi = getIntent().getExtras().getString("moshi");
        type = getIntent().getExtras().getInt("type");
        setTitle(title);

        /**
         * 如果是科目四 新政题只有在小车 客车 货车 考试专项练习 显示 其他不显示
         */
        if (kemu == 4) {
            // Shown only for subject 4 together with one of the three tables named here; every
            // other combination hides it.
            if (!table.equals("xiaoche") && !table.equals("keche") && !table.equals("huoche")) {
                relQuestion.setVisibility(View.GONE);
            } else {
                relQuestion.setVisibility(View.VISIBLE);
            }
        } else {
            relQuestion.setVisibility(View.GONE);
        }


        // Created here only when setDataQuestions has not run yet; otherwise the list that method
        // built is kept.
        if (data == null) {
            data = new ArrayList<>();
        }
        if (dataItemQuestions == null) {
            dataItemQuestions = new ArrayList<>();
        }
        if (zhuanXiangAdapter == null) {
            zhuanXiangAdapter = new ZhuanXiangAdapter(this, data);
        }
        gridview_zhuanxiang.setAdapter(zhuanXiangAdapter);
        gridview_zhuanxiang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The filter uses the same rule as select, so the number of questions passed on
                // equals the count shown in the tapped cell.
                dataItemQuestions.clear();
                for (int j = 0; j < dataQuestions.size(); j++) {
                    // 筛选出属于所点专项的题目，空名称的专项只匹配没有专项的题目
                    if (!data.get(position).getName().equals("")) {
                        // contains is a substring test on the whole comma-separated MORETYPES, not
                        // a comparison with each split name.
                        if (dataQuestions.get(j).getMORETYPES().contains(data.get(position).getName())) {
                            dataItemQuestions.add(dataQuestions.get(j));
                        }

                    } else {
                        // An empty topic name only matches questions whose MORETYPES is exactly
                        // empty.
                        if (dataQuestions.get(j).getMORETYPES().equals(data.get(position).getName())) {
                            dataItemQuestions.add(dataQuestions.get(j));
                        }
                    }
                }
                // With no match, nothing is launched and a short toast is shown instead.
                if(dataItemQuestions.size()>0){
                    if(bundle==null){
                        bundle=new Bundle();
                    }else{
                        bundle.clear();
                    }
                    intent=new Intent(ZhuanXiangActivity.this,PracticeAcitvity.class);
                    // The count forwarded here is the one select stored in the bean.
                    bundle.putInt("KeMuNums",data.get(position).getNum());
                    bundle.putInt("KeMu",kemu);
                    bundle.putString("table",table);
                    bundle.putString("moshi",moshi);
                    bundle.putInt("type",type);
                    bundle.putString("typeName",data.get(position).getName());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // Runs after startActivity, which only queues the launch, so the list is in
                    // place before the practice screen is created on the main thread.
                    PracticeAcitvity.setDataQuestions(dataItemQuestions);
                }else{
                    Toast.makeText(ZhuanXiangActivity.this,"暂无练习",Toast.LENGTH_SHORT).show();
                }
            }
        });

        select();
    }

    /**
     * 拿到当前科目的各个专项对应的题量
     */
    private void select() {

        // Example: with topics [A, B, empty] and questions whose MORETYPES are "A,B", "B" and "",
        // the counts come out as 1, 2 and 1.
        for (int i = 0; i < data.size(); i++) {
            int size = 0;
            for (int j = 0; j < dataQuestions.size(); j++) {
                if (!dataQuestions.get(j).getMORETYPES().equals("") && !data.get(i).getName().equals("")) {
                    if (dataQuestions.get(j).getMORETYPES().contains(data.get(i).getName())) {
                        size++;
                    }
                } else if (dataQuestions.get(j).getMORETYPES().equals("") && data.get(i).getName().equals("")) {
                    size++;
                }
            }
            data.get(i).setNum(size);
        }
        // The counts were written straight into the shared beans above; this call passes the list
        // to the adapter again.
        zhuanXiangAdapter.setData(data);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Collects the questions from seletNewData and forwards their number as KeMuNums; an
            // empty result only shows a failure prompt.
            case R.id.rl_new_qustions:
                dataItemQuestions.clear();
                seletNewData();
                if(dataItemQuestions.size()>0){
                    Bundle bundle2=new Bundle();
                    intent=new Intent(ZhuanXiangActivity.this,PracticeAcitvity.class);
                    bundle2.putInt("KeMuNums",dataItemQuestions.size());
                    bundle2.putInt("KeMu",kemu);
                    bundle2.putString("table",table);
                    bundle2.putString("moshi",moshi);
                    bundle2.putInt("type",type);
                    bundle2.putString("typeName","新政新增题");
                    intent.putExtras(bundle2);
                    startActivity(intent);
                    PracticeAcitvity.setDataQuestions(dataItemQuestions);
                }else{
                    PromtTools.showToast(ZhuanXiangActivity.this, "查询题库失败");
                }
                break;
            // Opens the chapter-practice screen with the full question list instead of a single
            // topic's subset.
            case R.id.rl_zhuanxiang:
                intent = new Intent(ZhuanXiangActivity.this, CollectionActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", type);
                bundle.putString("title", "章节练习");
                bundle.putInt("KeMuNums", KeMuNums);
                bundle.putInt("KeMu", kemu);
                bundle.putString("table",table);
                bundle.putString("moshi", moshi);
                intent.putExtras(bundle);
                startActivity(intent);
                CollectionActivity.setDataQuestions(dataQuestions);
                break;
        }
    }

    /**
     * 拿到所有题,并把其中的专项名称都弄到一个集合里面去
     *
     * @param data
     */
    public static void setDataQuestions(List<Questions> data) {
        // Both static lists are cleared rather than replaced, so the adapter and anyone else
        // holding a reference see the new contents.
        if (dataQuestions != null) {
            dataQuestions.clear();
        } else {
            dataQuestions = new ArrayList<>();
        }
        if (ZhuanXiangActivity.data == null) {
            ZhuanXiangActivity.data = new ArrayList<>();
        }
        ZhuanXiangActivity.data.clear();
        // Each question is copied into dataQuestions and its MORETYPES is split on commas;
        // String.split drops trailing empty parts, so "A," yields only A, "" yields one empty part
        // and "," yields none.
        for (int i = 0; i < data.size(); i++) {
            dataQuestions.add(data.get(i));
            String[] moretypes = data.get(i).getMORETYPES().split(",");
            // While the topic list is still empty, a question's parts are added as they are,
            // without checking for repeats; after that, a part is added only if no entry with that
            // name exists yet.
            if (ZhuanXiangActivity.data.size() <= 0) {
                for (int j = 0; j < moretypes.length; j++) {
                    if (!moretypes[j].equals("")) {
                        ZhuangXiangBean zhuangXiangBean = new ZhuangXiangBean();
                        zhuangXiangBean.setName(moretypes[j]);
                        ZhuanXiangActivity.data.add(zhuangXiangBean);
                    } else {
                        ZhuangXiangBean zhuangXiangBean = new ZhuangXiangBean();
                        zhuangXiangBean.setName("");
                        ZhuanXiangActivity.data.add(zhuangXiangBean);
                    }
                }
            } else {
                // Example: "A,B", then "B,C", then "" gives [A, B, C, empty]; a later "" finds the
                // empty entry and adds nothing.
                for (int k = 0; k < moretypes.length; k++) {
                    int size = 0;
                    for (int m = 0; m < ZhuanXiangActivity.data.size(); m++) {
                        if (moretypes[k].equals(ZhuanXiangActivity.data.get(m).getName())) {
                            size++;
                        }
                    }
                    if (size == 0&&!moretypes[k].equals("")) {
                        ZhuangXiangBean zhuangXiangBean = new ZhuangXiangBean();
                        zhuangXiangBean.setName(moretypes[k]);
                        ZhuanXiangActivity.data.add(zhuangXiangBean);
                    }else if(size==0&&moretypes[k].equals("")){
                            ZhuangXiangBean zhuangXiangBean = new ZhuangXiangBean();
                            zhuangXiangBean.setName("");
                            ZhuanXiangActivity.data.add(zhuangXiangBean);
                    }
                }
            }
        }
    }

    private void seletNewData() {
        // Picks the questions whose ID lies in the closed range 8406 to 8521, in list order, and
        // appends them to dataItemQuestions, which the caller clears first.
        for (int i = 0; i < dataQuestions.size(); i++) {
            if (dataQuestions.get(i).getID()>=8406&&dataQuestions.get(i).getID()<=8521) {
                dataItemQuestions.add(dataQuestions.get(i));
            }
        }
    }
}
