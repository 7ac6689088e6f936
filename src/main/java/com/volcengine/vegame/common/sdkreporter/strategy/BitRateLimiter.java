/*
 * Decides whether a send of a given number of bits fits a bandwidth budget measured in 100 ms
 * windows, carrying unused or overspent allowance forward in accumulatedBits; canSend only checks
 * and never adds size to transmittedBits itself.
 */
package com.volcengine.vegame.common.sdkreporter.strategy;

import com.volcengine.vegame.common.sdkreporter.LogUtils;

public final class BitRateLimiter {
    public long windowMillis;
    public float rateKbps;
    public long maxBitsInWindow;
    public long accumulatedBits;

    public long windowStartMillis;
    public long transmittedBits;
    public long lastLoggedElapsed;

    public BitRateLimiter() {
        setRate(32);
    }

    public final void setRate(float rate) {
        int convertInt = (int) (rate * 1000);
        // Rates whose thousandfold value truncates to zero or below, such as 0.0005, are ignored,
        // and the old settings stay.
        if (convertInt <= 0) {
            return;
        }
        this.rateKbps = rate;
        this.windowMillis = 100;
        // With the default 32 kbps: 0.1 × 32 × 1024 × 8 = 26214 bits per window.
        this.maxBitsInWindow = (int) ((float) windowMillis / 1000 * (rateKbps * 1024 * 8));
    }

    public final boolean canSend(long size) {
        long currentTimeMillis = System.currentTimeMillis();
        if (windowStartMillis == 0) {
            this.windowStartMillis = currentTimeMillis;
        }

        long passedMillis = currentTimeMillis - windowStartMillis;
        if (passedMillis > windowMillis) {

            LogUtils.info("BitRateLimitStrategy", String.format("reset everything: the delta time is %d, the already transmitted size is %d bits", passedMillis, transmittedBits));

            windowStartMillis = currentTimeMillis;
            // Unused allowance adds to the carry and overuse subtracts from it; at 32 kbps, a
            // window with 20000 bits sent adds 6214.
            accumulatedBits += maxBitsInWindow - transmittedBits;
            transmittedBits = 0;
            passedMillis = currentTimeMillis - windowStartMillis;
        }

        // This is what the constant rate still allows in this window, plus what was already sent;
        // just after a roll-over it is one full window.
        long currentWindowRemainingTransmittableSize = transmittedBits + (long) (((float) (windowMillis - passedMillis) / 1000) * rateKbps * 1024 * 8);
        long suggestTransmittableBits = Math.min(currentWindowRemainingTransmittableSize, maxBitsInWindow + accumulatedBits);
        boolean isLessThan = (transmittedBits + size) <= suggestTransmittableBits;

        if (passedMillis != lastLoggedElapsed) {
            LogUtils.info("BitRateLimitStrategy", String.format("is less tran %b; the delta time is %d, the excepted total size is (%d + %d) bits; the under size is %d bits; the accumulate size is %d bits, the max size in monitor duration is %d bits...", isLessThan, passedMillis, transmittedBits, size, currentWindowRemainingTransmittableSize, accumulatedBits, maxBitsInWindow));
            lastLoggedElapsed = passedMillis;
        }
        return isLessThan;
    }
}
