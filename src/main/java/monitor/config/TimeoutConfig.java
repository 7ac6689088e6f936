/*
 * One mutable, process-wide timeout in milliseconds, defaulting to 5000.
 */
package monitor.config;

public class TimeoutConfig {
    public static long timeoutMillis = 5000;

}
