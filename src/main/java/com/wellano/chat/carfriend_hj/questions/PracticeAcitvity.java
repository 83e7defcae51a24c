/*
 * Runs one quiz screen over a question list that the caller places in the static field before the
 * screen opens. init copies or shuffles that list according to the launch type and builds
 * placeholder answer records, a question-ID list, the numbered grid and one DetailFragment per
 * question, all sharing those lists. The pager, the grid and the counter text stay in step: the
 * current index is read back by parsing the text before the slash in the counter. Title buttons
 * and the favourite button broadcast EventBus messages. Back asks for confirmation once answers
 * have been reported. onDestroy saves the current page into the record table so the next visit can
 * restart there.
 */
package com.wellano.chat.carfriend_hj.questions;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.base.activitys.BaseBookFragmentActivity;
import com.wellano.chat.carfriend_hj.bean.EventBusMsg;
import com.wellano.chat.carfriend_hj.questions.adapter.TabFragmentAdapter2;
import com.wellano.chat.carfriend_hj.questions.adapter.XuanXiangGridAdapter;
import com.wellano.chat.carfriend_hj.questions.bean.Questions;
import com.wellano.chat.carfriend_hj.questions.dbUtils.PersonDAO3;
import com.wellano.chat.carfriend_hj.questions.fragment.DetailFragment;
import com.wellano.chat.carfriend_hj.questions.view.MyDialog;
import com.wellano.chat.carfriend_hj.questions.view.WrappingSlidingDrawer;
import com.wellano.chat.carfriend_hj.view.ReaderViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The drawer grid reports picks through onItemClick, the favourite button arrives through onClick,
 * and each fragment reports right or wrong answers through SendMessageValue.
 */
public class PracticeAcitvity  extends BaseBookFragmentActivity implements XuanXiangGridAdapter.OnItemClickListener,View.OnClickListener,DetailFragment.CallBackValue{
    private PersonDAO3 dao;
    private WrappingSlidingDrawer slidingDrawer;
    private RecyclerView grid_xuanti;
    private ReaderViewPager mViewPager;
    private List<DetailFragment> mFragments;    // Fragment容器
    private TabFragmentAdapter2 mViewPagerAdapter;  // ViewPager的适配器
    private XuanXiangGridAdapter xuanXiangGridAdapter ;
    private FragmentManager fragmentManager ;
    private List<Questions> dataChoose2; //用户选择的答案和是否正确的list
    private TextView right_nums,wrong_nums,alltest_nums;
    private ImageView iv_jiaojuan,shadowView;
    private LinearLayout ll_jiaojuan;
    /**
     * Number of pages and grid cells built. The question list must hold at least this many
     * entries, or init fails on the index.
     */
    private int KeMuNums;
    private int KeMu;
    /**
     * Launch mode from the intent. 1 to 4 compare a separate stored-answer field each; 5 and 6
     * count from the placeholder answers; 0 shows the hand-in button instead of the favourite one.
     */
    private int type;
    private ImageView iv_mocktest_detail;
    private LinearLayout ll_Booking;
    private Fragment currentFragment;
    private String table = "xiaoche" ;
    /**
     * Static, so it is shared by every instance and must be set through setDataQuestions before
     * the activity starts.
     */
    private static List<Questions>  dataQuestions;//全部试题
    private int viewPagePosition; //viewpage的position
    private TextView tv_jiaojuan_kaoti;

    private boolean isScrolling = false;
    private int lastValue = -1;
    private View view_zuoti;
    private MyDialog dialog ;
    private String moshi;//进入的模式
    private boolean flag = true;//随机模式是否已经打乱题目排序
    /**
     * Answers reported in this session by the fragments. They only decide whether leaving needs a
     * confirmation dialog.
     */
    private int theRightNum = 0;
    private int theWrongNum = 0;
    private String typeName = "" ;
    private List<ContentValues> list;
    /**
     * Pushed into each newly selected fragment by onPageSelected, so a page shows the mode chosen
     * last.
     */
    private int listType =1; //1是答题模式，2是背题模式
    /**
     * Database IDs in the same order as the question list, used as the key when the favourite flag
     * is written.
     */
    private List<Integer> dataID;
    @Override
    protected int getLayoutId() {
        //在这里调用umeng计数
        MobclickAgent.onEvent(this, "jiakao_order_onclick");
        return R.layout.activity_practice_acitvity;
    }

