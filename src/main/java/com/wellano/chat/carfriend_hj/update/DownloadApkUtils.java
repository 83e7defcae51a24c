/*
 * Runs an in-app APK update from an UpdataInfo: it shows an update prompt, checks storage write
 * permission, starts DownloadService, follows its progress through a Handler, and opens the system
 * installer when the download completes. Control flows from showCustomUpdataDialog to
 * showDownLoadProgress. The service then reports to downloadServiceH, where message 10 creates and
 * starts the DownloadTask and message 40 calls installApk. installApk registers a BootReceiver,
 * which deletes the downloaded file once a package is added. The fields dialog, service, task and
 * fileInfo are filled in across these calls, so the views and the task exist only after
 * showDownLoadProgress has run.
 */
package com.wellano.chat.carfriend_hj.update;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.update.download.DownloadTask;
import com.wellano.chat.carfriend_hj.update.download.entity.FileInfo;
import com.wellano.chat.carfriend_hj.update.download.service.DownloadService;
import com.wellano.chat.carfriend_hj.util.Logger;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;

import java.io.File;

import pub.devrel.easypermissions.EasyPermissions;

public class DownloadApkUtils {
    private Context context;

    private TextView download_title;
    private ProgressBar download_progress;
    private View bt_ok;
    private View bt_cancel;
    private TextView bt_cancel_tx;

    protected static final String TAG = "DownloadApkUtils";
    private Dialog dialog;
    private UpdataInfo info;
    private String url;
    private String version;
    private String appName;
    private Intent service;
    private BootReceiver installedRecever;
    /**
     * While this is false, installApk dismisses the progress dialog before launching the
     * installer.
     */
    private boolean isMainApk = false;
    private FileInfo fileInfo;
    private DownloadTask task;
    /**
     * This flag is static, so it is shared by every instance. The prompt only reports an ongoing
     * download when this flag and the "isDownloading" preference are both true.
     */
    private static boolean downloadStarted = false;
    public DownloadApkUtils(Context context, UpdataInfo info) {
        this.context = context;
        this.info = info;
    }

