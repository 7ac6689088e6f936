/*
 * Drawable resource ID constants; the private constructor blocks instantiation.
 */
package com.syravo.wabase;

public final class R$drawable {

    public static final int anim_rotate_progressbar = 2131230805;
    public static final int img_loading = 2131230935;

    private R$drawable() {
    }
}
