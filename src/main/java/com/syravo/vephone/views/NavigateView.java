/*
 * Shows back, home and recent buttons as a strip inside a RelativeLayout and reports presses to a
 * NavigationListener as indices 0, 1 and 2. showForOrientation re-attaches the strip on every
 * call, vertical at the right edge in landscape and horizontal at the bottom in portrait, with
 * margins that leave room for a visible system navigation bar. It then edits the layout rules of
 * the parent's container view: in fullscreen mode, or when isAlienScreen is true, the container is
 * placed beside or above the strip; otherwise those rules are removed so it fills the parent.
 */
package com.syravo.vephone.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.volcengine.cloudcore.R;

import app.util.PrefsManager;
import app.util.ScreenUtil;

import app.util2.LogConfig;

@SuppressLint("ViewConstructor")
public class NavigateView extends LinearLayout {
    /**
     * Null until setListener is called; presses are ignored while it is null.
     */
    public NavigationListener navigateListener;

    public final Activity activity;
    public final RelativeLayout parentLayout;

    public ImageButton backButton;
    public ImageButton homeButton;
    public ImageButton recentButton;

    /**
     * 48 dp in pixels, used as the strip's thickness, its end margins and the space reserved for a
     * visible navigation bar.
     */
    public final int buttonSize;

    private void onBackClick(View v) {
        if (navigateListener != null) {
            navigateListener.onNavigate(0);
        }
    }

    private void onHomeClick(View v) {
        if (navigateListener != null) {
            navigateListener.onNavigate(1);
        }
    }

    private void onRecentClick(View v) {
        if (navigateListener != null) {
            navigateListener.onNavigate(2);
        }
    }

    /**
     * The buttons are created here, but only showForOrientation styles them and adds them to the
     * strip.
     */
    public NavigateView(Activity context, RelativeLayout parent) {
        super(context);
        this.activity = context;
        this.parentLayout = parent;
        this.buttonSize = ScreenUtil.dpToPx(activity, 48.0f);
        createButtons();
    }

    public void removeFromParent() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public final void createButtons() {
        backButton = new ImageButton(activity);
        homeButton = new ImageButton(activity);
        recentButton = new ImageButton(activity);

        backButton.setOnClickListener(this::onBackClick);
        homeButton.setOnClickListener(this::onHomeClick);
        recentButton.setOnClickListener(this::onRecentClick);
    }