    /**
     * 弹出对话框
     */
    public void showCustomUpdataDialog(boolean force) {
        // This local dialog shadows the dialog field, which holds only the progress dialog;
        // dismissing this prompt leaves the field untouched.
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setCanceledOnTouchOutside(false);
        View view = View.inflate(context, R.layout.app_dialog_layout, null);
        dialog.setContentView(view);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView tip_content = (TextView) view.findViewById(R.id.tip_content);
        TextView bt_ok = (TextView) view.findViewById(R.id.bt_ok);
        TextView bt_no = (TextView) view.findViewById(R.id.bt_no);
        View bt_rl_no = view.findViewById(R.id.bt_no_rl);

        title.setText("升级提醒:您好," + info.getName() + "可以升级到" + info.getVersion() + "版本");
        tip_content.setText(info.getDescription());
        bt_ok.setText("立即更新");
        bt_no.setText("稍后更新");
        // A forced update hides the "later" button and blocks the back key, so the user can only
        // choose to update.
        if (force) {
            bt_rl_no.setVisibility(View.GONE);
            dialog.setCancelable(false);
        }
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Without the permission, the context is cast to Activity to request it with code
                // 10; a non-Activity context throws ClassCastException here.
                if (EasyPermissions.hasPermissions(context.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (downloadStarted && PreferenceUtils.getBoolean("isDownloading", false)) {
                        Toast.makeText(context, "正在下载", Toast.LENGTH_SHORT).show();
                    } else {
                        showDownLoadProgress(force);
                    }

                } else {
                    EasyPermissions.requestPermissions((Activity) context, "请您为示例应用读写权限", 10, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }

            }
        });
        bt_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * 弹出下载中的进度条
     */
    public void showDownLoadProgress(boolean isForce) {
        url = info.getPath();
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(context, "更新地址有误", Toast.LENGTH_LONG).show();
            return;
        }
        if (!url.startsWith("http")) {
            Toast.makeText(context, "更新地址有误", Toast.LENGTH_LONG).show();
            return;
        }
        Logger.i(TAG, "开始下载 url:" + url);
        version = info.getVersion();
        appName = info.getName();
        try {
            View view = View.inflate(context, R.layout.update_progress_dialog, null);
            dialog = new Dialog(context, R.style.dialog);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setContentView(view);
            bt_ok = view.findViewById(R.id.bt_ok);
            bt_cancel = view.findViewById(R.id.bt_cancel);
            bt_cancel_tx = (TextView) view.findViewById(R.id.bt_cancel_tx);
            download_progress = (ProgressBar) view.findViewById(R.id.download_progress);
            download_title = (TextView) view.findViewById(R.id.download_title);
            dialog.setCancelable(false);
            // In a forced update the progress dialog stays non-cancelable; otherwise back may
            // dismiss it, and the cancel label and title are set.
            if (!isForce) {
                dialog.setCancelable(true);
                bt_cancel_tx.setText("取消");
                download_title.setText("正在下载:" + appName);
            }
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "showDownLoadProgress: " + e.toString());
        }

        // This acts as a restart button. It marks the current task paused, zeroes its finished
        // count and the bar, then sends the same "start" intent again. service is assigned further
        // down, but the click can only come after this method has returned.
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (task == null) return;
                task.isPause = true;
                task.mFinshed = 0;
                download_progress.setProgress(0);
                service.setAction("start");
                service.putExtra("fileInfo", new FileInfo(url, appName + version + ".apk"));
                context.startService(service);
            }
        });
        // Cancelling clears the preference even before any task exists; the pause and the service
        // stop happen only once message 10 has created the task.
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                PreferenceUtils.setBoolean("isDownloading", false);
                if (task == null) return;
                task.isPause = true;
                context.stopService(service);
            }
        });
        // The handler is registered before the service starts, so the service's first message
        // reaches this instance.
        DownloadService.setHandler(downloadServiceH);
        downloadStarted = true;
        service = new Intent(context, DownloadService.class);
        service.setAction("start");
        // The file name is the app name joined to the version. For example, name "Car" and version
        // "1.2" give "Car1.2.apk", and installApk later opens this same name through fileInfo.
        service.putExtra("fileInfo", new FileInfo(url, appName + version + ".apk"));
        context.startService(service);

    }

    /**
     * new Handler() binds to the looper of the thread that builds this object. Because the cases
     * touch views, the object must be created on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    final Handler downloadServiceH = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 下载进度更新
                case 30:
                    // Case 30 carries an Integer that is read against the maximum set from the
                    // file length in case 10.
                    download_progress.setProgress((Integer) msg.obj);
                    break;
                // 下载完成
                case 40:
                    installApk();
                    break;
                // 存储空间不足
                case 50:
                    Toast.makeText(context, "下载失败，内存空间不足", Toast.LENGTH_SHORT).show();
                    break;
                // 下载中断
                case 60:
                    Toast.makeText(context, "下载失败，请重试", Toast.LENGTH_LONG).show();
                    break;
                // 文件信息已获取，开始下载
                case 10:
                    // Case 10 arrives with the FileInfo once the service knows the length. The
                    // bar's scale and the DownloadTask (built with 3) both start from it.
                    fileInfo = (FileInfo) msg.obj;
                    Log.e("tag", "handleMessage: " + fileInfo);


                    download_progress.setMax(fileInfo.getLength());
                    task = new DownloadTask(context, fileInfo, 3);
                    task.download();

                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 安装apk
     */
    private void installApk() {
        // Setting max and progress to 1 shows a full bar whatever the real length was.
        download_title.setText(appName + "下载完成");
        download_progress.setMax(1);
        download_progress.setProgress(1);
        if (!isMainApk) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Logger.i(TAG, "下载完毕,。。。。。。准备打开" + DownloadService.DOWNLOAD_PATH + appName + version + ".apk");
        File apkFile = new File(DownloadService.DOWNLOAD_PATH + fileInfo.getFileName());
        // A file of 500 bytes or less is reported as a failed download, and no installer is
        // launched.
        if (apkFile.length() > 500) {
            installedRecever = new BootReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.PACKAGE_ADDED");
            filter.addAction("android.intent.action.PACKAGE_REMOVED");
            filter.addDataScheme("package");
            // The receiver is registered before the installer starts, so the PACKAGE_ADDED
            // broadcast that follows the install is not missed.
            context.registerReceiver(installedRecever, filter);// 注册一个广播，用于监听系统的新应用安装
            // 通过Intent安装APK文件
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // NEW_TASK is set because the context may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致   参数3  共享的文件
                uri = FileProvider.getUriForFile(context, "com.wellano.chat.carfriend_hj.fileprovider", apkFile);
                //添加这一句表示对目标应用临时授权该Uri所代表的文件
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(apkFile);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "下载失败，请重试", Toast.LENGTH_LONG).show();
        }


    }

    /**
     * 接收应用安装和卸载广播
     */
    public class BootReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("安装了包名的程序");
            // Any added package triggers deletion of the downloaded file, not only this app's; a
            // removal skips the delete.
            if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
                String packageName = intent.getDataString();
                Logger.i(TAG, "安装了:" + packageName + "包名的程序,准备删apk包");
                // The path is rebuilt from the outer fileInfo, so it is the same file that
                // installApk handed to the installer.
                File file = new File(DownloadService.DOWNLOAD_PATH + fileInfo.getFileName());
                if (file.delete()) {
                    Logger.i(TAG, "成功删除:" + packageName + "apk包");
                } else {
                    Logger.i(TAG, "删 除失败:" + packageName + "apk包");
                }

            }


            // The receiver unregisters itself after the first broadcast it gets, whether that is
            // an add or a remove, so it cleans up at most once.
            context.unregisterReceiver(installedRecever);
        }
    }

}
