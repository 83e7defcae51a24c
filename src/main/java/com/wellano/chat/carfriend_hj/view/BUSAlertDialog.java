/*
 * Builder-style wrapper around a Dialog with an optional title, message and up to two buttons.
 * Call builder() first, because it inflates the layout, hides every part and fixes the width. The
 * setters only flag which parts to show and fill their text. show() then runs setLayout, which
 * turns the flagged parts visible and picks button backgrounds to match the buttons in use.
 */
package com.wellano.chat.carfriend_hj.view;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;

public class BUSAlertDialog {
	private Dialog dialog;

	private LinearLayout lLayout_bg;
	private ImageView img_line;

	private TextView txt_title;

	private TextView txt_msg;

	private Button btn_neg;

	private Button btn_pos;

	private Display display;

	private boolean showTitle = false;

	private boolean showMsg = false;

	private boolean showPosBtn = false;

	private boolean showNegBtn = false;

	private Context context;

	public BUSAlertDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// The display size is read once here and later used to size the dialog as fractions of the
		// screen.
		display = windowManager.getDefaultDisplay();
	}

	@SuppressWarnings("deprecation")
	public BUSAlertDialog builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_bus_alertdialog, null);

		// 获取自定义Dialog布局中的控件
		lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_title.setVisibility(View.GONE);
		txt_msg = (TextView) view.findViewById(R.id.txt_msg);
		txt_msg.setMovementMethod(ScrollingMovementMethod.getInstance());

		txt_msg.setVisibility(View.GONE);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_neg.setVisibility(View.GONE);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		btn_pos.setVisibility(View.GONE);
		img_line = (ImageView) view.findViewById(R.id.img_line);
		img_line.setVisibility(View.GONE);

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);

		// 调整dialog背景大小
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

		return this;
	}

	/**
	 * 宽高由外部设置
	 */
	public void setWithAndHight(float widthPrecentage, float HigthPrecentage) {
		// The arguments are fractions of the screen, e.g. 0.9 and 0.5 on 1080x1920 give 972x960
		// px. Calls made before builder() are ignored.
		if (lLayout_bg != null)
			lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
					(int) (display.getWidth() * widthPrecentage),
					(int) (display.getHeight() * HigthPrecentage)));
	}

	public BUSAlertDialog setTitle(String text) {
		showTitle = true;
		// An empty string falls back to a fixed literal; any other text, null included, is passed
		// through.
		if ("".equals(text)) {
			txt_title.setText("\ufffd\ufffd\ufffd\ufffd");
		} else {
			txt_title.setText(text);
		}
		return this;
	}

	public BUSAlertDialog setMsg(String msg) {
		showMsg = true;
		if ("".equals(msg)) {
			txt_msg.setText("\ufffd\ufffd\ufffd\ufffd");
		} else {
			txt_msg.setText(msg);
		}
		return this;
	}

	public BUSAlertDialog setMsgLeft(String msg) {
		showMsg = true;
		if ("".equals(msg)) {
			txt_msg.setText("\ufffd\ufffd\ufffd\ufffd");
		} else {
			// Left gravity is applied only with real text; the empty-string fallback keeps the
			// layout's gravity.
			txt_msg.setGravity(Gravity.LEFT);
			txt_msg.setText(msg);
		}
		return this;
	}

	public BUSAlertDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public BUSAlertDialog setPositiveButton(String text,
			final View.OnClickListener listener) {
		showPosBtn = true;
		if ("".equals(text)) {
			btn_pos.setText("\u0237\ufffd\ufffd");
		} else {
			btn_pos.setText(text);
		}
		// The caller's listener runs first, then the dialog closes. The listener is called without
		// a null check, so it must be non-null.
		btn_pos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	public BUSAlertDialog setNegativeButton(String text,
			final View.OnClickListener listener) {
		showNegBtn = true;
		if ("".equals(text)) {
			btn_neg.setText("\u0221\ufffd\ufffd");
		} else {
			btn_neg.setText(text);
		}
		btn_neg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	private void setLayout() {
		// With neither title nor message set, the title shows a fixed literal so the dialog is
		// never empty.
		if (!showTitle && !showMsg) {
			txt_title.setText("\ufffd\ufffd\u02be");
			txt_title.setVisibility(View.VISIBLE);
		}

		if (showTitle) {
			txt_title.setVisibility(View.VISIBLE);
		}

		if (showMsg) {
			txt_msg.setVisibility(View.VISIBLE);
		}

		// With no button set, a default positive button appears that only dismisses the dialog.
		if (!showPosBtn && !showNegBtn) {
			btn_pos.setText("\u0237\ufffd\ufffd");
			btn_pos.setVisibility(View.VISIBLE);
			btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
			btn_pos.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}

		// Two buttons get left and right backgrounds and the divider line between them; a single
		// button uses the single-button background instead.
		if (showPosBtn && showNegBtn) {
			btn_pos.setVisibility(View.VISIBLE);
			btn_pos.setBackgroundResource(R.drawable.alertdialog_right_selector);
			btn_neg.setVisibility(View.VISIBLE);
			btn_neg.setBackgroundResource(R.drawable.alertdialog_left_selector);
			img_line.setVisibility(View.VISIBLE);
		}

		if (showPosBtn && !showNegBtn) {
			btn_pos.setVisibility(View.VISIBLE);
			btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
		}

		if (!showPosBtn && showNegBtn) {
			btn_neg.setVisibility(View.VISIBLE);
			btn_neg.setBackgroundResource(R.drawable.alertdialog_single_selector);
		}
	}

	public void show() {
		// Any exception from layout or showing is caught and dropped, so the dialog may simply not
		// appear.
		try {
			setLayout();
			dialog.show();
		} catch (Exception e) {
		}
	}
}
