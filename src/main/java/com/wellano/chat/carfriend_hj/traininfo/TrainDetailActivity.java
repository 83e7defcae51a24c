/*
 * Shows the details of one training record, taking every displayed string from the launching
 * Intent's extras. An integer "type" extra decides whether the in-venue number row is shown. init
 * fills views that findViews has looked up, so it relies on findViews having run first on the
 * layout from getLayoutId.
 */
package com.wellano.chat.carfriend_hj.traininfo;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;

public class TrainDetailActivity extends BaseFragmentActivity {
	
	private TextView dialog_traininfo_date ; //日期
	private TextView dialog_traininfo_shiduan; //时段
	private LinearLayout dialog_traininfo_cnbh_ll;//场内编号
	private TextView dialog_traininfo_cnbh;//场内编号
	private TextView up_time; //上车
	private TextView dialog_traininfo_on;//上车
	private TextView down_time;//下车
	private TextView dialog_traininfo_off;//下车
	private TextView dialog_traininfo_state; //是否下课 ，banci没有
	
	
	
	/**
	 * Binds each field to its view in record_train_detail_dialog. An ID absent from that layout
	 * leaves the field null, and the matching setText in init would then throw.
	 */
	@Override
	protected void findViews() {
		dialog_traininfo_date = (TextView)findViewById(R.id.dialog_traininfo_date);
		dialog_traininfo_shiduan=(TextView)findViewById(R.id.dialog_traininfo_shiduan);
		dialog_traininfo_cnbh_ll=(LinearLayout)findViewById(R.id.dialog_traininfo_cnbh_ll);
		dialog_traininfo_cnbh=(TextView)findViewById(R.id.dialog_traininfo_cnbh);
		up_time=(TextView)findViewById(R.id.up_time);
		dialog_traininfo_on=(TextView)findViewById(R.id.dialog_traininfo_on);
		down_time=(TextView)findViewById(R.id.down_time);
		dialog_traininfo_off=(TextView)findViewById(R.id.dialog_traininfo_off);
		dialog_traininfo_state=(TextView)findViewById(R.id.dialog_traininfo_state);
	}

	@Override
	protected void init() {
		setTitle("训练详情");
		Intent intent=getIntent();
		// A missing "type" extra counts as 1. A value other than 1 to 4 matches no branch, so
		// every view keeps the text the layout gives it.
		int type=intent.getIntExtra("type", 1);
		if(type==1){
			// GONE takes the whole number row out of the layout rather than leaving a blank gap
			// where it was.
			dialog_traininfo_cnbh_ll.setVisibility(View.GONE);
			//空表单不显示期数 ,显示时段
			dialog_traininfo_date.setText(intent.getStringExtra("date"));//日期
			dialog_traininfo_shiduan.setText(intent.getStringExtra("datePeriod"));  
			dialog_traininfo_on.setText(intent.getStringExtra("upTime"));  ;
			dialog_traininfo_off.setText(intent.getStringExtra("downTime"));
			dialog_traininfo_state.setText(intent.getStringExtra("status"));
		}else if(type==2){
			dialog_traininfo_date.setText(intent.getStringExtra("date"));//日期
			dialog_traininfo_shiduan.setText(intent.getStringExtra("datePeriod"));  
			dialog_traininfo_on.setText(intent.getStringExtra("upTime"));  ;
			dialog_traininfo_off.setText(intent.getStringExtra("downTime"));
			dialog_traininfo_state.setText(intent.getStringExtra("status"));
			// Only types 2 and 3 fill the in-venue number, from the "spaceNum" extra; for example,
			// type 2 with spaceNum "7" shows 7 in that row.
			dialog_traininfo_cnbh.setText(intent.getStringExtra("spaceNum"));
		}else if(type==3){
			dialog_traininfo_date.setText(intent.getStringExtra("date"));//日期
			dialog_traininfo_shiduan.setText(intent.getStringExtra("datePeriod"));  
			dialog_traininfo_on.setText(intent.getStringExtra("upTime"));  ;
			dialog_traininfo_off.setText(intent.getStringExtra("downTime"));
			dialog_traininfo_state.setText(intent.getStringExtra("status"));
			dialog_traininfo_cnbh.setText(intent.getStringExtra("spaceNum"));
		}else if(type==4){
			// Type 4 shows the same fields as type 1, with the number row hidden.
			dialog_traininfo_cnbh_ll.setVisibility(View.GONE);
			dialog_traininfo_date.setText(intent.getStringExtra("date"));//日期
			dialog_traininfo_shiduan.setText(intent.getStringExtra("datePeriod"));  
			dialog_traininfo_on.setText(intent.getStringExtra("upTime"));  ;
			dialog_traininfo_off.setText(intent.getStringExtra("downTime"));
			dialog_traininfo_state.setText(intent.getStringExtra("status"));
		}
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.record_train_detail_dialog;
	}

}
