/*
 * Shows a video home screen for km "4" inside VideoHomeActivityNew: a title bar that fades in as
 * the page scrolls, a progress wave, tiles that start DaGangActivity, CompositeScoreActivity and
 * CollectionVideoActivity, and a continue tile whose behaviour depends on the server reply.
 * getData fetches the page data the first time the fragment becomes visible and stores the parsed
 * VHomeBean. init then fills the views from it, setContinueEnable or setContinueGray recolours the
 * continue tile, and dialogs are raised according to the alert type. A network reply can arrive
 * before the views exist or after they are unbound, so the helpers it calls check for a missing
 * activity or null views first.
 */
package com.wellano.chat.carfriend_hj.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.bean.VHomeBean;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.home.WebPayActivity;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.DeviceUtils;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.util.PromtTools;
import com.wellano.chat.carfriend_hj.view.AlertDialog;
import com.wellano.chat.carfriend_hj.view.CircleWaveView;
import com.wellano.chat.carfriend_hj.view.pullableview.MyFreshScrollview;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as its own click listener for most tiles; setListener registers it and init later replaces
 * some of those listeners.
 */
public class VideoHomeFragmentFour extends Fragment implements View.OnClickListener {


    @Bind(R.id.fragment_video_pre)
    ImageView fragmentVideoPre;
    @Bind(R.id.fragment_video_nex)
    ImageView fragmentVideoNex;
    @Bind(R.id.fv_error)
    TextView fvError;
    @Bind(R.id.fv_goon_tv)
    TextView fvGoonTv;
    @Bind(R.id.fv_studying_tv)
    TextView fvStudyingTv;
    @Bind(R.id.fragment_video_goon)
    RelativeLayout fragmentVideoGoon;
    @Bind(R.id.fragment_video_outline)
    RelativeLayout fragmentVideoOutline;
    @Bind(R.id.fragment_video_score_tv)
    TextView fragmentVideoScoreTv;
    @Bind(R.id.fragment_video_synthesis)
    RelativeLayout fragmentVideoSynthesis;
    @Bind(R.id.fragment_video_store)
    RelativeLayout fragmentVideoStore;
    @Bind(R.id.fv_total_tv)
    TextView fvTotalTv;
    @Bind(R.id.fv_call)
    TextView fvCall;
    @Bind(R.id.fragment_video_wave)
    CircleWaveView fvWave; //波浪
    @Bind(R.id.xiamge)
    ImageView xiamge;
    @Bind(R.id.xiamge2)
    ImageView xiamge2;
    @Bind(R.id.xiamge3)
    ImageView xiamge3;
    @Bind(R.id.shoucang)
    ImageView shoucang;
    @Bind(R.id.fv_look_tv)
    TextView fvLookTv;
    @Bind(R.id.fv_look_sub_tv)
    TextView fvLookSubTv;
    @Bind(R.id.fv_score_tv)
    TextView fvScoreTv;
    @Bind(R.id.fragment_video_score_sub_tv)
    TextView fragmentVideoScoreSubTv;
    @Bind(R.id.fv_collect_tv)
    TextView fvCollectTv;
    @Bind(R.id.fv_collect_sub_tv)
    TextView fvCollectSubTv;
    @Bind(R.id.rel_title)
    RelativeLayout relTitlview;

    @Bind(R.id.my_srollview_listenter)
    MyFreshScrollview freshScrollview;
    /**
     * Counts how many alert-type "3" payment dialogs this instance has built, so only the first
     * such reply builds one.
     */
    private int popCount = 0;

    /**
     * Set in onAttach and used for every dialog, intent and pre() call; the null checks on it
     * cover replies that arrive while no activity is attached.
     */
    private VideoHomeActivityNew mActivity;
    /**
     * Null until the first successful parse in getData; init skips all data-driven views and the
     * continue-tile listener while it is null.
     */
    private VHomeBean mVHomeBean;
    /**
     * Holds the most recent dialog built for alert type "2", alert type "3" or a network failure;
     * each new one overwrites the last.
     */
    private AlertDialog dialog;

