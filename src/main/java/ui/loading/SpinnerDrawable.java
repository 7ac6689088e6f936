/*
 * Draws a twelve-spoke loading spinner that turns in 30° steps. A ValueAnimator counts from 30 to
 * 3600 over ten seconds and repeats. Each update snaps the value down to a multiple of 30, stores
 * it in rotationAngle and invalidates. draw rotates the canvas by that angle, then stamps one
 * cached capsule path twelve times at 30° apart with rising alpha. start and stop attach and
 * detach this drawable as the animator's update listener.
 */
package ui.loading;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;

public class SpinnerDrawable extends BasePaintDrawable implements Animatable, ValueAnimator.AnimatorUpdateListener {

    public ValueAnimator animator;
    /**
     * The bounds the cached tickPath was built for; draw rebuilds the path only when they change.
     */
    public int lastWidth = 0;
    public int lastHeight = 0;
    public int rotationAngle = 0;

    public Path tickPath = new Path();

    public SpinnerDrawable() {
        super();
        // init animator
        animator = ValueAnimator.ofInt(30, 360 * 10);
        animator.setDuration(10 * 1000);
        // A null interpolator makes the value advance linearly, so the spinner steps at an even
        // pace.
        animator.setInterpolator(null);
        animator.setRepeatCount(-1);
        animator.setRepeatMode(ValueAnimator.RESTART);
    }


    @Override
    public void draw(@androidx.annotation.NonNull Canvas canvas) {
        Rect bound = getBounds();
        int width = bound.width();
        int height = bound.height();

        // The spoke's half-thickness is 1/22 of the width, at least 1. For example, a 220-pixel
        // width gives r = 10.
        float r = Math.max(1, width * 1.0f / 22);

        if (lastWidth != width || lastHeight != height) {
            tickPath.reset();
            // The two circles and the rectangle between them make a capsule at the right edge,
            // spanning x from width-6r to width and 2r tall, centered vertically. With r = 10 and
            // a width of 220, that is x 160 to 220.
            tickPath.addCircle(width - r, height / 2f, r, Path.Direction.CW);
            tickPath.addRect(width - r * 5, height / 2f - r, width - r, height / 2f + r, Path.Direction.CW);
            tickPath.addCircle(width - r * 5, height / 2f, r, Path.Direction.CW);
            lastWidth = width;
            lastHeight = height;
        }

        canvas.save();
        canvas.rotate(rotationAngle, width / 2f, height / 2f);

        int segment = 12;
        for (int i = 0; i < segment; i++) {
            // 每个份段的透明度不同
            paint.setAlpha((i + 5) * 17);
            // 旋转 path 显示不同的角度
            float angle = 360 * 1.0f / segment;
            // Rotations build up within the save/restore pair, so each spoke lands 30° past the
            // previous one; restore then clears the total.
            canvas.rotate(angle, width / 2f, height / 2f);
            canvas.drawPath(tickPath, paint);
        }

        canvas.restore();
    }


    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Integer division snaps the angle to steps of 30; for example, 47 becomes 47/30 = 1, then
        // 1 × 30 = 30, so the spinner holds still between steps.
        rotationAngle = ((int) animation.getAnimatedValue() / (360 / 12)) * (360 / 12);
        invalidateSelf();
    }

    /**
     * Starts the animation.
     */
    @Override
    public void start() {
        // The running check keeps this drawable from being added as an update listener twice.
        if (!isRunning()) {
            animator.addUpdateListener(this);
            animator.start();
        }
    }

    /**
     * Stops the animation.
     */
    @Override
    public void stop() {
        if (isRunning()) {
            // Drops all listeners before cancelling, so no further update invalidates the
            // drawable; the next start re-adds it.
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }

    /**
     * Indicates whether the animation is currently running.
     *
     * @return True if the animation is running, false otherwise.
     */
    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }
}
