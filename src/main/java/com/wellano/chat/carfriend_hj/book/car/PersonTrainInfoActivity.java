/*
 * Shows the user's training records grouped by day. fillData requests the records and parses them
 * through JsonService, then reduces them to a list of distinct YYRQ values in reverse sorted
 * order. Each list row is one of those days, and it holds one sub-view per record of that day with
 * the car number, time-slot name and exercise status. Pull-to-refresh reruns fillData, which
 * replaces both lists and sets a new adapter. Code "111" routes to showVerify, and any other
 * non-"0" code routes to showAuthoFailure.
 */
package com.wellano.chat.carfriend_hj.book.car;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.ad.BaiAdview;
import com.wellano.chat.carfriend_hj.base.activitys.BaseSchoolActivity;
import com.wellano.chat.carfriend_hj.book.bean.PromiseTrainInfo;
import com.wellano.chat.carfriend_hj.book.engine.JsonService;
import com.wellano.chat.carfriend_hj.book.engine.MyListView;
import com.wellano.chat.carfriend_hj.book.engine.MyListView.OnRefreshListener;
import com.wellano.chat.carfriend_hj.constant.BCGlobalParams;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.AsyRequestData.RequestCallback;
import com.wellano.chat.carfriend_hj.util.Logger;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.util.PromtTools;
import com.wellano.chat.carfriend_hj.util.TimeRender;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 个人训练
 */
public class PersonTrainInfoActivity extends BaseSchoolActivity{

	private static final String TAG="PersonTrainInfoActivity";
	private MyListView lv_train_info;	
	/**
	 * All parsed records; the adapter scans this list for each row.
	 */
	private List<PromiseTrainInfo> trainInfo;
	/**
	 * Distinct days in row order; this list sets the adapter's row count.
	 */
	private List<String> dateList;

	@Override
	protected void findViews() {
		lv_train_info=(MyListView) findViewById(R.id.lv_person_trian_info);
		
	}

	@Override
	protected int getLayoutId() {
		
		return R.layout.bookcar_person_trian_layout;
	}

	@Override
	protected void init() {
		
		lv_train_info.setDividerHeight(0);
		lv_train_info.setBackgroundColor(getResources().getColor(R.color.global_bg));
		setTitle("训练详情");
		// Loads the records as soon as the screen opens.
		fillData();
		BaiAdview mAdview=new BaiAdview(this, "约车训练页面广告展示", "约车训练页面广告点击", "bookcar_train");
		// An ad view is attached to the list with its show and click event labels and a slot key.
		lv_train_info.setAdView(mAdview);
		
	}

