/*
 * Empty constants holder; CrashModule.init passes it only to an empty setupModule.
 */
package crash.module;

public class CrashConstants {
    public static class Settings2 {
    }

}
