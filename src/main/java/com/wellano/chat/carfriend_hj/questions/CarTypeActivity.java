/*
 * Lets the user pick one of four licence-type groups. For the chosen group it shows how many rows
 * the user table holds for KEMU 1 and KEMU 4, along with today's date. init reads the group from
 * the launching intent, shows that group's tick icon and calls select, which runs both counts
 * through PersonDAO3. Tapping a group row resets chexing, swaps the visible tick and runs select
 * again. The confirm button saves the group to the CarType preferences, plus a firstFlag on the
 * first confirm, then opens JiaKaoActivity and closes this screen.
 */
package com.wellano.chat.carfriend_hj.questions;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;
import com.wellano.chat.carfriend_hj.questions.dbUtils.PersonDAO3;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 功能描述：选择车型界面
 */

public class CarTypeActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * 0 until a first confirm has been saved to preferences, then 1; init loads it from the stored
     * value, defaulting to 0.
     */
    private int firstFlag;
    private ImageView iv_xuanzhong1_chexing, iv_xuanzhong2_chexing, iv_xuanzhong3_chexing, iv_xuanzhong4_chexing;
    private ImageView bt_xuanze_chexing;
    private TextView tv_kemu1, tv_kemu4, tv_date;
    /**
     * Holds the selected group as slash-joined licence codes; init replaces the initial value with
     * the intent extra before select first runs.
     */
    private String chexing = "C1/C2/C3";
    private PersonDAO3 dao;
    /**
     * Holds the latest counts; if a query returns no row, the old value stays and is shown again.
     */
    private int kemu1 = 0;
    private int kemu4 = 0;
    private String sql;
    private String[] args1;
    private String[] args2;
    private String date;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViews() {
         iv_xuanzhong1_chexing = (ImageView) findViewById(R.id.iv_xuanzhong1_chexing);
         iv_xuanzhong2_chexing = (ImageView) findViewById(R.id.iv_xuanzhong2_chexing);
         iv_xuanzhong3_chexing = (ImageView) findViewById(R.id.iv_xuanzhong3_chexing);
         iv_xuanzhong4_chexing = (ImageView) findViewById(R.id.iv_xuanzhong4_chexing);
        bt_xuanze_chexing = (ImageView) findViewById(R.id.bt_xuanze_chexing);
        bt_xuanze_chexing.setOnClickListener(this);
         tv_kemu1 = (TextView) findViewById(R.id.tv_kemu1);
         tv_kemu4 = (TextView) findViewById(R.id.tv_kemu4);
         tv_date = (TextView) findViewById(R.id.tv_date);
    }

    @Override
    protected void init() {
        sp = getSharedPreferences("CarType", Context.MODE_APPEND);
        firstFlag = sp.getInt("firstFlag", 0);
        setTitle("选择车型");
        // The intent must carry a chexing extra, because a null value makes the equals calls below
        // throw. A value outside the four groups leaves every tick hidden but still reaches
        // select.
        chexing = getIntent().getStringExtra("chexing");
        if (chexing.equals("C1/C2/C3")) {
            iv_xuanzhong1_chexing.setVisibility(View.VISIBLE);
        } else if (chexing.equals("A2/B2")) {
            iv_xuanzhong2_chexing.setVisibility(View.VISIBLE);
        } else if (chexing.equals("A1/A3/B1")) {
            iv_xuanzhong3_chexing.setVisibility(View.VISIBLE);
        } else if (chexing.equals("D/E/F")) {
            iv_xuanzhong4_chexing.setVisibility(View.VISIBLE);
        }
        select();
    }

    private void select() {
        // The DAO is built on the first call and reused on later selections.
        if (dao == null) {
            dao = new PersonDAO3(CarTypeActivity.this);
        }
        // The D/E/F group matches LICENSETYPE exactly against DEF. The other groups match any
        // LICENSETYPE containing the group's first code only: for example, A2/B2 gives the pattern
        // %A2%, so B2 is not searched.
        if (chexing.equals("D/E/F")) {
            sql = "select count(1) from user where KEMU = ? and LICENSETYPE = ?";
            args1 = new String[]{"1", "DEF"};
            args2 = new String[]{"4", "DEF"};
        } else {
            String[] split = chexing.split("/");
            sql = "select count(1) from user where KEMU = ? and LICENSETYPE like ?";
            args1 = new String[]{"1", "%" + split[0] + "%"};
            args2 = new String[]{"4", "%" + split[0] + "%"};

        }
        // Both queries share one SQL string and differ only in the KEMU argument, 1 versus 4.
        Cursor cursor1 = dao.select(sql, args1);
        Cursor cursor2 = dao.select(sql, args2);
        // count(1) yields a single row, so each loop reads one value, looked up by the column name
        // count(1).
        while (cursor1.moveToNext()) {
            kemu1 = cursor1.getInt(cursor1.getColumnIndex("count(1)"));
        }
        while (cursor2.moveToNext()) {
            kemu4 = cursor2.getInt(cursor2.getColumnIndex("count(1)"));
        }
        tv_kemu1.setText(kemu1 + "");
        tv_kemu4.setText(kemu4 + "");
        // The date label always shows today's date in yyyy/MM/dd form, refreshed on every select.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd");
        date = sdf1.format(new Date());
        tv_date.setText(date);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_xuanze_chexing:
                // Only the first confirm writes firstFlag=1; later confirms just overwrite the
                // saved group. commit writes synchronously, so the choice is stored before
                // JiaKaoActivity starts.
                if (firstFlag == 0) {
                    firstFlag = 1;
                    editor = sp.edit();
                    editor.putString("chexing", chexing);
                    editor.putInt("firstFlag", firstFlag);
                    editor.commit();
                    startActivity(new Intent(CarTypeActivity.this, JiaKaoActivity.class));
                } else {
                    editor = sp.edit();
                    editor.putString("chexing", chexing);
                    editor.commit();
                    startActivity(new Intent(CarTypeActivity.this, JiaKaoActivity.class));
                }
                // finish removes this screen, so Back from JiaKaoActivity does not return here.
                finish();
                break;
            // Each group row sets chexing, makes only its own tick visible and refreshes the
            // counts through select.
            case R.id.rl_xiaoche_chexing://小车
                chexing = "C1/C2/C3";
                iv_xuanzhong1_chexing.setVisibility(View.VISIBLE);
                iv_xuanzhong2_chexing.setVisibility(View.GONE);
                iv_xuanzhong3_chexing.setVisibility(View.GONE);
                iv_xuanzhong4_chexing.setVisibility(View.GONE);
                select();
                break;
            case R.id.rl_huoche_chexing://货车
                chexing = "A2/B2";
                iv_xuanzhong1_chexing.setVisibility(View.GONE);
                iv_xuanzhong2_chexing.setVisibility(View.VISIBLE);
                iv_xuanzhong3_chexing.setVisibility(View.GONE);
                iv_xuanzhong4_chexing.setVisibility(View.GONE);
                select();
                break;
            case R.id.rl_keche_chexing://客车
                chexing = "A1/A3/B1";
                iv_xuanzhong1_chexing.setVisibility(View.GONE);
                iv_xuanzhong2_chexing.setVisibility(View.GONE);
                iv_xuanzhong3_chexing.setVisibility(View.VISIBLE);
                iv_xuanzhong4_chexing.setVisibility(View.GONE);
                select();
                break;
            case R.id.rl_motuoche_chexing://摩托车
                chexing = "D/E/F";
                iv_xuanzhong1_chexing.setVisibility(View.GONE);
                iv_xuanzhong2_chexing.setVisibility(View.GONE);
                iv_xuanzhong3_chexing.setVisibility(View.GONE);
                iv_xuanzhong4_chexing.setVisibility(View.VISIBLE);
                select();
                break;
        }
    }
}
