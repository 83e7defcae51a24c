/*
 * Shows a result screen whose text, when tapped, opens MuPDFActivity with the type value this
 * screen received and then closes itself.
 */
package com.artifex.mupdfdemo;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;

public class SignResultActivity extends BaseFragmentActivity {

    private int type;
    private TextView textview;

    @Override
    protected void findViews() {
        textview = (TextView) findViewById(R.id.textview);
    }

    @Override
    protected void init() {
        setTitle("");
        if (getIntent() != null) {
            // Falls back to 0 when the intent carries no type extra.
            type = getIntent().getIntExtra("type", 0);
        }
        // textview is dereferenced here, so findViews must already have assigned it.
        textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignResultActivity.this, MuPDFActivity.class);
                intent.putExtra("type", type);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so leaving the viewer does
                // not return here.
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_result;
    }
}
