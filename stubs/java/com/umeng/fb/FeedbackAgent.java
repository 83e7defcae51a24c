/*
 * Stand-in for Umeng feedback's FeedbackAgent. There is no feedback server, so sync has no
 * replies to fetch.
 */
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {

    public FeedbackAgent(Context context) {
    }

    public void sync() {
    }
}
