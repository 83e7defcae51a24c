/*
 * Shows a chapter's study points and a horizontal chapter strip inside the hosting VideoActivity,
 * and switches playback between chapters. The chapter info is taken from the activity in onAttach
 * and is changed in place when a new chapter loads, so the activity sees the same updated object.
 * Tapping a chapter in the strip, or calling completeToNext, goes through getVidByID, whose server
 * answer decides between playing, a toast or a blocking dialog. Playing also reloads the study
 * points through getStudyPoint. StudyPointAdapter lists those points and toggles each one's
 * collected state on tap, reporting the change to the server.
 */
package com.wellano.chat.carfriend_hj.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.home.WebPayActivity;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.PromtTools;
import com.wellano.chat.carfriend_hj.video.adapter.FBRecyclerAdapter;
import com.wellano.chat.carfriend_hj.video.bean.VChapterInfo;
import com.wellano.chat.carfriend_hj.video.bean.VDetailBean;
import com.wellano.chat.carfriend_hj.video.bean.VKnowledgeBean;
import com.wellano.chat.carfriend_hj.video.decorator.VideoDecorator;
import com.wellano.chat.carfriend_hj.view.AlertDialog;
import com.wellano.chat.carfriend_hj.view.StarListView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BriefFragment extends Fragment{
    String TAG =getClass().getSimpleName();
    @Bind(R.id.fv_chapter)
    TextView fvChapter;
    @Bind(R.id.fb_listview)
    StarListView fbListview;
    @Bind(R.id.fb_recycler)
    RecyclerView fbRecycler;

    private VideoActivity mVideoActivity;
    private VChapterInfo vChapterInfo;
    private VideoDecorator mVideoDecorator;
    /**
     * Index in the chapter list of the current chapter: found in onCreateView, set again when a
     * chapter plays, and advanced by completeToNext.
     */
    private int mPosition;
    private FBRecyclerAdapter mAdapter;
    private StudyPointAdapter mStudyPointAdapter;
    /**
     * Last parsed study-point reply; its data list is what StudyPointAdapter shows.
     */
    private VKnowledgeBean mVKnowledgeBean;
    private String JDID;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means the fragment only works inside VideoActivity; any other host throws
        // ClassCastException here.
        this.mVideoActivity = ((VideoActivity)activity);
        // The reference is read once at attach time, so if the activity has not set it by then,
        // onCreateView returns no view.
        this.vChapterInfo = this.mVideoActivity.vChapterInfo;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_breif,null);
        ButterKnife.bind(this,view);

        // The views are already bound when this check runs, but with no chapter info there is
        // nothing to list and no view is returned.
        if(vChapterInfo == null){
            return null;
        }

        // Finds the index of the chapter whose ID equals the current one; for IDs a, b, c with
        // current b, mPosition becomes 1. If none match it keeps its earlier value, and if several
        // match the last one wins.
        for (int i = 0; i < vChapterInfo.getData().getChapterList().size(); i++) {
            if (vChapterInfo.getData().getID().equals(vChapterInfo.getData().getChapterList().get(i).getID())) {
                mPosition = i;
            }
        }
        fvChapter.setText("注:1课时=1学时");

        mStudyPointAdapter = new StudyPointAdapter(getActivity());
        fbListview.setAdapter(mStudyPointAdapter);
        // The first study-point request uses the SPID of the chapter the activity opened with.
        getStudyPoint(vChapterInfo.getData().getSPID());

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        fbRecycler.setLayoutManager(manager);
        mVideoDecorator = new VideoDecorator(getActivity(), 0);
        mAdapter = new FBRecyclerAdapter(getActivity(), vChapterInfo.getData());
        fbRecycler.setAdapter(mAdapter);

        fbRecycler.addItemDecoration(mVideoDecorator);

        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();

        // Brings the current chapter found by the loop above into view in the strip.
        fbRecycler.scrollToPosition(mPosition);

        mAdapter.setOnItemClickLitener(new FBRecyclerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position,int id) {
                Log.e(TAG,"onItemClick: "+position);
                // Entries with an empty ZJMC are never requested; the tap is only logged.
                if(TextUtils.isEmpty(vChapterInfo.getData().getChapterList().get(position).getZJMC())){
                    return;
                }
                // load the chosen chapter and play it
                getVidByID(position);
            }
        });

        setListener();
        return view;
    }

    private void setListener() {
        fbListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the three bound view fields back to null.
        ButterKnife.unbind(this);
    }

    /**
     * Fetches the knowledge points for one SPID and, on a reply with code 0, replaces the
     * adapter's list with its data and redraws. A parse error or any other code leaves the list as
     * it was, and a failed request does nothing, so the previous chapter's points stay on screen.
     */
    private void getStudyPoint(String spid){
        String url = GlobalParameter.xuexiapi + "/videoApiNew/SpKnowledge/GetKnowledgeList";
        HashMap<String, String> params = new HashMap<>();
        params.put("Spid", spid);
        AsyRequestData.get(url, params, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String s) {
                try {
                    Log.e(TAG,"studypoint"+s);
                    Gson gson = new Gson();
                    mVKnowledgeBean = gson.fromJson(s,VKnowledgeBean.class);
                    if (mVKnowledgeBean.getCode() == 0) {
                        mStudyPointAdapter.setDataList(mVKnowledgeBean.getData());
                        mStudyPointAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(String s) {

            }
        });
    }

    /**
     * Asks the server for the chapter at this list position by its ID while a progress dialog is
     * shown. The dialog is closed first on both success and failure, so a reply that cannot be
     * parsed just returns with the dialog gone. Only a reply with code 0 and non-null data acts,
     * and its AlertType picks the branch; a value other than 0 to 3 does nothing.
     */
    private void getVidByID(final int position){
        String url = GlobalParameter.xuexiapi + "/videoApiNew/SpPlay/GetChapterInfoByID";
        HashMap<String, String> params = new HashMap<>();
        Log.e(TAG,"getVidByID: "+vChapterInfo.getData().getChapterList().get(position).getID());
        params.put("Id", vChapterInfo.getData().getChapterList().get(position).getID());
        PromtTools.showProgressDialog(getActivity());
        AsyRequestData.get(url, params, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String s) {
                PromtTools.closeProgressDialog();
                Gson gson = new Gson();
                VDetailBean mV;
                try {
                    mV = gson.fromJson(s,VDetailBean.class);
                } catch (Exception e) {
                    return;
                }
                if(mV!=null && mV.getCode()==0 && mV.getData()!=null){
                    switch(Integer.valueOf(mV.getData().getAlertType())) {
                        case 0:
                            // Only this branch records the position as current; a toast or dialog
                            // answer does not change mPosition.
                            mPosition = position;
                            // The study points are reloaded for the returned chapter only when it
                            // is played.
                            getStudyPoint(mV.getData().getSPID());
                            // Copies the new chapter's fields into the shared chapter info (and its
                            // video id to the activity, which the comments read) before playback,
                            // so the activity and other listeners read the new chapter.
                            vChapterInfo.getData().setSPID(mV.getData().getSPID());
                            mVideoActivity.SPID = mV.getData().getSPID();
                            vChapterInfo.getData().setQuestionIDS(mV.getData().getQuestionIDS());
                            vChapterInfo.getData().setID(mV.getData().getID());
                            vChapterInfo.getData().setVID(mV.getData().getVID());
                            vChapterInfo.getData().setXBSJ(mV.getData().getXBSJ());
                            mVideoActivity.playVid(mV.getData().getVID());
                            // The question broadcast goes out only when the new chapter has
                            // question IDs, carrying them in the QUESTION_IDS extra; getActivity()
                            // is checked because the fragment may have been detached while the
                            // request was running.
                            if(!TextUtils.isEmpty(mV.getData().getQuestionIDS())){
                                Log.e("BroadCast", "发送广播执行查询：" + mV.getData().getQuestionIDS());
                                Intent intent1 = new Intent();
                                intent1.setAction("update.questions");
                                intent1.putExtra("QUESTION_IDS",mV.getData().getQuestionIDS());
                                if(getActivity()!=null) {
                                    getActivity().sendBroadcast(intent1);
                                }
                            }
                            // The strip is redrawn for the new chapter, then an updateData
                            // broadcast with no extras is sent.
                            mAdapter.notifyDataSetChanged();
                            Intent intent = new Intent("updateData");
                            if(getActivity()!=null) {
                                getActivity().sendBroadcast(intent);
                            }
                            break;
                        case 1:
                            PromtTools.showToast(getContext(), mV.getData().getAlertMessage());
                            break;
                        // Type 2 shows a dialog that cannot be cancelled, whose only button
                        // finishes the host activity.
                        case 2:
                            if(getActivity()==null){
                                break;
                            }
                            new AlertDialog(getActivity()).builder().setCancelable(false).setMsg(mV
                                    .getData().getAlertMessage())
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            getActivity().finish();
                                        }
                                    }).show();
                            break;
                        // Type 3 shows the same kind of dialog, but its button opens
                        // WebPayActivity and leaves this screen open.
                        case 3:
                            if(getActivity()==null){
                                break;
                            }
                            new AlertDialog(getActivity()).builder().setCancelable(false).setMsg(mV
                                    .getData().getAlertMessage())
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent=new Intent(getActivity(),WebPayActivity.class);
                                            getActivity().startActivity(intent);
                                        }
                                    }).show();
                            break;
                    }
                }
            }

            @Override
            public void onFailure(String s) {
                PromtTools.closeProgressDialog();
            }
        });

    }

    /**
     * 切换到下一课程
     */
    public void completeToNext() {
        // A position already equal to the list size means an earlier call moved past the last
        // chapter, so nothing more happens.
        if (mPosition == vChapterInfo.getData().getChapterList().size()) {
            //播放完毕
            return;
        }

        // Marks the chapter being left as finished by changing its SFJS from "0" to "1"; any other
        // value is kept.
        if(vChapterInfo.getData().getChapterList().get(mPosition).getSFJS().equals("0")) {
            vChapterInfo.getData().getChapterList().get(mPosition).setSFJS("1");
        }
        // The position moves on before any request returns; with 3 chapters, from index 1 it
        // becomes 2 and chapter 2 is requested, while from index 2 it becomes 3, equals the size,
        // and the method returns with no request and no redraw.
        mPosition++;

        if (mPosition == vChapterInfo.getData().getChapterList().size()) {
            //播放完毕
            return;
        } else {
            // A chapter whose ID is "0" is not loaded, yet the position stays on it, so the next
            // call marks it finished and moves past it.
            if (!vChapterInfo.getData().getChapterList().get(mPosition).getID().equals("0")) {
                getVidByID(mPosition);
            }
        }
        // Redraws the strip right away to show the SFJS change; a played chapter redraws it again
        // when its reply arrives.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 知识点集 适配器
     */
    static class StudyPointAdapter extends BaseAdapter {

        /**
         * Null until setDataList runs, which getCount treats as an empty list.
         */
        private List<VKnowledgeBean.DataBean> list;
        private Context context;

        public StudyPointAdapter(Context context) {
            this.context = context;
        }

        /**
         * Keeps the given reference; the caller must call notifyDataSetChanged, as getStudyPoint
         * does.
         */
        public void setDataList(List<VKnowledgeBean.DataBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the item id.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            StudyViewHolder holder;
            // A row is inflated only when no recycled view is passed in; the holder stored as its
            // tag saves the findViewById lookups on reuse.
            if (view == null) {
                holder = new StudyViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.fb_spoint_item, null);
                holder.fb_collec_ll = (LinearLayout)view.findViewById(R.id.fb_collec_ll);
                holder.fb_collec_star = (ImageView) view.findViewById(R.id.fb_collec_star);
                holder.fb_point_brief = (TextView) view.findViewById(R.id.fb_point_brief);
                view.setTag(holder);
            } else {
                holder = (StudyViewHolder) view.getTag();
            }

            holder.fb_point_brief.setText(list.get(i).getCONTENT());
            // ISCOLLECT "1" shows the filled star; any other value shows the empty one.
            if(list.get(i).getISCOLLECT().equals("1")){
                holder.fb_collec_star.setImageResource(R.drawable.icon_collected);
            }else{
                holder.fb_collec_star.setImageResource(R.drawable.icon_collect);
            }
            // A new listener is set on every bind so that it captures this row's index i rather
            // than the index the recycled view had before.
            holder.fb_collec_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // updateCollect runs before the flip, so the server gets the pre-tap value as
                    // isCancel: a point with ISCOLLECT "1" sends "1" and then shows as "0". The
                    // local state changes without waiting for the reply.
                    updateCollect(list.get(i).getID()+ "", list.get(i).getISCOLLECT());
                    if(list.get(i).getISCOLLECT().equals("1")){
                        list.get(i).setISCOLLECT("0");
                    }else{
                        list.get(i).setISCOLLECT("1");
                    }
                    notifyDataSetChanged();
                }
            });

            return view;
        }
        /**
         * 收藏或取消收藏
         *
         */
        private void updateCollect(String knowledgeId, String isCancel) {
            // The reply is shown only as a toast of its message; the local flip made in the click
            // handler stays as it is whatever the reply says, and a failed request shows nothing.
            // A reply without code or message throws JSONException, which is only printed.
            String url = GlobalParameter.xuexiapi + "/videoApiNew/SpKnowledge/OptCollect";
            HashMap<String, String> params = new HashMap<>();
            params.put("KnowledgeId", knowledgeId);
            params.put("isCancel", isCancel);
            AsyRequestData.get(url, params, new AsyRequestData.RequestCallback() {
                @Override
                public void processData(String s) {
                    try {
                        JSONObject object = new JSONObject(s);
                        int code = object.getInt("code");
                        PromtTools.showToast(context, object.getString("message"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String s) {

                }
            });
        }

        class StudyViewHolder {
            ImageView fb_collec_star;
            LinearLayout fb_collec_ll;
            TextView fb_point_brief;
        }
    }
}
