/*
 * Fetches an update descriptor over HTTP on background threads, parses it with UPdateInfoParser
 * and reports the outcome as a Message code. getSubApkInfo and checkVersion store the parsed
 * UpdataInfo in the shared info field and post to the instance handler, which acts on the code,
 * for example by opening the update dialog when the versions differ. getLastVersion is static and
 * keeps no state; it hands the parsed result or an error text to a Handler supplied by the caller.
 * showApkInfoDialog is separate: it shows a confirm/cancel dialog for an AppInfo and passes the
 * user's choice to a DownActionListener.
 */
package com.wellano.chat.carfriend_hj.update;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.wellano.chat.carfriend_hj.bean.AppInfo;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.util.Logger;
import com.wellano.chat.carfriend_hj.view.AppTipDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownSubApkUtils {

    /**
     * These values go into Message.what, and the instance handler switches on them; getLastVersion
     * also passes GET_VERSION_OK, XML_PARSE_ERROR and the two private codes to its caller's
     * handler.
     */
    public static final int GET_VERSION_OK = 0;
    private static final int SERVER_ERROR = 1;
    private static final int NETWORK_ERROR = 2;
    @Deprecated
    public static final int SHOW_UPDATE_INFO = 3;
    public static final int XML_PARSE_ERROR = 4;
    public static final int SHOW_APK_INFO = 9;
    public static final int LOAD_MAIN_UI = 5;
    public static final int SHOW_Home_UPDATE_INFO = 6;
    public static final int SHOW_Home_UPDATE_INFO2 = 7;
    public static final int LOAD_MAIN_UI2 = 8;
    /**
     * The worker thread writes this just before posting its message, and handler reads it when
     * that message arrives.
     */
    private UpdataInfo info;
    private String TAG = "CheckVersionTask";
    private DownActionListener downListener;
    private Context context;

    /**
     * Takes an Activity because showApkInfoDialog casts context back to Activity for the dialog.
     */
    public DownSubApkUtils(Activity ctx) {
        this.context = ctx;
    }

    /**
     * Only a 200 response is parsed; any other status becomes SERVER_ERROR. Any exception, such as
     * a timeout or a malformed URL, becomes NETWORK_ERROR, so each call posts exactly one message.
     */
    public void getSubApkInfo(final String stringUrl, DownActionListener listener) {
        this.downListener = listener;
        new Thread() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                try {

                    // 1.封装服务器地址
                    URL url = new URL(stringUrl);
                    // 2.开启一个链接
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    // The five-second limit applies only to opening the connection.
                    conn.setConnectTimeout(5000);
                    int code = conn.getResponseCode();
                    Logger.i(TAG, code + "");
                    // 3.联网成功
                    if (code == 200) {
                        InputStream is = conn.getInputStream();
                        // A null result from the parser is treated as a parse failure rather than
                        // as an error.
                        info = UPdateInfoParser.getUpdateInfo(is);
                        if (info != null) {
                            msg.what = SHOW_APK_INFO;
                        } else {
                            msg.what = XML_PARSE_ERROR;
                        }
                    } else {
                        msg.what = SERVER_ERROR;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = NETWORK_ERROR;
                }
                // Posting hands the result to the handler's looper thread, so any Toast or dialog
                // work happens there and not on this worker.
                handler.sendMessage(msg);
            }

        }.start();
    }

    /*
     * 核对版本信息【现版本信息跟服务器版本信息相比较，弹出不同结果】
     */
    public void checkVersion(final String stringUrl, final String version) {
        // Versions are compared by exact string equality, so a local "1.2" against a server
        // "1.2.0" counts as different and leads to SHOW_Home_UPDATE_INFO. A null version throws
        // inside the try and is reported as NETWORK_ERROR.
        new Thread() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                try {
                    Logger.i(TAG, "get update carfrien inf url :\n" + stringUrl);
                    // 1.封装服务器地址
                    URL url = new URL(stringUrl);
                    // 2.开启一个链接
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(5000);
                    int code = conn.getResponseCode();
                    Logger.i(TAG, code + "");
                    // 3.联网成功
                    if (code == 200) {
                        InputStream is = conn.getInputStream();
                        info = UPdateInfoParser.getUpdateInfo(is);
                        if (info != null) {
                            if (version.equals(info.getVersion())) {
                                msg.what = LOAD_MAIN_UI;
                            } else {
                                msg.what = SHOW_Home_UPDATE_INFO;
                            }
                        } else {
                            msg.what = XML_PARSE_ERROR;
                        }
                    } else {
                        msg.what = SERVER_ERROR;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = NETWORK_ERROR;
                }
                handler.sendMessage(msg);
            }

        }.start();

    }

    /**
     * 获取服务器上最新版本信息，通过handler通知
     */
    public static void getLastVersion(final String stringUrl, final Handler mhanlder) {


        // No field is touched, so concurrent calls do not interfere. On success msg.obj holds the
        // UpdataInfo, and on failure it holds a message string.
        new Thread() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                try {
                    // 1.封装服务器地址
                    URL url = new URL(stringUrl);
                    // 2.开启一个链接
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(5000);
                    // 3.联网成功
                    if (conn.getResponseCode() == 200) {
                        InputStream is = conn.getInputStream();
                        UpdataInfo info = (UpdataInfo) UPdateInfoParser.getUpdateInfo(is);

                        if (info != null) {
                            msg.obj = info;
                            msg.what = GET_VERSION_OK;
                        } else {
                            msg.obj = "解释出错";
                            msg.what = XML_PARSE_ERROR;
                        }
                    } else {
                        msg.obj = "服务器连接异常";
                        msg.what = SERVER_ERROR;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.obj = e.toString();
                    msg.what = NETWORK_ERROR;
                }
                // This send is outside the try, so mhanlder must be non-null.
                mhanlder.sendMessage(msg);
            }

        }.start();
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that runs the constructor, so the
     * object must be built on a thread with a Looper, normally the UI thread, for the Toasts and
     * dialogs below to work.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SHOW_UPDATE_INFO:
                    DownloadApkUtils downUtils = new DownloadApkUtils(context, info);
                    boolean isf = info.isForceUpdate();
                    break;
                case LOAD_MAIN_UI:
                    Logger.i(TAG, "CheckVersionTask 版本号相同,应用进入主界面");
                    break;
                case SHOW_Home_UPDATE_INFO:
                    // A forced update is shown as forced only when GlobalParameter.isDebug is
                    // false; debug builds always get the optional form of the dialog.
                    new DownloadApkUtils(context, info).showCustomUpdataDialog(!GlobalParameter.isDebug && info.isForceUpdate());
                    break;
                case XML_PARSE_ERROR:
                    Toast.makeText(context, "解析XML文件失败....", Toast.LENGTH_SHORT).show();
                    break;
                case LOAD_MAIN_UI2:
                    Toast.makeText(context, "您当前已是最新版本!", Toast.LENGTH_SHORT).show();
                    break;
                case SHOW_APK_INFO:
                    boolean isf3 = info.isForceUpdate();
                    break;
                // Network and server failures produce no user feedback here; only the stack trace
                // printed by the worker records them.
                case NETWORK_ERROR:
                case SERVER_ERROR:
                default:
                    break;
            }
        }
        ;
    };


    /**
     * The title combines the app name and the version, e.g. a name "Demo" and a version "2.0" give
     * "...正在下载Demo2.0版本".
     */
    public void showApkInfoDialog(final AppInfo appInfo, final DownActionListener listener) {
        String title = "示例学车用户您好,\n正在下载" + appInfo.getName() + appInfo.getVersion() + "版本";
        String content = appInfo.getDescript();
        AppTipDialog dialog = new AppTipDialog((Activity) context, title, content);
        // For a forced download the cancel button is hidden, leaving confirm as the only choice.
        if (appInfo.isForceDown()) {
            dialog.hideCancleBtn();
        }

        dialog.setDoubleBtnListener(new AppTipDialog.DoubleBtnListener() {
            @Override
            public void onConfirm() {
                // A null listener is allowed; in that case the button simply closes the dialog
                // without a callback.
                if (listener != null) {
                    listener.confirDown();
                }
            }

            @Override
            public void onCancle() {
                if (listener != null) {
                    listener.cancleDown();
                }
            }
        });
        dialog.show();
    }

    /**
     * The callbacks receive the user's choice from the download dialog: confirDown for confirm and
     * cancleDown for cancel.
     */
    public interface DownActionListener {
        void confirDown();

        void cancleDown();

    }

}
