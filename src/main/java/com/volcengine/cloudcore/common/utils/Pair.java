/*
 * Holds two final values compared by content, so pairs can serve as map keys; either value may be
 * null.
 */
package com.volcengine.cloudcore.common.utils;

import java.util.Objects;

/**
 * Two values; the SDK uses it for (code, message) pairs and map entries.
 */
public class Pair<F, S> {
    public final F first;
    public final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> Pair<A, B> create(A first, B second) {
        return new Pair<>(first, second);
    }

    @Override
    public boolean equals(Object o) {
        // A null argument fails instanceof and gives false.
        if (!(o instanceof Pair)) {
            return false;
        }
        Pair<?, ?> p = (Pair<?, ?>) o;
        return Objects.equals(p.first, first) && Objects.equals(p.second, second);
    }

    @Override
    public int hashCode() {
        // XOR lets swapped pairs collide: Pair(1, 2) and Pair(2, 1) both hash to 1 ^ 2 = 3.
        return Objects.hashCode(first) ^ Objects.hashCode(second);
    }

    @Override
    public String toString() {
        return "Pair{" + first + " " + second + "}";
    }
}