    View rootView;
    private TextView tvTitle, tvRight;
    /**
     * Makes setUserVisibleHint fetch only once per instance, even if the fragment becomes visible
     * many times.
     */
    private boolean mHasLoadedOnce = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any activity other
        // than VideoHomeActivityNew, since pre() and the other calls need that type.
        mActivity = (VideoHomeActivityNew) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout parameters are not applied from a
        // container.
        rootView = inflater.inflate(R.layout.fragment_video, null);
        // Must run before initTitle, setListener and init, because all three dereference the bound
        // fields.
        ButterKnife.bind(this, rootView);
        initTitle();
        setListener();
        // On first creation mVHomeBean is usually still null, so this call only sets up the arrows
        // and wave labels. If data arrived earlier, while the views did not yet exist, this call
        // fills them from the stored bean.
        init();
        return rootView;
    }

    private void initTitle() {
        // Looks the title bar up again from the root view, replacing whatever the binder assigned;
        // tvRight is searched only inside it.
        relTitlview = (RelativeLayout) rootView.findViewById(R.id.rel_title);
        tvRight = (TextView) relTitlview.findViewById(R.id.title_other);
        tvRight.setText("攻略");
        tvRight.setVisibility(View.VISIBLE);

        ImageView title_back = (ImageView) rootView.findViewById(R.id.title_back);
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, DaGangActivity.class);
                intent.putExtra("km", "4");
                intent.putExtra("type", "gonglve");
                startActivity(intent);
            }
        });
    }

    private void init() {
        // A reply can reach init before onCreateView or after onDestroyView. This guard returns in
        // both cases, and the call from onCreateView then fills the views from the stored bean.
        if (mActivity == null || mActivity.isFinishing() || fragmentVideoPre == null) {
            return;
        }
        fragmentVideoPre.setVisibility(View.VISIBLE);
        fragmentVideoPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.pre();
            }
        });

        // The next arrow stays in the layout but is invisible, so it takes no clicks even though
        // setListener registered one for it.
        fragmentVideoNex.setVisibility(View.INVISIBLE);

        fvWave.setTopText("科目四");
        fvWave.setButtomText("完成课时");

        // The listener below replaces the one setListener put on the continue tile, whose onClick
        // case does nothing; without bean data the tile keeps that empty handler.
        if (mVHomeBean != null) { // 判断波浪初始值
            String wcxs = mVHomeBean.getData().getWCXS();
            String zxs = mVHomeBean.getData().getZXS();
            if (!TextUtils.isEmpty(wcxs) && !TextUtils.isEmpty(zxs)) {
                // Both strings must parse as integers. Example: WCXS "12" and ZXS "48" give 12 *
                // 100 / 48 = 25.0, a quarter-filled wave.
                float i = Integer.parseInt(wcxs) * 100f / Integer.parseInt(zxs);
                fvWave.setWaterProgress(i);
            }
            fvWave.setCenterText(mVHomeBean.getData().getWCXS());
            fvTotalTv.setText(mVHomeBean.getData().getMessage());
            fvGoonTv.setText(mVHomeBean.getData().getModuleName());
            fragmentVideoScoreTv.setText(mVHomeBean.getData().getZHPF());
            fvStudyingTv.setText(mVHomeBean.getData().getModuleRemark());
            fvError.setText(mVHomeBean.getData().getAlertMessage());

            fragmentVideoGoon.setOnClickListener(new View.OnClickListener() { // 继续学习出发事件
                @Override
                public void onClick(View v) {
                    // The alert type is re-read at click time from the stored bean. "0" opens
                    // VideoActivity, "1" and "2" only show the alert message, "3" offers
                    // WebPayActivity, and any other value does nothing.
                    if (mVHomeBean.getData().getAlertType().equals("0")) {
                        // From API level 23, writing system settings needs a runtime grant checked
                        // with Settings.System.canWrite; older levels go straight to the video.
                        if (Build.VERSION.SDK_INT >= 23) {

                            if (!Settings.System.canWrite(mActivity)) { // 判断是否有写权限, and setting
                                new AlertDialog(mActivity).builder()
                                        .setMsg("当前应用缺少修改系统设置的权限。请点击\"设置\"-\"权限\"-打开所需权限。").setNegativeButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Opens the system screen where the user can allow this
                                        // package to modify system settings.
                                        Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS", Uri.parse("package:" + mActivity.getApplication().getPackageName()));
                                        startActivity(intent);
                                    }
                                }).show();
                                // Without the grant the video is not opened; the user must tap the
                                // tile again after granting.
                                return;
                            }
                        }
                        Intent intent = new Intent(mActivity, VideoActivity.class);
                        intent.putExtra("km", "4");
                        startActivity(intent);
                    } else if (mVHomeBean.getData().getAlertType().equals("1")) {
                        PromtTools.showToast(getContext(), mVHomeBean.getData().getAlertMessage());
                    } else if (mVHomeBean.getData().getAlertType().equals("2")) {
                        PromtTools.showToast(getContext(), mVHomeBean.getData().getAlertMessage());
                    } else if (mVHomeBean.getData().getAlertType().equals("3")) {
                        // The dialog cannot be cancelled, and its only button opens
                        // WebPayActivity.
                        new AlertDialog(mActivity).builder().setCancelable(false)
                                .setMsg(mVHomeBean.getData().getAlertMessage()).setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mActivity, WebPayActivity.class);
                                mActivity.startActivity(intent);
                            }
                        }).show();
                    }
                }
            });
        }
    }

    private void setContinueGray() {
        // Each of these three guards covers a reply that lands after the activity has gone or
        // after unbind has cleared the views.
        if (mActivity == null) {
            return;
        }
        if (mActivity.isFinishing()) {
            return;
        }
        if (xiamge == null) {
            return;
        }
        xiamge.setImageResource(R.drawable.icon_continue2);
        // The resources are fetched through the fragment, so this needs the fragment attached; the
        // activity checks above stand in for that.
        fvGoonTv.setTextColor(getResources().getColor(R.color.text_base_color));
        fvStudyingTv.setTextColor(getResources().getColor(R.color.text_base_color));
    }

    private void setContinueEnable() {
        if (mActivity == null) {
            return;
        }
        if (mActivity.isFinishing()) {
            return;
        }
        if (xiamge == null) {
            return;
        }
        xiamge.setImageResource(R.drawable.icon_continue);
        fvGoonTv.setTextColor(getResources().getColor(R.color.bookcar_havecar_text));
        fvStudyingTv.setTextColor(getResources().getColor(R.color.bus_text_time_color));
    }

    private void callPhone() {
        // With the call permission granted, a confirm dialog places the call directly with
        // ACTION_CALL; without it, the permission is requested and the user must tap again.
        if (EasyPermissions.hasPermissions(mActivity, "android.permission.CALL_PHONE")) {
            new AlertDialog(mActivity).builder().setCancelable(true).setTitle("提示").setMsg("是否拨打免费客服电话400-000-0000？").setNegativeButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                    mActivity.startActivity(intent);
                }
            }).setPositiveButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).show();

        } else {
            // Request code 1 goes to the activity's onRequestPermissionsResult, so any follow-up
            // after a grant happens there, not here.
            EasyPermissions.requestPermissions(mActivity, "请您为示例应用打开呼叫通话权限", 1, "android.permission.CALL_PHONE");
        }
    }

    private void setListener() {
        // Registered before init, so for the pre arrow init's listener replaces this one; both
        // call pre().
        fragmentVideoPre.setOnClickListener(this);
        fragmentVideoNex.setOnClickListener(this);
        fragmentVideoGoon.setOnClickListener(this);
        fragmentVideoOutline.setOnClickListener(this);
        fragmentVideoSynthesis.setOnClickListener(this);
        fragmentVideoStore.setOnClickListener(this);
        fvCall.setOnClickListener(this);
        // Fades the title bar in as the page scrolls: fully clear at the top, fully opaque at
        // twice the bar's height.
        freshScrollview.setOnScrollListener(new MyFreshScrollview.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                Log.d("onScroll", "onScroll: " + scrollY);
                // Recovers the title bar from the activity if unbind cleared the field while
                // scroll events still arrive.
                if (relTitlview == null) {
                    relTitlview = (RelativeLayout) mActivity.findViewById(R.id.rel_title);
                }
                if (scrollY <= 0) {
                    relTitlview.setBackgroundColor(Color.argb((int) 0, 27, 142, 239));
                } else if (scrollY > 0 && scrollY <= relTitlview.getHeight() * 2) {
                    // Example: with a bar 100 px tall, scrollY 50 gives scale 50 / 100 / 2 = 0.25
                    // and alpha 63. scrollY 200 gives alpha 255. Past 200 there is no branch, so
                    // the last colour set stays.
                    float scale = (float) scrollY / relTitlview.getHeight() / 2;
                    float alpha = 255 * scale;
                    relTitlview.setBackgroundColor(Color.argb((int) alpha, 27, 142, 239));
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every bound view field; the null checks in init and the continue-tile helpers
        // rely on this.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id for the tiles that setListener registered with this fragment as
        // their listener.
        switch (v.getId()) {
            case R.id.fragment_video_pre:
                mActivity.pre();
                break;
            case R.id.fragment_video_nex:
                Intent intent0 = new Intent(mActivity, DaGangActivity.class);
                intent0.putExtra("km", "4");
                intent0.putExtra("type", "gonglve");
                startActivity(intent0);
                break;
            case R.id.fragment_video_goon:
                // The real handling for this tile is installed by init once data is loaded, and it
                // replaces this listener.
                break;
            case R.id.fragment_video_outline:
                Intent intent = new Intent(mActivity, DaGangActivity.class);
                intent.putExtra("km", "4");
                intent.putExtra("type", "dagang");
                startActivity(intent);
                break;
            case R.id.fragment_video_synthesis:
                Intent intent2 = new Intent(mActivity, CompositeScoreActivity.class);
                intent2.putExtra("km", "4");
                startActivity(intent2);
                break;
            case R.id.fragment_video_store:
                Intent intent3 = new Intent(mActivity, CollectionVideoActivity.class);
                intent3.putExtra("km", "4");
                startActivity(intent3);
                break;
            case R.id.fv_call:
                callPhone();
                break;
        }
    }

    public void getData() {
        Map<String, String> all = new HashMap<>();
        // The km parameter is sent as "4"; AsyRequestData.get receives the parameters as a map
        // together with this base URL.
        String data_url = GlobalParameter.xuexiapi + "/videoApiNew/SpPlay/GetIndexInfo?";
        all.put("km", "4");
        // The progress dialog is closed in both callbacks, so no path leaves it open.
        PromtTools.showProgressDialog(mActivity);
        AsyRequestData.get(data_url, all, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String data) {
                PromtTools.closeProgressDialog();
                Log.d("VideoHome", "processData: " + data);
                Gson gson = new Gson();
                mVHomeBean = gson.fromJson(data, VHomeBean.class);
                // Any non-zero code leaves the views as they are and raises no dialog.
                if (mVHomeBean.getCode() == 0) {
                    init();
                    // Every known alert type recolours the continue tile. Types "0", "1" and "2"
                    // also show the rating dialog when DeviceUtils.isDataSameDay("video") returns
                    // true, while types "2" and "3" prepare a blocking dialog.
                    if (mVHomeBean.getData().getAlertType().equals("0")) {
                        setContinueEnable();
                        if (DeviceUtils.isDataSameDay("video")) {
                            showPingJiaDialog();
                        }

                    } else if (mVHomeBean.getData().getAlertType().equals("1")) {
                        setContinueGray();
                        if (DeviceUtils.isDataSameDay("video")) {
                            showPingJiaDialog();
                        }
                    } else if (mVHomeBean.getData().getAlertType().equals("2")) {
                        setContinueGray();
                        if (DeviceUtils.isDataSameDay("video")) {
                            showPingJiaDialog();
                        }
                        // This dialog closes the activity when confirmed, and it appears only when
                        // the stored ismengbanVideo preference equals its own key.
                        dialog = new AlertDialog(mActivity);
                        dialog.builder().setCancelable(false)
                                .setMsg(mVHomeBean.getData().getAlertMessage()).setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mActivity.finish();
                            }
                        });
                        if (TextUtils.equals(PreferenceUtils.getString("ismengbanVideo"), "ismengbanVideo")) {
                            dialog.show();
                        }

                    } else if (mVHomeBean.getData().getAlertType().equals("3")) {
                        setContinueGray();
                        // The popCount check means later type "3" replies on the same instance
                        // build no new dialog. It is shown under the same ismengbanVideo
                        // preference condition as type "2".
                        if (popCount == 0) {
                            popCount++;
                            dialog = new AlertDialog(mActivity);
                            dialog.builder().setCancelable(false)
                                    .setMsg(mVHomeBean.getData().getAlertMessage()).setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mActivity, WebPayActivity.class);
                                    mActivity.startActivity(intent);
                                }
                            });
                            if (TextUtils.equals(PreferenceUtils.getString("ismengbanVideo"), "ismengbanVideo")) {
                                dialog.show();
                            }
                        }

                    }
                }
            }

            @Override
            public void onFailure(String error) {
                // Greys the continue tile before the activity check; that helper has its own
                // guards, so this is harmless when the activity has gone.
                PromtTools.closeProgressDialog();
                setContinueGray();
                if (mActivity == null) {
                    return;
                }
                if (mActivity.isFinishing()) {
                    return;
                }
                dialog = new AlertDialog(mActivity);
                dialog.builder().setCancelable(false)
                        .setMsg("网络错误，请稍后重试！")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mActivity.finish();
                            }
                        }).show();
                PromtTools.closeProgressDialog();

            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Called with true each time the fragment becomes visible, which can happen before
        // onCreateView, so getData may run before any view is bound.
        if (isVisibleToUser) {
            // 首次可见时才加载数据
            if (!mHasLoadedOnce) {
                mHasLoadedOnce = true;
                getData();
            }
        }
    }

    private void showPingJiaDialog() {
        // builder() returns the dialog itself, so the chained setters configure the same instance
        // that is shown; its single button only dismisses it.
        AlertDialog dialog = new AlertDialog(mActivity).builder();
        dialog.setMsg(mActivity.getResources().getString(R.string.alert_video_home)).setTitle("提示");
        dialog.setNegativeButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        dialog.show();
    }
}
