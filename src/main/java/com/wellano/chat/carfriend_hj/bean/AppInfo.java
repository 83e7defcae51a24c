/*
 * Holds one app entry's display text, colors, download state and launch settings, mostly as plain
 * fields with accessors. A few getters derive values: the color getters parse the stored color
 * strings into ints and fall back to 0, getVersionFloat reads the first three characters of the
 * version, and boolean checks test the anonymous and opentype codes against "0", "1" and "2".
 * packname also serves as the HTML URL, and iconPath is reached through two accessor pairs.
 */
package com.wellano.chat.carfriend_hj.bean;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.wellano.chat.carfriend_hj.util.Logger;

public class AppInfo {

    /**
     * Log tag for the color getters, also returned by getTag.
     */
    private static final String TAG = "AppBean";
    private int id;
    private String name;
    private String descript;
    private String iconPath;
    private String iconUrl;
    private Drawable icon;
    private String version;
    private String packname;//包名 或连接
    private boolean inRom;
    private boolean userApp;
    private String activityName;
    private boolean start;

    private boolean stop;
    private String url;
    private String isenter;

    private String anonymous;//"0"：免费匿名进入,"1"：免费进入,"2"：必须绑定后才允许使用
    private String nameColor; // 应用名称（主标题）字体颜色->String nameColor;
    private String desColor; // 应用简介（副标题）字体颜色->String desColor;
    private int msgCount; // 应用消息数
    private String action; // 应用动作
    private int downProgress; // 下载进度，0-100 ->0
    private boolean isDowning;
    private String simpledes;
    private String downpath;
    private boolean isNew;
    private boolean forceDown;
    private String opentype;//应用类型，URL链接/程序/apk
    private int newMsgs;// 新推送信息数 默认为0，这里不要和msgCount 混淆了

    public int getDownProgress() {
        return downProgress;
    }

    public void setDownProgress(int downProgress) {
        this.downProgress = downProgress;
    }

    public boolean isDowning() {
        return isDowning;
    }

    public void setDowning(boolean isDowning) {
        this.isDowning = isDowning;
    }

    /**
     * Color.parseColor takes the stored string as is, so "#FF0000" gives 0xFFFF0000 and
     * "#80FF0000" keeps its alpha of 0x80; the raw value is logged before parsing.
     */
    public int getNameColor() {

        int color = 0;
        try {
            Logger.i(TAG, "getNameColor:" + nameColor);
            String color2 = "ff" + nameColor.replace("#", "");
            color = Color.parseColor(nameColor);

            return color;
        } catch (Exception e) {

        }
        // Reached when parsing throws, including when nameColor is null; a valid "#00000000" also
        // parses to 0, so callers cannot tell the two cases apart.
        return 0;

    }

    public boolean isForceDown() {
        return forceDown;
    }

    public void setForceDown(boolean forceDown) {
        this.forceDown = forceDown;
    }

    public void setNameColor(String nameColor) {
        this.nameColor = nameColor;
    }

    /**
     * Parses desColor the same way as getNameColor, but logs only after a successful parse or in
     * the failure branch, which returns 0 for null or malformed strings such as "red1".
     */
    public int getDesColor() {
        try {
            String color2 = "ff" + desColor.replace("#", "");
            int color = Color.parseColor(desColor);
            Logger.i(TAG, color2 + ":" + color);
            return color;
        } catch (Exception e) {
            Logger.i(TAG, "getDesColor Ex:" + desColor);
            Logger.i(TAG, "getDesColor Ex:" + e.toString());
            return 0;
        }

    }

    public void setDesColor(String desColor) {
        this.desColor = desColor;
    }

    public String getOpentype() {
        return opentype;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setOpentype(String opentype) {
        this.opentype = opentype;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getAnonymous() {
        return anonymous;
    }

    /**
     * Each of these three checks compares one code of anonymous; null or any value other than "0",
     * "1" or "2" makes all of them false.
     */
    public boolean isAnonymous() {
        return "0".equals(anonymous);
    }

    public boolean isFreeEnter() {
        return "1".equals(anonymous);
    }

    public boolean isMustBind() {
        return "2".equals(anonymous);
    }

    public void setAnonymous(String anonymous) {
        this.anonymous = anonymous;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    /**
     * Reads and writes the same iconPath field as getIconPath and setIconPath, so either pair sees
     * the other's changes.
     */
    public String getInconPath() {
        return iconPath;
    }

    public void setInconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public boolean isStart() {
        return start;
    }

    public void setStart(boolean start) {
        this.start = start;
    }

    public String getUrl() {
        return url;
    }

    /**
     * url is read only by getUrl; getHtmlUrl returns packname instead.
     */
    @Deprecated
    public void setUrl(String url) {
        this.url = url;
    }

    public String getPackname() {
        return packname;
    }

    public void setPackname(String packname) {
        this.packname = packname;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Only the first three characters take part: "2.15.3" gives 2.1, "1.10" gives 1.1, "10.2"
     * gives "10." and so 10.0, and "3" gives 3.0; null returns 0.
     */
    public float getVersionFloat() {
        float f = 0;
        if (version == null) {
            return f;
        }
        try {
            if (version.length() >= 3) {
                f = Float.parseFloat(version.substring(0, 3));
            } else {
                f = Float.parseFloat(version);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return f;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isInRom() {
        return inRom;
    }

    public void setInRom(boolean inRom) {
        this.inRom = inRom;
    }

    public boolean isUserApp() {
        return userApp;
    }

    public void setUserApp(boolean userApp) {
        this.userApp = userApp;
    }

    public boolean isStop() {
        return stop;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    //Abandon
    @Deprecated
    public String getIsenter() {
        return isenter;
    }

    @Deprecated
    public void setIsenter(String isenter) {
        this.isenter = isenter;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    //    packname:应用包名
//    name:应用名称
    @Override
    public String toString() {
        // Only the package name and app name are printed; other fields are left out.
        return "PackageName :" + packname + "--appName :" + name;
    }

    //    htmlurl:访问路径
    public String getHtmlUrl() {
        // Returns the packname field, which the field comment says may hold a package name or a
        // link.
        return packname;
    }

    /*application type */

    public boolean isLocalApp() {
        //应用类型 0代表内置，1代表外置，2代表网址
        return "1".equals(opentype);
    }

    /**
     * Together with isLocalApp, exactly one of the three opentype checks is true for "0", "1" or
     * "2"; null or any other value makes all three false.
     */
    public boolean isEmbeddedFun() {
        return "0".equals(opentype);
    }

    public boolean isOpenByBrowser() {
        return "2".equals(opentype);
    }

    public String getSimpledes() {
        return this.simpledes;
    }

    public void setSimpledes(String simpledes) {
        this.simpledes = simpledes;
    }

    public String getDownpath() {
        return downpath;
    }

    public void setDownpath(String downpath) {
        this.downpath = downpath;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public int getNewMsgs() {
        return newMsgs;
    }

    public void setNewMsgs(int newMsgs) {
        this.newMsgs = newMsgs;
    }

    public static String getTag() {
        return TAG;
    }
}
