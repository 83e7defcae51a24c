package com.wellano.chat.carfriend_hj.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.wellano.chat.carfriend_hj.BaseCarAppliction;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class DeviceUtils {
    private static final String TAG = "DeviceUtils";
    // Kept apart from the settings file, which logging out clears.
    private static final String DEVICE_PREFS = "device_info";
    private static final String KEY_ONLY_ID = "onlyId";
    private static final String KEY_DAY_PREFIX = "day_";

    public static boolean isNetWorkAvailable(Context context) {
        return NetUtil.hasNetwork(context);
    }

    /**
     * Fixes the id that identifies this installation (ANDROID_ID, or a random UUID where there is
     * none) and keeps it for getDeviceId().
     */
    public static void setOnlyId(Activity activity) {
        SharedPreferences prefs = activity.getApplicationContext().getSharedPreferences(DEVICE_PREFS, Context.MODE_PRIVATE);
        // The id is set only once. Later calls keep the stored id even if ANDROID_ID changes.
        if (TextUtils.isEmpty(prefs.getString(KEY_ONLY_ID, ""))) {
            String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
            }
            prefs.edit().putString(KEY_ONLY_ID, id).apply();
        }
    }

    public static String getDeviceId() {
        // "" until setOnlyId has run.
        SharedPreferences prefs = BaseCarAppliction.getContext().getSharedPreferences(DEVICE_PREFS, Context.MODE_PRIVATE);
        return prefs.getString(KEY_ONLY_ID, "");
    }

    /**
     * True the first time it is asked for key on a given day, false on the later calls that day.
     */
    public static boolean isDataSameDay(String key) {
        // The day is the local date in the default time zone. The day_ keys share the prefs file
        // with the id, so logging out does not reset them.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        SharedPreferences prefs = BaseCarAppliction.getContext().getSharedPreferences(DEVICE_PREFS, Context.MODE_PRIVATE);
        // A first call or a new date returns true and stores today. The answer flips once per key
        // per day.
        if (today.equals(prefs.getString(KEY_DAY_PREFIX + key, ""))) {
            return false;
        }
        prefs.edit().putString(KEY_DAY_PREFIX + key, today).apply();
        return true;
    }

    /**
     * versionName of the app.
     */
    public static String getVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppVersion(Context context) {
        return getVersion(context);
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo(BaseCarAppliction.getContext());
        // 0 when the package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "getPackageInfo: " + e);
            return null;
        }
    }

    /**
     * A version name as a number to compare: the first dot stays, later ones are dropped
     * ("2.3.1" gives 2.31); 0 when it holds no number.
     */
    public static float conversVersion(String version) {
        if (TextUtils.isEmpty(version)) {
            return 0f;
        }
        int dot = version.indexOf('.');
        // "3" stays 3 and "1.2.3" becomes "1.23", which parses to 1.23.
        String number = dot < 0 ? version : version.substring(0, dot + 1) + version.substring(dot + 1).replace(".", "");
        try {
            // Text such as "1.0-beta" makes parseFloat fail and gives 0.
            return Float.parseFloat(number);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * The first IPv4 address of this device that is not the loopback, "" when there is none.
     */
    public static String getLocalIpAddress() {
        try {
            // A null enumeration ends in the NullPointerException catch and gives "".
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // IPv6 addresses are skipped. With several networks up, the pick depends on
                    // the interface order.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            Logger.e(TAG, "getLocalIpAddress: " + e);
        }
        return "";
    }

    public static int getScreenWith(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        // Rounds half up: 10 dp at density 2.75 is 27.5, which gives 28 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Sets the list's height to the sum of its rows and dividers, so that it shows every row
     * inside a ScrollView.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Before the first layout the list has no width yet, and the rows are measured unbounded.
        int widthSpec = listView.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // With no recycled view, getView builds every row afresh.
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // n rows have n-1 dividers. Example: 3 rows of 100 px with 2 px dividers give 304. An
        // empty adapter gives height 0.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }

    public static boolean externalMemoryAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Free bytes of the internal data partition.
     */
    public static long getAvailableInternalMemorySize() {
        return getAvailableSize(Environment.getDataDirectory());
    }

    /**
     * Free bytes of the external storage, -1 when it is not mounted.
     */
    public static long getAvailableExternalMemorySize() {
        return externalMemoryAvailable() ? getAvailableSize(Environment.getExternalStorageDirectory()) : -1;
    }

    private static long getAvailableSize(File path) {
        StatFs stat = new StatFs(path.getPath());
        // Both factors are long, so partitions larger than 2 GB do not overflow.
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    public static String getInternalDirectory(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }
}
