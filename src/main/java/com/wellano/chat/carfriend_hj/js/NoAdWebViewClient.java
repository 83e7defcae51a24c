/*
 * Intercepts every resource request a WebView makes. Requests whose URL contains the home address
 * load normally. Other requests are checked by ADFilterTool, and any it flags as an ad get an
 * empty response.
 */
package com.wellano.chat.carfriend_hj.js;

import android.content.Context;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wellano.chat.carfriend_hj.util.ADFilterTool;

/**
 * WebViewClient（去除页面中的广告）
 */
public class NoAdWebViewClient extends WebViewClient {
    private Context context;
    private String homeurl;

    public NoAdWebViewClient(Context context, String homeurl) {
        this.context = context;
        this.homeurl = homeurl;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // The request URL is lowercased before both checks, but homeurl is compared exactly as
        // given.
        url = url.toLowerCase();//转成小写字母
        if (!url.contains(homeurl)) {
            if (!ADFilterTool.hasAd(context, url)) {
                return super.shouldInterceptRequest(view, url);
            } else {
                // A response with no MIME type, encoding or data answers the request without
                // fetching it, so the flagged resource never loads.
                return new WebResourceResponse(null, null, null);
            }
        }
        return super.shouldInterceptRequest(view, url);
    }
}
