/*
 * Shows one exam question as a page of the pager passed in, and records the user's answer to it.
 * True/false and single-choice questions are judged as soon as an option row is tapped.
 * Multi-choice selections build up in data2 and are judged only when the commit button is pressed.
 * Each judged answer updates the Questions objects in the lists passed to the constructor and
 * writes CUOTI, plus the moshi column for types 1 to 4, through dao. It then refreshes the counter
 * views and the answer-card adapter, and uses the Handler to turn the page or post the right/wrong
 * counts on EventBus. The host activity must implement CallBackValue and must put an "id" argument
 * on the fragment.
 */
package com.wellano.chat.carfriend_hj.questions.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.bean.EventBusMsg;
import com.wellano.chat.carfriend_hj.clubgroup.StatedFragment;
import com.wellano.chat.carfriend_hj.questions.ExamResultActivity;
import com.wellano.chat.carfriend_hj.questions.adapter.XiangjieGridAdapter;
import com.wellano.chat.carfriend_hj.questions.adapter.XuanXiangAdapter;
import com.wellano.chat.carfriend_hj.questions.adapter.XuanXiangGridAdapter;
import com.wellano.chat.carfriend_hj.questions.bean.Questions;
import com.wellano.chat.carfriend_hj.questions.dbUtils.PersonDAO3;
import com.wellano.chat.carfriend_hj.questions.view.MyDialog;
import com.wellano.chat.carfriend_hj.util.StreamUtil;
import com.wellano.chat.carfriend_hj.util.UrlUtils;
import com.wellano.chat.carfriend_hj.view.MyGridView;
import com.wellano.chat.carfriend_hj.view.ReaderViewPager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 *
 * 答题详解
 *
 */
@SuppressLint("ValidFragment")
public class DetailFragment extends StatedFragment implements View.OnClickListener{

    /**
     * Inflated once and kept across onCreateView calls, so each later call reuses the same view
     * tree instead of inflating a new one.
     */
    private View rootView;
    private Activity mActivity;
    private TextView tv_detail_type;//单选题，判断题，多选题
    private ImageView btn_commit_xuanxiang;//多选提交按钮
    private LinearLayout xiangjie_dati;//详解
    private TextView tv_title_dati;
    private TextView tv_explain_dati;
    private ListView mListView;
    private MyGridView mGridView;
    private ScrollView mScrollView;
    private LinearLayout relativeLayout;
    /**
     * Texts of the non-blank options of the current question, in A..G order. This list is shown by
     * mXuanXiangAdapter.
     */
    private List<String> data;
    /**
     * One entry per non-blank option. "0" means not selected; otherwise the entry holds the
     * option's 1-based letter number as text ("1" for A up to "7" for G). Joining the non-"0"
     * entries gives the multi-choice answer, e.g. A and C selected gives "13".
     */
    private List<String> data2;
    /**
     * Tags for the explanation grid, taken from MORETYPES split on commas, with empty pieces
     * dropped.
     */
    private List<String> dataBiaoqian;
    private ImageView iv_mocktest_detail;
    private VideoView videocontroller;
    private MyDialog dialog;
    private Bundle bundle;
    private XiangjieGridAdapter mGridAdapter;
    private XuanXiangAdapter mXuanXiangAdapter;
    /**
     * Page index read from the "id" argument. It indexes dataQuestions, dataChoose2 and dataID
     * alike, so all three lists must line up. Id + 1 is the page the pager turns to after an
     * answer.
     */
    private int Id;
    /**
     * Host activity, cast in onAttach. Used to report 1 (correct) or 0 (wrong), and the
     * wrong-question IDs.
     */
    private CallBackValue callBackValue;
    private boolean flag = false;
    private int answer = -1;
    private int choose = -1;
    private List<Questions> dataQuestions = new ArrayList<>();
    private boolean cuotiFlag = false;
    private int viewPagePosition;//ViewPage移动的位置
    /**
     * Built by select as a run of quoted IDs each followed by a comma, e.g. '12','15', and then
     * handed to SendIDsValue.
     */
    private String IDs = "";//记录做错的题的ID
    private boolean isScrolling=false;
    private int lastValue = -1;
    private ReaderViewPager mvViewPager;
    /**
     * A no-argument Handler binds to the looper of the thread that creates the fragment. The view
     * and pager calls below therefore need that thread to be the UI thread. what=1 turns to the
     * next page; what=2 posts the current counts.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1){//0.5秒跳转下一题
                mvViewPager.setCurrentItem(Id+1);
            }else if(msg.what==2){//发送当前的对错数
                EventBusMsg eventBusMsg=new EventBusMsg();
                // Message text is right count, wrong count and moshi joined by commas; with 12
                // right and 3 wrong it starts "12,3,".
                eventBusMsg.setMsg(rightNums+","+wrongNums+","+moshi);
                EventBus.getDefault().post(eventBusMsg);
            }
        }
    };
    /**
     * Both counters are recomputed from scratch by select or selectWrite after each answer, never
     * incremented per tap.
     */
    private int rightNums = 0;
    private int wrongNums = 0;
    /**
     * Set to 1 only while at least two multi-choice options are selected. The commit button acts
     * only when it is 1.
     */
    private int isClick = 0;//多选 0没选  1已选
    /**
     * Set to false on commit and not set back in this file, so after that, option taps and the
     * commit button do nothing for this question.
     */
    private boolean flag2 = true;//多选 true未提交  false已提交
    /**
     * onItemClick acts only while this is 1. The EventBus handler and setListType switch it.
     */
    private int listType = 1;//listview的状态 1答题模式 2背题模式
    private PersonDAO3 dao;
    /**
     * Used as a column name in the update for types 1 to 4, and appended to the broadcast counts.
     */
    private String moshi;//记录启动模式，用来吧做完的题更新到数据库表中
    private int KeMu;//记录做题的科目
    /**
     * Row IDs used as the ID=? argument of every dao.update, aligned by index with dataQuestions.
     */
    private List<Integer> dataID;//记录题目ID
    /**
     * Name of the table that every update in this class writes to.
     */
    private String table;
    private XuanXiangGridAdapter xuanXiangGridAdapter;
    private TextView right_nums,wrong_nums,alltest_nums;
    private ImageView iv_jiaojuan;
    private LinearLayout ll_jiaojuan;
    /**
     * Mode selector. 0 takes the mock-exam branches, which count with select, skip the callback
     * and always turn the page. 1 to 4 write the choice to the moshi column and to the matching
     * per-mode field. 5 and 6 are counted from dataChoose2. Only values below 5 broadcast the
     * counts.
     */
    private int type;
    /**
     * Denominator of the progress text, e.g. "5/100".
     */
    private int KeMuNums;
    /**
     * Per-question records whose getChoose is "0" while unanswered. Answering is allowed only
     * while it is still "0".
     */
    private List<Questions> dataChoose2;
    /**
     * Used when the framework recreates the fragment. All constructor-supplied fields stay null
     * here, but dataQuestions keeps its empty list, so initData's size check skips its body.
     */
    public DetailFragment() {
    }

