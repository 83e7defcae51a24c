/*
 * Sends one face-compare request per call on a new thread and reports back through the caller's
 * Handler, so the result arrives on that handler's thread.
 */
package com.wellano.chat.carfriend_hj.facesign.util;

import android.os.Handler;

import com.wellano.chat.carfriend_hj.constant.GlobalParameter;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 人脸比对：请求 JSON 以 key 为密钥、secret 为向量 AES 加密后 POST 给比对服务，
 * 应答同样加密，解开后是含 confidence（相似度，0-100）的 JSON。
 * 结果发给 handler：what=200、obj=应答 JSON；出错时 what=300、obj=错误信息。
 */
public class AESDecode {

    /** 比对服务的地址 */
    public static String compareUrl = GlobalParameter.server + "/facecompare";

    public static void compairFacePost(final String json, final String key, final String secret, final Handler handler) {
        // execute() blocks, so the request runs off the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Request request = new Request.Builder().url(compareUrl)
                            .post(RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), AESUtil.encrypt(json, key, secret)))
                            .build();
                    Response response = new OkHttpClient().newCall(request).execute();
                    try {
                        // The body is decrypted whatever the HTTP status; a reply that is not
                        // valid cipher text throws and is reported as 300.
                        handler.obtainMessage(200, AESUtil.decrypt(response.body().string(), key, secret)).sendToTarget();
                    } finally {
                        response.close();
                    }
                } catch (Exception e) {
                    // Encryption, network and decryption failures all end here with what 300.
                    handler.obtainMessage(300, e.toString()).sendToTarget();
                }
            }
        }).start();
    }
}
