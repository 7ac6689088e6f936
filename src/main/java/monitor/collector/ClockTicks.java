/*
 * Caches the kernel clock-tick rate and the milliseconds each tick lasts, for turning tick counts
 * into milliseconds.
 */
package monitor.collector;

import android.system.Os;
import android.system.OsConstants;

public class ClockTicks {
    public static long ticksPerSecond = -1;
    public static long msPerTick = -1;

    public static long getMsPerTick() {
        if (msPerTick == -1) {
            // Integer division: at the default of 100 ticks per second this gives 10 ms per tick.
            msPerTick = 1000 / getTicksPerSecond();
        }
        return msPerTick;
    }

    /** Returns the number of clock ticks per second on this device. */
    public static long getTicksPerSecond() {
        return queryTicksPerSecond(100L);
    }

    public static long queryTicksPerSecond(long defaultValue) {
        if (ticksPerSecond > 0) {
            return ticksPerSecond;
        }
        final long Os_SC_CLK_TCK = Os.sysconf(OsConstants._SC_CLK_TCK);
        // sysconf returns -1 on failure; any result that is not positive makes the caller's
        // default the cached value instead.
        if (Os_SC_CLK_TCK > 0) {
            defaultValue = Os_SC_CLK_TCK;
        }
        ticksPerSecond = defaultValue;
        return ticksPerSecond;
    }
}
