/*
 * Shows a URL from the intent in a WebView, either under a title bar or full screen with the title
 * and back button hidden. initViews enables JavaScript and DOM storage and registers a bridge
 * named "Android" before loading the URL. Through that bridge, page script can call closeActivity
 * to finish the screen. Network URLs are rewritten by HttpClient.resolve before loading; other
 * URLs load unchanged. The Back key steps through web history before it leaves the activity.
 */
package com.syravo.vephone.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.TextView;

import com.syravo.vephone.R;
import com.syravo.wabase.ui.BaseActivity;

import app.net.HttpClient;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    public WebView webView;

    public static void start(final Activity activity, final String title, final String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /**
     * No title extra is sent, so if fullScreen is false the title bar shows with a null title.
     */
    public static void startFullScreen(final Activity activity, boolean fullScreen, final String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("fullScreen", fullScreen);
        activity.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initViews() {
        boolean fullScreen = getIntent().getBooleanExtra("fullScreen", false);
        TextView titleView = findViewById(R.id.titleTextView);
        if (fullScreen) {
            titleView.setVisibility(View.GONE);
            findViewById(R.id.backImageView).setVisibility(View.GONE);
        } else {
            titleView.setText(getIntent().getStringExtra("title"));
        }

        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Overview mode together with a wide viewport fits the page to the screen width.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // Pinch zoom works, but the on-screen zoom buttons are hidden.
        webView.getSettings().setDisplayZoomControls(false);
        // The bridge is registered before loadUrl so that the first page can already use it.
        registerJsBridge();
        String url = getIntent().getStringExtra("url");
        // Web pages go to the vephone.server origin like every request of the app; asset pages
        // load as given.
        webView.loadUrl(URLUtil.isNetworkUrl(url) ? HttpClient.resolve(url).toString() : url);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView's history first and closes the activity only when there
        // is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.backImageView:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initViews();
    }

    public void registerJsBridge() {
        webView.addJavascriptInterface(new JsBridge(), "Android"); // 绑定代码
    }

    public class JsBridge {
        @JavascriptInterface
        public void closeActivity() {
            WebViewActivity.this.finish(); // 关闭 Activity
        }
    }
}
