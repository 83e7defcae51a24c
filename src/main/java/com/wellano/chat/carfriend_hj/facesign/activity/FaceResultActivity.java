/*
 * Shows the result of a clock-in from the extras coachName, trainTime and stunum. It posts the
 * string event qiandaofresh on the default EventBus as the screen is set up.
 */
package com.wellano.chat.carfriend_hj.facesign.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 打卡（签到或签退）成功：显示教练（人脸签到时才有）、训练时段和学员编号；签到列表随之刷新
 */
public class FaceResultActivity extends BaseFragmentActivity {

    private TextView coachText;
    private TextView timeText;
    private TextView stunumText;
    private TextView btnDone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_face_result;
    }

    @Override
    protected void findViews() {
        coachText = (TextView) findViewById(R.id.face_result_coach);
        timeText = (TextView) findViewById(R.id.face_result_time);
        stunumText = (TextView) findViewById(R.id.face_result_stunum);
        btnDone = (TextView) findViewById(R.id.face_result_done);
    }

    @Override
    protected void init() {
        setTitle("签到结果");
        String coachName = getIntent().getStringExtra("coachName");
        // The coach line is hidden when coachName is missing or empty, though its text is still
        // set below.
        coachText.setVisibility(TextUtils.isEmpty(coachName) ? View.GONE : View.VISIBLE);
        coachText.setText("教练：" + coachName);
        // A missing extra appears as the text null after the label, since string concatenation
        // renders null that way.
        timeText.setText("训练时段：" + getIntent().getStringExtra("trainTime"));
        stunumText.setText("学员编号：" + getIntent().getStringExtra("stunum"));
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Posted once from init each time the screen is created, so subscribers refresh while the
        // result is shown.
        EventBus.getDefault().post("qiandaofresh");
    }
}
