/*
 * Wraps another Drawable and forwards drawing, sizing, state, tint and other calls to it. The
 * wrapper registers itself as the wrapped drawable's callback. Invalidate and schedule requests
 * from the inner drawable are re-raised on the wrapper's own callback, so whatever hosts the
 * wrapper redraws and runs its animations. Bounds and level reach the inner drawable through
 * onBoundsChange and onLevelChange. The forwarding methods use the wrapped drawable without a null
 * check, so one must be set before they are called.
 */
package drawable;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * <pre>
 *     desc   : Drawable 封装，将调用转发给被包装的 Drawable
 * </pre>
 */
public class DrawableWrapper extends Drawable implements Drawable.Callback {

    /**
     * Replace it through setWrappedDrawable so that the callback links stay consistent.
     */
    public Drawable drawable;

    public DrawableWrapper(Drawable drawable) {
        setWrappedDrawable(drawable);
    }

    public void setWrappedDrawable(Drawable drawable) {
        // Clearing the old drawable's callback stops it from invalidating this wrapper after it
        // has been replaced.
        if (this.drawable != null) {
            this.drawable.setCallback(null);
        }
        this.drawable = drawable;
        if (drawable != null) {
            drawable.setCallback(this);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        drawable.draw(canvas);
    }

    @Override
    public int getChangingConfigurations() {
        return drawable.getChangingConfigurations();
    }

    @Override
    public Drawable getCurrent() {
        return drawable.getCurrent();
    }

    @Override
    public int getIntrinsicHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getMinimumHeight() {
        return drawable.getMinimumHeight();
    }

    @Override
    public int getMinimumWidth() {
        return drawable.getMinimumWidth();
    }

    @Override
    public int getOpacity() {
        return drawable.getOpacity();
    }

    @Override
    public boolean getPadding(Rect padding) {
        return drawable.getPadding(padding);
    }

    @Override
    public int[] getState() {
        return drawable.getState();
    }

    @Override
    public Region getTransparentRegion() {
        return drawable.getTransparentRegion();
    }


    @Override
    public void invalidateDrawable(Drawable who) {
        // who is ignored, because only the wrapped drawable calls back here. invalidateSelf passes
        // the request to the wrapper's own callback, such as the View that holds it.
        invalidateSelf();
    }

    @Override
    public boolean isAutoMirrored() {
        // DrawableCompat covers API levels where Drawable lacks the auto-mirror and tint methods.
        return DrawableCompat.isAutoMirrored(drawable);
    }

    @Override
    public boolean isStateful() {
        return drawable.isStateful();
    }

    @Override
    public void jumpToCurrentState() {
        drawable.jumpToCurrentState();
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        // setBounds on the wrapper ends up here, so the inner drawable always shares the wrapper's
        // bounds.
        drawable.setBounds(bounds);
    }

    @Override
    public boolean onLevelChange(int level) {
        // Returning the inner result means Drawable.setLevel invalidates the wrapper only when the
        // inner drawable reports a visual change.
        return drawable.setLevel(level);
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        // The runnable is scheduled through the wrapper's own callback, which keeps inner
        // animations running while they are hosted by the wrapper.
        scheduleSelf(what, when);
    }

    @Override
    public void setAlpha(int alpha) {
        drawable.setAlpha(alpha);
    }

    @Override
    public void setAutoMirrored(boolean mirrored) {
        DrawableCompat.setAutoMirrored(drawable, mirrored);
    }

    @Override
    public void setChangingConfigurations(int configs) {
        drawable.setChangingConfigurations(configs);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        drawable.setColorFilter(colorFilter);
    }

    @Override
    public void setDither(boolean dither) {
        drawable.setDither(dither);
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        drawable.setFilterBitmap(filter);
    }

    @Override
    public void setHotspot(float x, float y) {
        DrawableCompat.setHotspot(drawable, x, y);
    }

    @Override
    public void setHotspotBounds(int left, int top, int right, int bottom) {
        DrawableCompat.setHotspotBounds(drawable, left, top, right, bottom);
    }

    @Override
    public boolean setState(int[] stateSet) {
        // getState and setState both go to the inner drawable, so the state set lives only there
        // and the wrapper's own copy is not used.
        return drawable.setState(stateSet);
    }


    @Override
    public void setTint(int tintColor) {
        DrawableCompat.setTint(drawable, tintColor);
    }

    @Override
    public void setTintList(ColorStateList tint) {
        DrawableCompat.setTintList(drawable, tint);
    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
        DrawableCompat.setTintMode(drawable, tintMode);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        return super.setVisible(visible, restart) || drawable.setVisible(visible, restart);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        // Unscheduling goes through the same callback path as scheduleDrawable.
        unscheduleSelf(what);
    }
}