    /**
     * Stores references only. The lists, adapter and views belong to the host and are changed in
     * place by this fragment; being a non-default constructor is why the class carries the
     * ValidFragment lint suppression.
     */
    public DetailFragment(ReaderViewPager mvViewPager,PersonDAO3 dao,int keMu,int keMuNums,List<Questions> dataChoose2,List<Questions> dataQuestions,XuanXiangGridAdapter xuanXiangGridAdapter,TextView right_nums,TextView wrong_nums,TextView alltest_nums,ImageView iv_jiaojuan,LinearLayout ll_jiaojuan,int type,String moshi,List<Integer> dataID,
                          String table) {
        this.mvViewPager=mvViewPager;
        this.dao=dao;
        this.xuanXiangGridAdapter=xuanXiangGridAdapter;
        this.right_nums=right_nums;
        this.wrong_nums=wrong_nums;
        this.alltest_nums=alltest_nums;
        this.iv_jiaojuan=iv_jiaojuan;
        this.ll_jiaojuan=ll_jiaojuan;
        this.type=type;
        this.KeMuNums=keMuNums;
        this.dataQuestions=dataQuestions;
        this.dataChoose2=dataChoose2;
        this.moshi=moshi;
        this.KeMu=keMu;
        this.dataID=dataID;
        this.table=table;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached for adapters, Glide and runOnUiThread.
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.detail_fragment, null);

        }
        //缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，
        // 要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // initView must run before initData, because initData writes into the views that initView
        // looks up. Both run on every onCreateView, so listeners and adapters are set again each
        // time the page view is rebuilt.
        initView();
        initData();
        return rootView;
    }

    /**
     * 从asset路径下读取图片
     *
     * @param fileName
     * @return
     */
    private Bitmap getImageFromAssetsFile(String fileName) {
        // Returns null when the asset cannot be opened (the IOException is caught and printed) or
        // cannot be decoded; the caller then falls back to StreamUtil.
        Bitmap image = null;
        AssetManager am = getResources().getAssets();
        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void initData() {
        // The arguments must be set and contain "id"; getInt returns 0 when the key is absent.
        bundle = getArguments();//获取传递过来的题目位置
        Id = bundle.getInt("id");

        // Everything below depends on this guard; dataQuestions.get(Id) also needs Id to be below
        // the list size.
        if (dataQuestions != null && dataQuestions.size() >= 1) {
            // The run of spaces pads the start of the question text.
            tv_title_dati.setText("              " + dataQuestions.get(Id).getQUESTION());
            // Turns the two-character sequence backslash-n in the stored explanation into real
            // line breaks, so the text "a\nb" is shown on two lines.
            String xiangjie=dataQuestions.get(Id).getEXPLAIN().replace("\\n","\n");
            tv_explain_dati.setText(xiangjie);

        // TYPE 1 and 2 hide the commit button, because they are judged on tap. TYPE 3 is
        // multi-choice and needs the button to submit.
        if (dataQuestions.get(Id).getTYPE() == 1) {
            tv_detail_type.setText("判断题");
            btn_commit_xuanxiang.setVisibility(View.GONE);
        } else if (dataQuestions.get(Id).getTYPE() == 2) {
            tv_detail_type.setText("单选题");
            btn_commit_xuanxiang.setVisibility(View.GONE);
        } else if (dataQuestions.get(Id).getTYPE() == 3) {
            tv_detail_type.setText("多选题");
            btn_commit_xuanxiang.setVisibility(View.VISIBLE);
        }
        //设置图片缓存的策略
        Glide.get(mActivity).setMemoryCategory(MemoryCategory.NORMAL);
        // An image takes precedence: when both SINAIMG and VIDEO_URL are set, only the image
        // branch runs and the video stays hidden.
        if (dataQuestions.get(Id).getSINAIMG() != null && !dataQuestions.get(Id).getSINAIMG().equals("")) {  //判断图片不为空
            videocontroller.setVisibility(View.GONE);
            iv_mocktest_detail.setVisibility(View.VISIBLE);

            try {

                // Lookup order is the assets file named by UrlUtils.getImgNameFromUrl, then
                // StreamUtil.getBitmapFromUrl, then a download.
                Bitmap image = getImageFromAssetsFile(UrlUtils.getImgNameFromUrl(dataQuestions.get(Id).getSINAIMG()));
                if (image != null) {
                    iv_mocktest_detail.setImageBitmap(image);
                } else {
                    if (StreamUtil.getBitmapFromUrl(dataQuestions.get(Id).getSINAIMG(),getActivity()) == null) {
                        // Network access runs on a worker thread, and the bitmap is set back on
                        // the UI thread with runOnUiThread. If downloadBitmap returns false, the
                        // image view is left empty.
                        new Thread(new Runnable() {
                            public void run() {
                                boolean downloadImage = StreamUtil.downloadBitmap(
                                        dataQuestions.get(Id).getSINAIMG(), mActivity);
                                if (downloadImage) {
                                    mActivity.runOnUiThread(new Runnable() {
                                        // 更新UI，显示下载后的图片
                                        public void run() {
                                            iv_mocktest_detail.setImageBitmap(StreamUtil
                                                    .getBitmapFromUrl(dataQuestions.get(Id).getSINAIMG(), mActivity));
                                        }
                                    });
                                }
                            }
                        }).start();
                    } else {
                        iv_mocktest_detail.setImageBitmap(StreamUtil.getBitmapFromUrl(dataQuestions.get(Id).getSINAIMG(), getActivity()));
                    }
                }
            } catch (OutOfMemoryError e) {
                // 图片太大，内存不够
                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (dataQuestions.get(Id).getVIDEO_URL() != null && !dataQuestions.get(Id).getVIDEO_URL().equals("")) {  //判断视频不为空
            iv_mocktest_detail.setVisibility(View.GONE);
            // The URL must contain '_' and the remaining name must contain '.', or substring
            // throws. Example: ".../v_101.mp4" gives "_101.mp4", then "_101", which is looked up
            // as a raw resource of that name.
            String videoName=getVideoName(dataQuestions.get(Id).getVIDEO_URL());
            String newName=videoName.substring(0,videoName.lastIndexOf('.'));
            // An android.resource URI built from the numeric raw resource id; getIdentifier yields
            // 0 when no resource matches.
            String path = "android.resource://" + getActivity().getPackageName() + "/" + getIdByR(newName);
            videocontroller.setVideoURI(Uri.parse(path));
            // Restarting on completion makes the video loop.
            videocontroller.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    videocontroller.start();
                }
            });
            videocontroller.start();
            videocontroller.setVisibility(View.VISIBLE);
            mvViewPager.requestFocus();
        }//解析 视频
        // Lists are created once and cleared before being refilled, so rebuilding the view does
        // not append the options a second time.
        if (data == null) {
            data = new ArrayList<>();
        }
        if(data2==null){
            data2 = new ArrayList<>();
        }
        //每次清空后重新添加选项
        data.clear();
        data2.clear();
        // Each getANSWER_* must be non-null, because equals is called on it. Blank options are
        // skipped, so a true/false question with only A and B gives two rows.
        if (!dataQuestions.get(Id).getANSWER_A().equals("")) {
            data.add(dataQuestions.get(Id).getANSWER_A());
            data2.add("0");
        }
        if (!dataQuestions.get(Id).getANSWER_B().equals("")) {
            data.add(dataQuestions.get(Id).getANSWER_B());
            data2.add("0");
        }
        if (!dataQuestions.get(Id).getANSWER_C().equals("")) {
            data.add(dataQuestions.get(Id).getANSWER_C());
            data2.add("0");
        }
        if (!dataQuestions.get(Id).getANSWER_D().equals("")) {
            data.add(dataQuestions.get(Id).getANSWER_D());
            data2.add("0");
        }
        if (!dataQuestions.get(Id).getANSWER_E().equals("")) {
            data.add(dataQuestions.get(Id).getANSWER_E());
            data2.add("0");
        }
        if (!dataQuestions.get(Id).getANSWER_F().equals("")) {
            data.add(dataQuestions.get(Id).getANSWER_F());
            data2.add("0");
        }
        if (!dataQuestions.get(Id).getANSWER_G().equals("")) {
            data.add(dataQuestions.get(Id).getANSWER_G());
            data2.add("0");
        }
            // Built once per fragment instance and reused on later passes. After construction,
            // this class changes its state through setFlag.
            if (mXuanXiangAdapter == null) {
                mXuanXiangAdapter = new XuanXiangAdapter(mActivity, data, dataChoose2.get(Id).getChoose(), dataQuestions.get(Id).getANSWERTRUE(), dataQuestions.get(Id).getTYPE());
            }
            mListView.setAdapter(mXuanXiangAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Only reacts in answering mode and only while the question is still unanswered,
                // so a second tap cannot re-answer it.
                if (listType == 1 && dataChoose2.get(Id).getChoose().equals("0")) {
                    ImageView imageView = (ImageView) view.findViewById(R.id.iv_xuanxiang_item);
                    //判断是否是选择多选
                    if (dataQuestions.get(Id).getTYPE() != 3) {  //单选题和判断题
                        // ANSWERTRUE holds a 1-based option number, so "2" matches the second row,
                        // position 1. Multi-choice is kept out of this branch, because an answer
                        // like "13" would parse as thirteen.
                        if (position == Integer.parseInt(dataQuestions.get(Id).getANSWERTRUE())-1) {  //选择正确
                            imageView.setImageResource(R.drawable.icon_zuoti_right);
                            //答对后就从错题移到正确的题
                            dataQuestions.get(Id).setCUOTI(0);
                            // Type 0 does not report to the host.
                            if (type != 0) {
                            callBackValue.SendMessageValue(1);
                            }
                            //更新数据库
                            ContentValues cv = new ContentValues();
                            cv.put("CUOTI", "0");//0表示不错题，1表示错题
                            String whereClause = "ID=?";//修改条件
                            String[] whereArgs = {dataID.get(Id) + ""};//修改条件的参数
                            // update returns the number of rows changed. The result is only
                            // logged, and the UI continues either way.
                            long dao_insert = dao.update(table,cv, whereClause, whereArgs);
                            if (dao_insert > 0) {
                                Log.e("TAG", "dao.insert: -----错题移除成功" + dao_insert + "---Id=" + Id + "----" + dataChoose2.get(Id));
                            } else {
                                Log.e("TAG", "onItemClick: -----错题移除失败" + dao_insert + "---Id=" + Id);
                            }
                            if (type == 5) {
                                //设计题目跳转
                                cuotiFlag = true;
                            }
                        } else {  //选择错误
                            dataQuestions.get(Id).setCUOTI(1);
                            imageView.setImageResource(R.drawable.icon_zuoti_wrong);
                            if (type != 0) {
                                callBackValue.SendMessageValue(0);
                            }
                            //更新数据库
                            ContentValues cv = new ContentValues();
                            cv.put("CUOTI", "1");//0表示不错题，1表示错题
                            String whereClause = "ID=?";//修改条件
                            String[] whereArgs = {dataID.get(Id) + ""};//修改条件的参数
                            long dao_insert = dao.update(table,cv, whereClause, whereArgs);
                            if (dao_insert > 0) {
                                Log.e("TAG", "dao.insert: -----错题添加成功" + dao_insert + "---Id=" + Id + "---" + dataChoose2.get(Id));
                            } else {
                                Log.e("TAG", "onItemClick: -----错题添加失败" + dao_insert + "---Id=" + Id);
                            }
                            if (type == 5) {
                                //设计题目跳转
                                cuotiFlag = false;
                            }
                        }
                        // Stores the 1-based choice as text in both lists; tapping the third row
                        // stores "3".
                        dataChoose2.get(Id).setChoose(position + 1 + "");
                        dataQuestions.get(Id).setChoose(position + 1 + "");
                        // Redraws the rows with the chosen option and the correct one.
                        mXuanXiangAdapter.setFlag(dataQuestions.get(Id).getChoose(), dataQuestions.get(Id).getANSWERTRUE());
                        xiangjie_dati.setVisibility(View.VISIBLE);
                        if (type != 0) {
                            // Types 1 to 4 store the choice in the moshi column and also in the
                            // matching field, so selectWrite can count from memory without reading
                            // the table again.
                            if (type > 0 && type < 5) {

                                //启动模式是 顺序 随机 专项 未做
                                ContentValues cv = new ContentValues();
                                cv.put(moshi, position + 1 + "");
                                String whereClause = "ID=?";//修改条件
                                String[] whereArgs = {dataID.get(Id) + ""};//修改条件的参数
                                long dao_insert = dao.update(table,cv, whereClause, whereArgs);
                                if (dao_insert > 0) {
                                    Log.e("TAG", "dao.insert: -----choose更新成功" + dao_insert + "---Id=" + Id + "---" + dataChoose2.get(Id));
                                } else {
                                    Log.e("TAG", "onItemClick: -----choose更新失败" + dao_insert + "---Id=" + Id);
                                }
                                if (type == 1) {
                                    dataQuestions.get(Id).setSHUNXU(position + 1 + "");
                                } else if (type == 2) {
                                    dataQuestions.get(Id).setSUIJI(position + 1 + "");
                                } else if (type == 3) {
                                    dataQuestions.get(Id).setZHUANXIANG(position + 1 + "");
                                } else if (type == 4) {
                                    dataQuestions.get(Id).setWEIZUO(position + 1 + "");
                                }
                                xuanXiangGridAdapter.setData(dataQuestions, Id, type);
                            } else {
                                if (type >= 5) {
                                    // Types 5 and above refresh the answer card from dataChoose2
                                    // instead of dataQuestions.
                                    xuanXiangGridAdapter.setData(dataChoose2, Id, type);
                                }
                            }
                            // Both branches recount and refresh the counters. Only a correct
                            // answer turns the page, so after a wrong answer the explanation stays
                            // on screen.
                            if (Integer.parseInt(dataChoose2.get(Id).getChoose()) == Integer.parseInt(dataQuestions.get(Id).getANSWERTRUE())) {
                                selectWrite();
                                right_nums.setText(rightNums + "");
                                wrong_nums.setText(wrongNums + "");
                                // Progress text uses Id + 1; page index 4 with KeMuNums 100 shows
                                // "5/100".
                                alltest_nums.setText(Id + 1 + "/" + KeMuNums);
                                //跳往下一页
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(500);
                                            Message msg = new Message();
                                            msg.what = 1;
                                            handler.sendMessage(msg);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                            } else {
                                selectWrite();
                                right_nums.setText(rightNums + "");
                                wrong_nums.setText(wrongNums + "");
                                alltest_nums.setText(Id + 1 + "/" + KeMuNums);
                            }
                        } else {  //模考考试
                            xuanXiangGridAdapter.setData(dataQuestions, Id, type);
                            select();
                            right_nums.setText(rightNums + "");
                            wrong_nums.setText(wrongNums + "");
                            alltest_nums.setText(Id + 1 + "/" + KeMuNums);
                            //跳往下一页
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(500);
                                        Message msg = new Message();
                                        msg.what = 1;
                                        handler.sendMessage(msg);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }
                        // Types below 5, including the mock exam, post the counts 100 ms later
                        // through what=2.
                        if (type < 5) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(100);
                                        Message msg = new Message();
                                        msg.what = 2;
                                        handler.sendMessage(msg);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }
                    } else {  //多选题
                        // Taps toggle options only until the answer is committed.
                        if (flag2) {

                            // Each branch toggles one option. An unselected option gets its letter
                            // number and the icon_duoxuan_*_gray image; a selected one goes back
                            // to "0" and the icon_zuoti_* image. Tapping A then C leaves data2 as
                            // "1","0","3",... Positions past 6 are ignored.
                            if (position == 0) {
                                //A
                                if (!data2.get(position).equals("0")) {
                                    imageView.setImageResource(R.drawable.icon_zuoti_aaa);
                                    data2.set(position, "0");
                                } else {
                                    imageView.setImageResource(R.drawable.icon_duoxuan_a_gray);
                                    data2.set(position, "1");
                                }
                            } else if (position == 1) {
                                //B
                                if (!data2.get(position).equals("0")) {
                                    imageView.setImageResource(R.drawable.icon_zuoti_bbb);
                                    data2.set(position, "0");
                                } else {
                                    imageView.setImageResource(R.drawable.icon_duoxuan_b_gray);
                                    data2.set(position, "2");
                                }
                            } else if (position == 2) {
                                //C
                                if (!data2.get(position).equals("0")) {
                                    imageView.setImageResource(R.drawable.icon_zuoti_ccc);
                                    data2.set(position, "0");
                                } else {
                                    imageView.setImageResource(R.drawable.icon_duoxuan_c_gray);
                                    data2.set(position, "3");
                                }

                            } else if (position == 3) {
                                //D
                                if (!data2.get(position).equals("0")) {
                                    imageView.setImageResource(R.drawable.icon_zuoti_ddd);
                                    data2.set(position, "0");
                                } else {
                                    imageView.setImageResource(R.drawable.icon_duoxuan_d_gray);
                                    data2.set(position, "4");
                                }

                            } else if (position == 4) {
                                //E
                                if (!data2.get(position).equals("0")) {
                                    imageView.setImageResource(R.drawable.icon_zuoti_eee);
                                    data2.set(position, "0");
                                } else {
                                    imageView.setImageResource(R.drawable.icon_duoxuan_e_gray);
                                    data2.set(position, "5");
                                }

                            } else if (position == 5) {
                                //F
                                if (!data2.get(position).equals("0")) {
                                    imageView.setImageResource(R.drawable.icon_zuoti_fff);
                                    data2.set(position, "0");
                                } else {
                                    imageView.setImageResource(R.drawable.icon_duoxuan_f_gray);
                                    data2.set(position, "6");
                                }

                            } else if (position == 6) {
                                //G
                                if (!data2.get(position).equals("0")) {
                                    imageView.setImageResource(R.drawable.icon_zuoti_ggg);
                                    data2.set(position, "0");
                                } else {
                                    imageView.setImageResource(R.drawable.icon_duoxuan_g_gray);
                                    data2.set(position, "7");
                                }

                            }
                            // Counts the selected options. Two or more set isClick to 1 and swap
                            // the button image; a single selection keeps commit disabled.
                            int size = 0;
                            for (int j = 0; j < data2.size(); j++) {
                                if (!data2.get(j).equals("0")) {
                                    size += 1;
                                }
                            }
                            if (size >= 2) {
                                isClick = 1;
                                btn_commit_xuanxiang.setImageResource(R.drawable.icon_chexing_xuanze);
                            } else {
                                isClick = 0;
                                btn_commit_xuanxiang.setImageResource(R.drawable.icon_chexing_weixuanze);
                            }
                        }

                    }

                }
            }
        });
            if(dataBiaoqian==null){
                dataBiaoqian=new ArrayList<>();
            }
            dataBiaoqian.clear();
            // MORETYPES must be non-null. "a,,b" splits into "a", "" and "b", and only "a" and "b"
            // are kept.
            String[] onLastWord = dataQuestions.get(Id).getMORETYPES().split(",");
            for (int i = 0; i < onLastWord.length; i++) {
                if (!onLastWord[i].equals("")) {
                    dataBiaoqian.add(onLastWord[i]);
                }
            }
            // A new tag adapter is built on every pass, unlike the option adapter.
            mGridAdapter = new XiangjieGridAdapter(dataBiaoqian, mActivity);
            mGridView.setAdapter(mGridAdapter);
        }
    }

    //计算模考的正确错误次数
    private void select() {
        rightNums = 0;
        wrongNums = 0;
        for (int i = 0; i < dataQuestions.size(); i++) {
            if (!dataQuestions.get(i).getChoose().equals("0")) {
                if (dataQuestions.get(i).getChoose().equals(dataQuestions.get(i).getANSWERTRUE())) {
                    rightNums++;
                } else {
                    wrongNums++;
                    IDs +="'"+dataQuestions.get(i).getID()+"',";//保存做错的题号
                }
            }
        }
        callBackValue.SendIDsValue(IDs);
    }

    //截取从“_”开始的文件名
    private String getVideoName(String video_url) {

        // Keeps the text from the first '_' on, including the '_' itself.
        int i=video_url.indexOf('_');
        return video_url.substring(i,video_url.length());
    }

    //把视频名字转成Raw文件夹下的资源id
    private int getIdByR(String video_name){
        // Resolves a raw resource by name in this package; the result is 0 when none exists.
        return getActivity().getResources().getIdentifier(video_name,"raw",getActivity().getPackageName());
    }

    /**
     * 用来初始化view
     */
    private void initView() {
        tv_detail_type = (TextView) rootView.findViewById(R.id.tv_detail_type);
        btn_commit_xuanxiang = (ImageView) rootView.findViewById(R.id.btn_commit_xuanxiang);
        xiangjie_dati = (LinearLayout) rootView.findViewById(R.id.xiangjie_dati);
        iv_mocktest_detail = (ImageView) rootView.findViewById(R.id.iv_mocktest_detail);
        mListView = (ListView) rootView.findViewById(R.id.lv_xuanxiang);
        mScrollView = (ScrollView) rootView.findViewById(R.id.scroll_detail_fragment);
        tv_title_dati = (TextView) rootView.findViewById(R.id.tv_title_dati);
        tv_explain_dati = (TextView) rootView.findViewById(R.id.tv_explain_dati);
        relativeLayout = (LinearLayout) rootView.findViewById(R.id.rl_fragment_item);
        videocontroller = (VideoView) rootView.findViewById(R.id.videocontroller);

        // Starts each page scrolled to the top.
        mScrollView.smoothScrollTo(0, 0);
        // The list and grid inside the scroll view are made non-focusable.
        mListView.setFocusable(false);
        mGridView = (MyGridView) rootView.findViewById(R.id.search_lv_tips);
        //没焦点
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mGridView.setFocusable(false);
        btn_commit_xuanxiang.setOnClickListener(this);
    }
    /**
     * Recounts right and wrong from the field that matches type. Types 1 to 4 skip questions whose
     * field is null. Types 5 and 6 skip choices equal to "0" and read dataChoose2. Any other type
     * leaves both counts at 0. Example for type 1: SHUNXU values "1", null, "3" against answers
     * "1", "2", "2" give 1 right, 1 wrong.
     */
    public void selectWrite(){
        rightNums = 0;
        wrongNums = 0;
        if(type==1){
            for (int i = 0; i < dataQuestions.size(); i++) {
                if(dataQuestions.get(i).getSHUNXU()!=null){
                    if (dataQuestions.get(i).getSHUNXU().equals(dataQuestions.get(i).getANSWERTRUE())) {
                        rightNums++;
                    } else {
                        wrongNums++;
                    }
                }

            }
        }else{
            if(type==2){
                for (int i = 0; i < dataQuestions.size(); i++) {
                    if(dataQuestions.get(i).getSUIJI()!=null){
                        if (dataQuestions.get(i).getSUIJI().equals(dataQuestions.get(i).getANSWERTRUE())) {
                            rightNums++;
                        } else {
                            wrongNums++;
                        }
                    }
                }
            }else if(type==3){
                for (int i = 0; i < dataQuestions.size(); i++) {
                    if(dataQuestions.get(i).getZHUANXIANG()!=null){
                        if (dataQuestions.get(i).getZHUANXIANG().equals(dataQuestions.get(i).getANSWERTRUE())) {
                            rightNums++;
                        } else {
                            wrongNums++;
                        }
                    }

                }
            }else if(type==4){
                for (int i = 0; i < dataQuestions.size(); i++) {
                    if(dataQuestions.get(i).getWEIZUO()!=null){
                        if (dataQuestions.get(i).getWEIZUO().equals(dataQuestions.get(i).getANSWERTRUE())) {
                            rightNums++;
                        } else {
                            wrongNums++;
                        }
                    }
                }
            }else if(type==5||type==6){
                for (int i=0;i<dataChoose2.size();i++){
                    if(!dataChoose2.get(i).getChoose().equals("0")){
                        if(dataChoose2.get(i).getChoose().equals(dataChoose2.get(i).getANSWERTRUE())){
                            rightNums++;
                        }else {
                            wrongNums++;
                        }
                    }
                }
            }
        }

    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_commit_xuanxiang:
                // Commits only once and only with two or more options selected. The button is
                // hidden and flag2 cleared first, so later taps and presses do nothing.
                if (flag2) {
                    if (isClick == 1) {
                        btn_commit_xuanxiang.setVisibility(View.GONE);
                        flag2 = false;//标记已提交
                        btn_commit_xuanxiang.setImageResource(R.drawable.icon_chexing_weixuanze);
                        int size=0;
                        for(int j=0;j<data2.size();j++){
                            if(!data2.get(j).equals("0")){
                                size+=1;
                            }
                        }
                        if(size>=2){
                            // Joins the selected letter numbers in option order; B and D give
                            // "24". The result is compared with ANSWERTRUE as an exact string, so
                            // ANSWERTRUE must use the same ascending digit form to count as
                            // correct.
                            String selectStr = "";
                            for (int j = 0; j < data2.size(); j++) {
                                if (!data2.get(j).equals("0")) {
                                    selectStr += data2.get(j);
                                }
                            }
                            dataChoose2.get(Id).setChoose(selectStr);
                            dataQuestions.get(Id).setChoose(selectStr);
                            mXuanXiangAdapter.setFlag(selectStr, dataQuestions.get(Id).getANSWERTRUE());
                            xiangjie_dati.setVisibility(View.VISIBLE);
                            if (type != 0) {
                                // Same persistence as the tap path: types 1 to 4 write the moshi
                                // column and the per-mode field, then refresh the answer card.
                                if (type > 0 && type < 5) {
                                    //启动模式是 顺序 随机 专项 未做
                                    ContentValues cv = new ContentValues();
                                    cv.put(moshi, selectStr);
                                    String whereClause = "ID=?";//修改条件
                                    String[] whereArgs = {dataID.get(Id) + ""};//修改条件的参数
                                    long dao_insert = dao.update(table,cv, whereClause, whereArgs);
                                    if (dao_insert > 0) {
                                        Log.e("TAG", "dao.insert: -----choose更新成功" + dao_insert + "---Id=" + Id + "---" + dataChoose2.get(Id));
                                    } else {
                                        Log.e("TAG", "onItemClick: -----choose更新失败" + dao_insert + "---Id=" + Id);
                                    }
                                    if (type == 1) {
                                        dataQuestions.get(Id).setSHUNXU(selectStr);
                                    } else if (type == 2) {
                                        dataQuestions.get(Id).setSUIJI(selectStr);
                                    } else if (type == 3) {
                                        dataQuestions.get(Id).setZHUANXIANG(selectStr);
                                    } else if (type == 4) {
                                        dataQuestions.get(Id).setWEIZUO(selectStr);
                                    }
                                    xuanXiangGridAdapter.setData(dataQuestions, Id, type);
                                } else {
                                    if (type >= 5) {
                                        // In this path, types 5 and above refresh the card from
                                        // dataQuestions.
                                        xuanXiangGridAdapter.setData(dataQuestions, Id, type);
                                    }
                                }
                                //更新数据库
                                if (dataQuestions.get(Id).getChoose().equals(dataQuestions.get(Id).getANSWERTRUE())) {
                                    if (type != 0) {
                                        callBackValue.SendMessageValue(1);
                                    }
                                    selectWrite();
                                    right_nums.setText(rightNums + "");
                                    wrong_nums.setText(wrongNums + "");
                                    alltest_nums.setText(Id + 1 + "/" + KeMuNums);
                                    dataQuestions.get(Id).setCUOTI(0);
                                    //更新数据库
                                    ContentValues cv = new ContentValues();
                                    cv.put("CUOTI", "0");//0表示不错题，1表示错题
                                    String whereClause = "ID=?";//修改条件
                                    String[] whereArgs = {dataID.get(Id) + ""};//修改条件的参数
                                    long dao_insert = dao.update(table,cv, whereClause, whereArgs);
                                    if (dao_insert > 0) {
                                        Log.e("TAG", "dao.insert: -----错题移除成功" + dao_insert + "---Id=" + Id + "---" + dataChoose2.get(Id));
                                    } else {
                                        Log.e("TAG", "onItemClick: -----错题移除失败" + dao_insert + "---Id=" + Id);
                                    }
                                    //跳往下一页
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                Thread.sleep(500);
                                                Message msg = new Message();
                                                msg.what = 1;
                                                handler.sendMessage(msg);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).start();
                                    if (type == 5) {
                                        //设计题目
                                        cuotiFlag = true;
                                    }

                                } else {
                                    if (type != 0) {
                                        callBackValue.SendMessageValue(0);
                                    }
                                    dataQuestions.get(Id).setCUOTI(1);
                                    selectWrite();
                                    right_nums.setText(rightNums + "");
                                    wrong_nums.setText(wrongNums + "");
                                    alltest_nums.setText(Id + 1 + "/" + KeMuNums);
                                    //更新数据库
                                    ContentValues cv = new ContentValues();
                                    cv.put("CUOTI", "1");//0表示不错题，1表示错题
                                    String whereClause = "ID=?";//修改条件
                                    String[] whereArgs = {dataID.get(Id) + ""};//修改条件的参数
                                    long dao_insert = dao.update(table,cv, whereClause, whereArgs);
                                    if (dao_insert > 0) {
                                        Log.e("TAG", "dao.insert: -----错题添加成功" + dao_insert + "---Id=" + Id + "---" + dataChoose2.get(Id));
                                    } else {
                                        Log.e("TAG", "onItemClick: -----错题添加失败" + dao_insert + "---Id=" + Id);
                                    }
                                    if (type == 5) {
                                        //设计题目
                                        cuotiFlag = false;
                                    }

                                }
                            } else {//模考考试
                                // Mock exam: the answer card is refreshed with type 0, and select
                                // recounts across all questions.
                                xuanXiangGridAdapter.setData(dataQuestions, Id, 0);
                                select();
                                right_nums.setText(rightNums + "");
                                wrong_nums.setText(wrongNums + "");

                                alltest_nums.setText(Id + 1 + "/" + KeMuNums);
                                // The CUOTI flag follows correctness here too, and the page turns
                                // after 500 ms whichever way the answer went.
                                if (dataQuestions.get(Id).getChoose().equals(dataQuestions.get(Id).getANSWERTRUE())) {//答对后就从错题移到正确的题
                                    //更新数据库
                                    ContentValues cv = new ContentValues();
                                    cv.put("CUOTI", "0");//0表示不错题，1表示错题
                                    String whereClause = "ID=?";//修改条件
                                    String[] whereArgs = {dataID.get(Id) + ""};//修改条件的参数
                                    long dao_insert = dao.update(table,cv, whereClause, whereArgs);
                                    if (dao_insert > 0) {
                                        Log.e("TAG", "dao.insert: -----错题移除成功" + dao_insert + "---Id=" + Id + "---" + dataChoose2.get(Id));
                                    } else {
                                        Log.e("TAG", "onItemClick: -----错题移除失败" + dao_insert + "---Id=" + Id);
                                    }
                                } else {
                                    //更新数据库
                                    ContentValues cv = new ContentValues();
                                    cv.put("CUOTI", "1");//0表示不错题，1表示错题
                                    String whereClause = "ID=?";//修改条件
                                    String[] whereArgs = {dataID.get(Id) + ""};//修改条件的参数
                                    long dao_insert = dao.update(table,cv, whereClause, whereArgs);
                                    if (dao_insert > 0) {
                                        Log.e("TAG", "dao.insert: -----错题添加成功" + dao_insert + "---Id=" + Id + "---" + dataChoose2.get(Id));
                                    } else {
                                        Log.e("TAG", "onItemClick: -----错题添加失败" + dao_insert + "---Id=" + Id);
                                    }
                                }
                                //跳往下一页
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(500);
                                            Message msg = new Message();
                                            msg.what = 1;
                                            handler.sendMessage(msg);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                            }
                            // Unlike the tap path, the counts are posted at once instead of
                            // through the delayed what=2 message.
                            if (type < 5) {
                                EventBusMsg eventBusMsg=new EventBusMsg();
                                eventBusMsg.setMsg(rightNums+","+wrongNums+","+moshi);
                                EventBus.getDefault().post(eventBusMsg);
                            }
                        }

                    }
                }
                break;
            case R.id.ll_jiaojuan2:// 交卷
                // Handing in applies only to the mock exam, type 0.
                if(type==0){
                    // bundle is the arguments bundle read in initData, so clearing it also drops
                    // its "id" entry.
                    if (bundle == null) {
                        bundle = new Bundle();
                    }else{
                        bundle.clear();
                    }
                    // rightNums + wrongNums is the answered count from the last select. Unless it
                    // is exactly 100, a confirm dialog is shown first.
                    if (rightNums + wrongNums != 100) {
                        dialog = new MyDialog(mActivity, R.style.AlertDialogStyle, "时间未到，确认交卷吗？", "确定", "取消");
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
                                // Confirming opens the result screen with both counts as extras;
                                // this activity is not finished here.
                                dialog.cancel();
                                Intent mIntent1 = new Intent(mActivity, ExamResultActivity.class);
                                bundle.putInt("rightNums", rightNums);
                                bundle.putInt("wrongNums", wrongNums);
                                mIntent1.putExtras(bundle);
                                startActivity(mIntent1);
                            }
                        });
                    } else {
                        //模考考试交卷
                        startActivity(new Intent(mActivity, ExamResultActivity.class));
                        mActivity.finish();
                    }
                }


                break;

        }
    }

    @Subscribe
    public void onEventMainThread(EventBusMsg eventBusMsg) {
        String[] strings = eventBusMsg.getMsg().split("#");
        if (strings[0].equals("答题模式")) {
            int curper=Integer.parseInt(strings[1]);
            if (dataChoose2.get(curper).getChoose().equals("0")) {
                // Unanswered: the multi-choice selection slots are reset to all "0", one per
                // non-blank option.
                data2.clear();
                if (!dataQuestions.get(Id).getANSWER_A().equals("")) {
                    data2.add("0");
                }
                if (!dataQuestions.get(Id).getANSWER_B().equals("")) {
                    data2.add("0");
                }
                if (!dataQuestions.get(Id).getANSWER_C().equals("")) {
                    data2.add("0");
                }
                if (!dataQuestions.get(Id).getANSWER_D().equals("")) {
                    data2.add("0");
                }
                if (!dataQuestions.get(Id).getANSWER_E().equals("")) {
                    data2.add("0");
                }
                if (!dataQuestions.get(Id).getANSWER_F().equals("")) {
                    data2.add("0");
                }
                if (!dataQuestions.get(Id).getANSWER_G().equals("")) {
                    data2.add("0");
                }
            }

            Log.e("TAG", "onItemClick: ***********************" + dataQuestions.get(Id).getChoose() + dataQuestions);
            // Before the view has been built there is no adapter to update, so the rest is
            // skipped.
            if (mXuanXiangAdapter == null) {
                return;
            }
            mXuanXiangAdapter.setFlag(dataChoose2.get(curper).getChoose(), dataQuestions.get(curper).getANSWERTRUE());
            listType = 1;
            // In answering mode, an unanswered question hides the explanation and, for
            // multi-choice, shows the commit button again. An answered one shows the explanation.
            if (dataChoose2.get(curper).getChoose().equals("0")) {
                xiangjie_dati.setVisibility(View.GONE);
                if(dataQuestions.get(Id).getTYPE()==3){
                    btn_commit_xuanxiang.setImageResource(R.drawable.icon_chexing_weixuanze);
                    btn_commit_xuanxiang.setVisibility(View.VISIBLE);
                }
            } else {
                xiangjie_dati.setVisibility(View.VISIBLE);
                if(dataQuestions.get(Id).getTYPE()==3){
                    btn_commit_xuanxiang.setVisibility(View.GONE);
                }

            }
        } else if (strings[0].equals("背题模式")) {
            int curper=Integer.parseInt(strings[1]);
            if(dataQuestions.get(Id).getTYPE()==3){
                btn_commit_xuanxiang.setVisibility(View.GONE);
            }
            if (!dataChoose2.get(curper).getChoose().equals("0")) {
                mXuanXiangAdapter.setFlag(dataChoose2.get(curper).getChoose(), dataQuestions.get(curper).getANSWERTRUE());
            } else {
                mXuanXiangAdapter.setFlag(dataQuestions.get(curper).getANSWERTRUE(), dataQuestions.get(curper).getANSWERTRUE());
            }
            listType = 2;
            xiangjie_dati.setVisibility(View.VISIBLE);

        }
    }

    //1答题模式  2背题模式
    public void setListType(int lt, int cur) {
        // Same mode switch as the EventBus handler, driven by a direct call. Here, returning to
        // answering mode on an unanswered multi-choice question also resets isClick.
        listType = lt;
        if (mXuanXiangAdapter == null) {
            return;
        }
        if (listType == 1) {
            mXuanXiangAdapter.setFlag(dataChoose2.get(cur).getChoose(), dataQuestions.get(cur).getANSWERTRUE());
            if (!dataChoose2.get(cur).getChoose().equals("0")) {
                xiangjie_dati.setVisibility(View.VISIBLE);
                if(dataQuestions.get(Id).getTYPE()==3){
                    btn_commit_xuanxiang.setVisibility(View.GONE);
                }
            } else {
                xiangjie_dati.setVisibility(View.GONE);
                if(dataQuestions.get(Id).getTYPE()==3){
                    btn_commit_xuanxiang.setImageResource(R.drawable.icon_chexing_weixuanze);
                    btn_commit_xuanxiang.setVisibility(View.VISIBLE);
                    isClick=0;
                }
            }
        } else {
            if(dataQuestions.get(Id).getTYPE()==3){
                btn_commit_xuanxiang.setVisibility(View.GONE);
            }
            xiangjie_dati.setVisibility(View.VISIBLE);
            if (!dataChoose2.get(cur).getChoose().equals("0")) {
                mXuanXiangAdapter.setFlag(dataChoose2.get(cur).getChoose(), dataQuestions.get(cur).getANSWERTRUE());
            } else {
                mXuanXiangAdapter.setFlag(dataQuestions.get(cur).getANSWERTRUE(), dataQuestions.get(cur).getANSWERTRUE());
            }

        }
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        //宿主Activity需实现CallBackValue
        callBackValue = (CallBackValue) getActivity();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if(data2==null){
                data2 = new ArrayList<>();
            }
            data2.clear();
            if(dataQuestions!=null&&dataQuestions.size()>=1){
            if (!dataQuestions.get(Id).getANSWER_A().equals("")) {
                data2.add("0");
            }
            if (!dataQuestions.get(Id).getANSWER_B().equals("")) {
                data2.add("0");
            }
            if (!dataQuestions.get(Id).getANSWER_C().equals("")) {
                data2.add("0");
            }
            if (!dataQuestions.get(Id).getANSWER_D().equals("")) {
                data2.add("0");
            }
            if (!dataQuestions.get(Id).getANSWER_E().equals("")) {
                data2.add("0");
            }
            if (!dataQuestions.get(Id).getANSWER_F().equals("")) {
                data2.add("0");
            }
            if (!dataQuestions.get(Id).getANSWER_G().equals("")) {
                data2.add("0");
            }
            }

        }
    }

    /**
     * Implemented by the host activity. SendIDsValue receives the wrong-ID string built by select.
     * SendMessageValue receives 1 for a correct answer and 0 for a wrong one, and is called only
     * when type is not 0.
     */
    public interface CallBackValue {
        public void SendIDsValue(String ids);

        public void SendMessageValue(int strValue);
    }
}
