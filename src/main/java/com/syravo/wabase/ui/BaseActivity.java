/*
 * Base activity that, on each onCreate, turns off night mode and passes a 420 width limit to
 * DisplayScaler.adaptScreen for every subclass that calls super.onCreate.
 */
package com.syravo.wabase.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import app.util2.DisplayScaler;

public class BaseActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setDefaultNightMode is process-wide in AppCompat, so this affects every AppCompat
        // activity, not only this one.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO); // 禁用黑暗模式

        // 屏幕自适应
        int _ADAPT_WIDTH_LIMIT = 420; // 极端宽屏（机器软件配置宽屏）限制
        DisplayScaler.adaptScreen(this, _ADAPT_WIDTH_LIMIT);
    }

}
