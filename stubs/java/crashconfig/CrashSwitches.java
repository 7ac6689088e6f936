// Stand-in for the outside crash monitor's switches (no registry serves it); called members only.
package crashconfig;

/**
 * Three optional collectors of the crash monitor, each on until its host switches it off. The
 * stand-in monitor (com.apm.insight.MonitorCrash) has none of them, so only their state is kept.
 */
public final class CrashSwitches {
    private static volatile boolean sFirst = true;
    private static volatile boolean sSecond = true;
    private static volatile boolean sThird = true;

    private CrashSwitches() {
    }

    public static void setFirstSwitch(boolean on) {
        sFirst = on;
    }

    public static void setSecondSwitch(boolean on) {
        sSecond = on;
    }

    public static void setThirdSwitch(boolean on) {
        sThird = on;
    }
}