	@Override
	protected void setListener() {
		
		//pull to refresh...
		lv_train_info.setonRefreshListener(new OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// A refresh repeats the whole load, including the progress dialog.
				fillData();
			}
		});
	
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);


	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}
    private void  fillData(){
    	String url = PreferenceUtils.getBookUrl() + "/Exam/ListForISExerciseList?";
		String xxzh =PreferenceUtils.getXxzh();
    	Map<String,String> params= new HashMap<String,String>();
    	// ISExercise is sent empty along with the account key.
    	params.put("ISExercise","");
    	params.put("xxzh", xxzh);
    	Logger.i(TAG, "requestCarList url:");
    	Logger.i(TAG, "requestCarList xxzh:"+xxzh);
    	// The dialog is closed on every path below: the success branches, the exception handler
    	// and onFailure.
    	PromtTools.showProgressDialog(this);
    	AsyRequestData.get(url,params, new RequestCallback() {
			
			@Override
			public void processData(String result) {
				// Ends the pull-to-refresh state before parsing, whatever the outcome.
				lv_train_info.onRefreshComplete();
				
				PromtTools.closeProgressDialog();
				Logger.i(TAG, result);
				try {
					Logger.i(TAG,result);
					JSONObject object = new JSONObject(result);
					String code = object.getString("code");
					String message = object.getString("message");
					
					if ("0".equals(code)) {
						// Both lists are rebuilt, and a new adapter is set so the rows are drawn
						// from the fresh data.
						trainInfo = JsonService.getPromiseJsonData(result, getApplicationContext());
						if(trainInfo!=null){
							dateList = getSortData(getDate(trainInfo));
							
							lv_train_info.setAdapter(new TrainInfoAdapter());	
						}else{
							// A null result from the parser means there is nothing to list, and
							// the list is cleared.
							trainInfo = new ArrayList<PromiseTrainInfo>();
							dateList = new ArrayList<String>();
							lv_train_info.setAdapter(new TrainInfoAdapter());
							PromtTools.showToast(mContext,"您没有训练信息");
						}
					} else if("111".equals(code)){
							// Code "111" gets its own verification prompt. Every other non-zero
							// code falls through to the authorization failure message.
							showVerify(message);
					}else{
						showAuthoFailure(message);
					}
				} catch (Exception e) {
					// Any parse or rendering error shows the generic network error toast.
					lv_train_info.onRefreshComplete();
					PromtTools.closeProgressDialog();
					PromtTools.showToast(mContext,R.string.net_error);
					
				}
				
			}
			
			@Override
			public void onFailure(String error) {
				lv_train_info.onRefreshComplete();
				PromtTools.closeProgressDialog();
				PromtTools.showToast(mContext, error);
			}
		});
    }
    
    /**
     * 把data取出来存入一个list
     */
    private List<String> getDate(List<PromiseTrainInfo> trainInfo){
    	
    	// The HashSet keeps one entry per day. For example, YYRQ values B, A, B give the set {A,
    	// B}, sorted to [A, B].
    	Set<String> set=new HashSet<String>();
    	List<String> datelist=new ArrayList<String>();
    	for (PromiseTrainInfo tt : trainInfo) {
    		set.add(tt.getYYRQ());
		}
    	for (String string : set) {
			datelist.add(string);
		}
    	// The sort is a plain string sort, so the order of days follows the text form of YYRQ.
    	Collections.sort(datelist);
    	// Never empty: JsonService gives null when there are no entries, and fillData then shows a toast.
    	Logger.i(TAG, datelist.get(0));
		return datelist;
    	
    }
    
    /**
     * Returns a reversed copy; for example, [A, B, C] becomes [C, B, A].
     */
    private List<String> getSortData(List<String> data){
		
    	List<String> newList=new ArrayList<String>();
    
    	for(int i=data.size()-1;i>=0;i--){
    		
    		newList.add(data.get(i));
    	}
    	
		return newList;
    	
    }

	/**
	 * Builds one row per day in dateList, filled from the matching records in trainInfo.
	 */
	private class TrainInfoAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return dateList.size();
		}

		@Override
		public Object getItem(int position) {
			return dateList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		
			ViewHolder holder;
			
			// null instanceof LinearLayout is always false, so every call inflates a fresh row.
			// That is why showData starts empty and addView below does not pile up sub-views.
			if (convertView != null && null instanceof LinearLayout) {
				holder = (ViewHolder) convertView.getTag();
				
			}else{
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.
						bookcar_person_train_item, null);
				holder.trianDate = (TextView) convertView.findViewById(R.id.tv_train_info_date);
				holder.xin_qi=(TextView) convertView.findViewById(R.id.xin_qi);
				holder.showData=(LinearLayout) convertView.findViewById(R.id.ll_train_info);
				convertView.setTag(holder);
				
			}
			//根据position得到元素
			String dateStr=dateList.get(position);
			SimpleDateFormat sf=new SimpleDateFormat("yyyy年MM月dd日");
			// Uses the Date(String) constructor, so YYRQ must be in a form Date.parse accepts;
			// otherwise it throws IllegalArgumentException, which ends in the network error toast.
			Date  date=new Date(dateStr);
			String dateStringSimple = sf.format(date);
			String weekDay = TimeRender.getWeekOfDate(date);
			
			holder.trianDate.setText(dateStringSimple);
			holder.xin_qi.setText("("+weekDay+")");	
			
			// Scans all records for each row, adding one sub-view for each record whose YYRQ
			// equals this row's day.
			for(int i=0;i<trainInfo.size();i++){
				
				if(trainInfo.get(i).getYYRQ().equals(dateStr)){
					
					View view=View.inflate(getApplicationContext(),R.layout.bookcar_person_train_item_sub, null);
					TextView carNum=(TextView) view.findViewById(R.id.tv_train_item_carnum);
					TextView time=(TextView) view.findViewById(R.id.tv_train_item_time);
					TextView exercise=(TextView) view.findViewById(R.id.tv_train_item_exercise);

					// DTNAME fills the time column and CNBH the car-number column.
					String trainStr=trainInfo.get(i).getDTNAME();
					String sfxlStr=trainInfo.get(i).getSFXL();

					carNum.setText(trainInfo.get(i).getCNBH());
					time.setText(trainStr);

					// A record that is not exercised or exercised gets a label and centered text.
					// The not-printed status gets its label only. Any other value keeps the
					// layout's default text.
					if(sfxlStr.equals(BCGlobalParams.PROMISETRAININFO_NOTEXERCISE)){

						exercise.setText("未训");
						carNum.setGravity(Gravity.CENTER);
						exercise.setGravity(Gravity.CENTER);
					}else if(sfxlStr.equals(BCGlobalParams.PROMISETRAININFO_EXERCISED)){
						
						exercise.setText("已训");
						carNum.setGravity(Gravity.CENTER);
						exercise.setGravity(Gravity.CENTER);
						
					}else if(sfxlStr.equals(BCGlobalParams.PROMISETRAININFO_NOTPRINT)){
						exercise.setText("未训 (未打印)");
					}
					// Sub-views are stacked in record order inside the row's showData container.
					holder.showData.addView(view);
					
				}
			
			}
		
			return convertView;
		}
		
	}
	/**
	 * Holds a row's date text, weekday text and the container for that day's records.
	 */
	public static class ViewHolder{
		
	  TextView trianDate;
	  TextView xin_qi;
	  LinearLayout showData;
	}
	
	
	
	}
