/*
 * Generic prompt dialog with a title, an optional content line, an optional text input and
 * confirm/cancel buttons, inflated from app_dialog_layout. Each constructor stores its title,
 * content and hide flag before ini inflates the layout, and findViews applies those values; the
 * setters can change them later. The buttons do nothing until a listener is attached:
 * setConfirmBtnListener hides the cancel area and wires only OK, while setDoubleBtnListener wires
 * both buttons. Both buttons route to onClick, which dismisses the dialog before calling the
 * listeners.
 */
package com.wellano.chat.carfriend_hj.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;

public class AppTipDialog  extends Dialog implements android.view.View.OnClickListener {

	private String mTitle;
	private String mContent;
	private View layout;
	private Context mContext;
	private OnConfirmListener confirmListener;
	private DoubleBtnListener doubleBtnListener;
	/**
	 * Read once by findViews, where true hides the content view. The one- and two-argument
	 * constructors set it, and the other two leave it false.
	 */
	private boolean isHideContent = false;
	protected TextView title;
	protected TextView tip_content;
	protected TextView bt_no;  
    protected TextView bt_ok;  
	protected EditText input_edit;
	private View bt_no_rl;

	public AppTipDialog(Activity context) {
		super(context,R.style.dialog);
		this.isHideContent = true;
		this.ini(context);
	}


	public AppTipDialog(Activity context, String title) {

		super(context,R.style.dialog);
		this.mTitle = title;
		this.isHideContent = true;
		this.ini(context);
	}

	public AppTipDialog(Activity context, String title, String content) {

		super(context,R.style.dialog);
		this.mTitle = title;
		this.mContent = content;
		this.ini(context);
	}
	/**
	 * Uses the caller's theme instead of R.style.dialog and keeps the content area visible even
	 * though no content text is given.
	 */
	public AppTipDialog(Activity context, int themeResId,String title) {

		super(context,themeResId);
		this.mTitle = title;
		this.mContext = context;
		this.isHideContent = false;
		this.ini(context);
	}

	public void setEditTextVisible(){
		if(input_edit!=null){
			input_edit.setVisibility(View.VISIBLE);
		}
	}
	public String getEditString(){
		if(input_edit!=null){
			return input_edit.getText().toString().trim();
		}
		// The empty string is returned if the layout has no input_edit view; otherwise the text is
		// trimmed.
		return "";
	}
	/**
	 *
	 *@Title:setConfirmString
	 *@Description:自定义确认的标签
	 *@param content
	 */
	public void setConfirmText(String content){
		bt_ok.setText(content);
	}
	/**
	 *
	 *@Title:setCancleString
	 *@Description:自定义取消按钮的文字
	 *@param content void
	 */
	public void setCancleText(String content){
		bt_no.setText(content);
	}
	/**
	 *@Title:setTitileColor
	 *@Description:设置Title的颜色
	 *@param color
	 */
	public void setTitileColor(int color){
		if(title!=null){
			title.setTextColor(color);
		}
	}
	/**
	 *
	 *@Title:setContentColor
	 *@Description:设置内容的字体颜色
	 *@param color
	 */
	public void setContentColor(int color){
		if(tip_content!=null){
			tip_content.setTextColor(color);
		}
	}
	/**
	 *
	 *@Title:setTitleVisibility
	 *@Description:设置标题是否显示
	 *@param visibility void
	 */
	public void setTitleVisibility(int visibility){
		this.title.setVisibility(visibility);
	}
	/**
	 *
	 *@Title:setTitle
	 *@Description:设置标题的文字
	 *@param title void
	 */
	public void setTitle(String title){
		// This String overload is chosen over Dialog.setTitle(CharSequence) for String arguments,
		// so it writes to the layout's title view, not the window title; null is ignored, while an
		// empty string is applied.
		if(title!=null){
			this.title.setText(title);
		}
	}

	/**
	 *@Title:hideContent
	 *@Description:隐藏中间的内容提示 void
	 */
	public void hideContent(){
		if(tip_content!=null){
			tip_content.setVisibility(View.GONE);
		}
	}
	public void hideCancleBtn(){
		if(bt_no_rl!=null){
			bt_no_rl.setVisibility(View.GONE);
		}
	}

	/**
	 *
	 *@Title:setContent
	 *@Description:设置内容
	 *@param data
	 */
	public void setContent(String data){
		// Makes the content visible and centred even when the constructor hid it.
		if(tip_content!=null) {
			tip_content.setVisibility(View.VISIBLE);
			tip_content.setGravity(Gravity.CENTER);
			tip_content.setText(data);
		}
	}
	/**
	 * findViews reads mTitle, mContent and isHideContent, which is why every constructor sets them
	 * before calling this. Taps outside the dialog do not close it.
	 */
	private void ini(Context context) {
		mContext = context;
		LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = View.inflate(context,R.layout.app_dialog_layout, null);
		setCanceledOnTouchOutside(false);
		setContentView(layout);
		findViews();
	}

	private void findViews() {
		title = (TextView) layout.findViewById(R.id.title);
		tip_content = (TextView) layout.findViewById(R.id.tip_content);
		input_edit = (EditText) layout.findViewById(R.id.input_edit);
		if(!TextUtils.isEmpty(mTitle)){
			title.setText(mTitle);
		}
		if(!TextUtils.isEmpty(mContent)){
			tip_content.setText(mContent);
		}
		if(isHideContent){
			tip_content.setVisibility(View.GONE);
		}else{
			tip_content.setVisibility(View.VISIBLE);
		}
		bt_ok = (TextView) layout.findViewById(R.id.bt_ok);
		bt_no = (TextView) layout.findViewById(R.id.bt_no);
		bt_no_rl = layout.findViewById(R.id.bt_no_rl);
	}

	/**
	 * Storing the listener alone is not enough, so both buttons are registered here to route
	 * clicks to onClick.
	 */
	public void setDoubleBtnListener(DoubleBtnListener doubleBtnListener) {
		this.doubleBtnListener = doubleBtnListener;
		bt_ok.setOnClickListener(this);
        bt_no.setOnClickListener(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the dialog, and because true is returned for every key, all other key
		// presses are consumed as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.dismiss();
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The dialog is dismissed first, then the single-button listener and the two-button
		// listener each run if set, so both fire when both were attached.
		case R.id.bt_ok:
			this.dismiss();
			if(confirmListener!=null){
				confirmListener.onConfirm();
			}
			if(doubleBtnListener != null){
				doubleBtnListener.onConfirm();
			}
			break;

		case R.id.bt_no:
			this.dismiss();
			if(doubleBtnListener != null){
				doubleBtnListener.onCancle();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Hides the cancel button's container and wires only OK, making this a one-button dialog.
	 */
	public void setConfirmBtnListener(OnConfirmListener confirmListener){
		this.confirmListener = confirmListener;
		bt_no_rl.setVisibility(View.GONE);
		bt_ok.setOnClickListener(this);

	}
	public interface OnConfirmListener{
		public void onConfirm();
	}
	public interface DoubleBtnListener{
		public void onConfirm();
		public void onCancle();
	}
}
