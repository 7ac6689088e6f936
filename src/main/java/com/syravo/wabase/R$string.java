/*
 * String resource ID constant; the private constructor blocks instantiation.
 */
package com.syravo.wabase;

public final class R$string {

    public static final int loading = 2131689597;

    private R$string() {
    }
}
