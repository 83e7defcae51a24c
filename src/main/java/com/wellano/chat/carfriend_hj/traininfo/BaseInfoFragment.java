/*
 * Loads the signed-in trainee's base record from the server and fills a profile screen with it.
 * onCreateView binds the text views and calls init, which opens a progress dialog and hands off to
 * requestData. That method sends the stored xxzh as a GET parameter. Its callback parses the reply
 * into pdinfo, writes the fields, builds a coloured status sentence and sets the static current
 * lesson. If any step of that parsing throws, the reply is reread as a plain JSON object with code
 * and message, and a nonzero code opens a dialog through showAuthoFailure that closes the host
 * activity.
 */
package com.wellano.chat.carfriend_hj.traininfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.constant.BCGlobalParams;
import com.wellano.chat.carfriend_hj.login.LoginActivity;
import com.wellano.chat.carfriend_hj.traininfo.bean.PersonDetailInfo;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.DeviceUtils;
import com.wellano.chat.carfriend_hj.util.Logger;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.util.PromtTools;
import com.wellano.chat.carfriend_hj.util.TrainInfoUtils;
import com.wellano.chat.carfriend_hj.view.AppTipDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseInfoFragment extends Fragment {
	private final String TAG ="BaseInfoFragment";
	private PersonDetailInfo pdinfo;
	private TextView name,xxzh,banxing,chexing,baomingxinxi;

	private Context mContext;
	private LinearLayout imp_ll;
	private TextView content_name,content_xxzh,content_banxing,content_chexing,content_baomingxinxi,tv_status,tv_imptip;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		Logger.d(TAG, "执行BaseInfo的Create");
		// The application context is used for the network check and the toast, while dialogs and
		// intents use getActivity().
		mContext =getActivity().getApplicationContext();
		
		View localView = inflater.inflate(R.layout.record_person_layout, null);
		
		content_name = (TextView) localView.findViewById(R.id.tv_content_name);
		content_xxzh = (TextView) localView.findViewById(R.id.tv_content_xxzh);
		content_banxing = (TextView) localView.findViewById(R.id.tv_content_banxing);
		content_chexing = (TextView) localView.findViewById(R.id.tv_content_chexing);
		content_baomingxinxi = (TextView) localView.findViewById(R.id.tv_content_baomingxinxi);
		tv_status = (TextView) localView.findViewById(R.id.tv_status);
		imp_ll =(LinearLayout) localView.findViewById(R.id.imp_ll);
		tv_imptip = (TextView) localView.findViewById(R.id.tv_imptip);
		
		// init must run after the views above are bound, since the request callback writes into
		// them.
		init();
		return localView;
	}
	/**
	 * The progress dialog opens before the request; both callbacks and the offline early return
	 * close it.
	 */
	protected void init() {
		PromtTools.showProgressDialog(getActivity(), "数据加载中...");
		requestData();			
	}
	private void requestData() {
		// With no connection the dialog opened by init is closed here and no request is sent, so
		// the screen keeps its layout defaults.
		if(!DeviceUtils.isNetWorkAvailable(mContext))
		{
			PromtTools.closeProgressDialog();
			PromtTools.showToast(mContext, "网络未连接");
			return ;
		}
		String xxzh =PreferenceUtils.getXxzh();
		String baseInfoURL = PreferenceUtils.getBookUrl()+"/SchoolInfo/getBaseInfo?";
		
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("xxzh", xxzh);
		

		AsyRequestData.get(baseInfoURL, params, new AsyRequestData.RequestCallback() {
			
			@Override
			public void processData(String response) {
				PromtTools.closeProgressDialog();
				// A null reply leaves the screen as laid out; the dialog is already closed above.
				if (response == null)
					return;
				try {
					pdinfo = TrainInfoUtils.getPDInfo(response);

					String str =pdinfo.getBaseInfo().getPDATE();
					String stageName=pdinfo.getBaseInfo().getTran().getXYKMLXName();
					String lessonNum=pdinfo.getLCN();
					
					// A non-numeric lesson count makes Integer.valueOf throw, so control jumps to
					// the outer catch before any text view below is filled.
					BCGlobalParams.curLesson =Integer.valueOf(lessonNum);
					content_name.setText(pdinfo.getBaseInfo().getXM());
					content_xxzh.setText(pdinfo.getBaseInfo().getXxzh());
					content_banxing.setText(pdinfo.getBaseInfo().getBZNAME());
					content_chexing.setText(pdinfo.getBaseInfo().getXLCXNAME());
					// 报名日期只保留冒号前两位之前的部分
					int colonAt =str.indexOf(':');
                    // Keeps everything up to two characters before the first colon: with the colon
                    // at index 13, substring(0, 11) keeps indexes 0 to 10. With no colon, indexOf
                    // gives -1 and the end index is negative, and a colon within the first two
                    // characters also gives a negative end index. In both cases substring throws
                    // and the outer catch takes over.
                    str =str.substring(0,colonAt-2);
					content_baomingxinxi.setText(str);
					
					
					stage=pdinfo.getBaseInfo().getTran().getXYKMLXName();
					remain=pdinfo.getBaseInfo().getTran().getRemainEffectiveTime();
					
					Logger.d("BaseInfoFragment", ""+stageName+"/"+lessonNum+"/"+BCGlobalParams.curLesson+"/"+pdinfo.getBaseInfo().getXM());
					// stage is dereferenced here, so a null stage name also ends in the outer
					// catch.
					stageLength=stage.length();
					remainLength=remain==null?0:remain.length();
					// The prefix 您目前处于 is five characters, so the stage span runs from 5 to 5 +
					// stageLength. The text from the comma to 剩 is eight characters, so the second
					// span starts at stageLength + 13. With a three-character stage, blue covers 5
					// to 8 and the remaining time starts at 16.
					if(!TextUtils.isEmpty(remain)){
						total ="您目前处于"+stage +"，学车有效期还剩"+remain+"。";
						msp = new SpannableString(total);
						msp.setSpan(new ForegroundColorSpan(Color.BLUE), 5,
								stageLength+5,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						msp.setSpan(new ForegroundColorSpan(Color.BLUE), stageLength+5+8,
								stageLength+5+8+remainLength,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}else{
						
						// Without a remaining time only the stage is highlighted, in magenta
						// instead of blue, over the same 5 to 5 + stageLength range.
						total ="您目前处于"+stage+"。";
						msp = new SpannableString(total);
						msp.setSpan(new ForegroundColorSpan(Color.MAGENTA), 5,
								stageLength+5,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					tv_status.setText(msp);
					// The listener is attached only after a successful parse, so tapping the
					// status opens TrainStatusActivity only once a reply has been shown.
					tv_status.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							  Intent it =new Intent(getActivity(),TrainStatusActivity.class);
							  startActivity(it);
						}
					});
					try{
						String impre =pdinfo.getBaseInfo().getImpRemind();
						// The remark panel is made visible only for a value other than "" and the
						// literal text "null". A null value throws here and the catch hides the
						// panel, while an empty one leaves it at its layout visibility.
						if(!impre.equals("") &&!impre.equals("null")){
							imp_ll.setVisibility(View.VISIBLE);
							tv_imptip.setText(pdinfo.getBaseInfo().getImpRemind());
						}
						
					}catch(Exception e){
						imp_ll.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					Logger.d(TAG, "出错了！");
					e.printStackTrace();
					JSONObject jsonobject;
					String code = null;
					String message = null;
					try {
						// Falls back to reading the raw reply as an envelope with code and
						// message. A reply that is not JSON, or lacks either key, only prints the
						// JSONException and shows no dialog.
						jsonobject = new JSONObject(response);
						code = jsonobject.getString("code");
						message = jsonobject.getString("message");
						// Code "0" is treated as success, so a parse failure under a zero code
						// shows nothing.
						if(!"0".equals(code))
						{ 
							 showAuthoFailure(message);
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				
				}
			}

			// The error text is dropped and no toast is shown; the screen stays at its layout
			// defaults.
			@Override
			public void onFailure(String error) {
				//请求失败:
				PromtTools.closeProgressDialog();
			}
			
		
		});
		
	 }
	/**
	 * These hold the pieces of the status sentence between computing offsets and building msp;
	 * they are written only inside the reply callback.
	 */
	private int stageLength;
	private int remainLength;
	private String stage;
	private String remain;
	SpannableString msp = null;	
	private String total;
	/**
	 * Confirming the dialog always finishes the host activity. When the message contains 已办理上车, it
	 * first starts LoginActivity, so the user ends up on the login screen.
	 */
	public void showAuthoFailure(String text){

		final AppTipDialog tipDialog = new AppTipDialog(getActivity(), text);
		tipDialog.setConfirmBtnListener(new AppTipDialog.OnConfirmListener() {
			
			@Override
			public void onConfirm() {
				if(text.contains("已办理上车"))
				{
					Intent intent = new Intent(getActivity(),LoginActivity.class);
					getActivity().startActivity(intent);
				}
				getActivity().finish();
			}
		});
		tipDialog.show();
		
	}

}
