/*
 * Layout resource ID constant; the private constructor blocks instantiation.
 */
package com.syravo.wabase;

public final class R$layout {

    public static final int dialog_progress_common = 2131492935;


    private R$layout() {
    }

}
