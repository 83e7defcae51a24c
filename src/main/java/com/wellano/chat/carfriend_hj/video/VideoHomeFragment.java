/*
 * Shows a video study home page with a progress wave, module texts and entries to continue
 * studying, open the outline, composite score and favourites, and call support. onAttach captures
 * the host activity. onCreateView binds the views, wires the listeners and calls init(), and it
 * calls getData() only while no request has been made. getData() parses the response into
 * mVHomeBean and calls init() again to fill the views and install data-driven click handlers. It
 * then recolours the continue entry and may raise dialogs according to the alert type.
 * setUserVisibleHint adds at most one further fetch, and that fetch sends km=1.
 */
package com.wellano.chat.carfriend_hj.video;

import android.Manifest;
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

public class VideoHomeFragment extends Fragment implements View.OnClickListener {
    @Bind(R.id.fragment_video_pre)
    ImageView fragmentVideoPre;
    @Bind(R.id.fragment_video_goon)
    RelativeLayout fragmentVideoGoon;
    @Bind(R.id.rl_video)
    RelativeLayout rl_video;
    @Bind(R.id.fragment_video_nex)
    ImageView fragmentVideoNex;
    @Bind(R.id.fv_error)
    TextView fvError;
    @Bind(R.id.fv_goon_tv)
    TextView fvGoonTv;
    @Bind(R.id.fv_studying_tv)
    TextView fvStudyingTv;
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
    CircleWaveView fvWave;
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
    private TextView tvTitle;
    private TextView tvRight;
    /**
     * Null until a response is parsed. init() fills the views and installs the data listeners only
     * when this is set. The continue listener reads this field on every click, so a later fetch
     * changes what that click does.
     */
    private VHomeBean mVHomeBean = null;
    private VideoHomeActivityNew mActivity;
    View rootView;
    /**
     * mFlagKM becomes true on the first getData() call. It stops onCreateView from fetching again
     * and makes every later request carry km=1. mHasLoadedOnce limits the visibility reload to one
     * per instance.
     */
    private boolean mHasLoadedOnce = false, mFlagKM = false;
    /**
     * Counts the alert-type-3 dialogs built so far; only the first response with that type builds
     * one.
     */
    private int popCount = 0;
    /**
     * Holds the dialog most recently built by getData(). It may exist without having been shown,
     * and getDialog() exposes it.
     */
    private AlertDialog dialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is not a VideoHomeActivityNew. The back button,
        // the next actions and the finishing checks all go through this reference.
        mActivity = (VideoHomeActivityNew) activity;
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent. ButterKnife must bind before initTitle and
        // setListener run, because both dereference the bound fields.
        rootView = inflater.inflate(R.layout.fragment_video, null);
        ButterKnife.bind(this, rootView);
        initTitle();
        // setListener() runs before init(). Whenever data is present, init() replaces the continue
        // click listener that setListener() put in place.
        setListener();
        init();
        // On a recreated view mFlagKM is already true, so no request starts here; init() above has
        // used whatever bean an earlier response left.
        if (!mFlagKM) {
            getData();
        }
        return rootView;
    }

    //初始化title
    private void initTitle() {
        // Looks up the title bar again by the same id ButterKnife used, then finds the right-hand
        // text and the back button inside it; neither of those is a bound field.
        relTitlview = (RelativeLayout) rootView.findViewById(R.id.rel_title);
        tvRight = (TextView) relTitlview.findViewById(R.id.title_other);
        tvRight.setText("攻略");
        tvRight.setVisibility(View.VISIBLE);
        ImageView imageView = (ImageView) rootView.findViewById(R.id.title_back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens DaGangActivity with type gonglve; the outline entry in onClick opens the
                // same screen with type dagang.
                Intent intent = new Intent(getActivity(), DaGangActivity.class);
                intent.putExtra("km", "1");
                intent.putExtra("type", "gonglve");
                startActivity(intent);
            }
        });
    }

    private void init() {
        // Returns early if the host is closing, for example when a late response calls init().
        // Past this point the bound fields are assumed non-null.
        if (mActivity.isFinishing()) {
            return;
        }
        fvWave.setTopText("科目一");
        fvWave.setButtomText("完成课时");
        // The previous arrow is hidden whether or not data has arrived.
        fragmentVideoPre.setVisibility(View.INVISIBLE);
        if (mVHomeBean != null) {
            fragmentVideoNex.setVisibility(View.VISIBLE);
            // Replaces the fragment-wide listener that setListener() installed, so once data
            // exists the next arrow advances the host instead of reaching onClick.
            fragmentVideoNex.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.next();
                }
            });
            String jindu = mVHomeBean.getData().getWCXS();
            String jindu2 = mVHomeBean.getData().getZXS();

            // Computes the percentage of finished hours. For example, WCXS "3" and ZXS "12" give
            // 3*100=300, then 300/12=25.0. Both values must parse as integers or parseInt throws;
            // the division is done in float.
            if (!TextUtils.isEmpty(jindu) && !TextUtils.isEmpty(jindu2)) {
                float scaled = Integer.parseInt(jindu) * 100.0F;
                float percent = scaled / Integer.parseInt(jindu2);
                fvWave.setWaterProgress(percent);
            }
            // The centre text shows the raw finished count, not the percentage.
            fvWave.setCenterText(mVHomeBean.getData().getWCXS());
            fvTotalTv.setText(mVHomeBean.getData().getMessage());
            fvGoonTv.setText(mVHomeBean.getData().getModuleName());
            fragmentVideoScoreTv.setText(mVHomeBean.getData().getZHPF());
            fvStudyingTv.setText(mVHomeBean.getData().getModuleRemark());
            fvError.setText(mVHomeBean.getData().getAlertMessage());
            fragmentVideoGoon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The alert type decides what the click does. Type 0 opens the player. Types 1
                    // and 2 toast the alert message. Type 3 shows a non-cancelable dialog that
                    // leads to WebPayActivity. Any other value, including null, does nothing.
                    if (!TextUtils.isEmpty(mVHomeBean.getData().getAlertType())
                            && mVHomeBean.getData().getAlertType().equals("0")) {
                        // On Android M and later the player requires the write-settings grant.
                        // Without it, the dialog sends the user to the system page for this
                        // package and the player is not opened, so the user has to tap again after
                        // granting.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                                !Settings.System.canWrite(mActivity)) {
                            //打开系统设置页面给App在系统设置中的修改系统设置的权限(这里是修改系统设置)
                            new AlertDialog(getActivity()).builder().setMsg("当前应用缺少修改系统设置的权限。请点击\"设置\"-\"权限\"-打开所需权限。")
                                    .setNegativeButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent setWriteSettingPermi = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                                                    Uri.parse("package:" + getActivity().getApplication().getPackageName()));
                                            startActivity(setWriteSettingPermi);
                                        }
                                    }).show();
                            return;
                        }
                        Intent intent = new Intent(getActivity(), VideoActivity.class);
                        intent.putExtra("km", "1");
                        startActivity(intent);
                    } else if ("1".equals(mVHomeBean.getData().getAlertType())) {
                        PromtTools.showToast(getContext(), mVHomeBean.getData().getAlertMessage());
                    } else if ("2".equals(mVHomeBean.getData().getAlertType())) {
                        PromtTools.showToast(getContext(), mVHomeBean.getData().getAlertMessage());
                    } else if ("3".equals(mVHomeBean.getData().getAlertType())) {
                        new AlertDialog(getActivity()).builder()
                                .setCancelable(false)
                                .setMsg(mVHomeBean.getData().getAlertMessage())
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(), WebPayActivity.class);
                                        getActivity().startActivity(intent);
                                    }
                                }).show();
                    }
                }
            });
        }
    }

    //跳转页面不可用
    private void setContinueGray() {
        // These guards let a response or failure that arrives after the view is gone return
        // quietly. xiamge becomes null once ButterKnife has unbound, and that check also covers
        // the two text fields set below.
        if (getActivity() == null) {
            return;
        }
        if (getActivity().isFinishing()) {
            return;
        }
        if (xiamge == null) {
            return;
        }
        xiamge.setImageResource(R.drawable.icon_continue2);
        fvGoonTv.setTextColor(getResources().getColor(R.color.text_base_color));
        fvStudyingTv.setTextColor(getResources().getColor(R.color.text_base_color));
    }

    //跳转页面可用
    private void setContinueEnable() {
        // Requires bound views: xiamge and both text fields are used with no null check.
        if (getActivity() == null) {
            return;
        }
        if (getActivity().isFinishing()) {
            return;
        }
        xiamge.setImageResource(R.drawable.icon_continue);
        fvGoonTv.setTextColor(getResources().getColor(R.color.bookcar_havecar_text));
        fvStudyingTv.setTextColor(getResources().getColor(R.color.bus_text_time_color));
    }

    private void callPhone() {
        // When CALL_PHONE is already granted, a confirmation dialog comes first. The negative
        // button carries the dial action, and the positive button has an empty listener.
        if (EasyPermissions.hasPermissions(mActivity, Manifest.permission.CALL_PHONE)) {
            new AlertDialog(mActivity).builder()
                    .setCancelable(true)
                    .setTitle("提示")
                    .setMsg("是否拨打免费客服电话400-000-0000？")
                    .setNegativeButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // ACTION_CALL places the call directly, which is why CALL_PHONE is
                            // checked above.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"));
                            mActivity.startActivity(intent);
                        }
                    })
                    .setPositiveButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
        } else {
            // The request uses code 1 on the host activity, so the permission result arrives
            // there. Nothing here retries the call, so the user taps again after granting.
            EasyPermissions.requestPermissions(mActivity, "请您为星河学车打开呼叫通话权限", 1, Manifest.permission.CALL_PHONE);
        }
    }

    private void setListener() {
        // Every entry below goes through onClick. init() later replaces the listeners on the next
        // arrow and the continue entry.
        fragmentVideoPre.setOnClickListener(this);
        fragmentVideoNex.setOnClickListener(this);
        fragmentVideoGoon.setOnClickListener(this);
        fragmentVideoOutline.setOnClickListener(this);
        fragmentVideoSynthesis.setOnClickListener(this);
        fragmentVideoStore.setOnClickListener(this);
        fvCall.setOnClickListener(this);
        freshScrollview.setOnScrollListener(new MyFreshScrollview.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // Fades in the title bar over the first two bar heights. With a 100px bar, scrollY
                // 50 gives scale 50/100/2=0.25 and alpha 63, and scrollY 200 reaches 255. Beyond
                // twice the height nothing is set, so the last colour stays. While the bar height
                // is 0, only the scrollY<=0 branch can match, so no division by zero happens.
                if (scrollY <= 0) {
                    //顶部处理
                    relTitlview.setBackgroundColor(Color.argb(0, 27, 142, 239));
                } else if (scrollY > 0 && scrollY <= relTitlview.getHeight() * 2) {
                    //滑动过程中
                    float scale = (float) scrollY / relTitlview.getHeight() / 2;
                    float alpha = (255 * scale);
                    //只是layout背景透明
                    relTitlview.setBackgroundColor(Color.argb((int) alpha, 27, 142, 239));
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind every bound field is null. Callbacks that land later, such as a slow
        // request, depend on the null and finishing checks elsewhere.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Advances the host, like the next arrow's data-driven listener; init() keeps this
            // arrow INVISIBLE.
            case R.id.fragment_video_pre:
                mActivity.next();
                break;
            // The continue and next cases start no screen here; init() installs their real
            // handlers once data exists.
            case R.id.fragment_video_goon:
                break;
            case R.id.fragment_video_nex:
                Intent videoIntent = new Intent();
                break;
            case R.id.fragment_video_outline:
                Intent outlineIntent = new Intent(getActivity(), DaGangActivity.class);
                outlineIntent.putExtra("km", "1");
                outlineIntent.putExtra("type", "dagang");
                startActivity(outlineIntent);
                break;
            case R.id.fragment_video_synthesis:
                Intent synthesisIntent = new Intent(getActivity(), CompositeScoreActivity.class);
                synthesisIntent.putExtra("km", "1");
                startActivity(synthesisIntent);
                break;
            case R.id.fragment_video_store:
                Intent storeIntent = new Intent(getActivity(), CollectionVideoActivity.class);
                storeIntent.putExtra("km", "1");
                startActivity(storeIntent);
                break;
            case R.id.fv_call:
                callPhone();
                break;
            default:
                break;
        }
    }

    //获取数据
    public void getData() {
        // The first call sends no parameters. Because mFlagKM is set right after this check, every
        // later call adds km=1.
        String url_t = GlobalParameter.xuexiapi + "/videoApiNew/SpPlay/GetIndexInfo?";
        Map<String, String> params = new HashMap<String, String>();
        if (mFlagKM) {
            params.put("km", "1");
        }
        mFlagKM = true;
        PromtTools.showProgressDialog(getActivity());
        AsyRequestData.get(url_t, params, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String data) {
                // The progress dialog is closed first in both callbacks, so it is closed even when
                // parsing fails.
                PromtTools.closeProgressDialog();
                Log.d("VideoHome", "processData: " + data);
                if (data != null) {
                    try {
                        Gson gson = new Gson();
                        // The bean is assigned before its code is checked, so the continue
                        // listener installed earlier sees it even when the response reports an
                        // error.
                        mVHomeBean = gson.fromJson(data, VHomeBean.class);
                        if (mActivity != null) {
                            if (mVHomeBean.getCode() == 0) {
                                if (!mActivity.isFinishing()) {
                                    // KM "4" hands control straight to the host's next() and skips
                                    // filling and colouring this page.
                                    if (mVHomeBean.getData().getKM().equals("4")) {
                                        mActivity.next();
                                        return;
                                    }
                                    init();
                                    // Type 0 enables the continue entry; types 1 to 3 grey it out.
                                    // Types 0 to 2 also show the review prompt when
                                    // DeviceUtils.isDataSameDay("video") is true; type 3 does not.
                                    if (mVHomeBean.getData().getAlertType().equals("0")) {
                                        //alertType为0可用，跳转页面可用
                                        setContinueEnable();
                                        if (DeviceUtils.isDataSameDay("video")) {
                                            showPingJiaDialog();
                                        }
                                    } else if (mVHomeBean.getData().getAlertType().equals("1")) {
                                        //alertType为1，跳转显示灰色
                                        setContinueGray();
                                        if (DeviceUtils.isDataSameDay("video")) {
                                            showPingJiaDialog();
                                        }
                                    } else if (mVHomeBean.getData().getAlertType().equals("2")) {
                                        //alertType为2，跳转显示灰色
                                        setContinueGray();
                                        if (DeviceUtils.isDataSameDay("video")) {
                                            showPingJiaDialog();
                                        }
                                        // Type 2 builds a non-cancelable dialog whose button
                                        // finishes the host. It is shown only when the
                                        // ismengbanVideo preference holds its own name; otherwise
                                        // it stays unshown in dialog, reachable through
                                        // getDialog().
                                        dialog = new AlertDialog(getActivity());
                                        dialog.builder()
                                                .setCancelable(false)
                                                .setMsg(mVHomeBean.getData().getAlertMessage())
                                                .setPositiveButton("确定", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        getActivity().finish();
                                                    }
                                                });
                                        if (TextUtils.equals(PreferenceUtils.getString("ismengbanVideo"), "ismengbanVideo")) {
                                            dialog.show();
                                        }
                                    } else if (mVHomeBean.getData().getAlertType().equals("3")) {
                                        //alertType为3，跳转显示灰色，确定后进入支付页面
                                        setContinueGray();
                                        // popCount limits type 3 to one dialog per fragment
                                        // instance, so later fetches such as the visibility reload
                                        // do not build another.
                                        if (popCount == 0) {
                                            popCount++;
                                            dialog = new AlertDialog(getActivity());
                                            dialog.builder()
                                                    .setCancelable(false)
                                                    .setMsg(mVHomeBean.getData().getAlertMessage())
                                                    .setPositiveButton("确定", new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            Intent intent = new Intent(getActivity(), WebPayActivity.class);
                                                            getActivity().startActivity(intent);
                                                        }
                                                    });
                                            if (TextUtils.equals(PreferenceUtils.getString("ismengbanVideo"), "ismengbanVideo")) {
                                                dialog.show();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFailure(String reason) {
                PromtTools.closeProgressDialog();
                // setContinueGray runs before the activity checks because it has guards of its
                // own.
                setContinueGray();
                if (getActivity() == null) {
                    return;
                }
                if (getActivity().isFinishing()) {
                    return;
                }
                // The network error dialog is non-cancelable, and its only button finishes the
                // host.
                dialog = new AlertDialog(getActivity());
                dialog.builder()
                        .setCancelable(false)
                        .setMsg("网络错误，请稍后重试！")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getActivity().finish();
                            }
                        }).show();
                PromtTools.closeProgressDialog();
            }
        });
    }

    private void showPingJiaDialog() {
        // Needs an attached activity, because getActivity() is dereferenced here. The confirm
        // button's listener is empty.
        AlertDialog cleanCacheDialog = new AlertDialog(getActivity()).builder();
        cleanCacheDialog.setMsg(getActivity().getResources().getString(R.string.alert_video_home)).setTitle("提示");
        cleanCacheDialog.setNegativeButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        cleanCacheDialog.show();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs the single reload when the page becomes visible after the first request has set
        // mFlagKM. That reload carries km=1, and mHasLoadedOnce stops it from repeating.
        if (isVisibleToUser && mFlagKM && !mHasLoadedOnce) {
            mHasLoadedOnce = true;
            getData();
        }
    }

    /**
     * These accessors hand views to the host, and they return null after onDestroyView has unbound
     * them.
     */
    public ImageView getButton() {
        return fragmentVideoNex;
    }

    public RelativeLayout getRelative() {
        return rl_video;
    }

    public RelativeLayout getRelative1() {
        return fragmentVideoGoon;
    }

    public RelativeLayout getTitle() {
        return relTitlview;
    }

    /**
     * Null until getData() builds a dialog; afterwards holds the latest one, whether or not it was
     * shown.
     */
    public AlertDialog getDialog() {
        return dialog;
    }
}
