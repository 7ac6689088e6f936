/*
 * Animates a tab indicator between two tabs by easing its left and right edges on different
 * curves, so it stretches toward the target tab and then contracts. Only the indicator's
 * horizontal bounds change; its top and bottom are kept.
 */
package app.tabs;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.tabs.TabIndicatorInterpolator;
import com.google.android.material.tabs.TabLayout;

import animation.AnimationUtil;

public class SmoothTabIndicatorInterpolator extends TabIndicatorInterpolator {
    @Override
    public void updateIndicatorForOffset(TabLayout tabLayout, View startTab, View endTab, float offset, Drawable indicator) {
        RectF startBounds = TabIndicatorInterpolator.calculateIndicatorWidthForTab(tabLayout, startTab);
        RectF endBounds = TabIndicatorInterpolator.calculateIndicatorWidthForTab(tabLayout, endTab);
        float startInterpolatedOffset;
        float endInterpolatedOffset;
        // The leading edge moves first, the trailing edge catches up
        if (startBounds.left < endBounds.left) {
            // When moving right, the left edge eases in and the right edge eases out. At offset
            // 0.5 the left edge has covered about 29% of its distance and the right edge about
            // 71%, so the indicator is stretched mid-way.
            startInterpolatedOffset = easeInInterpolation(offset);
            endInterpolatedOffset = easeOutInterpolation(offset);
        } else {
            startInterpolatedOffset = easeOutInterpolation(offset);
            endInterpolatedOffset = easeInInterpolation(offset);
        }

        // Tab bounds are truncated to int before interpolation.
        indicator.setBounds(
            AnimationUtil.lerp((int) startBounds.left, (int) endBounds.left, startInterpolatedOffset),
            indicator.getBounds().top,
            AnimationUtil.lerp((int) startBounds.right, (int) endBounds.right, endInterpolatedOffset),
            indicator.getBounds().bottom
        );
    }

    // Quarter cosine: starts slow, ends fast
    public static float easeInInterpolation(float f) {
        // Computes 1 − cos(f·π/2), where the constant is π/2; this maps 0 to 0 and 1 to 1.
        return (float) (1.0d - Math.cos(((double) f) * 1.5707963267948966d));
    }

    // Quarter sine: starts fast, ends slow
    public static float easeOutInterpolation(float f) {
        // Computes sin(f·π/2), which is also 0 at 0 and 1 at 1, so both edges land exactly on the
        // end tab at offset 1.
        return (float) Math.sin(((double) f) * 1.5707963267948966d);
    }

}
