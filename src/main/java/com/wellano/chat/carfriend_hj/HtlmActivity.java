package com.wellano.chat.carfriend_hj;

/**
 * The web page screen under the name its callers use: WebviewActivity does this job (extras
 * "url", "title", "isshareshow"), so this name only stands for it.
 */
public class HtlmActivity extends WebviewActivity {
}
