package com.wellano.chat.carfriend_hj.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;

/**
 * A sheet of choices that slides up from the bottom, with a cancel row under them. builder()
 * must run before the other calls; each item closes the sheet when tapped.
 */
public class ActionSheetDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_content;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    /**
     * Must run before any other call: the setters, addSheetItem and show all use the dialog and
     * the content layout made here.
     */
    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null);
        lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
        // Cancel only closes the sheet; no listener hears it.
        view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Bottom gravity with full width and content height gives the sheet its shape. The layout,
        // inflated without a parent, brings no size of its own.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * The int is a tag of the caller's (0 or 13 there) that the sheet does not read. which, given
     * to the listener, counts the items from 1. A null listener only closes the sheet.
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, int flag,
                                          final OnSheetItemClickListener listener) {
        // Counted from the children the content layout holds when the item is added: the first
        // item gets 1, the third 3.
        final int which = lLayout_content.getChildCount() + 1;
        TextView textView = (TextView) LayoutInflater.from(context)
                .inflate(R.layout.view_actionsheet_item, lLayout_content, false);
        textView.setText(strItem);
        // The enum holds hex strings for Color.parseColor, such as Blue "#037BFF".
        textView.setTextColor(Color.parseColor(color.getName()));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the sheet closes; with no listener the tap only closes
                // it.
                if (listener != null) {
                    listener.onClick(which);
                }
                dialog.dismiss();
            }
        });
        lLayout_content.addView(textView);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    public enum SheetItemColor {
        Blue("#037BFF"), Gray("#8F8F8F");

        private String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
