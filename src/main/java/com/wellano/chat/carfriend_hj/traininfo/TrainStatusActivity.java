/*
 * Shows which stage of learning to drive the user has reached, as six steps that each have a flag
 * image and a status image. init reads the stage number from BCGlobalParams.curLesson once and
 * sets the images in a single switch. A later change to that value is therefore not shown until
 * init runs again.
 */
package com.wellano.chat.carfriend_hj.traininfo;

import android.widget.ImageView;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;
import com.wellano.chat.carfriend_hj.constant.BCGlobalParams;

/**
 * 学车流程
 * 
 */
public class TrainStatusActivity extends BaseFragmentActivity {
	/**
	 * The registration pair is set only when the stage is 0; for other stages it keeps the images
	 * from the layout.
	 */
	private ImageView reg_status;//报名状态
	private ImageView reg_flag;
	
	private ImageView km1_status;
	private ImageView km1_flag;
	private ImageView km2_status;
	private ImageView km2_flag;
	private ImageView km3_status;
	private ImageView km3_flag;
	
	/**
	 * km4_status is the status image paired with safe_flag.
	 */
	private ImageView km4_status;
	private ImageView safe_flag;
	private ImageView get_status;
	private ImageView get_flag;
	
	
	@Override
	protected void findViews() {
		reg_flag=(ImageView)findViewById(R.id.reg_flag);
		km1_flag=(ImageView)findViewById(R.id.km1_flag);
		km2_flag=(ImageView)findViewById(R.id.km2_flag);
		km3_flag=(ImageView)findViewById(R.id.km3_flag);
		safe_flag=(ImageView)findViewById(R.id.safe_flag);
		get_flag=(ImageView)findViewById(R.id.get_flag);
		reg_status=(ImageView)findViewById(R.id.reg_status);
		km1_status=(ImageView)findViewById(R.id.km1_status);
		km2_status=(ImageView)findViewById(R.id.km2_status);
		km3_status=(ImageView)findViewById(R.id.km3_status);
		km4_status=(ImageView)findViewById(R.id.km4_status);
		get_status=(ImageView)findViewById(R.id.get_status);
	}

	@Override
	protected void init() {
		setTitle("当前学习阶段");
		// Steps before the current one get the v flag, the current one gets cat and later ones get
		// x. Status images up to and including the current step switch to their ed variant. For
		// example, stage 3 gives km1 and km2 v, km3 cat, and safety and get x, with status_1ed,
		// status_2ed, status_3ed, status_safe and status_get.
		int lesson=BCGlobalParams.curLesson;
		
		// A stage outside 0 to 5 matches no case, so every image stays as the layout defines it.
		switch (lesson) {
		// Stage 0 marks registration as current, using status_registed for it and the plain status
		// images for the five later steps.
		case 0:
			reg_flag.setImageResource(R.drawable.cat);
			km1_flag.setImageResource(R.drawable.x);
			km2_flag.setImageResource(R.drawable.x);
			km3_flag.setImageResource(R.drawable.x);
			safe_flag.setImageResource(R.drawable.x);
			get_flag.setImageResource(R.drawable.x);
			reg_status.setImageResource(R.drawable.status_registed);
			km1_status.setImageResource(R.drawable.status_1);
			km2_status.setImageResource(R.drawable.status_2);
			km3_status.setImageResource(R.drawable.status_3);
			km4_status.setImageResource(R.drawable.status_safe);
			get_status.setImageResource(R.drawable.status_get);
			break;
		case 1:
			km1_flag.setImageResource(R.drawable.cat);
			km2_flag.setImageResource(R.drawable.x);
			km3_flag.setImageResource(R.drawable.x);
			safe_flag.setImageResource(R.drawable.x);
			get_flag.setImageResource(R.drawable.x);
			km1_status.setImageResource(R.drawable.status_1ed);
			km2_status.setImageResource(R.drawable.status_2);
			km3_status.setImageResource(R.drawable.status_3);
			km4_status.setImageResource(R.drawable.status_safe);
			get_status.setImageResource(R.drawable.status_get);
			break;
		case 2:
			km1_flag.setImageResource(R.drawable.v);
			km2_flag.setImageResource(R.drawable.cat);
			km3_flag.setImageResource(R.drawable.x);
			safe_flag.setImageResource(R.drawable.x);
			get_flag.setImageResource(R.drawable.x);
			km1_status.setImageResource(R.drawable.status_1ed);
			km2_status.setImageResource(R.drawable.status_2ed);
			km3_status.setImageResource(R.drawable.status_3);
			km4_status.setImageResource(R.drawable.status_safe);
			get_status.setImageResource(R.drawable.status_get);
			break;
		case 3:
			km1_flag.setImageResource(R.drawable.v);
			km2_flag.setImageResource(R.drawable.v);
			km3_flag.setImageResource(R.drawable.cat);
			safe_flag.setImageResource(R.drawable.x);
			get_flag.setImageResource(R.drawable.x);
			km1_status.setImageResource(R.drawable.status_1ed);
			km2_status.setImageResource(R.drawable.status_2ed);
			km3_status.setImageResource(R.drawable.status_3ed);
			km4_status.setImageResource(R.drawable.status_safe);
			get_status.setImageResource(R.drawable.status_get);
			break;
		case 4:
			km1_flag.setImageResource(R.drawable.v);
			km2_flag.setImageResource(R.drawable.v);
			km3_flag.setImageResource(R.drawable.v);
			safe_flag.setImageResource(R.drawable.cat);
			get_flag.setImageResource(R.drawable.x);
			km1_status.setImageResource(R.drawable.status_1ed);
			km2_status.setImageResource(R.drawable.status_2ed);
			km3_status.setImageResource(R.drawable.status_3ed);
			km4_status.setImageResource(R.drawable.status_safed);
			get_status.setImageResource(R.drawable.status_get);
			break;
		// Stage 5 gives the km1 to safety flags v, puts cat on the get step, and switches the get
		// status to status_geted.
		case 5:
			km1_flag.setImageResource(R.drawable.v);
			km2_flag.setImageResource(R.drawable.v);
			km3_flag.setImageResource(R.drawable.v);
			safe_flag.setImageResource(R.drawable.v);
			get_flag.setImageResource(R.drawable.cat);
			km1_status.setImageResource(R.drawable.status_1ed);
			km2_status.setImageResource(R.drawable.status_2ed);
			km3_status.setImageResource(R.drawable.status_3ed);
			km4_status.setImageResource(R.drawable.status_safed);
			get_status.setImageResource(R.drawable.status_geted);
			break;
		}
		
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.status_detail_layout;
	}

}
