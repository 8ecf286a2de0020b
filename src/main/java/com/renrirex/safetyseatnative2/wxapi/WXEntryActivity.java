/*
 * Empty activity that takes all its behaviour from the library's WXCallbackActivity.
 */
package com.renrirex.safetyseatnative2.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{
}
