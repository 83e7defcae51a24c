/*
 * Base Fragment that gives subclasses lazy loading on visibility, view state kept in the arguments
 * Bundle, EventBus-driven reloads, runtime permission requests and a shared error view.
 * setUserVisibleHint leads to lazyLoad when the fragment becomes visible and clears the image
 * memory cache when it is hidden. onActivityCreated either restores the Bundle stored in the
 * arguments through onRestoreState or calls onFirstTimeLaunched, then registers with EventBus.
 * onSaveInstanceState and onDestroyView write the Bundle filled by onSaveState back into the
 * arguments, and onDestroyView also unregisters. Both the retry label of initFailView and an
 * Integer event equal to 2 call the reLoad hook.
 */
package com.wellano.chat.carfriend_hj.clubgroup;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellano.chat.carfriend_hj.BaseCarAppliction;
import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.view.AlertDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.EasyPermissions;

public class StatedFragment extends Fragment implements EasyPermissions.PermissionCallbacks {
    /**
     * Set by the three-argument initFailView; null until that runs.
     */
    public RelativeLayout relLoadFail;//顯示失敗
    public boolean isRequesting = false;//請求
    ImageView img;
    TextView tvLoad;
    TextView tvMsg;
    /**
     * Set in onAttach; the attaching context must be an Activity or the cast throws.
     */
    Activity mActivity;
    /** Fragment当前状态是否可见 */
    protected boolean isVisible;
    /**
     * Last Bundle produced by saveState or read back from the arguments; shared by the save and
     * restore paths.
     */
    Bundle savedState;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The hint is read back after super stores it, so isVisible always mirrors the current
        // hint.
        if(getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }


    /**
     * 可见
     */
    protected void onVisible(){
        lazyLoad();
    }