    public final boolean hasNavigationBar() {
        // While SYSTEM_UI_FLAG_HIDE_NAVIGATION is clear the system bar is shown, so room is
        // reserved for it.
        return (activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0;
    }

    public void setListener(NavigationListener listener) {
        this.navigateListener = listener;
    }

    /**
     * Can run on every orientation change: the strip is detached first and addStyledButton
     * detaches each button from its previous parent, so nothing is added twice.
     */
    public void showForOrientation(boolean landscape) {
        removeFromParent();
        LogConfig.logDebug("show!!!!!!!!!!!!!!!!! :" + landscape);
        // 设置方向（横屏时vertical，竖屏时horizontal）
        setOrientation(landscape ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);

        // 显示按钮（横屏时依次是recent/home/back，竖屏时依次是back/home/recent）
        if (landscape) {
            addStyledButton(true, recentButton, R.drawable.ecs_navi_recent);
            addStyledButton(true, homeButton, R.drawable.ecs_navi_home);
            addStyledButton(true, backButton, R.drawable.ecs_navi_back);
        } else {
            addStyledButton(false, backButton, R.drawable.ecs_navi_back);
            addStyledButton(false, homeButton, R.drawable.ecs_navi_home);
            addStyledButton(false, recentButton, R.drawable.ecs_navi_recent);
        }

        boolean hasNavBar = hasNavigationBar();
        LogConfig.logDebug("show navigation hasNavigationBar:" + hasNavBar + "  isLand:" + landscape);

        // 系统导航栏可见时，预留与按钮等宽的空间
        int offset = 0;
        if (hasNavBar) {
            offset = buttonSize;
        }

        RelativeLayout.LayoutParams layoutParams;
        if (landscape) {
            // 横屏时，自定义Nav位于屏幕右侧，垂直方向以屏幕高度为参考
            layoutParams = new RelativeLayout.LayoutParams(buttonSize, LayoutParams.MATCH_PARENT);
        } else {
            // 竖屏时，自定义Nav位于屏幕下侧，水平方向以屏幕宽度为参考
            layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, buttonSize);
        }
        if (landscape) {
            // 将自定义Nav布局在parentLayout右侧，同时预留导航栏的空间
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            // Example with buttonSize 144 and a visible system bar: 144 px top and bottom margins
            // and a 144 px right margin; without the bar the right margin is 0.
            layoutParams.setMargins(0, buttonSize, offset, buttonSize);
        } else {
            // 将自定义Nav布局在parentLayout下侧，同时预留导航栏的空间
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.setMargins(buttonSize, 0, buttonSize, offset);
        }

        parentLayout.addView(this, layoutParams);

        // 获取画面是否全屏
        boolean isFullScreen = PrefsManager.getInstance().getBoolean("KEY_CLOUD_PHONE_FULLSCREEN", false);
        LogConfig.logDebug("show isFullScreen:" + isFullScreen);

        // The container has to be a RelativeLayout child of parentLayout, because its layout
        // params are cast to RelativeLayout.LayoutParams below.
        View view = parentLayout.findViewById(R.id.container);

        // 设置自定义Nav和云手机布局的相对位置关系
        setId(LinearLayout.generateViewId());
        RelativeLayout.LayoutParams telriBexLayout = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (isFullScreen || isAlienScreen()) {
            // 全屏设置或异形屏时，云手机布局需避开自定义Nav
            if (landscape) {
                // 横屏让云手机布局位于自定义Nav布局左侧
                telriBexLayout.addRule(RelativeLayout.START_OF, getId());
            } else {
                // 竖屏让云手机布局位于自定义Nav布局上方
                telriBexLayout.addRule(RelativeLayout.ABOVE, getId());
            }
        } else {
            // 否则撤销与自定义Nav的相对布局设置，实现占满全屏
            telriBexLayout.removeRule(RelativeLayout.START_OF);
            telriBexLayout.removeRule(RelativeLayout.ABOVE);
        }

        // Setting the params again makes the parent lay out with the changed rules.
        view.setLayoutParams(telriBexLayout);
    }

    public final boolean isAlienScreen() {
        // With buttonSize 144 px, the threshold is 1280 + 144 + 50 = 1474 px of the longer screen side.
        int longerScreenSide = Math.max(ScreenUtil.getScreenWidth(activity), ScreenUtil.getScreenHeight(activity));
        // The comparison is inclusive, so a longer side exactly equal to the threshold counts as
        // this screen type; the match is also logged.
        if (1280 + buttonSize + 50 >= longerScreenSide) {
            LogConfig.logInfo("alien type screen");
            return true;
        }
        return false;
    }

    /**
     * Weight 1 with a zero size along the strip splits its length equally among the buttons,
     * stacking them in landscape and placing them side by side in portrait.
     */
    public final void addStyledButton(boolean vertical, ImageButton button, int resId) {
        if (button.getParent() != null) {
            ((ViewGroup) button.getParent()).removeView(button);
        }
        button.setBackgroundResource(R.drawable.shape_rectangle_03000000_100);
        button.setImageResource(resId);
        button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LinearLayout.LayoutParams layout = vertical ? new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1)
                : new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        button.setLayoutParams(layout);
        addView(button);
    }

    /**
     * Index 0 is back, 1 is home and 2 is recent, as sent by the three click handlers.
     */
    public interface NavigationListener {
        void onNavigate(int index);
    }
}