    @Override
    protected void findViews() {
        slidingDrawer = findViewById(R.id.slidingDrawer);
        grid_xuanti = findViewById(R.id.grid_xuanti);
        ll_jiaojuan = findViewById(R.id.ll_jiaojuan);
        right_nums = findViewById(R.id.right_nums);
        wrong_nums = findViewById(R.id.wrong_nums);
        alltest_nums = findViewById(R.id.alltest_nums);
        view_zuoti = findViewById(R.id.view_zuoti);
        iv_jiaojuan = findViewById(R.id.iv_jiaojuan);
        tv_jiaojuan_kaoti = findViewById(R.id.tv_jiaojuan_kaoti);
        mViewPager = findViewById(R.id.dati_viewPager);
        shadowView =  findViewById(R.id.shadowView);
        ll_Booking =  findViewById(R.id.ll_Booking);
        // The overlay view is shown only while the drawer is open, and tapping it closes the
        // drawer.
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
        // Six cells per row in the question-number grid.
        GridLayoutManager manager = new GridLayoutManager(PracticeAcitvity.this,6);
        grid_xuanti.setHasFixedSize(true);//如果Item够简单，高度是确定的，打开FixSize If you have fixed the size of the recyclerView, then you can use setHasFixedSize(true) that will boost performance.
        grid_xuanti.setLayoutManager(manager);
    }

