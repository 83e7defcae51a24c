/*
 * Stand-in for the Alipay SDK's PayTask. There is no Alipay: every payment answers unpaid, result
 * status "6001" (cancelled by the user), with no return URL. Only a test's own call to
 * setResultForTest may set another answer.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {

    private static String resultStatus = "6001";
    private static String returnUrl = "";

    public PayTask(Activity activity) {
    }

    /** For tests only: the result status and return URL that later payments answer with. */
    public static void setResultForTest(String status, String url) {
        resultStatus = status;
        returnUrl = url;
    }

    /** Answers in the SDK's "resultStatus={..};memo={..};result={..}" form. */
    public String pay(String orderInfo, boolean showLoading) {
        // No checkout runs here, unlike the Alipay SDK; the answer only echoes the set status and
        // URL.
        String result = returnUrl.isEmpty() ? "" : "return_url=\"" + returnUrl + "\"";
        return "resultStatus={" + resultStatus + "};memo={};result={" + result + "}";
    }

    /** The order part of an Alipay H5 pay URL (host under alipay.com); "" for any other URL. */
    public String fetchOrderInfoFromH5PayUrl(String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (host != null && (host.equals("alipay.com") || host.endsWith(".alipay.com")) && uri.getQuery() != null) {
            return uri.getQuery();
        }
        return "";
    }

    public H5PayResultModel h5Pay(String orderInfo, boolean showLoading) {
        return new H5PayResultModel(resultStatus, returnUrl);
    }
}
