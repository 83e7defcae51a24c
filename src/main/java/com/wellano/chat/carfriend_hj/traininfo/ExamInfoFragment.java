/*
 * Fetches the trainee's exam records and lists them under four headings on one screen.
 * onCreateView binds four row containers and calls init, which shows a progress dialog and starts
 * requestData. The reply is parsed into the es field and message 0 is posted to mHandler. Its
 * handleMessage inflates one row per exam entry into the matching container. es is the only state
 * handed from the request callback to the handler, so the message is sent only after es is
 * assigned.
 */
package com.wellano.chat.carfriend_hj.traininfo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.traininfo.bean.ExamDetail;
import com.wellano.chat.carfriend_hj.traininfo.bean.ExamStatus;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.DeviceUtils;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.util.PromtTools;
import com.wellano.chat.carfriend_hj.util.TrainInfoUtils;
import com.sina.weibo.sdk.log.Log;

import java.util.HashMap;
import java.util.Map;

public class ExamInfoFragment extends Fragment {
	private static final String TAG = "ExamInfoActivity";
	private ExamStatus es;
	private LinearLayout mExam1,mExam2,mExam3,mExam4;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Each container receives rows for one exam list: km1 goes to mExam1, and so on through
		// km4 to mExam4.
		View localView = inflater.inflate(R.layout.record_exam_layout, null);
		mExam1 = (LinearLayout) localView.findViewById(R.id.record_exam1_lv);
		mExam2 = (LinearLayout) localView.findViewById(R.id.record_exam2_lv);
		mExam3 = (LinearLayout) localView.findViewById(R.id.record_exam3_lv);
		mExam4 = (LinearLayout) localView.findViewById(R.id.record_exam4_lv);
		init();
		return localView;
	}

	protected void init() {
		
		PromtTools.showProgressDialog(getActivity(), "数据加载中...");
		requestData();			
	}

	/**
	 * A Handler built without a Looper argument binds to the looper of the thread that creates the
	 * fragment, so row building runs on that thread whatever thread the request callback uses.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any exception, from a missing list to a detached activity, is only logged. Rows
			// added before it stay on screen and the remaining lists are skipped.
			try{
			// Only what 0 is handled; it is the one message requestData sends.
			if (msg.what == 0) {
				if(es.equals(null)){return;}// 如果es为空
				// Each entry is cast to ExamDetail, and its yyrq, period and jgf values fill the
				// date, period and state columns. The type column gets a fixed label per list,
				// here 科目一.
				for (int i = 0; i < es.getKm1().size(); i++) {
					// getActivity() returns null once the fragment is detached, which makes this
					// line throw into the catch below.
					LayoutInflater miniList1 = getActivity().getLayoutInflater();
					// Inflating with a null parent drops the root layout params of
					// record_item_sub4; addView then gives the row the container's default params.
					View sublist = miniList1.inflate(R.layout.record_item_sub4, null);
					TextView itemDate = (TextView)sublist.findViewById(R.id.record_item_date);
					TextView itemPeriod = (TextView)sublist.findViewById(R.id.record_item_period);
					TextView itemState = (TextView)sublist.findViewById(R.id.record_item_state);
					TextView itemType  = (TextView)sublist.findViewById(R.id.record_item_type);
					
					itemDate.setText(((ExamDetail) es.getKm1().get(i)).getYyrq());
					itemPeriod.setText(((ExamDetail) es.getKm1().get(i)).getPeriod());
					itemState.setText(((ExamDetail) es.getKm1().get(i)).getJgf());
					itemType.setText("科目一");
					// Rows are only appended and nothing clears the containers, so another message
					// 0 would add the same entries again below the first set.
					mExam1.addView(sublist);
				}
				for (int i = 0; i < es.getKm2().size(); i++) {
					LayoutInflater miniList1 = getActivity().getLayoutInflater();
					View sublist = miniList1.inflate(R.layout.record_item_sub4, null);
					TextView itemDate = (TextView)sublist.findViewById(R.id.record_item_date);
					TextView itemPeriod = (TextView)sublist.findViewById(R.id.record_item_period);
					TextView itemState = (TextView)sublist.findViewById(R.id.record_item_state);
					TextView itemType  = (TextView)sublist.findViewById(R.id.record_item_type);
					
					itemDate.setText(((ExamDetail) es.getKm2().get(i)).getYyrq());
					itemPeriod.setText(((ExamDetail) es.getKm2().get(i)).getPeriod());
					itemState.setText(((ExamDetail) es.getKm2().get(i)).getJgf());
					itemType.setText("科目二");
					mExam2.addView(sublist);
				}
				for (int i = 0; i < es.getKm3().size(); i++) {
					LayoutInflater miniList1 = getActivity().getLayoutInflater();
					View sublist = miniList1.inflate(R.layout.record_item_sub4, null);
					TextView itemDate = (TextView)sublist.findViewById(R.id.record_item_date);
					TextView itemPeriod = (TextView)sublist.findViewById(R.id.record_item_period);
					TextView itemState = (TextView)sublist.findViewById(R.id.record_item_state);
					TextView itemType  = (TextView)sublist.findViewById(R.id.record_item_type);
					
					itemDate.setText(((ExamDetail) es.getKm3().get(i)).getYyrq());
					itemPeriod.setText(((ExamDetail) es.getKm3().get(i)).getPeriod());
					itemState.setText(((ExamDetail) es.getKm3().get(i)).getJgf());
					itemType.setText("科目三");
					mExam3.addView(sublist);
				}
				
				// The fourth list, km4, is labelled 安全文明 rather than with a subject number.
				for (int i = 0; i < es.getKm4().size(); i++) {
					LayoutInflater miniList1 = getActivity().getLayoutInflater();
					View sublist = miniList1.inflate(R.layout.record_item_sub4, null);
					TextView itemDate = (TextView)sublist.findViewById(R.id.record_item_date);
					TextView itemPeriod = (TextView)sublist.findViewById(R.id.record_item_period);
					TextView itemState = (TextView)sublist.findViewById(R.id.record_item_state);
					TextView itemType  = (TextView)sublist.findViewById(R.id.record_item_type);
					
					itemDate.setText(((ExamDetail) es.getKm4().get(i)).getYyrq());
					itemPeriod.setText(((ExamDetail) es.getKm4().get(i)).getPeriod());
					itemState.setText(((ExamDetail) es.getKm4().get(i)).getJgf());
					itemType.setText("安全文明");
					mExam4.addView(sublist);
				}

			}}catch(Exception e){
				Log.d(TAG, "解析出错了！");
			}
		}
	};
	private void requestData() {
		// Uses the activity as context for both the check and the toast; without a network the
		// dialog is closed and no request is made.
		if(!DeviceUtils.isNetWorkAvailable(getActivity()))
		{
			PromtTools.closeProgressDialog();
			PromtTools.showToast(getActivity(), "网络未连接");
			return ;
		}
		String xxzh =PreferenceUtils.getXxzh();
		String examURL = PreferenceUtils.getBookUrl()+"/SchoolInfo/getExamInfo?";
		
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("xxzh", xxzh);
		

		AsyRequestData.get(examURL, params, new AsyRequestData.RequestCallback() {
			
			@Override
			public void processData(String response) {
				// The dialog is closed before the empty check, so an empty reply leaves the
				// containers empty with no message.
				PromtTools.closeProgressDialog();
				if (response.equals(""))
					return;
				// es is replaced on each reply; the handler reads it when the message is
				// processed, not when it is sent.
				es = TrainInfoUtils.getExStatus(response);

				mHandler.sendEmptyMessage(0);
			}

			// Only the dialog is closed; the containers stay empty and the error is not shown.
			@Override
			public void onFailure(String error) {
				//请求失败:
				PromtTools.closeProgressDialog();
			}
			
		
		});
		
	}
}