    @Override
    protected void init() {
        theRightNum = 0 ;
        theWrongNum = 0 ;
        // Every extra is read without a null check, so the launching intent must carry all of
        // them.
        KeMuNums = getIntent().getExtras().getInt("KeMuNums");
        KeMu = getIntent().getExtras().getInt("KeMu");
        type = getIntent().getExtras().getInt("type");
        moshi = getIntent().getExtras().getString("moshi");
        table = getIntent().getExtras().getString("table");
        if(dao==null){
            dao = new PersonDAO3(this);
        }
        if(dataChoose2 ==null){
            dataChoose2 = new ArrayList<>();
        }
        if(mFragments ==null){
            mFragments = new ArrayList<>();
        }
        // flag is an instance field, so the shuffle happens at most once per activity instance
        // even if init runs again.
        if(type ==2 && flag){//随机模式
            flag = false;//防止乱序
            // Shuffles a copy, so the bank home's list keeps its order for sequential practice;
            // dataID, the grid adapter and every DetailFragment are built from it afterwards, so
            // a question's position and its database ID stay paired only because the shuffle runs
            // before they are built.
            dataQuestions = new ArrayList<>(dataQuestions);
            Collections.shuffle(dataQuestions);//乱序
        }
        if(type ==4){//未做过的题
            // Makes a new list holding the same Questions objects. List-level changes stay apart
            // from the caller's list, but favourite flags set on the elements are still seen
            // through it.
            List<Questions> dataQuestions_copy = dataQuestions;//得到需要改变的值
            dataQuestions = null; //需要改变的值
            dataQuestions = new ArrayList<>();
            for(int j =0;j<dataQuestions_copy.size();j++){
                dataQuestions.add(dataQuestions_copy.get(j));
            }
        }
        // Each placeholder starts with choice "0", which select treats as unanswered in modes 5
        // and 6. It copies the type and the correct answer so the fragments can check a choice
        // without the full question.
        dataChoose2.clear();
        for(int i=0;i<KeMuNums;i++){
            Questions questions = new Questions();
            questions.setChoose("0");
            questions.setTYPE(dataQuestions.get(i).getTYPE());
            questions.setANSWERTRUE(dataQuestions.get(i).getANSWERTRUE());
            dataChoose2.add(questions);
        }

        // Must run after the copy or shuffle above, so the counts come from the list actually
        // shown.
        select();//统计对全部题目中做对做错的题数
        if(dataID==null){
            dataID = new ArrayList<>();
        }
        dataID.clear();
        // Built after any shuffle, so index i here and index i in the question list always name
        // the same question.
        for(int i=0;i<dataQuestions.size();i++){
            dataID.add(dataQuestions.get(i).getID());
        }
        // The adapter is built once. Modes 1 to 4 show the full questions, and any other mode
        // shows the placeholder answers.
        if(xuanXiangGridAdapter == null){
            if(type>0 && type<5){
                xuanXiangGridAdapter = new XuanXiangGridAdapter(PracticeAcitvity.this, dataQuestions, type);
            }else{
                xuanXiangGridAdapter = new XuanXiangGridAdapter(PracticeAcitvity.this, dataChoose2, type);
            }
        }
        grid_xuanti.setAdapter(xuanXiangGridAdapter);
        xuanXiangGridAdapter.setListener(this);
        fragmentManager = getSupportFragmentManager();

        setTitle("答题模式","背题模式");
        setBackBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In practice modes, leaving is confirmed only after at least one answer has been
                // reported. For example, 3 right and 1 wrong gives a dialog saying 4 done, 3
                // right, 1 wrong.
                if(type>0 && type<5){
                    if((theWrongNum+theRightNum)==0){//没有选择
                        finish();
                    }else {//有选择
                        dialog = new MyDialog(PracticeAcitvity.this, R.style.AlertDialogStyle, "您本次做了" + (theRightNum + theWrongNum) + "道题,答对" + theRightNum + "题，答错" + theWrongNum + "题，确认退出吗？", "确定", "继续答题");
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
                                finish();
                            }
                        });
                    }
                }else{
                    if(type==5 || type==6){
                        // Click callbacks arrive on the UI thread, where runOnUiThread runs the
                        // runnable at once. So finish follows a half-second pause on the main
                        // thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        finish();
                    }else {
                        finish();
                    }
                }
            }
        });//设置返回按钮的监听
        // Every fragment gets the same shared lists and views. The "id" argument is its page
        // index.
        for(int i=0;i<KeMuNums;i++){
            DetailFragment name = new DetailFragment(mViewPager,dao,KeMu,KeMuNums,dataChoose2,dataQuestions,xuanXiangGridAdapter,right_nums,wrong_nums,alltest_nums,iv_jiaojuan,ll_jiaojuan,type,moshi,dataID,table);// new一个fragment;
            Bundle bundle_fragment1 = new Bundle();
            bundle_fragment1.putInt("id", i); // pass arguments
            name.setArguments(bundle_fragment1);
            mFragments.add(name);
        }

        // Keeps two pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(2);//预加载，两个
        mViewPagerAdapter = new TabFragmentAdapter2(mFragments, getSupportFragmentManager());
        mViewPager.setAdapter(mViewPagerAdapter);
        // Only modes 1 and 3 restore a saved position. This needs the pager adapter set first,
        // because selectRecord jumps the pager.
        if (type == 1 || type == 3) {
            typeName = getIntent().getExtras().getString("typeName");
            selectRecord();
        }
        // The counter shows the restored index plus one; a saved index of 4 with 100 questions
        // gives "5/100". The number before the slash is later parsed back as the current position.
        right_nums.setText(""+rightNums);
        wrong_nums.setText(""+wrongNums);
        alltest_nums.setText((record+1)+"/"+KeMuNums);
        if (type > 0) {
            tv_jiaojuan_kaoti.setText("收藏");
            // Uses the first question's flag. The listener that keeps the icon in step with later
            // pages is registered only below.
            if (dataQuestions.get(0).getSHOUCANG()==1){
                iv_jiaojuan.setImageResource(R.drawable.icon_shoucang_yellow);
            }else {
                iv_jiaojuan.setImageResource(R.drawable.icon_shoucang);
            }
        } else if (type == 0) {
            tv_jiaojuan_kaoti.setText("交卷");
            iv_jiaojuan.setImageResource(R.drawable.icon_zuoti_jiaojuan);
        }
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Slides the shadow with the drag. With a width of 1080 and an offset of 300
                // pixels it sits at 780.
                shadowView.setTranslationX(mViewPager.getWidth() - positionOffsetPixels);
                if(isScrolling){
                    if(lastValue>positionOffsetPixels || lastValue>=positionOffsetPixels){// 递减，向右侧滑动
                    }else if(lastValue<positionOffsetPixels || lastValue<=positionOffsetPixels){// 递增，向左侧滑动
                    }
                }
                // An offset of exactly 0 or 1 means the page has settled, so the icon, counter and
                // grid highlight are refreshed only then.
                if (positionOffset == 1 || positionOffset == 0) {
                    viewPagePosition = position;
                    if(type>0){
                        if (dataQuestions.get(viewPagePosition).getSHOUCANG() == 1) {
                            iv_jiaojuan.setImageResource(R.drawable.icon_shoucang_yellow);
                        } else {
                            iv_jiaojuan.setImageResource(R.drawable.icon_shoucang);
                        }
                    }
                    // Uses the list size, while onItemClick uses KeMuNums. Only the part before
                    // the slash is parsed back.
                    alltest_nums.setText((position + 1) + "/" + dataQuestions.size());
                    xuanXiangGridAdapter.setData(dataQuestions, position, type);
                }
                lastValue = positionOffsetPixels;
            }
            @Override
            public void onPageSelected(int position) {
                DetailFragment register = mFragments.get(position);//得到第几页
                register.setListType(listType,position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 1 is the dragging state.
                if (state == 1) {
                    isScrolling = true;
                } else {
                    isScrolling = false;
                }
            }
        });
    }

    /**
     * 答题模式（listType为1）与背题模式（listType为2）的切换监听
     */
    @Override
    protected void setListener() {
        // Each button starts a thread that waits 100 ms and then messages the handler, so the
        // EventBus post happens back on the main thread.
        setBothTitleOnClickLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击答题模式
                listType = 1;
                setBothTitleBackground(R.drawable.book_title_left_shape_press, R.drawable.book_title_right_shape_nor);
                setBothTitleTextColor(getResources().getColor(R.color.base_color), getResources().getColor(R.color.white));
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
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listType = 2;
                //点击背题模式
                setBothTitleBackground(R.drawable.book_title_left_shape_nor, R.drawable.book_title_right_shape_press);
                setBothTitleTextColor(getResources().getColor(R.color.white), getResources().getColor(R.color.base_color));
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(100);
                            Message message = new Message();
                            message.what = 2;
                            handler.sendMessage(message);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });
    }
    /**
     * Created with the no-argument constructor on the activity's thread, so messages are handled
     * on the main thread. The position comes from the counter text: "7/100" gives 6. It is sent
     * after "#" so receivers know which page switched mode.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int position = Integer.parseInt(alltest_nums.getText().toString().split("/")[0])-1;
            if(msg.what==1){
                //说明是答题模式
                EventBusMsg eventBusMsg = new EventBusMsg();
                eventBusMsg.setMsg("答题模式#"+position);
                EventBus.getDefault().post(eventBusMsg);
            }else if(msg.what==2){
                //说明是背题模式
                EventBusMsg eventBusMsg = new EventBusMsg();
                eventBusMsg.setMsg("背题模式#"+position);
                EventBus.getDefault().post(eventBusMsg);
            }else if(msg.what==3){
                EventBusMsg eventBusMsg = new EventBusMsg();
                // Message 3 sends zero counts with the current mode name.
                eventBusMsg.setMsg("0,0,"+moshi);
                EventBus.getDefault().post(eventBusMsg);
            }
        }
    };

    @Override
    public void onItemClick(int position) {
        xuanXiangGridAdapter.setData(dataQuestions, position, type);
        mViewPager.setCurrentItem(position);
        alltest_nums.setText((position + 1) + "/" + KeMuNums);
        slidingDrawer.close();
        // Modes 0 and 6 leave the favourite icon unchanged here.
        if (type > 0 && type < 6) {
            if (dataQuestions.get(position).getSHOUCANG() == 1) {
                iv_jiaojuan.setImageResource(R.drawable.icon_shoucang_yellow);
            } else {
                iv_jiaojuan.setImageResource(R.drawable.icon_shoucang);
            }
        }
    }

    private int rightNums = 0;//答对的题目数
    private int wrongNums = 0;//答错的题目数
    private int record = 0;
    private int recordFlag = 0;
    private int _id=1;
    /**
     * Recounts from stored answers and resets first, so repeated calls do not add up. In modes 1
     * to 4, for stored answers "A", null and "B" against correct answers "A", "C" and "C", it
     * gives 1 right and 1 wrong, because nulls count as not done. Mode 0 leaves both at 0.
     */
    public void select() {
        rightNums = 0;//答对的题目数
        wrongNums = 0;//答错的题目数
        if (type == 1) {
                            //顺序模式下
            for(int i=0;i<dataQuestions.size();i++){
                if(dataQuestions.get(i).getSHUNXU()!=null){
                    if(dataQuestions.get(i).getSHUNXU().equals(dataQuestions.get(i).getANSWERTRUE())){
                        rightNums++;
                    }else{
                        wrongNums++;
                    }
                }
            }
        } else if (type == 2) {
             //随机模式下
            for(int i=0;i<dataQuestions.size();i++){
                if(dataQuestions.get(i).getSUIJI()!=null){
                    if(dataQuestions.get(i).getSUIJI().equals(dataQuestions.get(i).getANSWERTRUE())){
                        rightNums++;
                    }else{
                        wrongNums++;
                    }
                }
            }
        } else if (type == 3) {
             //专项模式下
            for(int i=0;i<dataQuestions.size();i++){
                if(dataQuestions.get(i).getZHUANXIANG()!=null){
                    if(dataQuestions.get(i).getZHUANXIANG().equals(dataQuestions.get(i).getANSWERTRUE())){
                        rightNums++;
                    }else{
                        wrongNums++;
                    }
                }
            }
        } else if (type == 4) {
            //未做模式下
            for(int i=0;i<dataQuestions.size();i++){
                if(dataQuestions.get(i).getWEIZUO()!=null){
                    if(dataQuestions.get(i).getWEIZUO().equals(dataQuestions.get(i).getANSWERTRUE())){
                        rightNums++;
                    }else{
                        wrongNums++;
                    }
                }
            }
        } else if (type == 5 || type==6 ) {
            //考试模式下
            for(int i=0;i<dataChoose2.size();i++){
                if(!dataChoose2.get(i).getChoose().equals("0")){//说明用户已经做了本题
                    if(dataChoose2.get(i).getChoose().equals(dataQuestions.get(i).getANSWERTRUE())){
                        rightNums++;
                    }else{
                        wrongNums++;
                    }
                }
            }
        }
    }

    /**
     * Stores the reference the next activity instance will read in init. Replacing it affects any
     * open instance too.
     */
    public static void setDataQuestions(List<Questions> dataQuestions) {
        PracticeAcitvity.dataQuestions = dataQuestions;
    }

    @Override
    public void onClick(View v) {
        // Toggles the current question's favourite flag in memory, on the icon and in the bank
        // table. It then broadcasts the counts computed in init, which clicking here does not
        // refresh.
        if(v.getId()==R.id.ll_jiaojuan){
            if(type>0){//顺序练习，随机练习，收藏练习
                // Reads the position back from the counter text, so that text must keep the "N/…"
                // form.
                viewPagePosition = Integer.parseInt(alltest_nums.getText().toString().split("/")[0])-1;
                if (dataQuestions.get(viewPagePosition).getSHOUCANG() == 0) {//之前没有收藏此题
                    Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
                    dataQuestions.get(viewPagePosition).setSHOUCANG(1);//收藏习题
                    iv_jiaojuan.setImageResource(R.drawable.icon_shoucang_yellow);
                    //更新数据库
                    ContentValues values = new ContentValues();
                    values.put("SHOUCANG", "1");
                    // The ID comes from dataID at the same index, which stays paired with the
                    // question list because both were built from it after any shuffle.
                    String[] nowP = {"" + String.valueOf(dataID.get(viewPagePosition))};
                    long b =dao.update(table,values,"ID=?",nowP);//这里有可能会出错，请记得此处的传来的ID是从数据库从取过来的
                    if(b>0)
                        Log.e("TAG", "dao.insert: -----"+"收藏成功"+b+"---"+String.valueOf(dataChoose2.get(viewPagePosition)));
                    else
                        Log.e("TAG", "onItemClick: -----"+"收藏失败"+b);
                } else {
                    Toast.makeText(this, "取消成功", Toast.LENGTH_SHORT).show();
                    dataQuestions.get(viewPagePosition).setSHOUCANG(0);//取消收藏
                    iv_jiaojuan.setImageResource(R.drawable.icon_shoucang);
                    //更新数据库
                    ContentValues values = new ContentValues();
                    values.put("SHOUCANG", "0");
                    String[] nowP = {"" + String.valueOf(dataID.get(viewPagePosition))};
                    long b =dao.update(table,values,"ID=?",nowP);//这里有可能会出错，请记得此处的传来的ID是从数据库从取过来的
                    if(b>0)
                        Log.e("TAG", "dao.insert: -----"+"取消收藏成功"+b+"---"+String.valueOf(dataChoose2.get(viewPagePosition)));
                    else
                        Log.e("TAG", "onItemClick: -----"+"取消收藏失败"+b);
                }
                EventBusMsg eventBusMsg = new EventBusMsg();
                eventBusMsg.setMsg(rightNums+","+wrongNums+","+moshi);
                EventBus.getDefault().post(eventBusMsg);

            }
        }
    }


    @Override
    public void SendIDsValue(String ids) {

    }
    /**
     * Any value other than 1 counts as a wrong answer.
     */
    @Override
    public void SendMessageValue(int Msg) {
        //收集发送过来正确还是错误的消息
        if(Msg==1){//发送的是正确的消息
            theRightNum++;
        }else{//发送的是错误的消息
            theWrongNum++;
        }
    }

    //当点击了返回键时
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            // Only Back is handled here; other keys go to the default handling.
            if(keyCode != KeyEvent.KEYCODE_BACK){
                return super.onKeyDown(keyCode, event);
            }
            // Handles Back itself, without the default handling, so the confirmation dialog can
            // keep the screen open. The logic matches the title back button.
            if(type>0 && type<5){
                if((theWrongNum+theRightNum)==0){//没有选择
                    finish();
                }else {//有选择
                    dialog = new MyDialog(PracticeAcitvity.this, R.style.AlertDialogStyle, "您本次做了" + (theRightNum + theWrongNum) + "道题,答对" + theRightNum + "题，答错" + theWrongNum + "题，确认退出吗？", "确定", "继续答题");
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
                            finish();
                        }
                    });
                }
            }else{
                if(type==5 || type==6){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    finish();
                }else {
                    finish();
                }
            }
        return false;
    }
    /**
     * Looks up the saved position for this vehicle table, subject and type name. If several rows
     * match, the last one read wins; if none match, recordFlag stays 0, the position stays 0 and a
     * new row is inserted on destroy.
     */
    public void selectRecord(){
        //1.查询，没有就添加数据库
        Cursor cursor = dao.select("select * from record where chexing = ? and kemu = ? and typeName = ?",new String[]{table,""+KeMu,""+typeName});
        while (cursor.moveToNext()){
            // Cursor.getColumnIndex(String columnName) 返回某列名对应的列索引值
            recordFlag = 1;
            record = cursor.getInt(cursor.getColumnIndex("jilu"));
            _id =cursor.getInt(cursor.getColumnIndex("_id"));
        }
        // Moves the pager and the grid highlight to the saved page before the page listener is
        // attached in init.
        mViewPager.setCurrentItem(record);
        xuanXiangGridAdapter.setData(dataQuestions,record,type);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The layout is swapped only after super.onDestroy, yet the pager still returns its last
        // current item for the save below.
        setContentView(R.layout.xuechebu_empty_layout);
        //把本次学习进度插入数据库中
        if(recordFlag==1){//更新
            ContentValues values = new ContentValues();
            values.put("jilu", mViewPager.getCurrentItem());
            String[] nowP = {""+_id};
            long b =dao.update("record",values,"_id=?",nowP);
            if(b>0)
                Log.e("TAG", "dao.insert: -----"+"记录更新成功"+b);
            else
                Log.e("TAG", "onItemClick: -----"+"记录更新失败"+b);
        }else{//插入
            ContentValues values = new ContentValues();
            values.put("chexing", table);
            values.put("kemu", KeMu);
            values.put("typeName", typeName);
            values.put("jilu", mViewPager.getCurrentItem());
            if(list == null){
                list = new ArrayList<>();
            }
            list.clear();
            list.add(values);
            dao.insert("record",list);
        }
        // Closes the DAO last, because both save paths above need it.
        dao.close();
    }
}