    /**
     * 不可见
     */
    protected void onInvisible(){
        // Clears the whole shared image loader memory cache, not only the images this fragment
        // displayed.
        ImageLoader.getInstance().clearMemoryCache();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity)context;
    }

    /**
     * 延迟加载
     */
    protected void lazyLoad(){}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores only when the arguments carry a saved Bundle; any other case counts as a first
        // launch.
        if(!restoreStateFromArguments()){
            onFirstTimeLaunched();
        }
        // Registration happens on both paths and is paired with the unregister call in
        // onDestroyView.
        EventBus.getDefault().register(this);
    }

    protected void onFirstTimeLaunched() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveStateToArguments();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saving here as well keeps the state when the view is torn down without a preceding
        // onSaveInstanceState.
        saveStateToArguments();
        ImageLoader.getInstance().clearMemoryCache();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(Object object) {
        if (object instanceof Integer) {
            if (((Integer) object).intValue() == 2) {
                reLoad();
            }
        }
    }

    private void saveStateToArguments(){
        // While a view exists, a fresh Bundle is taken from onSaveState; otherwise the previously
        // saved Bundle is written again.
        if(getView() != null){
            savedState = saveState();
        }
        if(savedState == null){
            return;
        }
        if(savedState != null){
            Bundle b = getArguments();
            // A fragment created without arguments has nowhere to store the state, so nothing
            // persists.
            if(b != null){
                // Add exclusively named bundle to arguments
                b.putBundle("internalSavedViewState8954201239547", savedState);
            }
        }
    }

    /**
     * Returns true, after calling onRestoreState, only when the arguments exist and contain the
     * Bundle under the fixed key.
     */
    private boolean restoreStateFromArguments(){
        Bundle b = getArguments();
        if(b != null){
            savedState = b.getBundle("internalSavedViewState8954201239547");
        }
        if(savedState == null){
            return false;
        }
        if(savedState != null && b != null){
            restoreState();
            return true;
         }
        return false;
    }

    private void restoreState(){
        if(savedState != null) {
            onRestoreState(savedState);
        }
    }

    /**
     * Builds a new Bundle on each call and lets the subclass fill it.
     */
    private Bundle saveState() {
        Bundle state = new Bundle();
        onSaveState(state);
        return state;
    }

    protected void onRestoreState(Bundle savedInstanceState) {

    }

    protected void onSaveState(Bundle outState) {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        ImageLoader.getInstance().clearMemoryCache();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImageLoader.getInstance().clearMemoryCache();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * Returns false without asking when there is no usable SIM. With a SIM, it returns true if the
     * call permission is already granted, and otherwise requests it with code 8 and returns false,
     * so the outcome arrives later through the callbacks.
     */
    public boolean getCallPhonePermission() {
        if (hasSimCard()) {
            if (EasyPermissions.hasPermissions(getActivity().getApplicationContext(), Manifest.permission.CALL_PHONE)) {
                return true;
            }
            EasyPermissions.requestPermissions(this, "请您为示例学车打开拨打电话权限", 8, Manifest.permission.CALL_PHONE);
            return false;
        }
        return false;

    }

    /**
     * An absent SIM shows a toast and yields false, an unknown state yields false silently, and
     * every other SIM state counts as present; the application context makes this callable without
     * a fragment.
     */
    public static boolean hasSimCard() {
        boolean hasSimCard = false;
        TelephonyManager telephonyManager = (TelephonyManager) BaseCarAppliction.getContext().getSystemService(Context.TELEPHONY_SERVICE);

        switch (telephonyManager.getSimState()) {
            case TelephonyManager.SIM_STATE_ABSENT:
                Toast.makeText(BaseCarAppliction.getContext(), "手机未安装SIM卡", Toast.LENGTH_SHORT).show();
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                break;
            default:
                hasSimCard = true;
                break;
        }
        return hasSimCard;
    }

    /**
     * A true result means the permission was already granted; false means a request with code 9
     * was just started.
     */
    public boolean getMediaProvider() {

        if (EasyPermissions.hasPermissions(getActivity().getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return true;
        }
        EasyPermissions.requestPermissions(this, "请您为示例学车打开读取相册权限", 9, Manifest.permission.READ_EXTERNAL_STORAGE);
        return false;
    }

    public boolean getCameraPermission() {
        if (EasyPermissions.hasPermissions(getActivity().getApplicationContext(), Manifest.permission.CAMERA)) {
            Log.e("执行请求", "获取true");
            return true;
        }
        // The camera and GPS requests pass the Activity, so their results go to the Activity's
        // onRequestPermissionsResult rather than this fragment's.
        EasyPermissions.requestPermissions(getActivity(), "请您为示例学车打开拍照权限,否则无法正常签到签退。", 10, Manifest.permission.CAMERA);
        Log.e("执行请求", "获取false");
        return false;
    }

    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
        startActivity(intent);
    }

    public boolean getGpsPermission() {
        if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            Log.e("执行请求", "获取true");
            return true;
        }
        EasyPermissions.requestPermissions(getActivity(), "请您为示例学车打开GPS定位权限,否则无法正常签到签退。", 11, Manifest.permission.ACCESS_FINE_LOCATION);
        Log.e("执行请求", "获取false");
        return false;
    }
    public void initFailView(View v) {

    }
    /**
     * v must contain rel_error_layout. Type 1 shows the caller's message with a warning icon and
     * no retry, type 2 shows a fixed network error with a retry label that calls reLoad, and type
     * 3 shows a success message without retry. Any other type only binds the views and the
     * customer-service tap.
     */
    public void initFailView(View v, int type, String msg) {
        relLoadFail = ((RelativeLayout) v.findViewById(R.id.rel_error_layout));
        tvLoad = (TextView) relLoadFail.findViewById(R.id.layout_error_tv_reload);
        tvMsg = (TextView) relLoadFail.findViewById(R.id.layout_error_tv);
        TextView textView = (TextView) relLoadFail.findViewById(R.id.layout_error_tv_kefu);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhone();
            }
        });
        img = (ImageView) relLoadFail.findViewById(R.id.layout_error_iv);

        switch (type) {
            case 1:
                tvMsg.setText(msg);
                tvLoad.setVisibility(View.GONE);
                img.setImageResource(R.drawable.view_warn);
                break;
            case 2:
                tvMsg.setText("网络操作异常");
                tvLoad.setVisibility(View.VISIBLE);
                img.setImageResource(R.drawable.view_error);
                tvLoad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reLoad();
                    }
                });
                break;
            case 3:
                tvLoad.setVisibility(View.GONE);
                img.setImageResource(R.drawable.view_success);
                tvMsg.setText("操作成功");

                break;
        }
    }

    /**
     * 重新加载
     */
    protected void reLoad() {

    }

    /**
     * With the call permission granted, a confirmation dialog is shown; otherwise the permission
     * is requested with code 1 and no dialog appears.
     */
    private void callPhone() {
        if (EasyPermissions.hasPermissions(mActivity, Manifest.permission.CALL_PHONE)) {
            AlertDialog alertDialog = new AlertDialog(mActivity);
            // The negative button carries the confirm label and places the call through
            // ACTION_CALL, while the positive button carries the cancel label and its listener
            // does nothing.
            alertDialog.builder().setCancelable(true).setTitle("提示").setMsg("是否拨打免费客服电话" + "400-000-0000？").setNegativeButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"));
                    mActivity.startActivity(intent);
                }
            }).setPositiveButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).show();
        } else {
            EasyPermissions.requestPermissions(mActivity, "请您为示例学车打开呼叫通话权限", 1, Manifest.permission.CALL_PHONE);
        }
    }
}
