/*
 * Clears a FloatWaView's dragging flag when an animation ends; FloatWaView attaches it to its
 * edge-snap animation, so the flag set in onDragEnd is cleared once the snap finishes.
 */
package com.syravo.vephone.views;

import android.animation.Animator;

public class DraggingResetListener implements Animator.AnimatorListener {
    public final FloatWaView owner;

    public DraggingResetListener(FloatWaView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.setDragging(false);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
