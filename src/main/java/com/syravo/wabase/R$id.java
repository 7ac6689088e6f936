/*
 * View ID resource constants; the private constructor blocks instantiation.
 */
package com.syravo.wabase;

public final class R$id {

    public static final int msg = 2131296621;
    public static final int progress = 2131296683;

    private R$id() {
    }

}
