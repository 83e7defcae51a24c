/*
 * Loads the learner's training records from the server and lists them as one inflated row per
 * booked time slot, split over four containers. onCreateView shows a progress dialog and starts
 * requestTrainInfoList. Its callback closes the dialog, parses the response into tid and posts
 * message 0 to mHandler. The handler then reads tid and fills mTrain1 to mTrain4 from the four
 * subject lists. tid is the only hand-off between callback and handler, so it has to be set before
 * the message is sent.
 */
package com.wellano.chat.carfriend_hj.traininfo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.traininfo.bean.Km14Bean;
import com.wellano.chat.carfriend_hj.traininfo.bean.Km23Bean;
import com.wellano.chat.carfriend_hj.traininfo.bean.TrainInfoDetail;
import com.wellano.chat.carfriend_hj.traininfo.bean.TrainInfoKm14;
import com.wellano.chat.carfriend_hj.traininfo.bean.TrainInfoKm23;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.DeviceUtils;
import com.wellano.chat.carfriend_hj.util.Logger;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.util.PromtTools;
import com.wellano.chat.carfriend_hj.util.TrainInfoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrainInfoFragment extends Fragment{

	private Context mContext;
	private LinearLayout mTrain1, mTrain2, mTrain3, mTrain4;

	/**
	 * The handler replaces these lists wholesale with the ones held in tid. km1 and km4 hold
	 * TrainInfoKm14 items, while km2 and km3 hold TrainInfoKm23 items.
	 */
	private List<TrainInfoKm14> km1 = new ArrayList<TrainInfoKm14>();
	private List<TrainInfoKm23> km2 = new ArrayList<TrainInfoKm23>();
	private List<TrainInfoKm23> km3 = new ArrayList<TrainInfoKm23>();
	private List<TrainInfoKm14> km4 = new ArrayList<TrainInfoKm14>();
	private TrainInfoDetail tid;
	
	/**
	 * Created with no Looper argument, so handleMessage runs on the thread that constructs the
	 * fragment, which is where the row views are inflated and added. Only what == 0 is acted on.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0 && getActivity() != null) {
				km1 = tid.getKM1();
				km2 = tid.getKM2();
				km3 = tid.getKM3();
				km4 = tid.getKM4();
				
				// Each entry is one date with a list of slots, and every slot becomes its own row
				// with that date repeated. For example, two dates with 3 and 1 slots give 4 rows
				// in mTrain1. Rows are appended to whatever the container already holds; nothing
				// here clears it first.
				if(km1 != null){
					int len = km1.size();
					for(int i=0;i<len; i++){
						String date = km1.get(i).getDate();
						int infoLen = km1.get(i).getList().size();
						for(int j=0; j<infoLen; j++){
							// getActivity() is checked before any row is built, so no rows are
							// added once the fragment has been detached.
							View view = getActivity().getLayoutInflater().inflate(R.layout.record_item_sub3, null);
							TextView record_item_date = (TextView)view.findViewById(R.id.record_item_date);
							TextView record_item_period = (TextView)view.findViewById(R.id.record_item_period);
							TextView record_item_state = (TextView)view.findViewById(R.id.record_item_state);
							
							record_item_date.setText(date);
							record_item_period.setText(km1.get(i).getList().get(j).getYysd());
							record_item_state.setText(km1.get(i).getList().get(j).getSfxl());
							
							mTrain1.addView(view);
						}
					}
				}
				
				// km4 uses the same three-column row as km1 but goes into mTrain4. The four blocks
				// are independent, so their order changes only the build order, not which
				// container a row lands in.
				if(km4 != null){
					int len = km4.size();
					for(int i=0;i<len; i++){
						String date = km4.get(i).getDate();
						int infoLen = km4.get(i).getList().size();
						for(int j=0; j<infoLen; j++){
							View view = getActivity().getLayoutInflater().inflate(R.layout.record_item_sub3, null);
							TextView record_item_date = (TextView)view.findViewById(R.id.record_item_date);
							TextView record_item_period = (TextView)view.findViewById(R.id.record_item_period);
							TextView record_item_state = (TextView)view.findViewById(R.id.record_item_state);
							
							record_item_date.setText(date);
							record_item_period.setText(km4.get(i).getList().get(j).getYysd());
							record_item_state.setText(km4.get(i).getList().get(j).getSfxl());
							
							mTrain4.addView(view);
						}
					}
				}
				
				
				// km2 and km3 use record_item_sub4, which adds a fourth column filled from each
				// slot's getType().
				if(km2 != null){
					int len = km2.size();
					for(int i=0;i<len; i++){
						String date = km2.get(i).getDate();
						int infoLen = km2.get(i).getList().size();
						for(int j=0; j<infoLen; j++){
							View view = getActivity().getLayoutInflater().inflate(R.layout.record_item_sub4, null);
							TextView record_item_date = (TextView)view.findViewById(R.id.record_item_date);
							TextView record_item_period = (TextView)view.findViewById(R.id.record_item_period);
							TextView record_item_state = (TextView)view.findViewById(R.id.record_item_state);
							TextView record_item_type = (TextView)view.findViewById(R.id.record_item_type);
							record_item_date.setText(date);
							record_item_period.setText(km2.get(i).getList().get(j).getYysd());
							record_item_state.setText(km2.get(i).getList().get(j).getSfxl());
							record_item_type.setText(km2.get(i).getList().get(j).getType());
							
							mTrain2.addView(view);
						}
					}
				}
				
				if(km3 != null){
					int len = km3.size();
					for(int i=0;i<len; i++){
						String date = km3.get(i).getDate();
						int infoLen = km3.get(i).getList().size();
						for(int j=0; j<infoLen; j++){
							View view = getActivity().getLayoutInflater().inflate(R.layout.record_item_sub4, null);
							TextView record_item_date = (TextView)view.findViewById(R.id.record_item_date);
							TextView record_item_period = (TextView)view.findViewById(R.id.record_item_period);
							TextView record_item_state = (TextView)view.findViewById(R.id.record_item_state);
							TextView record_item_type = (TextView)view.findViewById(R.id.record_item_type);
							record_item_date.setText(date);
							record_item_period.setText(km3.get(i).getList().get(j).getYysd());
							record_item_state.setText(km3.get(i).getList().get(j).getSfxl());
							record_item_type.setText(km3.get(i).getList().get(j).getType());
							mTrain3.addView(view);
						}
					}
				}
				
			}
		};
	};

	private final String TAG = TrainInfoFragment.class.getSimpleName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The application context outlives the hosting activity. It is used for the network check
		// and the no-network toast.
		mContext = getActivity().getApplicationContext();
		View rootView = inflater.inflate(R.layout.record_train_layout, null);
		mTrain1 = (LinearLayout)rootView.findViewById(R.id.train_info_1);
		mTrain2 = (LinearLayout)rootView.findViewById(R.id.train_info_2);
		mTrain3 = (LinearLayout)rootView.findViewById(R.id.train_info_3);
		mTrain4 = (LinearLayout)rootView.findViewById(R.id.train_info_4);
		
		//显示圆形进度框,提示正在加载数据,请稍后...
		PromtTools.showProgressDialog(getActivity(), "数据加载中...");
		//请求训练信息列表数据
		requestTrainInfoList();
		return rootView;
	}
	
	
	/**
	 * 请求训练信息列表数据
	 */
	private void requestTrainInfoList() {
		// With no network the request is skipped and the dialog opened in onCreateView is closed
		// here, so the containers stay empty.
		if(!DeviceUtils.isNetWorkAvailable(mContext)){
			PromtTools.showToast(mContext, "网络未连接");
			PromtTools.closeProgressDialog();
			return;
		}
		// The account value from preferences is sent as the xxzh parameter to getTrainInfo under
		// the stored booking base URL.
		String xxzh = PreferenceUtils.getXxzh();
		String trainInfoUrl = PreferenceUtils.getBookUrl() + "/SchoolInfo/getTrainInfo?";
		Map<String, String> params = new HashMap<String, String>();
		params.put("xxzh", xxzh);
		AsyRequestData.get(trainInfoUrl, params, new AsyRequestData.RequestCallback() {
			@Override
			public void processData(String responseText) {
				// The dialog is closed before any check, so it goes away even when the response is
				// null or fails to parse.
				PromtTools.closeProgressDialog();
				Logger.d(TAG, responseText);
				
				// A null response ends here with no message sent, so no rows are built.
				if (responseText == null) {
					return;
				}
				try {
					// If parsing throws, tid keeps its previous value and no message is posted, so
					// nothing is rebuilt and the user sees a toast instead.
					tid = TrainInfoUtils.getTrainInfoDetail(responseText);
					mHandler.sendEmptyMessage(0);
				} catch (Exception e) {
					Toast.makeText(getActivity(), "您的网络不太好，请稍候再试！", Toast.LENGTH_SHORT).show();
				}
				
				
			}
			@Override
			public void onFailure(String error) {
				// Failure also closes the dialog. The alert is built only while the fragment is
				// attached, and any exception from building or showing it is caught and ignored.
				PromtTools.closeProgressDialog();
				if(getActivity()!=null) {					
					try {
						new AlertDialog.Builder(getActivity()).setTitle("温馨提示：")
								.setMessage("您的网络不太好，请稍候再试！")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).show();
					} catch (Exception e) {
					}       	
				}
			}
		});
	}

}
