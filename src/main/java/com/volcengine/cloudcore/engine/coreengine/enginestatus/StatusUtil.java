package com.volcengine.cloudcore.engine.coreengine.enginestatus;

/**
 * Bit operations on the status words that the engines and services keep. A status is an int of
 * flags; a mask may combine several flags (7 = 1 | 2 | 4).
 */
public final class StatusUtil {

    private StatusUtil() {
    }

    /**
     * Returns status with every bit of mask set.
     */
    public static int addStatus(int status, int mask) {
        return status | mask;
    }

    /**
     * Returns status with every bit of mask cleared.
     */
    public static int deleteStatus(int status, int mask) {
        return status & ~mask;
    }

    /**
     * True only when every bit of mask is set in status; a mask of 0 is always enabled.
     */
    public static boolean isStatusEnabled(int status, int mask) {
        return (status & mask) == mask;
    }

    /**
     * Same as {@link #addStatus(int, int)}; the form the llama engine uses for its flags.
     */
    public static int addStatusOne(int status, int flag) {
        return addStatus(status, flag);
    }

    /**
     * Same as {@link #deleteStatus(int, int)}; the form the llama engine uses for its flags.
     */
    public static int deleteStatusOne(int status, int flag) {
        return deleteStatus(status, flag);
    }

    /**
     * Same as {@link #isStatusEnabled(int, int)}: a combined flag needs all its bits.
     */
    public static boolean isStatusEnabledOne(int status, int flag) {
        return isStatusEnabled(status, flag);
    }
}
