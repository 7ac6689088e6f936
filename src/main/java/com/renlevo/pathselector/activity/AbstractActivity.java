/*
 * Base screen for the path selector that fixes the setup order: inflate the layout from
 * getLayoutId, then run initView, initData, initWindow and initEvents, each an overridable hook.
 * The shared SelectorConfig is read from the SelectorManager singleton when each instance is
 * built.
 */
package com.renlevo.pathselector.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import config.SelectorConfig;
import manager.SelectorManager;

public abstract class AbstractActivity extends AppCompatActivity {

    /**
     * Taken from the singleton when the activity object is constructed, before onCreate runs.
     */
    public SelectorConfig selectorConfig = SelectorManager.getInstance().getSelectorConfig();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout goes in first so that initView can look up views; initWindow runs after
        // initData and hides the action bar unless overridden.
        setContentView(getLayoutId());
        initView();
        initData();
        initWindow();
        initEvents();
    }

    /**
     * 隐藏掉默认的ActionBar
     */
    public void hideActionBar() {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
    }

    /**
     * 获取布局【必须实现】
     *
     * @return 返回layout的id
     */
    public abstract int getLayoutId();

    /**
     * 初始化view【可选实现】
     */
    public void initView() {
    }

    /**
     * 初始化数据【可选实现】
     */
    public void initData() {

    }

    /**
     * 初始化事件【可选实现】
     */
    public void initEvents() {

    }

    /**
     * 初始化Window
     */
    public void initWindow() {
        // A subclass that overrides initWindow keeps the action bar unless it calls super.
        hideActionBar();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
