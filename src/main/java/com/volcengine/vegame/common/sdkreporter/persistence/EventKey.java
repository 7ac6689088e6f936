/*
 * Key for a stored event whose equality and hash use only the Uuid, while ordering uses only
 * priority, so two distinct keys with equal priority compare as 0.
 */
package com.volcengine.vegame.common.sdkreporter.persistence;

import java.math.BigInteger;

public final class EventKey implements Comparable {

    public final long bitSize;
    public Uuid id;
    public int priority;

    @Override
    public final int hashCode() {
        // Hashes the decimal concatenation of both Uuid halves, so halves 12 and 34 hash as the
        // number 1234.
        return new BigInteger(new StringBuilder().append(id.mostSigBits).append(id.leastSigBits).toString()).hashCode();
    }


    @Override
    public final int compareTo(Object o) {

        EventKey that = (EventKey) o;
        if (that == null) {
            return -1;
        } else {
            return Integer.compare(this.priority, that.priority);
        }

    }

    public final boolean equals(Object o) {
        if (o instanceof EventKey) {
            final EventKey that = (EventKey) o;
            return this.id.equals(that.id);
        }
        return false;
    }

    public EventKey(long bitSize) {
        this.bitSize = bitSize;
    }
}
