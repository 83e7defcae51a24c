/*
 * Stand-in for MuPDF's viewer MuPDFActivity: no PDF renderer is present, so it shows in a
 * TextView which document it was asked to open (the intent's file path or URI, and its "type"
 * extra).
 */
package com.artifex.mupdfdemo;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class MuPDFActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setPadding(32, 32, 32, 32);
        text.setText((uri != null ? uri.getPath() != null ? uri.getPath() : uri.toString() : "")
                + "\ntype " + getIntent().getIntExtra("type", 0));
        setContentView(text);
    }
}
