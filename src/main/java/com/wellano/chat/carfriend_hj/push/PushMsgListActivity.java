/*
 * Shows the stored push notices for the current account in a pull-down list, lets the user open or
 * delete one, and tells the push server when one is read. init and onRefresh load notices from
 * PushDao into noticeList, which the inner adapter reads on every call, so replacing the field and
 * notifying is enough to redraw. A tap marks the notice read in memory, reports it to the server
 * if unread, and opens ShowPushMessgeActivity with its id. A long press asks for confirmation
 * before deleting it from the database and the list.
 */
package com.wellano.chat.carfriend_hj.push;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;
import com.wellano.chat.carfriend_hj.bean.PushNotice;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.db.dao.PushDao;
import com.wellano.chat.carfriend_hj.pulldown.PullDownView;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.Logger;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.view.AppTipDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMsgListActivity extends BaseFragmentActivity implements PullDownView.OnPullDownListener{
    private ListView listview;
    private static final String TAG = "pushmsgs";
    private ListAdapter adapter;
    private String [] arr={"4444444","7114277","5493743","5293579"};
    /**
     * Notices shown by the adapter, in the order PushDao returns them; replaced on refresh, edited
     * in place on tap and delete.
     */
    private List<PushNotice> noticeList;
    private PullDownView pullDownView;

    private PushDao dao;
    @Override
    protected void findViews() {
        pullDownView =  (PullDownView) findViewById(R.id.pullDownView);
        listview = pullDownView.getListView();
        listview.setDividerHeight(0);
        pullDownView.setHideFooter(); // 隐藏这几个bottom栏
        // Registers onRefresh and onMore; onMore is empty, so only pull-to-refresh reloads data.
        pullDownView.setOnPullDownListener(this);
    }

    @Override
    protected void init() {
        setTitle("消息中心");
        dao = new PushDao(getApplicationContext());
        // With no stored account key, notices are loaded under the fixed key "888" instead;
        // onRefresh makes the same choice.
        if (!(TextUtils.isEmpty(PreferenceUtils.getXxzh())))
        noticeList = dao.getAllNotice(PreferenceUtils.getXxzh(),true);
        else
            noticeList = dao.getAllNotice("888",true);

        // Set after noticeList is loaded; getCount returns 0 while the list is still null.
        adapter = new ListAdapter();
        listview.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void setListener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.i(TAG, "OnItemClick list size:" + noticeList.size());
                Logger.i(TAG, "OnItemClick  position:" + position);
                try {
                    Log.d("showpush","click"+position);
                    // Row positions are one above list indexes here: position 1 maps to noticeList
                    // index 0, and position 0 would throw an IndexOutOfBoundsException, caught
                    // below.
                    PushNotice thismsg = noticeList.get(position - 1);
                    Log.e(TAG, "onItemClick: "+thismsg.toString() );
                    // Only unread notices are reported to the server; the in-memory flag is then
                    // set at once so the row redraws as read, while the database flag changes only
                    // when the server answers with code 0.
                    if (!noticeList.get(position - 1).isReaded()) {
                       updateMsgStatus(thismsg.getId());
                    }
                    if (!thismsg.isReaded()) {
                        noticeList.get(position - 1).setReaded(1);
                    }
                    MobclickAgent.onEvent(mContext, "查看信息");
                    adapter.notifyDataSetChanged();
                    Intent shopping = new Intent(PushMsgListActivity.this, ShowPushMessgeActivity.class);
                    // Only the id is passed; the detail screen reloads the notice from the
                    // database by it.
                    shopping.putExtra("id", thismsg.getId());
                    Log.e(TAG, "onItemClick: "+thismsg.getId() );
                    startActivity(shopping);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Same one-off shift as the tap handler: position 1 deletes noticeList index 0.
                confirmDeleteMsg(position-1);
                // Consumed, so the long press does not also open the notice.
                return true;
            }
        });
    }
    public void confirmDeleteMsg(final int position){
        AppTipDialog d = new AppTipDialog( PushMsgListActivity.this,"删除信息", "你确定要删该信息？");
        d.setDoubleBtnListener(new AppTipDialog.DoubleBtnListener() {
            @Override
            public void onConfirm() {
                PushNotice msg = noticeList.get(position);
                // The row leaves the list only when the database delete reports success, so the
                // list and the table stay in step.
                if(dao.deleteNotice(msg.getId())){
                    noticeList.remove(position);
                    adapter.notifyDataSetChanged();
                }

            }
            @Override
            public void onCancle() {

            }

        });
        d.show();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.push_msg_list_layout;
    }

    @Override
    public void onRefresh() {

        // Replaces noticeList with a fresh query; since the adapter reads the field on each call,
        // notifying is enough.
        noticeList = dao.getAllNotice(TextUtils.isEmpty(PreferenceUtils.getXxzh()) ? "888" : PreferenceUtils.getXxzh(),true);
        adapter.notifyDataSetChanged();
        // Tells PullDownView the refresh has finished.
        pullDownView.RefreshComplete();
    }

    @Override
    public void onMore() {

    }

    /**
     * getItem returns null and getItemId 0, so the handlers look notices up by position in
     * noticeList instead.
     */
    private class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (noticeList!=null)
            return noticeList.size();
            else
                return 0;

        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            Holder holder;
            // A recycled view is reused only if it is a RelativeLayout, expected to carry a Holder
            // tag from an earlier inflate; any other view is inflated fresh.
            if (view == null || !(view instanceof RelativeLayout)) {
                view = View.inflate(PushMsgListActivity.this.mContext, R.layout.push_msg_item, null);
                holder = new Holder();
                holder.from_where = (TextView) view.findViewById(R.id.from_where);
                holder.msg_content = (TextView) view.findViewById(R.id.msg_content);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            PushNotice msg = noticeList.get(position);

            String pubtime = msg.getTime();
            // Needs a time string of at least 10 characters; a shorter one throws
            // StringIndexOutOfBoundsException here.
            String pubday = pubtime.substring(5, 10);

            holder.msg_content.setText(msg.getContent());
            holder.from_where.setText(msg.getTitle());

            return view;
        }

        private class Holder {
            TextView msg_content;
           TextView from_where;
        }
    }

    private void updateMsgStatus(final String msgid ) {
        // Debug builds call the test push host, others the live one; the path is the same on both.
        String url = GlobalParameter.isDebug ?
                GlobalParameter.pushTestUrl + "/API/UpdatePushSmsZT" :
                GlobalParameter.pushUrl + "/API/UpdatePushSmsZT";
        Map<String, String> map = new HashMap<>();
        map.put("msgId", msgid);
        AsyRequestData.get(url, map, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // Only code "0" counts as success, after which the notice is flagged read in
                    // the database; a reply without a code field throws JSONException, which is
                    // logged.
                    if (object.getString("code").equals("0")) {
                        Log.d(TAG, "更新状态成功");
                        Toast.makeText(PushMsgListActivity.this, "更新状态成功", Toast.LENGTH_LONG).show();
                        dao.setNoticeReaded(msgid);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                Log.d(TAG, "onFailure: " + errorMessage);
            }
        });
    }
}
