/*
 * Stand-in for the Polyv SDK's PolyvSDKClient: keeps the account config it is given and names the
 * folder of a video's downloaded extras (under the temp dir, which on Android is the app cache).
 */
package com.easefun.polyvsdk;

import java.io.File;

public class PolyvSDKClient {

    private static final PolyvSDKClient instance = new PolyvSDKClient();
    private String config, aeskey, iv;

    public static PolyvSDKClient getInstance() {
        return instance;
    }

    public void setConfig(String config, String aeskey, String iv) {
        this.config = config;
        this.aeskey = aeskey;
        this.iv = iv;
    }

    public File getVideoDownloadExtraResourceDir(String vid) {
        return new File(new File(System.getProperty("java.io.tmpdir"), "polyvdownload"), vid);
    }
}
