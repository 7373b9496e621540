/*
 * Adds nothing of its own: all behaviour comes from the sharing library's WXCallbackActivity.
 */
package com.selnevik.activity.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
