/*
 * Contact-support screen with a back button, a button that opens a group link, and a button that
 * opens a customer service chat. setupWxChatRequest runs from onCreate and builds a native WeChat
 * SDK chat request only when the installed app reports a supported API level at or above the shown
 * threshold. Otherwise wxChatRequest stays null and the chat button opens the web link instead.
 */
package com.syravo.vephone.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import app.update.AppInitializer;

import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.syravo.vephone.R;
import com.syravo.wabase.ui.BaseActivity;

public class CustomServiceActivity extends BaseActivity implements View.OnClickListener {
	public WXOpenCustomerServiceChat.Req wxChatRequest;

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, CustomServiceActivity.class));
	}

	@Override
	@SuppressLint("NonConstantResourceId")
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_contact_qq_user:
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://qm.qq.com/q/YOUR_QQ_GROUP")));
				break;
			case R.id.btn_contact_wx_user:
				// A null request here comes from the level check in setupWxChatRequest.
				if (wxChatRequest != null) {
					AppInitializer.wxApi.sendReq(wxChatRequest);
				} else {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://work.weixin.qq.com/kfid/YOUR_KFID")));
				}
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_service);
		setupWxChatRequest();
	}

	public final void setupWxChatRequest() {
		int wxSdkVersion = AppInitializer.wxApi.getWXAppSupportAPI();
		if (wxSdkVersion >= 671090490) {
			wxChatRequest = new WXOpenCustomerServiceChat.Req();
			wxChatRequest.corpId = "YOUR_CORP_ID";
			wxChatRequest.url = "https://work.weixin.qq.com/kfid/YOUR_KFID";
		}
	}

}
